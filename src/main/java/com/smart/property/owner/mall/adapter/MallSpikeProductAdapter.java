/*
 * Lays out a small block of seckill and group-buy goods, each cell with a rounded cover, a name
 * and a price. At positions 0–1 the image is pinned to the cell's left edge, at 2–3 to its right
 * edge, and at any other position it has no horizontal anchor. A null item hides the content
 * group. A tap on a non-null item opens ProductDetailsActivity with the goods id, product type and
 * merchant id.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.ProductDetailsActivity;
import com.smart.property.owner.mall.body.SeckillGroupGoodsListBean;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class MallSpikeProductAdapter extends RecyclerAdapter<SeckillGroupGoodsListBean, MallSpikeProductAdapter.ViewHolder> {

    public MallSpikeProductAdapter(BaseActivity aty) {
        super(aty);
    }

    public MallSpikeProductAdapter(BaseFragment aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The constraints are cloned from the holder's current layout, and both horizontal anchors
        // of iv_ico are cleared first. This is needed because a recycled holder may still carry
        // the anchor set for another position.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(holder.productGroup);
        constraintSet.clear(R.id.iv_ico, ConstraintSet.RIGHT);
        constraintSet.clear(R.id.iv_ico, ConstraintSet.LEFT);
        // For example, position 1 ties the image's left edge to the parent's left, and position 3
        // ties its right edge to the parent's right. Position 4 gets neither, since both anchors
        // were cleared above.
        if (position == 0 || position == 1) {
            constraintSet.connect(R.id.iv_ico, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        } else if (position == 2 || position == 3){
            constraintSet.connect(R.id.iv_ico, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        }
        constraintSet.applyTo(holder.productGroup);

        // The constraint changes run before this null check, so they are applied to hidden cells
        // as well.
        if(getItem(position) == null) {
            holder.productGroup.setVisibility(View.GONE);
        } else {
            holder.productGroup.setVisibility(View.VISIBLE);
            ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).getCoverPicture()), holder.iv_ico, DefaultUtils.dip2px(5.0f));
            holder.tv_name.setText(getItem(position).getGoodsName());
            // 商品类型 -2拼团
            if (getItem(position).getProductType() == -2) { //拼团
                holder.tv_price.setText(getItem(position).getCollagePrice());
            } else { //秒杀
                holder.tv_price.setText(getItem(position).getSeckillPrice());
            }
        }

        // The listener re-reads the item when tapped and does nothing if the item at that position
        // is null. Otherwise it passes the item's goods id, product type and merchant id to the
        // detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position) != null) {
                    ProductDetailsActivity.startActivityMerchantNull(getContext(), getItem(position).getGoodsId(), getItem(position).getProductType(),
                            getItem(position).getMerchantId());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_mall_spike_product, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.productGroup)
        private ConstraintLayout productGroup;
        @ViewInject(R.id.iv_ico)
        private ImageView iv_ico;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
