package com.smart.property.owner.mall.view.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the selected page's dot wider and coloured.
 */
public class BaseCircleIndicator extends LinearLayout {

    /**
     * Index of the selected dot, or -1 when none is.
     */
    protected int mLastPosition = -1;

    public BaseCircleIndicator(Context context) {
        this(context, null);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots by count new ones, with the dot at currentPosition selected.
     */
    protected void createIndicators(int count, int currentPosition) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            addView(dot);
            showDot(dot, i == currentPosition);
        }
    }

    /**
     * Moves the selection from mLastPosition to position; indexes without a dot are skipped.
     */
    protected void internalPageSelected(int position) {
        View last = getChildAt(mLastPosition);
        if (last != null) {
            showDot(last, false);
        }
        View current = getChildAt(position);
        if (current != null) {
            showDot(current, true);
        }
    }

    private void showDot(View dot, boolean selected) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        LayoutParams params = new LayoutParams(selected ? size * 2 : size, size);
        params.leftMargin = params.rightMargin = size / 2;
        dot.setLayoutParams(params);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(size / 2f);
        drawable.setColor(selected ? Color.parseColor("#88B070") : Color.parseColor("#D8D8D8"));
        dot.setBackground(drawable);
    }
}
