/*
 * Shows an adapter's items as a vertical marquee: setAdapter links the adapter back here and calls
 * refresh, which rebuilds one child per item and starts flipping every three seconds once there
 * are at least two; the adapter's notifyDataChanged calls refresh again.
 */
package com.smart.property.owner.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A vertical marquee: shows the adapter's items one at a time, each scrolling up out of view as
 * the next comes in. A single item stands still.
 */
public class XMarqueeView extends ViewFlipper {

    private XMarqueeViewAdapter<?> adapter;

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: slide(1f, 0f) enters from one height below,
     * slide(0f, -1f) leaves to one height above.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setMarqueeView(this);
        refresh();
    }

    void refresh() {
        // Stopping first keeps a flip from firing while the children are replaced.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View itemView = adapter.onCreateView(this);
            adapter.onBindView(this, itemView, i);
            addView(itemView);
        }
        if (adapter.getItemCount() > 1) {
            startFlipping();
        }
    }
}
