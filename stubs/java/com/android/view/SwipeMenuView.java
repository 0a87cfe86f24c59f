/*
 * Replacement for the maker's in-house framework view com.android.view.SwipeMenuView, written
 * from the app's calls: one row of a SwipeMenuListView, the adapter's row with its menu buttons
 * laid out past its right edge; scrolling the row left reveals them.
 */
package com.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuView extends ViewGroup {

    final SwipeMenu menu;
    final LinearLayout menuLayout;
    View content;
    int position;

    SwipeMenuView(Context context, SwipeMenu menu, final OnClickListener onMenuClick) {
        super(context);
        this.menu = menu;
        menuLayout = new LinearLayout(context);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuListView.SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setBackground(item.background);
            button.setTag(i);
            button.setOnClickListener(onMenuClick);
            menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        addView(menuLayout);
    }

    void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0);
    }

    int menuWidth() {
        int width = 0;
        for (SwipeMenuListView.SwipeMenuItem item : menu.items) {
            width += item.width;
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuLayout.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = content.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        menuLayout.layout(width, 0, width + menuLayout.getMeasuredWidth(), menuLayout.getMeasuredHeight());
    }

    public static class SwipeMenu {

        final List<SwipeMenuListView.SwipeMenuItem> items = new ArrayList<>();

        public void addMenuItem(SwipeMenuListView.SwipeMenuItem item) {
            items.add(item);
        }
    }
}
