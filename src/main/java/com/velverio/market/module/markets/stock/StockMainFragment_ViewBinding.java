/*
 * Finds four views of a StockMainFragment's layout and stores them in its fields; unbind nulls
 * them and then the target, so a second unbind throws IllegalStateException.
 */
package com.velverio.market.module.markets.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;
import com.velverio.market.module.markets.view.viewholder.StockMainSmartRefreshLayout;

/**
 * Binds the views of StockMainFragment (the code ButterKnife generates from its annotations).
 */
public class StockMainFragment_ViewBinding<T extends StockMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StockMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.stock_main_activity_ll = Utils.findRequiredViewAsType(source, R.id.stock_main_activity_ll, "field 'stock_main_activity_ll'", RelativeLayout.class);
    // The view is cast to the app's StockMainSmartRefreshLayout, so the layout must declare that
    // class under refreshLayout_stockmain or this lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_stockmain, "field 'refreshLayout'", StockMainSmartRefreshLayout.class);
    target.llSnapViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_snapview_container_stockmain, "field 'llSnapViewContainer'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stock_main_activity_ll = null;
    target.refreshLayout = null;
    target.llSnapViewContainer = null;
    target.recyclerView = null;

    // Clearing target last is what lets a later unbind fail fast at the null check.
    this.target = null;
  }
}
