/*
 * Binds a merchant's products into rows showing a thumbnail, name, bonus points, price, monthly
 * sales and a NumberChangeView quantity control. The product type picks the pricing. Group-buy and
 * flash-sale items show their special price, a struck-through selling price and a badge, and hide
 * the quantity control. Other items show only the selling price and allow up to 99. Quantity
 * changes are not stored here. They are posted on the default EventBus as EventProductNumberChange
 * (position, number, type), so a subscriber has to update the list and rebind.
 */
package com.smart.property.owner.mall.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ProductArrayBody;
import com.smart.property.owner.mall.event.EventProductNumberChange;
import com.smart.property.owner.mall.view.NumberChangeView;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class MerchantProductAdapter extends RecyclerAdapter<ProductArrayBody, MerchantProductAdapter.ViewHolder> {

    /**
     * Only a fragment constructor exists, because binding reads the price unit string through
     * getFragment().
     */
    public MerchantProductAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        ProductArrayBody body = getItem(position);

        addItemClick(holder.itemView, position);

        //数量按钮状态/数量
        holder.numberChange.setShowNumber(body.getNumber());
        holder.numberChange.setChangeNumber(false);
        // A new listener replaces the previous one on each bind, so events carry this row's
        // position. onNumberError is left empty, so errors are dropped here.
        holder.numberChange.setChangeListener(new NumberChangeView.NumberChangeListener() {
            @Override
            public void onNumberChange(int number, String type) {
                EventBus.getDefault().post(new EventProductNumberChange(position, number, type));
            }

            @Override
            public void onNumberError(int errorCode) {

            }
        });

        //商品缩略图
        ImageLoader.showRadius(ImageLoader.getImageUrl(body.getImgUri()), holder.iv_product_photo, DefaultUtils.dip2px(5));

        //商品名称
        holder.tv_product_title.setText(body.getGoodsName());

        //奖励积分 积分
        if (body.getIntegral() == null || body.getIntegral().isEmpty() || body.getIntegral().equals("0") || body.getIntegral().equals("0.00")) {
            holder.tv_product_integral.setVisibility(View.GONE);
        } else {
            holder.tv_product_integral.setVisibility(View.VISIBLE);
            holder.tv_product_integral.setText("赠" + body.getIntegral() + "积分");
        }

        // A holder may be reused across product types, so each branch sets every view whose
        // visibility it depends on.
        switch (body.getType()) {
            case ProductArrayBody.TYPE_GROUP_ID://拼团
                holder.tv_product_type.setText("拼团");
                holder.tv_product_type.setBackgroundResource(R.drawable.shape_merchant_product_group_bg);
                holder.tv_product_type.setVisibility(View.VISIBLE);
                holder.tv_product_price.setText(getFragment().getString(R.string.unit) + body.getCollagePrice());

                holder.tv_product_oldPrice.setText(getFragment().getString(R.string.unit) + body.getSellingPrice());
                // setFlags replaces the whole paint flag set with strikethrough plus
                // anti-aliasing. The default branch hides this view rather than clearing the
                // flags.
                holder.tv_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.tv_product_oldPrice.setVisibility(View.VISIBLE);
                // The cap comes from the group-buy stock even though the quantity control is
                // hidden for this type.
                holder.numberChange.setMaxNumber(body.getCollageStock());
                holder.tv_product_sales.setText("月销量：" + body.getActualSales());
                holder.numberChange.setVisibility(View.GONE);
                break;
            case ProductArrayBody.TYPE_SPIKE_ID://秒杀
                holder.tv_product_type.setText("秒杀");
                holder.tv_product_type.setBackgroundResource(R.drawable.shape_merchant_product_spike_bg);
                holder.tv_product_type.setVisibility(View.VISIBLE);
                holder.tv_product_price.setText(getFragment().getString(R.string.unit) + body.getSeckillPrice());

                holder.tv_product_oldPrice.setText(getFragment().getString(R.string.unit) + body.getSellingPrice());
                holder.tv_product_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.tv_product_oldPrice.setVisibility(View.VISIBLE);
                // As with group-buy, the cap comes from the flash-sale inventory while the control
                // itself is hidden.
                holder.numberChange.setMaxNumber(body.getSeckillInventory());
                holder.tv_product_sales.setText("月销量：" + body.getActualSales());
                holder.numberChange.setVisibility(View.GONE);
                break;
            default:
                holder.tv_product_price.setText(getFragment().getString(R.string.unit) + body.getSellingPrice());

                holder.tv_product_type.setVisibility(View.GONE);
                holder.tv_product_oldPrice.setVisibility(View.GONE);
                holder.tv_product_sales.setText("月销量：" + body.getActualSales());
                // Regular products get a fixed cap of 99, and only these rows show the quantity
                // control.
                holder.numberChange.setMaxNumber(99);
                holder.numberChange.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_merchant_product, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_product_photo)
        private ImageView iv_product_photo;//商品缩略图
        @ViewInject(R.id.tv_product_title)
        private TextView tv_product_title;//商品名称
        @ViewInject(R.id.tv_product_integral)
        private TextView tv_product_integral;//商品积分
        @ViewInject(R.id.tv_product_price)
        private TextView tv_product_price;//商品价格
        @ViewInject(R.id.tv_product_type)
        private TextView tv_product_type;//商品类型
        @ViewInject(R.id.tv_product_sales)
        private TextView tv_product_sales;//商品销量
        @ViewInject(R.id.tv_product_oldPrice)
        private TextView tv_product_oldPrice;//商品原价格
        @ViewInject(R.id.numberChange)
        private NumberChangeView numberChange;//数字增减

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
