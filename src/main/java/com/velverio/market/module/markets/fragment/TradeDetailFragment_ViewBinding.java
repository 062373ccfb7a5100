/*
 * Finds eight views of a TradeDetailFragment's layout under the given root and stores them in the
 * fragment's fields; unbind sets those fields back to null. The constructor and unbind work as a
 * pair: unbind also nulls the target, so calling unbind a second time throws instead of touching a
 * fragment that was already released.
 */
package com.velverio.market.module.markets.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velverio.market.R;

/**
 * Binds the views of TradeDetailFragment (the code ButterKnife generates from its annotations).
 */
public class TradeDetailFragment_ViewBinding<T extends TradeDetailFragment> implements Unbinder {
  /**
   * The bound fragment, or null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public TradeDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is not in the layout or the view
    // has another class, so the layout must contain all eight ids.
    target.blankImage = Utils.findRequiredViewAsType(source, R.id.blank_image, "field 'blankImage'", ImageView.class);
    target.failImage = Utils.findRequiredViewAsType(source, R.id.fail_image, "field 'failImage'", ImageView.class);
    target.TvMessage = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'TvMessage'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.clyt_state, "field 'mStateView'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mrv_stock_tradedetail, "field 'mRecyclerView'", RecyclerView.class);
    // line is kept as a plain View, so no class check is made for it.
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
    target.mll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mll_main'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blankImage = null;
    target.failImage = null;
    target.TvMessage = null;
    target.mStateView = null;
    target.mRecyclerView = null;
    target.line = null;
    target.mll_main = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
