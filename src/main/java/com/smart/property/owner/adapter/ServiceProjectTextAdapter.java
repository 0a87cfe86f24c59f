/*
 * Binds life-service project items to text-only rows showing the project name, the current price
 * and a struck-through original price, with no image or remark. onCreateHolder inflates
 * item_life_service_project_text, and onBindView fills the three views from getItem(position).
 */
package com.smart.property.owner.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.LifeServiceBody;

public class ServiceProjectTextAdapter extends RecyclerAdapter<LifeServiceBody.ItemListBean,
        ServiceProjectTextAdapter.ViewHolder> {

    public ServiceProjectTextAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ServiceProjectTextAdapter.ViewHolder holder, int position) {
        //项目名称
        holder.tv_project_title.setText(getItem(position).itemName);
        //现价格
        holder.tv_project_price.setText(getActivity().getString(R.string.unit) + getItem(position).unitPrice);
        //原价格
        holder.tv_project_oldPrice.setText(getActivity().getString(R.string.unit) + getItem(position).costPrice);
        // setFlags replaces every existing paint flag with strike-through and anti-aliasing, so
        // the original price stays crossed out even when a recycled row is rebound.
        holder.tv_project_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public ServiceProjectTextAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_life_service_project_text, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {


        @ViewInject(R.id.tv_project_title)
        private TextView tv_project_title;
        @ViewInject(R.id.tv_project_price)
        private TextView tv_project_price;
        @ViewInject(R.id.tv_project_oldPrice)
        private TextView tv_project_oldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
