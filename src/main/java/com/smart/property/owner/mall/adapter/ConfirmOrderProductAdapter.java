/*
 * Lists the SKUs of an order being confirmed, one row per ConfirmOrderBody.GoodsSkuBean. Each row
 * shows an image, a name, the SKU label with its quantity, and a price. Fields are read directly
 * from the bean's public members. The price text is the currency unit string followed by the value
 * DefaultUtils.getProductPrice computes from the unit price and the purchase quantity.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ConfirmOrderBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class ConfirmOrderProductAdapter extends RecyclerAdapter<ConfirmOrderBody.GoodsSkuBean, ConfirmOrderProductAdapter.ViewHolder> {

    public ConfirmOrderProductAdapter(BaseActivity aty) {
        super(aty);
    }

    public ConfirmOrderProductAdapter(BaseFragment aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        ImageLoader.show(ImageLoader.getImageUrl(getItem(position).imageUrl), holder.iv_product_photo);
        holder.tv_product_name.setText(getItem(position).name);
        // The SKU name and quantity are joined by two tab characters and an "x". For example, a
        // SKU named "Red" with a quantity of 2 shows as "Red\t\tx2".
        holder.tv_product_info.setText(getItem(position).goodsSkuName +"\t\tx" + getItem(position).purchaseQuantity);
        // The number shown comes from getProductPrice given both price and purchaseQuantity, so it
        // depends on the quantity as well as the price. It is prefixed by the R.string.unit text.
        holder.tv_product_price.setText(getActivity().getString(R.string.unit)+ DefaultUtils.getProductPrice(getItem(position).price, getItem(position).purchaseQuantity));
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_confirm_order_product,parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_product_photo)
        ImageView iv_product_photo;
        @ViewInject(R.id.tv_product_name)
        TextView tv_product_name;
        @ViewInject(R.id.tv_product_info)
        TextView tv_product_info;
        @ViewInject(R.id.tv_product_price)
        TextView tv_product_price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
