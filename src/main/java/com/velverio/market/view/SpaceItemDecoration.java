/*
 * Spaces RecyclerView items by setting only a right offset of space pixels, leaving left, top and
 * bottom at zero.
 */
package com.velverio.market.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int itemCount = parent.getAdapter().getItemCount();
		int childAdapterPosition = parent.getChildAdapterPosition(view);
		LogUtils.d("itemCount" + ">>" + itemCount + ";" + "Position" + ">>" + childAdapterPosition);
		outRect.left = 0;
		outRect.top = 0;
		outRect.bottom = 0;
		// The last adapter position gets no gap: with 5 items, positions 0 to 3 get space and
		// position 4 gets 0.
		if (childAdapterPosition != itemCount - 1) {
			outRect.right = space;
		}else {
			outRect.right = 0;
		}

	}
}
