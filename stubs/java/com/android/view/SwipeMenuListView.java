/*
 * Replacement for the maker's in-house framework view com.android.view.SwipeMenuListView, written
 * from the app's calls: a ListView whose rows, swiped left, reveal the buttons that the menu
 * creator put in each row's menu; a button tap goes to the menu item listener.
 */
package com.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private SwipeMenuView touchRow, openRow;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SwipeMenuView row = (SwipeMenuView) convertView;
                if (row == null) {
                    SwipeMenuView.SwipeMenu menu = new SwipeMenuView.SwipeMenu();
                    if (menuCreator != null) {
                        menuCreator.create(menu);
                    }
                    row = new SwipeMenuView(getContext(), menu, SwipeMenuListView.this::onMenuClick);
                }
                View content = adapter.getView(position, row.content, row);
                if (content != row.content) {
                    row.setContent(content);
                }
                row.position = position;
                close(row);
                return row;
            }
        });
    }

    private void onMenuClick(View button) {
        SwipeMenuView row = (SwipeMenuView) button.getParent().getParent();
        if (onMenuItemClickListener == null
                || !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, (Integer) button.getTag())) {
            close(row);
        }
    }

    private void close(SwipeMenuView row) {
        row.scrollTo(0, 0);
        if (openRow == row) {
            openRow = null;
        }
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag on one row and scrolls it between closed (0) and fully open (its
     * menu width); on release the row snaps to the nearer end. Returns true while it owns the
     * gesture.
     */
    private boolean swipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeMenuView ? (SwipeMenuView) child : null;
                if (openRow != null && openRow != touchRow) {
                    close(openRow);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchRow == null) {
                    return false;
                }
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    startScroll = touchRow.getScrollX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth(), startScroll - dx)), 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                    touchRow.scrollTo(touchRow.menuWidth(), 0);
                    openRow = touchRow;
                } else {
                    close(touchRow);
                }
                return true;
        }
        return false;
    }

    public interface SwipeMenuCreator {
        void create(SwipeMenuView.SwipeMenu menu);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenuView.SwipeMenu menu, int index);
    }

    public static class SwipeMenuItem {

        private final Context context;
        Drawable background;
        int width;
        String title;
        int titleSize;
        int titleColor;

        public SwipeMenuItem(Context context) {
            this.context = context;
        }

        public void setBackground(int drawableRes) {
            background = context.getDrawable(drawableRes);
        }

        public void setBackground(Drawable drawable) {
            background = drawable;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleSize(int titleSize) {
            this.titleSize = titleSize;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }
}
