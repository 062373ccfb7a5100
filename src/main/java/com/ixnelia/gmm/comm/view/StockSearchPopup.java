/*
 * Shows stock search results in a list that drops down under a search EditText or under any given
 * view. The StockSearchAdapter receives this popup and the stock list at construction.
 * onStockClick dismisses the popup and forwards the chosen stock to a StockSelectListener. The
 * window is never made focusable, unlike the sibling popups, so the EditText can keep input focus
 * and the user can go on typing while results show.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.adapter.StockSearchAdapter;
import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.util.DisplayInfo;

import java.util.ArrayList;

public class StockSearchPopup {
  private LayoutInflater inflater;
  private PopupWindow popupWindow;
  private ListView listView;

  public interface StockSelectListener {
    public void onStockSelect(StockInfo2 m);
  }

  private StockSelectListener selectListener;

  private Context context;
  private EditText searchInput;

  private ArrayList<StockInfo2> stocks = new ArrayList<StockInfo2>();
  private StockSearchAdapter adapter;

  public StockSearchPopup(Context context, EditText searchInput) {
    this(context, searchInput, null);
  }

  /**
   * The listener is stored before the views are built; it may be null and can be replaced later
   * with setOnSelectedStockListener.
   */
  public StockSearchPopup(Context context, EditText searchInput, StockSelectListener listener) {
    this.context = context;
    this.searchInput = searchInput;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    selectListener = listener;
    initView();
    reset();
    // Runs after initView because it sets the adapter on the listView found there.
    bindAdapter();
  }

  public void setOnSelectedStockListener(StockSelectListener listener) {
    selectListener = listener;
  }

  public void setStocks(ArrayList<StockInfo2> stocks) {
    // Replaces the list reference instead of copying it, so the caller's list and the adapter's
    // items are the same object.
    this.stocks = stocks;
    adapter.setItems(this.stocks);
  }

  public void showBelowInput() {
    // Width is read at show time, so the input must already be laid out; before layout getWidth
    // returns 0.
    popupWindow.setWidth(searchInput.getWidth());
    // Fixed height of 125 density-independent pixels, converted to pixels; at a density of 2.0
    // that gives 250 pixels.
    popupWindow.setHeight((int) (DisplayInfo.screenDensity * 125.0F));
    popupWindow.showAsDropDown(searchInput);
  }

  public void showBelowView(View view) {
    popupWindow.setWidth(view.getWidth());
    popupWindow.setHeight((int) (DisplayInfo.screenDensity * 125.0F));
    popupWindow.showAsDropDown(view);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  public boolean isShowing() {
    return popupWindow.isShowing();
  }

  private void initView() {
    View contentView = inflater.inflate(R.layout.trade_order_stock_serach_popview, null);

    popupWindow =
        new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new PaintDrawable(0));

    listView = (ListView) contentView.findViewById(R.id.lv_stock);
  }

  public void onStockClick(StockInfo2 stockInfo) {
    popupWindow.dismiss();
    // A null listener means a stock tap only closes the list.
    if (selectListener != null) {
      selectListener.onStockSelect(stockInfo);
    }
  }

  private void reset() {

  }

  private void bindAdapter() {
    // Starts with the empty stocks list; setStocks supplies the results later.
    adapter = new StockSearchAdapter(context, this, stocks);
    listView.setAdapter(adapter);
  }
}
