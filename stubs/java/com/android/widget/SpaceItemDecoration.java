/*
 * Replacement for the maker's in-house framework class com.android.widget.SpaceItemDecoration,
 * written from the app's calls: space px between items, orientation 0 between columns and
 * 1 between rows (RecyclerView's HORIZONTAL and VERTICAL).
 */
package com.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int space;

    public SpaceItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        if (orientation == RecyclerView.HORIZONTAL) {
            if (span > 1) {
                int column = position % span;
                outRect.left = column * space / span;
                outRect.right = space - (column + 1) * space / span;
            } else if (position > 0) {
                outRect.left = space;
            }
        } else if (position >= span) {
            outRect.top = space;
        }
    }
}
