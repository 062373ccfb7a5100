/*
 * A drop-down for choosing a market type from KeyValue items, with each item's key shown as the
 * row text. Showing it dims the host activity's window to alpha 0.7. The dismiss listener sets
 * alpha back to 1.0, so closing by a row tap, by hide(), by the cancel id or by an outside touch
 * all restore the window. A selection reports the row position and the KeyValue at that position.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.KeyValue;

import java.util.ArrayList;

/**
 * 下单页面中的【市场类型】选择框
 */
public class MarketTypePopup implements View.OnClickListener {

	private Context context;
	/**
	 * Kept apart from context because the dimming changes this activity's window attributes.
	 */
	private Activity activity;

	private LayoutInflater inflater;

	private PopupWindow popupWindow;

	private ListView listView;

	private MarketTypeSelectListener listener;

	/**
	 * Held by reference. Rows are built only once, in the constructor, so later edits to the list
	 * are not shown, but clicks still index into it.
	 */
	private ArrayList<KeyValue> items;

	/** 构造时候传入市场类型列表 */
	public MarketTypePopup(Context context,	Activity activity, ArrayList<KeyValue> marketTypes,
							MarketTypeSelectListener listener)
	{
		this.context = context;
		this.activity = activity;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		items = marketTypes;

		this.listener = listener;

		// Runs in this order because the listeners and the adapter both need the popupWindow and
		// listView that initPopup creates.
		initPopup();

		bindListeners();

		populateList();
	}

	/** 关闭窗口 */
	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		if (id == R.id.ib_cancel)
		{
			popupWindow.dismiss();
		}
	}

	/** 设置市场类型选择后的接口 */
	public void setOnClickOkListener(MarketTypeSelectListener listener)
	{
		this.listener = listener;
	}

	/** 构造窗口 */
	private void initPopup()
	{
		View root = inflater.inflate(R.layout.gmm_trade_market_type_popwind, null);

		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// This is needed to work properly with 'outside' and other touch events
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));

		popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);



		listView = (ListView) root.findViewById(R.id.lv_comm_list);
	}

	/** 绑定事件 */
	private void bindListeners()
	{
		// PopupWindow calls this on every dismissal, including outside touches, so the dim set in
		// showDropDown is always undone.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			public void onDismiss()
			{
				setWindowAlpha(1.0f);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView,
					int position, long id)
			{
				// Dismissing first triggers the alpha restore before the listener runs.
				popupWindow.dismiss();

				if (listener != null)
				{
					listener.onItemSelected(position, items.get(position));
				}
			}
		});
	}

	/** 填充列表的项目 */
	private void populateList()
	{
		ArrayList<String> values = new ArrayList<String>();
		
		for(int i=0;i<items.size();i++){
			// The key is the visible label; the KeyValue's value is returned only through the
			// callback.
			values.add(items.get(i).key);
		}

		listView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.gmm_trade_market_type_popwind_item,
				R.id.text1, values));
	}

	/** 呼出 */
	public void showDropDown(View anchor)
	{
		// The width comes from a dimension resource and is truncated to whole pixels. The x offset
		// of -120 px places the popup 120 px left of the anchor's left edge.
		popupWindow.setWidth((int) context.getResources().getDimension(
				R.dimen.trade_comm_popview_width));

		popupWindow.showAsDropDown(anchor, -120, 0);

		// Called after showAsDropDown so the dim applies only when the popup is actually on
		// screen.
		setWindowAlpha(0.7f);
	}

	/** 这里设置窗口透明度 */
	public void setWindowAlpha(float value)
	{
		// This changes the whole activity window, not just the popup. 0.7 dims the content behind
		// the popup and 1.0 restores it.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

		lp.alpha = value;

		activity.getWindow().setAttributes(lp);
	}

	/** 隐藏窗口 */
	public void hide()
	{
		popupWindow.dismiss();
	}

	/** 判断窗口是否显示中 */
	public boolean isShowing()
	{
		return popupWindow.isShowing();
	}

	/** 市场类型选择的接口 */
	public interface MarketTypeSelectListener
	{
		public void onItemSelected(int index, KeyValue fund);
	}
}
