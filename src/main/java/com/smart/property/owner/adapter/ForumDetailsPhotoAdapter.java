/*
 * Shows each image of a forum post's detail as a rounded thumbnail, building its address from the
 * upload base URL and the item's relative imgUri.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumDetailsBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

/**
 * Can be hosted by an activity or a fragment; both constructors only pass the host on to the base
 * adapter.
 */
public class ForumDetailsPhotoAdapter extends Adapter<ForumDetailsBody.ImgListBean, ForumDetailsPhotoAdapter.ViewHolder> {
    public ForumDetailsPhotoAdapter(BaseActivity activity) {
        super(activity);
    }

    public ForumDetailsPhotoAdapter(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_forum_details_photo, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The corner radius is 5 dp converted to pixels with dip2px, so the rounding looks the
        // same across screen densities.
        ImageLoader.showRadius(UserHelper.getBaseUploadUrl()+getItem(position).imgUri, holder.iv_photo, DefaultUtils.dip2px(5.0F));
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.iv_photo)
        private ImageView iv_photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
