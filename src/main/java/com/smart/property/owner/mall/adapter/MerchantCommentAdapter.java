/*
 * Shows merchant reviews: an avatar (a circle, or a placeholder when missing), nickname, time,
 * text and star score. Below them, each review's photos are laid out in a three-column grid. On
 * every bind, a new CommentPhotoAdapter and GridLayoutManager are built for the nested
 * RecyclerView and given that review's image list.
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

/**
 * Describe: [商家评论详情适配器]
 */
public class MerchantCommentAdapter extends RecyclerAdapter<MerchantCommentArrayBody, MerchantCommentAdapter.ViewHolder> {

    public MerchantCommentAdapter(BaseActivity activity) {
        super(activity);
    }

    public MerchantCommentAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        //头像
        if (getItem(position).getHeadPortrait() == null || getItem(position).getHeadPortrait().isEmpty()) {
            // The placeholder goes through plain show rather than showCircle, so it is not cropped
            // to a circle like real avatars.
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_comment_icon);
        } else {
            ImageLoader.showCircle(ImageLoader.getImageUrl(getItem(position).getHeadPortrait()), holder.iv_comment_icon);
        }

        //昵称
        holder.tv_comment_nickName.setText(getItem(position).getNickname());

        //时间
        holder.tv_comment_time.setText(getItem(position).getCreateTime());

        //评论内容
        holder.tv_comment_content.setText(getItem(position).getContent());

        //评分

        holder.ratingBar_merchant.setRating(getItem(position).getScore());

        //评论图片
        CommentPhotoAdapter commentPhotoAdapter = new CommentPhotoAdapter(getFragment());
        // Uses the adapter's activity if present, otherwise the fragment's activity. With 3
        // columns, 5 photos fill two rows of 3 and 2.
        GridLayoutManager commentGridLayoutManager = new GridLayoutManager(getActivity() == null ? getFragment().getActivity() : getActivity(), 3);
        // The layout manager and adapter are replaced on each bind, so a recycled holder never
        // keeps the previous review's photos.
        holder.recycler_photo.setLayoutManager(commentGridLayoutManager);
        holder.recycler_photo.setAdapter(commentPhotoAdapter);
        // Items are handed over after setAdapter, so the grid fills through the adapter that is
        // already attached.
        commentPhotoAdapter.setItems(getItem(position).getImgList());
    }

    @Override
    public MerchantCommentAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder's fields are injected from the ids in item_merchant_comment.
        return new MerchantCommentAdapter.ViewHolder(createView(R.layout.item_merchant_comment, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_comment_icon)
        private ImageView iv_comment_icon;
        @ViewInject(R.id.tv_comment_nickName)
        private TextView tv_comment_nickName;
        @ViewInject(R.id.tv_comment_time)
        private TextView tv_comment_time;
        @ViewInject(R.id.tv_comment_content)
        private TextView tv_comment_content;
        @ViewInject(R.id.recycler_photo)
        private RecyclerView recycler_photo;
        @ViewInject(R.id.ratingBar_merchant)
        private RatingBar ratingBar_merchant;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
