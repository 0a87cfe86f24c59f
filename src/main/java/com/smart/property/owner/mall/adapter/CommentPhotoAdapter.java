/*
 * Displays a list of photo strings as images for a comment. Each string goes through
 * ImageLoader.getImageUrl and is loaded into the row's single ImageView. The adapter can be built
 * from either an activity or a fragment, and binds no click handling of its own.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.utils.ImageLoader;

public class CommentPhotoAdapter extends RecyclerAdapter<String, CommentPhotoAdapter.ViewHolder> {

    public CommentPhotoAdapter(BaseActivity aty) {
        super(aty);
    }

    public CommentPhotoAdapter(BaseFragment aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // Each item is the image reference string itself, with no wrapping bean.
        ImageLoader.show(ImageLoader.getImageUrl(getItem(position)), holder.iv_photo);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_comment_photo, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_photo)
        private ImageView iv_photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
