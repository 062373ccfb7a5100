/*
 * Binds a ReportViewHolderHSIndex to its layout by resolving two lists of TextViews by id and
 * assigning them to its public fields. unbind() later nulls those fields and the binder's own
 * target. An id that is absent from the layout, or that belongs to a view that is not a TextView,
 * makes the constructor throw, so the layout and this id list must change together.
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
 * Binds the views of ReportViewHolderHSIndex (the code ButterKnife generates from its annotations).
 */
public class ReportViewHolderHSIndex_ViewBinding<T extends ReportViewHolderHSIndex> implements Unbinder {
  protected T target;

  @UiThread
  public ReportViewHolderHSIndex_ViewBinding(T target, View source) {
    this.target = target;

    // Nine entries in argument order, index 0 being tv_jk and index 8 mk_report_96005. Moving an
    // argument moves the index of every view after it.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_cje, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zg, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zd, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96101, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96323, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96637, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96005, "field 'textViews333'", TextView.class));
    // Eight entries, one fewer than the first list, so index 8 is valid only in textViews333.
    // tv_cj_title is last here, at 7.
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_jk_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zs_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zg_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96638, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96324, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mk_report_96102, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_cj_title, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the holder's references are cleared; the views stay in their layout.
    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
