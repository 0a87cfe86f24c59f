/*
 * Shows the goods lines of an order, one GoodsSkuBody per row, with photo, name, spec with
 * quantity, and unit price. OrderAdapter nests one of these in each order row using the fragment
 * constructor. The activity constructor builds the same list on an activity page.
 */
package com.smart.property.owner.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.order.body.GoodsSkuBody;
import com.smart.property.owner.utils.ImageLoader;

/**
 * 订单-商品-适配器
 */
public class OrderProductAdapter extends RecyclerAdapter<GoodsSkuBody, OrderProductAdapter.ViewHolder> {
    /**
     * @param activity 上下文，一般用Activity即可
     */
    public OrderProductAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * @param fragment 上下文，一般用Fragment即可
     */
    public OrderProductAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // imgUri goes through ImageLoader.getImageUrl before loading, whereas
        // ImageEvaluationAdapter passes its url straight to showRadius.
        ImageLoader.show(ImageLoader.getImageUrl(getItem(position).imgUri), holder.iv_product_photo);
        holder.tv_product_name.setText(getItem(position).goodsName);
        // Two tab characters separate the spec from the quantity. For example, spec "Red" with
        // quantity 2 gives "Red\t\tx2".
        holder.tv_product_info.setText(getItem(position).goodsSkuName + "\t\tx" + getItem(position).purchaseQuantity);
        // The unit price is shown as stored, with no currency sign or formatting added.
        holder.tv_product_price.setText(getItem(position).unitPrice);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int type) {
        return new ViewHolder(createView(R.layout.item_order_product, parent));
    }

    /**
     * 提供给源码中使用的View，当前页面想要使用{#viewInject}的话就要继承Adapter.ViewHolder。并且View传入super
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_product_photo)
        private ImageView iv_product_photo;
        @ViewInject(R.id.tv_product_name)
        private TextView tv_product_name;
        @ViewInject(R.id.tv_product_info)
        private TextView tv_product_info;
        @ViewInject(R.id.tv_product_price)
        private TextView tv_product_price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
