/*
 * Binds forum posts into a RecyclerView. Each post shows an avatar, nickname, address, text, time,
 * comment and like counts, a like toggle, and a nested three-column grid of its photos. Both the
 * whole row and the like toggle are registered with addItemClick for the same position, so the
 * base adapter's click handling receives taps on either view. The photo grid is built from the
 * host returned by getFragment().
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumArrayBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class CommunityForumAdapter extends RecyclerAdapter<ForumArrayBody, CommunityForumAdapter.ViewHolder> {
    public CommunityForumAdapter(BaseActivity activity) {
        super(activity);
    }

    public CommunityForumAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        addItemClick(holder.itemView, position);
        // A null or empty headPortrait falls back to the placeholder icon; otherwise the path is
        // appended to the upload base URL and drawn as a circle.
        if (getItem(position).headPortrait == null || getItem(position).headPortrait.isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_user_icon);
        } else {
            ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + getItem(position).headPortrait, holder.iv_user_icon);
        }
        holder.tv_user_nickName.setText(getItem(position).nickname);
        holder.tv_address_info.setText(getItem(position).releaseAddr);
        holder.tv_forum_content.setText(getItem(position).content);
        holder.tv_forum_date.setText(getItem(position).createTime);
        // Appending "" turns each count into text before setText.
        holder.tv_forum_comment.setText(getItem(position).commentNum + "");
        holder.tv_forum_praise.setText(getItem(position).likeNum + "");
        // A likeState of "2" checks the toggle and any other value unchecks it. likeState must not
        // be null, because equals is called on it.
        if (getItem(position).likeState.equals("2")) {
            holder.tv_forum_praise.setChecked(true);
        } else {
            holder.tv_forum_praise.setChecked(false);
        }
        addItemClick(holder.tv_forum_praise, position);
        // Each bind creates a new three-column layout manager and a new photo adapter, so a
        // recycled row never keeps the previous post's photos.
        holder.recycler_photo.setLayoutManager(new GridLayoutManager(getFragment().getActivity(), 3));
        CommunityForumPhotoAdapter communityForumPhotoAdapter = new CommunityForumPhotoAdapter(getFragment());
        holder.recycler_photo.setAdapter(communityForumPhotoAdapter);
        communityForumPhotoAdapter.setItems(getItem(position).imgList);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_community_forum, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_user_icon)
        ImageView iv_user_icon;

        @ViewInject(R.id.tv_user_nickName)
        TextView tv_user_nickName;

        @ViewInject(R.id.tv_address_info)
        TextView tv_address_info;

        @ViewInject(R.id.tv_forum_content)
        TextView tv_forum_content;

        @ViewInject(R.id.recycler_photo)
        RecyclerView recycler_photo;

        @ViewInject(R.id.tv_forum_date)
        TextView tv_forum_date;

        @ViewInject(R.id.tv_forum_comment)
        TextView tv_forum_comment;

        @ViewInject(R.id.tv_forum_praise)
        CheckedTextView tv_forum_praise;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
