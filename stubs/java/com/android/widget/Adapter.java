/*
 * Replacement for the maker's in-house framework class com.android.widget.Adapter, written from
 * the app's calls: a ListView adapter over a live item list, owned by a page, whose holders get
 * their @ViewInject fields from the row view.
 */
package com.android.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.annotation.ViewUtils;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.image.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<T, VH extends Adapter.ViewHolder> extends BaseAdapter {

    private BaseActivity activity;
    private BaseFragment fragment;
    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private View emptyView;

    public Adapter(BaseActivity activity) {
        this.activity = activity;
    }

    public Adapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract VH onCreateHolder(View convertView, ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateHolder(null, parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindView(holder, position);
        return holder.itemView;
    }

    public View createView(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items instanceof ArrayList ? items : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void addItemClick(View view, final int position) {
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, items, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return activity != null ? activity : fragment.getContext();
    }

    public void showToast(String msg) {
        if (activity != null) {
            activity.showToast(msg);
        } else {
            fragment.showToast(msg);
        }
    }

    public void showImageSelector(ImageSelector.Builder builder) {
        if (activity != null) {
            activity.showImageSelector(builder);
        } else {
            fragment.showImageSelector(builder);
        }
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        getContext().startActivity(intent);
    }

    public static class ViewHolder {

        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ViewUtils.inject(this, itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, List<T> items, int position);
    }
}
