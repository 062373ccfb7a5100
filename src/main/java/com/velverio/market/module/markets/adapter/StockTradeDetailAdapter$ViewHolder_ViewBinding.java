/*
 * Fills the five view fields of a StockTradeDetailAdapter.ViewHolder from its item view and nulls
 * them on unbind. The constructor throws if an id is missing or has the wrong type, and a second
 * unbind throws because target is already null.
 */
package com.velverio.market.module.markets.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of StockTradeDetailAdapter.ViewHolder (the code ButterKnife generates from its annotations).
 */
public class StockTradeDetailAdapter$ViewHolder_ViewBinding<T extends StockTradeDetailAdapter.ViewHolder> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  @UiThread
  public StockTradeDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each id has to exist in the row layout the holder wraps, or binding fails here with the
    // field's name in the message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCjj = Utils.findRequiredViewAsType(source, R.id.tvCjj, "field 'tvCjj'", TextView.class);
    target.tvCjl = Utils.findRequiredViewAsType(source, R.id.tvCjl, "field 'tvCjl'", TextView.class);
    target.tvDir = Utils.findRequiredViewAsType(source, R.id.tvDir, "field 'tvDir'", ImageView.class);
    target.rlFirstBg = Utils.findRequiredViewAsType(source, R.id.rlFirstBg, "field 'rlFirstBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvCjj = null;
    target.tvCjl = null;
    target.tvDir = null;
    target.rlFirstBg = null;

    // Marks the bindings as cleared.
    this.target = null;
  }
}
