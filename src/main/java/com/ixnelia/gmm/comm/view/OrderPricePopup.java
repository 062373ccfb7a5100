/*
 * Pops up a sheet at the bottom of the window with a grid of price levels from a DepthBook, plus
 * cancel and refresh buttons. setData copies the book's bids into quoteList and its asks into
 * selectedList, the same two list objects given to PricePopAdapter at construction, then calls
 * adapter.setData with them. A grid tap dismisses the sheet and passes the position and the
 * adapter's entry at that position to a PriceSelectListener. The refresh button only forwards to a
 * RefreshListener; it does not reload any data itself. Construction runs initView, then
 * bindListeners, then initAdapter, since the later steps use the views found first.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.adapter.PricePopAdapter;
import com.ixnelia.gmm.comm.model.PriceLevel;
import com.ixnelia.gmm.comm.quote.DepthBook;

import java.util.ArrayList;

public class OrderPricePopup implements View.OnClickListener {
  private LayoutInflater inflater;
  private PopupWindow popupWindow;
  private ImageButton cancelButton;
  private ImageButton refreshButton;
  private GridView priceGrid;

  private Context context;
  private View anchorView;

  /**
   * Owned by the popup and refilled in place by setData, so they stay the same objects that were
   * passed to the adapter's constructor.
   */
  private ArrayList<PriceLevel> quoteList = new ArrayList<PriceLevel>();
  private ArrayList<PriceLevel> selectedList = new ArrayList<PriceLevel>();
  private PricePopAdapter adapter;

  public interface RefreshListener {
    public void onRefresh();
  }

  public interface PriceSelectListener {
    public void onPriceSelect(int position, PriceLevel entry);
  }

  private PriceSelectListener selectListener;
  private RefreshListener refreshListener;

  public OrderPricePopup(Context context, View anchorView) {
    this.context = context;
    this.anchorView = anchorView;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    initView();
    bindListeners();
    initAdapter();
  }

  private void initView() {
    View contentView = inflater.inflate(R.layout.trade_order_query_price_popview, null);

    popupWindow =
        new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new PaintDrawable(0));
    popupWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

    cancelButton = (ImageButton) contentView.findViewById(R.id.ib_cancel);
    refreshButton = (ImageButton) contentView.findViewById(R.id.ib_refresh);
    priceGrid = (GridView) contentView.findViewById(R.id.gv_price);
  }

  private void bindListeners() {
    cancelButton.setOnClickListener(this);
    refreshButton.setOnClickListener(this);

    priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        popupWindow.dismiss();

        if (selectListener != null) {
          // The adapter's getEntry decides which PriceLevel a grid position maps to, so the
          // position and entry always come from the same source.
          selectListener.onPriceSelect(position, adapter.getEntry(position));
        }
      }
    });
  }

  private void initAdapter() {
    // adapter is only read inside the grid click callback, which cannot fire before construction
    // completes.
    adapter = new PricePopAdapter(context, quoteList, selectedList);
    priceGrid.setAdapter(adapter);
  }

  public void setData(DepthBook depth) {
    // A null book returns early and leaves the previous prices in the grid.
    if (depth == null) {
      return;
    }

    // Cleared rather than reassigned so the list objects keep their identity.
    quoteList.clear();
    selectedList.clear();

    // Copies element references, so the PriceLevel objects are shared with the DepthBook.
    for (int i = 0; i < depth.bids.size(); i++) {
      quoteList.add(depth.bids.get(i));
    }
    for (int i = 0; i < depth.asks.size(); i++) {
      selectedList.add(depth.asks.get(i));
    }

    adapter.setData(quoteList, selectedList);
  }

  public void pause() {

  }

  public void resume() {

  }

  public void setOnClickOkListener(PriceSelectListener listener) {
    selectListener = listener;
  }

  /**
   * The refresh button calls this listener with no null check, so it must be set before the popup
   * is shown.
   */
  public void setOnFreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ib_cancel) {
      popupWindow.dismiss();
    } else if (id == R.id.ib_refresh) {
      refreshListener.onRefresh();
    }
  }

  public void show() {
    // showAtLocation uses anchorView only to find its window, so the sheet sits at the bottom of
    // that window at full width, not next to the anchor.
    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
  }

  public boolean isShowing() {
    return popupWindow.isShowing();
  }

}
