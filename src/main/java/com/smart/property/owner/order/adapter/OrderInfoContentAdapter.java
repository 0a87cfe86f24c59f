/*
 * Lists order-detail rows as title and content text pairs, one OrderInfoContentBody per row, with
 * no click handling of its own.
 */
package com.smart.property.owner.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.order.body.OrderInfoContentBody;

/**
 * 订单-详情-适配器
 */
public class OrderInfoContentAdapter extends RecyclerAdapter<OrderInfoContentBody, OrderInfoContentAdapter.ViewHolder> {
    /**
     * @param activity 上下文，一般用Activity即可
     */
    public OrderInfoContentAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // Both texts are read straight from the item's public fields, with no formatting.
        holder.tv_order_title.setText(getItem(position).title);
        holder.tv_order_content.setText(getItem(position).content);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int type) {
        // Every row uses item_order_info_content, whatever the view type.
        return new ViewHolder(createView(R.layout.item_order_info_content, parent));
    }


    /**
     * 提供给源码中使用的View，当前页面想要使用{#viewInject}的话就要继承Adapter.ViewHolder。并且View传入super
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.tv_order_title)
        private TextView tv_order_title;
        @ViewInject(R.id.tv_order_content)
        private TextView tv_order_content;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
