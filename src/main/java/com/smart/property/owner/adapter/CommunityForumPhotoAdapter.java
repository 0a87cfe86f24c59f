/*
 * Displays the images of a single forum post, one ImageView per entry in its imgList.
 * CommunityForumAdapter creates one of these for every post row it binds.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumArrayBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class CommunityForumPhotoAdapter extends RecyclerAdapter<ForumArrayBody.ImgListBean, CommunityForumPhotoAdapter.ViewHolder> {
    public CommunityForumPhotoAdapter(BaseActivity activity) {
        super(activity);
    }

    public CommunityForumPhotoAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The URL is plain string concatenation of the upload base URL and imgUri with no
        // separator added, so imgUri must already be in the form the base URL expects. A null
        // imgUri becomes the text "null".
        ImageLoader.show(UserHelper.getBaseUploadUrl() + getItem(position).imgUri, holder.iv_photo);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_forum_photo, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_photo)
        private ImageView iv_photo;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
