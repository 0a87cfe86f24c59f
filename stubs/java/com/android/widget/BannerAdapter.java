/*
 * Replacement for the maker's in-house framework class com.android.widget.BannerAdapter, written
 * from the app's calls: the data of a com.android.view.BannerPager, one ImageView page per item.
 */
package com.android.widget;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter<T> {

    private Context context;
    private List<T> items = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public Context getContext() {
        return context;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public static class ViewHolder {

        public ImageView target;

        public ViewHolder(ImageView target) {
            this.target = target;
        }
    }
}
