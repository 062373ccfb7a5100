/*
 * Fills the view fields of a TradeDetailActivity2 from a root view and clears them again on
 * unbind. The constructor looks up each id under source and assigns it, failing at once if an id
 * is missing or has the wrong type. unbind nulls the same fields and drops target, so a second
 * unbind throws. The constructor and unbind are meant to run once each, in that order, on the UI
 * thread.
 */
package com.velverio.market.module.markets.activity;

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
 * Binds the views of TradeDetailActivity2 (the code ButterKnife generates from its annotations).
 */
public class TradeDetailActivity2_ViewBinding<T extends TradeDetailActivity2> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public TradeDetailActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type. A layout without one of these ids therefore fails here, at
    // bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", RelativeLayout.class);
    target.ivBlank = Utils.findRequiredViewAsType(source, R.id.iv_blank_img, "field 'ivBlank'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_zdp = Utils.findRequiredViewAsType(source, R.id.tv_zdp, "field 'tv_zdp'", TextView.class);
    target.tv_zde = Utils.findRequiredViewAsType(source, R.id.tv_zde, "field 'tv_zde'", TextView.class);
    // These three fields are plain Views, so no cast is needed and findRequiredView is enough.
    target.line_bg = Utils.findRequiredView(source, R.id.line_bg, "field 'line_bg'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.line_title = Utils.findRequiredView(source, R.id.line_title, "field 'line_title'");
    target.rl_stock = Utils.findRequiredViewAsType(source, R.id.rl_stock, "field 'rl_stock'", RelativeLayout.class);
    target.tradeDetailContent = Utils.findRequiredViewAsType(source, R.id.trade_detail_content, "field 'tradeDetailContent'", LinearLayout.class);
    target.tv_xj = Utils.findRequiredViewAsType(source, R.id.tv_xj, "field 'tv_xj'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding its views after unbinding.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.mStateView = null;
    target.ivBlank = null;
    target.tv_content = null;
    target.tv_name = null;
    target.tv_code = null;
    target.tv_zdp = null;
    target.tv_zde = null;
    target.line_bg = null;
    target.line = null;
    target.line_title = null;
    target.rl_stock = null;
    target.tradeDetailContent = null;
    target.tv_xj = null;

    // Marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
