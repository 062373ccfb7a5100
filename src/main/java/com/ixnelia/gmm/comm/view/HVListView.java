/*
 * Makes rows wider than the screen scroll sideways together: onInterceptTouchEvent takes a mostly
 * sideways drag from the rows, onTouchEvent turns each later move into scrollRows, and scrollRows
 * clamps one shared offset and applies it to the header and the rows. The horizontal flag and
 * touch positions hold one gesture's state across both touch methods.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are wider than the screen: a horizontal drag scrolls every row and the column
 * header (headLayout, also named headerLayout) together, a vertical drag scrolls the list.
 */
public class HVListView extends ListView {

	public LinearLayout headLayout;
	public LinearLayout headerLayout;
	private float downX, lastX, downY;
	private boolean horizontal;
	private int offset;

	public HVListView(Context context) {
		super(context);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * headLayout wins when both are set; when neither is, only the rows scroll.
	 */
	private LinearLayout header() {
		return headLayout != null ? headLayout : headerLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			horizontal = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > 2 * Math.abs(ev.getY() - downY) && Math.abs(ev.getX() - downX) > 10) {
			// Sideways means over 10 px across and more than twice the vertical travel: 30 across
			// and 12 down qualifies, 30 and 16 does not. Returning true takes the rest of the
			// gesture from the rows.
			horizontal = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The same test for a gesture no row took, which after the down event never passes through
		// onInterceptTouchEvent.
		if (!horizontal && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > 2 * Math.abs(ev.getY() - downY) && Math.abs(ev.getX() - downX) > 10) {
			horizontal = true;
		}
		if (horizontal && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// lastX minus x, so a finger moving left by 20 px gives dx 20 and shows columns
			// further right.
			scrollRows((int) (lastX - ev.getX()));
			lastX = ev.getX();
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			horizontal = false;
		}
		return super.onTouchEvent(ev);
	}

	private void scrollRows(int dx) {
		LinearLayout header = header();
		int max = header == null ? 0 : Math.max(0, header.getChildCount() == 0 ? 0
				: header.getChildAt(header.getChildCount() - 1).getRight() - header.getWidth());
		// max is how far the header's last column reaches past the header's width: a right edge of
		// 900 in a 360 wide header gives 540, so offset stays within 0..540.
		offset = Math.max(0, Math.min(max, offset + dx));
		if (header != null) {
			header.scrollTo(offset, 0);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			row.scrollTo(offset, 0);
		}
	}
}
