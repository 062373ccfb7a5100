/*
 * Binds three view lists of MarketFundsFlowView from the inflated source and clears them on
 * unbind. The lists hold two untyped views (line_1, line_2), four TextViews and one TextView. A
 * missing id fails at binding time.
 */
package com.velverio.market.module.markets.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of MarketFundsFlowView (the code ButterKnife generates from its annotations).
 */
public class MarketFundsFlowView_ViewBinding<T extends MarketFundsFlowView> implements Unbinder {
  protected T target;

  @UiThread
  public MarketFundsFlowView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView makes no type check, so lines holds plain Views. The TextView lists check
    // their type and fail if an id belongs to a view of another kind.
    target.lines = Utils.listOf(
        Utils.findRequiredView(source, R.id.line_1, "field 'lines'"),
        Utils.findRequiredView(source, R.id.line_2, "field 'lines'"));
    // The index order is fixed: total_left_money_tv, total_fundsflow_tv, history_left_money_tv,
    // history_fundsflow_tv.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.total_left_money_tv, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.total_fundsflow_tv, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.history_left_money_tv, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.history_fundsflow_tv, "field 'textViews333'", TextView.class));
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.mairu_maichu, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All three lists are nulled, so the view no longer refers to the bound children.
    target.lines = null;
    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
