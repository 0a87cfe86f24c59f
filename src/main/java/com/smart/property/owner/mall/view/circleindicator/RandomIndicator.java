/*
 * Dot indicator driven by direct calls instead of a ViewPager: setIndication rebuilds the dots for
 * a count, and selectPosition moves the highlight and records that index as the last position.
 */
package com.smart.property.owner.mall.view.circleindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 随机指示器,此指示器用于指示指定位置的View
 */
public class RandomIndicator extends BaseCircleIndicator {

    public RandomIndicator(Context context) {
        super(context);
    }

    public RandomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RandomIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIndication(int count) {
        // Cleared to -1 before rebuilding so no old dot counts as the previous selection.
        mLastPosition = -1;
        createIndicators(count);
    }

    private void createIndicators(int count) {
        removeAllViews();
        // A zero count leaves the indicator with no dots.
        if (count == 0) {
            return;
        }
        createIndicators(count, 0);
    }

    public void selectPosition(int position) {
        internalPageSelected(position);
        this.mLastPosition = position;
    }

    /**
     * Empty body, so a listener passed here is ignored.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }
}
