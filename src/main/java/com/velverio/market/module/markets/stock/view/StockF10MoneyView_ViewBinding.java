/*
 * Fills the textViews666 list of StockF10MoneyView with four required TextViews from the inflated
 * source, and empties it again on unbind. A layout lacking any of the four ids fails at binding
 * time rather than later, when the list is used.
 */
package com.velverio.market.module.markets.stock.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of StockF10MoneyView (the code ButterKnife generates from its annotations).
 */
public class StockF10MoneyView_ViewBinding<T extends StockF10MoneyView> implements Unbinder {
  protected T target;

  @UiThread
  public StockF10MoneyView_ViewBinding(T target, View source) {
    this.target = target;

    // The list keeps this order: index 0 is today_money_cloumn_tv, 1 six_money_cloumn_tv, 2
    // big_font_moon and 3 small_font_moon, so code that reads the list by index depends on it.
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.today_money_cloumn_tv, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.six_money_cloumn_tv, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.big_font_moon, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.small_font_moon, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; the target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViews666 = null;

    this.target = null;
  }
}
