/*
 * Shows each product attribute (SKU) option as a text chip whose background shows whether that
 * option is selected, and reports row taps by position through the base adapter's item click.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ProductAttributeBody;

public class ProductAttributeAdapter extends RecyclerAdapter<ProductAttributeBody, ProductAttributeAdapter.ViewHolder> {

    public ProductAttributeAdapter(BaseActivity activity) {
        super(activity);
    }

    public ProductAttributeAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_attribute_title.setText(getItem(position).goodsSkuName);

        // The background depends only on the item's isSelect(), so after selection changes the
        // list has to be rebound for the chip to redraw.
        holder.tv_attribute_title.setBackgroundResource(getItem(position).isSelect()?R.drawable.shape_product_attribute_select_bg:R.drawable.shape_product_attribute_normal_bg);

        // The whole row is the click target, reported with this bind's position.
        addItemClick(holder.itemView,position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_product_attribute, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_attribute_title)
        private TextView tv_attribute_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
