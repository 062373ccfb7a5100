/*
 * Wraps a PopupWindow that lists strings and reports the tapped string to an ActionListener. The
 * constructor inflates the layout and binds the list right away. Each show call opens the window,
 * or dismisses it if it is already open. Tapping an item notifies the listener and then closes the
 * window, so setListener must be called before any item can be tapped, since mListener is used
 * without a null check.
 */
package com.velverio.market.module.contest.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.R;
import com.velverio.market.module.contest.adapter.SelectWeekAdapter;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;

public class SelectWeekPopWindow {
	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private Context context;
	private ActionListener mListener;

	public interface ActionListener {
		public void onLevelSelect(String text);
	}

	public SelectWeekPopWindow(Context context, ArrayList<String> list) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews(list);
	}

	/**
	 * @param x
	 *            窗口相对于屏幕的x轴位置
	 * @param y
	 *            窗口相对与屏幕的y轴位置
	 */
	public void show(View parent, int x, int y) {
		// This dimension resource replaces the full width set in setViews each time the window is
		// shown.
		int popwin_width = (int) context.getResources().getDimension(
				R.dimen.baojiapopwindow_width);
		popWindow.setWidth(popwin_width);
		if (!popWindow.isShowing()) {
			// Offsets are in pixels: x shifts 50 to the left and y shifts 22dp down, relative to a
			// gravity that is top and horizontally centred.
			popWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
					x - 50, y + DensityUtil.dip2px(context, 22));
		} else {
			popWindow.dismiss();
		}
	}

	/**
	 * 锚中view
	 */
	public void show(View v) {
		int popwin_width = (int) context.getResources().getDimension(
				R.dimen.baojiapopwindow_width);
		popWindow.setWidth(popwin_width);
		if (!popWindow.isShowing()) {
			popWindow.showAsDropDown(v);
		} else {
			popWindow.dismiss();
		}
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public void setListener(ActionListener listener) {
		mListener = listener;
	}


	private void setViews(ArrayList<String> list) {
		View view = inflater.inflate(R.layout.pop_select_week_view, null);
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);

		// A transparent background is set so that, with outside touches enabled, tapping outside
		// the window dismisses it.
		PaintDrawable dra = new PaintDrawable(0x0000);
		popWindow.setBackgroundDrawable(dra);

		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.in_to_bottom));
		ListView listView = (ListView) view.findViewById(R.id.listview);

		SmartAdapter.items(list).map(String.class, SelectWeekAdapter.class)
				.into(listView).setViewEventListener(new ViewEventListener<String>() {
					@Override
					public void onViewEvent(int position,
											String item, int viewId, View view) {
						mListener.onLevelSelect(item);
						popWindow.dismiss();
					}
				});
	}

}
