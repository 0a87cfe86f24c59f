/*
 * Shows recommended goods from NewMerchantBody.GoodsListBean as cards with a rounded cover image,
 * a name and a selling price. Each row view and its position are handed to addItemClick, so the
 * click action is left to whoever listens on the adapter.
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
import com.smart.property.owner.mall.body.NewMerchantBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class MallRecommendProductAdapter extends RecyclerAdapter<NewMerchantBody.GoodsListBean, MallRecommendProductAdapter.ViewHolder> {

    public MallRecommendProductAdapter(BaseActivity aty) {
        super(aty);
    }

    public MallRecommendProductAdapter(BaseFragment aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The cover picture is drawn with a 5dp corner radius, converted to pixels by dip2px so
        // the rounding looks the same on screens of different density.
        ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).getCoverPicture()), holder.iv_ico, DefaultUtils.dip2px(5.0f));
        holder.tv_name.setText(getItem(position).getGoodsName());
        // The selling price is shown exactly as the bean returns it, with no currency unit
        // prepended here, unlike the confirm-order rows.
        holder.tv_price.setText(getItem(position).getSellingPrice());
        addItemClick(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_mall_recommend_product, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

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
