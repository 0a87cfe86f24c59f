package com.smart.property.owner.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports every scroll offset change to one listener.
 */
public class ObservableScrollView extends NestedScrollView {
    private OnScrollChangeListener changeListener;


    public ObservableScrollView(@NonNull Context context) {
        super(context);
    }

    public ObservableScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener is told only after the base scroll handling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (changeListener != null) {
            changeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置回调
     */
    public void setChangeListener(OnScrollChangeListener changeListener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.changeListener = changeListener;
    }

    /**
     * A separate type from NestedScrollView.OnScrollChangeListener; it is set only through
     * setChangeListener.
     */
    public interface OnScrollChangeListener {
        /**
         * Called back after the scroll offset has been changed.
         *
         * @param v The v whose scroll offset has changed.
         * @param l Current value of the x axis of the scroll origin in pixels.
         * @param t Current value of the y axis of the scroll origin in pixels.
         * @param oldl Previous value of the x axis of the scroll origin in pixels.
         * @param oldt Previous value of the y axis of the scroll origin in pixels.
         */
        void onScrollChanged(View v, int l, int t, int oldl, int oldt);
    }


}
