/*
 * Draws the category list beside a merchant's products. Each row shows a type name, with a small
 * icon when the id matches the flash-sale or group-buy type. The selected row gets dark text on
 * white, and the others get gray text on transparent. Selection lives in each body's isSelect
 * flag. compileSelect rewrites those flags and redraws every row.
 */
package com.smart.property.owner.mall.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.MerchantProductTypeBody;
import com.smart.property.owner.mall.body.ProductArrayBody;

/**
 * Describe: [商品类型适配器]
 */
public class MerchantProductTypeAdapter extends RecyclerAdapter<MerchantProductTypeBody, MerchantProductTypeAdapter.ViewHolder> {

    public MerchantProductTypeAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        addItemClick(holder.itemView, position);
        holder.tv_title.setText(getItem(position).getGoodsTypeName());

        // Type ids are compared with the same constants ProductArrayBody uses for product types,
        // so these two categories get the promotion icons.
        if (getItem(position).getGoodsTypeId() == ProductArrayBody.TYPE_SPIKE_ID) {//秒杀
            setDrawableLeft(holder.tv_title, R.mipmap.ic_spike_small);
        } else if (getItem(position).getGoodsTypeId() == ProductArrayBody.TYPE_GROUP_ID) {//拼团
            setDrawableLeft(holder.tv_title, R.mipmap.ic_group_small);
        } else {
            // -1 means no icon. setDrawableLeft then clears the compound drawables, so a recycled
            // row loses an icon from an earlier binding.
            setDrawableLeft(holder.tv_title, -1);
        }

        holder.tv_title.setTextColor(getItem(position).isSelect ? getFragment().getResources().getColor(R.color.colorBlack33) : Color.parseColor("#666666"));

        holder.itemView.setBackgroundColor(!getItem(position).isSelect ? Color.TRANSPARENT : Color.WHITE);
    }

    private void setDrawableLeft(TextView textView, int res) {
        if (res == -1) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getFragment().getResources().getDrawable(res);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_merchant_type, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.tv_title)
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks only the index given as selected. For example, with 4 items and select 2, only item 2
     * is true. An index outside 0..size-1, such as -1, clears every flag. notifyDataSetChanged
     * then rebinds all rows so the colors update.
     */
    public void compileSelect(int select) {
        for (int i = 0; i < getItems().size(); i++) {
            getItem(i).isSelect = i == select;
        }
        notifyDataSetChanged();
    }
}
