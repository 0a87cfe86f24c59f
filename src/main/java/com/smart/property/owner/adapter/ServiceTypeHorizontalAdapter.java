/*
 * Shows service types as a horizontal strip of titles, styling each one as selected or normal from
 * its isSelect flag and registering the title view for item clicks with its position. Nothing in
 * this class changes isSelect, so the highlight moves only when the items' flags are updated and
 * the rows rebound.
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.LifeServiceTypeBody;

public class ServiceTypeHorizontalAdapter extends RecyclerAdapter<LifeServiceTypeBody, ServiceTypeHorizontalAdapter.ViewHolder> {


    public ServiceTypeHorizontalAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).serviceTypeName);
        // Selected titles get white text on the select background and the others dark grey #333333
        // on the normal background, set on every bind because rows are reused.
        holder.tv_title.setTextColor(getItem(position).isSelect ? Color.WHITE : Color.parseColor("#333333"));
        holder.tv_title.setBackgroundResource(getItem(position).isSelect ? R.drawable.shape_service_type_select_bg : R.drawable.shape_service_type_normal_bg);
        addItemClick(holder.tv_title, position);

    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(createView(R.layout.item_service_type_horizontal,viewGroup));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder{

        @ViewInject(R.id.tv_title)
        private TextView tv_title;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
