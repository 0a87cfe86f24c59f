/*
 * Smooth scroller whose vertical scrolls end with the target view aligned to the top of the list's
 * visible area.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearTopSmoothScroller extends LinearSmoothScroller {

    public LinearTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // 当前 View 向顶部移动
        return SNAP_TO_START;
    }
}
