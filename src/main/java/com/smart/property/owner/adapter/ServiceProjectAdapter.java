/*
 * Binds life-service project items to list rows, each showing a rounded thumbnail, the project
 * name, the current price, a struck-through original price and a remark. onCreateHolder inflates
 * item_live_service_project into a ViewHolder whose annotated fields hold the row's views.
 * onBindView then fills those views from getItem(position) each time a row is shown.
 */
package com.smart.property.owner.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.LifeServiceDetailsBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class ServiceProjectAdapter extends RecyclerAdapter<LifeServiceDetailsBody.ItemListBean,
        ServiceProjectAdapter.ViewHolder> {

    public ServiceProjectAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ServiceProjectAdapter.ViewHolder holder, int position) {
        //图片
        ImageLoader.showRadius(
                UserHelper.getBaseUploadUrl() + getItem(position).imgUri,
                holder.iv_project_thumb, DefaultUtils.dip2px(5));
        //项目名称
        holder.tv_project_title.setText(getItem(position).itemName);
        //现价格
        holder.tv_project_price.setText(getActivity().getString(R.string.unit) + getItem(position).unitPrice);
        //原价格
        holder.tv_project_oldPrice.setText(getActivity().getString(R.string.unit) + getItem(position).costPrice);
        // setFlags replaces the whole paint flag set with strike-through plus anti-aliasing, and
        // doing it on every bind keeps a reused row's original price crossed out.
        holder.tv_project_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //备注
        holder.tv_remark.setText(getItem(position).remark);
    }

    @Override
    public ServiceProjectAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_live_service_project, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_project_thumb)
        private ImageView iv_project_thumb;
        @ViewInject(R.id.tv_project_title)
        private TextView tv_project_title;
        @ViewInject(R.id.tv_project_price)
        private TextView tv_project_price;
        @ViewInject(R.id.tv_project_oldPrice)
        private TextView tv_project_oldPrice;
        @ViewInject(R.id.tv_remark)
        private TextView tv_remark;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
