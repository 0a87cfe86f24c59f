package com.smart.property.owner.widget.marquee;

import android.view.View;

import java.util.List;

/**
 * Data of an XMarqueeView. Subclasses create and fill one item view per entry; after setData or
 * a change to the entries, notifyDataChanged rebuilds the view's items.
 */
public abstract class XMarqueeViewAdapter<T> {

    protected List<T> mDatas;

    private XMarqueeView marqueeView;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View itemView, int position);

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setData(List<T> datas) {
        this.mDatas = datas;
    }

    public void notifyDataChanged() {
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    void setMarqueeView(XMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }
}
