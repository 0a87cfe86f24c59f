/*
 * Item decorations that turn dp spacing into pixel insets for RecyclerView items, using the
 * display density of SPO.app.
 */
package com.smart.property.owner.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.app.SPO;

/**
 * RecyclerView 每个item的间距Decoration
 */
public class RecyclerItemDecoration {
	/**
	 * 根据屏幕密度将dp转换为px
	 */
	public static int dip2px(float dpValue) {
		final float scale = SPO.app.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static class VerticalItemDecoration extends RecyclerView.ItemDecoration {
		//要设置的间距
		private int space;
		private boolean firstShow = false;

		public VerticalItemDecoration(int space){
			this.space = dip2px(space);
		}

		public VerticalItemDecoration(int space, boolean firstShow){
			this.space = dip2px(space);
			this.firstShow = firstShow;

		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildLayoutPosition(view) == 0 && firstShow){
				outRect.top=space;
			}

			outRect.bottom = space;
		}
	}


	public static class CommunityVoteItemDecoration extends RecyclerView.ItemDecoration {
		//要设置的间距
		private int space;

		public CommunityVoteItemDecoration(int space){
			this.space = dip2px(space);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Even positions get the full space on the left and half on the right, and odd ones
			// the reverse, so in two columns the outer edges get one space and the two halves meet
			// as one full space between the columns.
			if(parent.getChildLayoutPosition(view) %2==0){
				outRect.left=space;
				outRect.right=space/2;
			}else {
				outRect.left=space/2;
				outRect.right=space;
			}
			outRect.top=space/2;
			outRect.bottom=space/2;
		}
	}
}
