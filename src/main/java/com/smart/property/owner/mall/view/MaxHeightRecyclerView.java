/*
 * RecyclerView that caps its height: a positive maximum read from layout attributes replaces the
 * height spec from the parent with an AT_MOST spec of that size, so the list grows with its
 * content up to the cap.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * This constructor skips initialize, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

        // With no attribute the current value 0 is kept; match_parent or wrap_content come back
        // negative, so both also leave the cap off.
        mMaxHeight = array.getLayoutDimension(0, mMaxHeight);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int finalHeightSpec = heightSpec;

        if (mMaxHeight > 0)
            finalHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, finalHeightSpec);
    }
}
