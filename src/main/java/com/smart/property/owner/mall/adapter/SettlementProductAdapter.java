/*
 * Shows each cart item on the settlement screen with its photo, name, SKU, selling price,
 * struck-through cost price and a quantity control. The control's change callback does not modify
 * the item here. Each change is posted on the default EventBus as an
 * EventShoppingCartNumberChange, and the subscriber that handles it updates the cart.
 */
package com.smart.property.owner.mall.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ShoppingCartArrayBody;
import com.smart.property.owner.mall.event.EventShoppingCartNumberChange;
import com.smart.property.owner.mall.view.NumberChangeView;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class SettlementProductAdapter extends RecyclerAdapter<ShoppingCartArrayBody, SettlementProductAdapter.ViewHolder> {

    public SettlementProductAdapter(BaseActivity activity) {
        super(activity);
    }

    public SettlementProductAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The item is read once into a local so the listener below keeps this bind's item rather
        // than looking it up again when it fires.
        ShoppingCartArrayBody body = getItem(position);
        holder.numberChange.setChangeNumber(false);
        holder.numberChange.setShowNumber(body.getGoodsNumber());
        // A new listener is installed on every bind, replacing the one left by the row's previous
        // item, and it captures this bind's position and body.
        holder.numberChange.setChangeListener(new NumberChangeView.NumberChangeListener() {
            @Override
            public void onNumberChange(int number, String type) {
                // The event carries the goods and SKU ids as well as the position, so a receiver
                // can match the item even if positions shift. The change type (CHANGE_ADD or
                // CHANGE_MINUS) is passed, not the quantity.
                EventBus.getDefault().post(new EventShoppingCartNumberChange(position,type,body.getGoodsId(),body.getGoodsSkuId()));
            }

            @Override
            public void onNumberError(int code) {

            }
        });



        // The product photo uses a 5dp corner radius converted to pixels, and no fallback image is
        // passed.
        ImageLoader.showRadius(ImageLoader.getImageUrl(body.getImgUri()), holder.iv_product_photo, DefaultUtils.dip2px(5));
        holder.tv_product_title.setText(body.getGoodsName());
        holder.tv_product_skuInfo.setText(body.getGoodsSkuName());
        // Both prices are the unit string followed by the raw value, with no number formatting.
        holder.tv_product_price.setText(getActivity().getString(R.string.unit) + body.getSellingPrice());
        holder.tv_product_oldPrice.setText(getActivity().getString(R.string.unit) + body.getCostPrice());
        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing.
        // Because it runs on every bind, the old price is struck through whatever the row showed
        // before.
        holder.tv_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_seelement_product, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_product_photo)
        private ImageView iv_product_photo;

        @ViewInject(R.id.tv_product_title)
        private TextView tv_product_title;

        @ViewInject(R.id.tv_product_skuInfo)
        private TextView tv_product_skuInfo;

        @ViewInject(R.id.tv_product_price)
        private TextView tv_product_price;

        @ViewInject(R.id.tv_product_oldPrice)
        private TextView tv_product_oldPrice;

        @ViewInject(R.id.numberChange)
        private NumberChangeView numberChange;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
