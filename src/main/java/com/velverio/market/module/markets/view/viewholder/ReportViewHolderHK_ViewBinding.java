/*
 * Performs the list binding for ReportViewHolderHK. ButterKnife.bind(this, view) finds this class
 * by its name and constructs it with the holder and the root view. The constructor looks up every
 * id from the two @BindViews arrays in the same order and stores the results as the holder's
 * textViews333 and textViews666 lists. unbind clears both lists and drops the target, and a second
 * call throws.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velverio.market.R;

/**
 * T is any ReportViewHolderHK, so a subclass of that holder reuses the same lookups.
 */
public class ReportViewHolderHK_ViewBinding<T extends ReportViewHolderHK> implements Unbinder {
  protected T target;

  @UiThread
  public ReportViewHolderHK_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear its lists later. unbind also uses a null target
    // to detect a second call.
    this.target = target;

    // The order matches the value @BindViews array. Each lookup requires the id to exist under
    // source and to be a TextView, otherwise binding fails with a message naming field
    // 'textViews333'.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_cje, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zg, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zd, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_msje, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_syl, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zxl, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_hsl, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zsz, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_msgs, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_52g_value, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_52d_value, "field 'textViews333'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_ltsz_value, "field 'textViews333'", TextView.class));
    // This list holds sixteen title views against fifteen values. Its last entry,
    // tv_top_four_title, has no value partner, so the two lists cannot be paired by index.
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zs_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_cj_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_hs_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zg_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_syl_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zxl_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_hsl_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_zsz_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_msgs_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_52g_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_52d_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stock_ltsz_title, "field 'textViews666'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_top_four_title, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a repeated call is rejected here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the two lists are cleared. The single TextView fields that setView assigns with
    // findViewById keep their references.
    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
