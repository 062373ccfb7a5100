/*
 * Binds a StockBigChartActivity, or a subclass, to views found in an inflated layout, and later
 * clears those links. The constructor looks up each id in the given source view and writes the
 * result straight into the target's fields, either as one typed view or as a list of views grouped
 * for shared handling. unbind nulls those same fields and drops the target reference, which also
 * marks the binding as spent. The constructor runs on the UI thread before the activity uses these
 * fields, and unbind may succeed only once.
 */
package com.velverio.market.module.markets.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velverio.market.R;

/**
 * Generic over T, so a subclass of the activity can be bound by the same code while keeping its
 * own static type in the target field.
 */
public class StockBigChartActivity_ViewBinding<T extends StockBigChartActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind, which treats a null value here as proof that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Every lookup uses ButterKnife's required-view helpers, which throw IllegalStateException
   * naming the quoted field when an id is absent from source or the view is not of the requested
   * class. A layout missing any of these ids therefore fails here, not later as a null field.
   */
  @UiThread
  public StockBigChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.big_char_base = Utils.findRequiredViewAsType(source, R.id.big_char_base, "field 'big_char_base'", RelativeLayout.class);
    target.ll_bottom_bar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'll_bottom_bar'", RelativeLayout.class);
    target.tv_click_for_look_olkpi = Utils.findRequiredViewAsType(source, R.id.tv_click_for_look_olkpi, "field 'tv_click_for_look_olkpi'", TextView.class);
    // Uses the untyped lookup, so this list holds plain View objects. big_char_base and
    // ll_bottom_bar appear both here and as single fields above, so the same view instances are
    // reachable two ways, while ll_bj is reachable only through this list.
    target.changeViewsBg = Utils.listOf(
      Utils.findRequiredView(source, R.id.big_char_base, "field 'changeViewsBg'"),
      Utils.findRequiredView(source, R.id.ll_bottom_bar, "field 'changeViewsBg'"),
      Utils.findRequiredView(source, R.id.ll_bj, "field 'changeViewsBg'"));
    // Each list keeps the order of the ids passed to listOf, so any code that reads an element by
    // position depends on this sequence. Inserting or moving an id shifts every later index.
    target.textViews333 = Utils.listOf(
      Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'textViews333'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'textViews333'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'textViews333'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_cjl, "field 'textViews333'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_kline_error, "field 'textViews333'", TextView.class));
    target.textViews666 = Utils.listOf(
      Utils.findRequiredViewAsType(source, R.id.tv_jk_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zs_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zg_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_cjl_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sma20, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sma10, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sma5, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.sarv_textview, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_market_state, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViews666'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViews666'", TextView.class));
    target.textViewsLine = Utils.listOf(
      Utils.findRequiredViewAsType(source, R.id.right_line, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_divide_3, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.bottom_line1, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.bottom_line2, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.bottom_line3, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.bottom_line4, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.bottom_line5, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.fuquan_left, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.fuquan_right, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.fuquan_line1, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.middle_line1, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.middle_line7, "field 'textViewsLine'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.down_line11, "field 'textViewsLine'", TextView.class));
    // This is the largest group, with 26 entries. Each entry is fetched as a TextView, so a view
    // with one of these ids that is not a TextView makes the constructor throw.
    target.tabBgs = Utils.listOf(
      Utils.findRequiredViewAsType(source, R.id.rb_fs, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_5fs, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_rk, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_zk, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_yk, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_minute, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_vol, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_rsi, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_macd, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_kdj, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_bfq, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_qfq, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_hfq, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_boll, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_sma, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_ema, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_mahl, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_sar, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_sarv, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_zigzag, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_volbb, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_kd, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_R, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_wrsi, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_dmi, "field 'tabBgs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.rb_mtm, "field 'tabBgs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call target is null, so calling again throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field the constructor set stops the activity from keeping a torn-down view
    // hierarchy alive. Any new field bound above needs a matching line here.
    target.big_char_base = null;
    target.ll_bottom_bar = null;
    target.tv_click_for_look_olkpi = null;
    target.changeViewsBg = null;
    target.textViews333 = null;
    target.textViews666 = null;
    target.textViewsLine = null;
    target.tabBgs = null;

    // Dropping the reference last releases the activity from this object and sets up the guard
    // above to reject any later call.
    this.target = null;
  }
}
