/*
 * A bottom popup with buy, sell and cancel buttons. Buy and sell dismiss the popup and then call
 * onBuyClicked or onSellClicked. Cancel only dismisses, without calling the listener. The class
 * registers itself as the click listener for all three buttons.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;

public class OrderChoicePopup implements View.OnClickListener {

	private PopupWindow popupWindow;

	private Context context;

	private LayoutInflater inflater;

	private Button buyButton;

	private Button sellButton;

	private Button cancelButton;

	private OrderChoiceListener listener;

	private View anchorView;

	/**
	 * initPopup must find the buttons before bindListeners attaches this object to them; the
	 * opposite order would fail on null buttons.
	 */
	public OrderChoicePopup(Context context, View anchorView, OrderChoiceListener listener) {
		this.context = context;

		this.anchorView = anchorView;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listener = listener;

		initPopup();

		bindListeners();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		// Branches compare the clicked view's id with the three button ids; any other id does
		// nothing.
		if (id == R.id.bt_cancel) {
			popupWindow.dismiss();
		} else if (id == R.id.bt_buy) {
			// Dismissal comes before the callback, so the listener runs after the popup has
			// started closing.
			popupWindow.dismiss();

			if (listener != null) {
				listener.onBuyClicked();
			}
		} else if (id == R.id.bt_sell) {
			popupWindow.dismiss();

			if (listener != null) {
				listener.onSellClicked();
			}
		}
	}

	public void setOnChoiceListener(OrderChoiceListener listener)
	{
		this.listener = listener;
	}

	public void show() {
		// anchorView only supplies the window to attach to. Gravity.BOTTOM with zero offsets
		// places the sheet at the bottom edge of that window.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	private void initPopup()
	{
		View root = inflater.inflate(R.layout.gmm_trade_popview_to_order, null);

		// Full window width, with the height fitted to the buttons.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setTouchable(true);

		// This is needed to work properly with 'outside' and other touch events
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));

		popupWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		buyButton = (Button) root.findViewById(R.id.bt_buy);
		
		sellButton = (Button) root.findViewById(R.id.bt_sell);
		
		cancelButton = (Button) root.findViewById(R.id.bt_cancel);
	}

	private void bindListeners()
	{
		buyButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public interface OrderChoiceListener
	{
		public void onBuyClicked();
		
		public void onSellClicked();
		
		public void onCancelClicked();
	}
}
