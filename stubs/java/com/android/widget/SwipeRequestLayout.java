/*
 * Replacement for the maker's in-house framework view com.android.widget.SwipeRequestLayout,
 * written from the app's calls: wraps one scrolling child; pulling it down past its top asks for
 * a refresh, pulling it up past its end asks for more (only with a load listener). A spinner
 * shows at the top while refreshing and at the bottom while loading.
 */
package com.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRequestLayout extends ViewGroup {

    private static final int NONE = 0, PULL = 1, PUSH = 2;

    private OnSwipeRefreshListener onSwipeRefreshListener;
    private OnSwipeLoadListener onSwipeLoadListener;
    private View content;
    private ProgressBar header, footer;
    private final int touchSlop;
    private final int trigger;
    private float downY;
    private int mode = NONE;

    public SwipeRequestLayout(Context context) {
        this(context, null);
    }

    public SwipeRequestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = addSpinner();
        footer = addSpinner();
    }

    private ProgressBar addSpinner() {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        int size = trigger / 2;
        addView(bar, new LayoutParams(size, size));
        return bar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(trigger / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(trigger / 2, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) {
            int size = trigger / 2, left = (r - l - size) / 2, margin = size / 2;
            header.layout(left, margin, left + size, margin + size);
            footer.layout(left, b - t - margin - size, left + size, b - t - margin);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Follows one gesture; returns true once it is a pull (down at the top) or a push (up at the
     * end) that this layout handles.
     */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE && content != null) {
                    if (dy > touchSlop && onSwipeRefreshListener != null && header.getVisibility() != VISIBLE
                            && !content.canScrollVertically(-1)) {
                        mode = PULL;
                    } else if (dy < -touchSlop && onSwipeLoadListener != null && footer.getVisibility() != VISIBLE
                            && !content.canScrollVertically(1)) {
                        mode = PUSH;
                    }
                }
                if (mode != NONE) {
                    content.setTranslationY(mode == PULL ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != NONE) {
                    content.setTranslationY(0);
                    if (mode == PULL && dy / 2 >= trigger) {
                        setRefreshing(true);
                    } else if (mode == PUSH && -dy / 2 >= trigger) {
                        setLoading(true);
                        onSwipeLoadListener.onSwipeLoad();
                    }
                    mode = NONE;
                    return true;
                }
                break;
        }
        return mode != NONE;
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener onSwipeRefreshListener) {
        this.onSwipeRefreshListener = onSwipeRefreshListener;
    }

    public void setOnSwipeLoadListener(OnSwipeLoadListener onSwipeLoadListener) {
        this.onSwipeLoadListener = onSwipeLoadListener;
    }

    /**
     * true shows the top spinner and asks the refresh listener for a refresh; false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (refreshing && onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onSwipeRefresh();
        }
    }

    public void setLoading(boolean loading) {
        if (footer != null) {
            footer.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }

    public interface OnSwipeLoadListener {
        void onSwipeLoad();
    }
}
