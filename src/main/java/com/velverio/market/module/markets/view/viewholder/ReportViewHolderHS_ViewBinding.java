/*
 * Connects a ReportViewHolderHS to the TextViews of its layout. The constructor fills two lists by
 * id, twelve views in the first and eleven in the second, and unbind() releases them. The holder's
 * fields are set between these two calls and are null after unbind(). The binder refuses a second
 * unbind().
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
 * Binds the views of ReportViewHolderHS (the code ButterKnife generates from its annotations).
 */
public class ReportViewHolderHS_ViewBinding<T extends ReportViewHolderHS> implements Unbinder {
  /**
   * The holder being bound. It is null once unbind() has run, which is how unbind() detects a
   * repeated call.
   */
  protected T target;

  @UiThread
  public ReportViewHolderHS_ViewBinding(T target, View source) {
    // Stored before the lookups so that unbind() can later reach the same holder.
    this.target = target;

    // Twelve views in argument order: tv_jk at 0, tv_zf at 3, tv_zsz at 7 and mk_report_96005 at
    // 11.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_cje, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zg, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zd, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_syl, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zsz, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96249, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96584, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96306, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96005, "field 'textViews333'", TextView.class));
    // Eleven views, one fewer than textViews333, so index 11 exists only in the first list. Here
    // tv_zf_title is at 3 and mk_report_96307 at 10.
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zs_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_cj_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zg_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_syl_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zsz_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96250, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96585, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96307, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the holder's list fields are reset; the views themselves stay attached to their layout.
    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
