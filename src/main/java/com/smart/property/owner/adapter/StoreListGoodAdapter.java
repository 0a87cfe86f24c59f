/*
 * Binds a merchant's goods to the cells of a nested list, showing the cover picture, name and
 * selling price. The owning list passes the merchant in with setMerchantArrayBody. A tap on a cell
 * opens ProductDetailsActivity with the goods id and that merchant's id, and does nothing while no
 * merchant has been set.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.StoreGoodBody;
import com.smart.property.owner.mall.ProductDetailsActivity;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class StoreListGoodAdapter extends RecyclerAdapter<StoreGoodBody, StoreListGoodAdapter.ViewHolder> {

    /**
     * Set once by the owning row and read only when a cell is tapped, so it must be set before
     * taps can navigate.
     */
    private MerchantArrayBody merchantArrayBody;

    public StoreListGoodAdapter(BaseActivity activity) {
        super(activity);
    }

    public StoreListGoodAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public void setMerchantArrayBody(MerchantArrayBody merchantArrayBody) {
        this.merchantArrayBody = merchantArrayBody;
    }

    @Override
    public StoreListGoodAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new StoreListGoodAdapter.ViewHolder(createView(R.layout.item_store_good, parent));
    }

    @Override
    public void onBindView(final ViewHolder holder, final int position) {
        // The cover image URL is the upload base URL joined directly to the cover path, drawn with
        // a corner radius of 20.
        ImageLoader.showRadius(UserHelper.getBaseUploadUrl()+getItem(position).getCoverPicture(),holder.iv_ico,20);
        holder.tv_name.setText(getItem(position).getGoodsName());
        // The selling price is shown exactly as returned, with no unit prefix.
        holder.tv_price.setText(getItem(position).getSellingPrice());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=merchantArrayBody){
                    ProductDetailsActivity.startActivityMerchantNull(getContext(),getItem(position).getGoodsId(),0,merchantArrayBody.getMerchantId());
                }

            }
        });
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
