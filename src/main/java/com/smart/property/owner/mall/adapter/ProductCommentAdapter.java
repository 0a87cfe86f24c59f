/*
 * Renders product reviews with the reviewer avatar, nickname, time, text, star score, the SKU
 * bought, and a nested three-column grid of review photos. Each bind creates a new
 * CommentPhotoAdapter and grid layout manager for that row's photo list, so a recycled row gets a
 * new photo adapter rather than the one from its earlier review.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.MerchantCommentArrayBody;
import com.smart.property.owner.utils.ImageLoader;

public class ProductCommentAdapter extends RecyclerAdapter<MerchantCommentArrayBody, ProductCommentAdapter.ViewHolder> {

    public ProductCommentAdapter(BaseActivity activity) {
        super(activity);
    }

    public ProductCommentAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // A null or empty avatar path shows the local placeholder, and any other value is turned
        // into a full url and drawn as a circle.
        if (getItem(position).getHeadPortrait() == null || getItem(position).getHeadPortrait().isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_comment_icon);
        } else {
            ImageLoader.showCircle(ImageLoader.getImageUrl(getItem(position).getHeadPortrait()), holder.iv_comment_icon);
        }
        holder.tv_comment_nickName.setText(getItem(position).getNickname());
        // The creation time is shown as the raw string from the item, with no formatting.
        holder.tv_comment_time.setText(getItem(position).getCreateTime());
        holder.tv_comment_content.setText(getItem(position).getContent());
        // The score goes to the RatingBar unchanged, with no rounding or scaling.
        holder.ratingBar_merchant.setRating(getItem(position).getScore());
        holder.tv_comment_attribute.setText(getItem(position).getGoodsSkuName());
        // The photo grid always takes its context from getActivity(), whichever constructor built
        // this adapter.
        CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        holder.recycler_photo.setLayoutManager(layoutManager);
        holder.recycler_photo.setAdapter(commentPhotoAdapter);
        // The photos fill a grid three wide, so five photos lay out as a row of three and a row of
        // two.
        commentPhotoAdapter.setItems(getItem(position).getImgList());
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_product_comment, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_comment_icon)
        private ImageView iv_comment_icon;

        @ViewInject(R.id.tv_comment_nickName)
        private TextView tv_comment_nickName;

        @ViewInject(R.id.tv_comment_time)
        private TextView tv_comment_time;

        @ViewInject(R.id.ratingBar_merchant)
        private RatingBar ratingBar_merchant;

        @ViewInject(R.id.tv_comment_content)
        private TextView tv_comment_content;

        @ViewInject(R.id.recycler_photo)
        private RecyclerView recycler_photo;

        @ViewInject(R.id.tv_comment_attribute)
        private TextView tv_comment_attribute;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
