/*
 * Loads each banner image into the pager's target ImageView, using the upload base URL joined with
 * the item's relative image path, stretched to fill the view.
 */
package com.smart.property.owner.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.widget.BannerAdapter;
import com.smart.property.owner.body.BannerBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class ImageBannerAdapter extends BannerAdapter<BannerBody> {

    public ImageBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.target.setTag(null);
        // FIT_XY scales the image to the view's exact size without keeping its aspect ratio.
        holder.target.setScaleType(ImageView.ScaleType.FIT_XY);
        //展示图片
        ImageLoader.show(UserHelper.getBaseUploadUrl() + getItem(position).getImgUri(), holder.target);
    }
}
