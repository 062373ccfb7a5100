/*
 * Pops up a bottom sheet of four buttons: read, buy, sell and cancel. Every button dismisses the
 * sheet. Read, buy and sell each then call the matching ToOrderActionListener method, while cancel
 * only closes the sheet. The constructor builds the window and finds the buttons before attaching
 * this class as their click handler, since bindClicks dereferences those button fields.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;

public class ToOrderPopup implements View.OnClickListener {
  private LayoutInflater inflater;
  private PopupWindow popupWindow;
  private Button readButton;
  private Button buyButton;
  private Button sellButton;
  private Button cancelButton;

  private Context context;
  private View anchorView;

  public interface ToOrderActionListener {
    public void onRead();

    public void onBuy();

    public void onSell();

    public void onCancel();
  }

  private ToOrderActionListener listener;

  public ToOrderPopup(Context context, View anchorView, ToOrderActionListener listener) {
    this.context = context;
    this.anchorView = anchorView;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // May be null; each callback in onClick is guarded, so a null listener makes every button just
    // close the sheet.
    this.listener = listener;
    initView();
    bindClicks();
  }

  private void initView() {
    View contentView = inflater.inflate(R.layout.trade_popview_to_order, null);

    popupWindow =
        new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // Focusable so back closes the sheet; the transparent background (color 0) lets outside
    // touches dismiss it.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new PaintDrawable(0));
    popupWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

    readButton = (Button) contentView.findViewById(R.id.bt_read);
    buyButton = (Button) contentView.findViewById(R.id.bt_buy);
    sellButton = (Button) contentView.findViewById(R.id.bt_sell);
    cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);

  }

  private void bindClicks() {
    readButton.setOnClickListener(this);
    buyButton.setOnClickListener(this);
    sellButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Read is tested in a separate if; its id matches none of the ids in the chain below, so a
    // read click reaches only onRead.
    if (id == R.id.bt_read) {
      popupWindow.dismiss();
      if (listener != null) {
        listener.onRead();
      }
    }
    // Cancel dismisses without calling the listener.
    if (id == R.id.bt_cancel) {
      popupWindow.dismiss();
    } else if (id == R.id.bt_buy) {
      popupWindow.dismiss();
      if (listener != null) {
        listener.onBuy();
      }
    } else if (id == R.id.bt_sell) {
      popupWindow.dismiss();
      if (listener != null) {
        listener.onSell();
      }
    }
  }

  public void setListener(ToOrderActionListener listener) {
    // Replaces the listener given to the constructor, and takes effect for the next button click.
    this.listener = listener;
  }

  public void show() {
    // anchorView only supplies the window; the sheet appears at the bottom of that window at full
    // width.
    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
  }

}
