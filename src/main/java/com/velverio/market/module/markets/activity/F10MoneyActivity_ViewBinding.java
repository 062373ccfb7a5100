/*
 * Connects F10MoneyActivity's fields to views of its layout: the constructor fills every field
 * from the source view, unbind sets them back to null, and unbind may run only once per binding.
 */
package com.velverio.market.module.markets.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of F10MoneyActivity (the code ButterKnife generates from its annotations).
 */
public class F10MoneyActivity_ViewBinding<T extends F10MoneyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public F10MoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source, naming the field in its
    // message, so a layout that drops one of these ids fails at bind time.
    target.f10_money_base_parent = Utils.findRequiredViewAsType(source, R.id.f10_money_base_parent, "field 'f10_money_base_parent'", LinearLayout.class);
    target.tv_no_capital = Utils.findRequiredViewAsType(source, R.id.tv_no_capital, "field 'tv_no_capital'", TextView.class);
    // Each list gathers two views by id under one field, in the order of these calls.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.id_textview_f10_money_title3, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_textview_f10_money_item3, "field 'textViews333'", TextView.class));
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.id_textview_f10_money_capital_item31, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_textview_f10_money_capital_item2, "field 'textViews666'", TextView.class));
  }

  /**
   * Subclasses that override unbind must call this one so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.f10_money_base_parent = null;
    target.tv_no_capital = null;
    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
