/*
 * Shows the subcategories of one product category as tiles, each built from a
 * ProductTypeBody.ChildListBean with a name and an image. Tapping a tile opens
 * MerchantArrayActivity for that subcategory's goods type id, passing null as the second argument.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantArrayActivity;
import com.smart.property.owner.mall.body.ProductTypeBody;
import com.smart.property.owner.utils.ImageLoader;

public class ClassificationSecondAdapter extends RecyclerAdapter<ProductTypeBody.ChildListBean, ClassificationSecondAdapter.ViewHolder> {

    public ClassificationSecondAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).getGoodsTypeName());
        // The item's image URI is first passed through ImageLoader.getImageUrl, and the result is
        // loaded into iv_photo.
        ImageLoader.show(ImageLoader.getImageUrl(getItem(position).getImgUri()), holder.iv_photo);
        // A new listener is set on each bind and replaces the one from the holder's previous use.
        // When tapped, it looks up the item at the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantArrayActivity.startActivity(getActivity(), getItem(position).getGoodsTypeId(), null);
            }
        });
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_classification_secnd,parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.iv_photo)
        ImageView iv_photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
