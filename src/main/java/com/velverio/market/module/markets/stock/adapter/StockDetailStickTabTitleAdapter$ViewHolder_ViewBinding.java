/*
 * Finds the holder's magic indicator and its underline view in the row view at construction, and
 * clears both fields on unbind. Utils.findRequired throws when an id is missing, naming the field
 * in the message.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views of StockDetailStickTabTitleAdapter.ViewHolder (the code ButterKnife generates from its annotations).
 */
public class StockDetailStickTabTitleAdapter$ViewHolder_ViewBinding<T extends StockDetailStickTabTitleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StockDetailStickTabTitleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.magic_indicator_line = Utils.findRequiredView(source, R.id.magic_indicator_line, "field 'magic_indicator_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.magic_indicator_line = null;

    this.target = null;
  }
}
