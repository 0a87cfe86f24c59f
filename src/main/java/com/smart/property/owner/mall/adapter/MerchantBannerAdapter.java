/*
 * Shows banner images given as path strings. Each path is resolved to a full URL by
 * ImageLoader.getImageUrl and loaded into the holder's target with its corners rounded by 8dp.
 */
package com.smart.property.owner.mall.adapter;

import android.content.Context;

import com.android.widget.BannerAdapter;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class MerchantBannerAdapter extends BannerAdapter<String> {
    public MerchantBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position)), holder.target, DefaultUtils.dip2px(8));
    }
}
