/*
 * Fills the two TextView lists of a ReportViewHolderGlobO from its inflated view and clears them
 * again on unbind(). The constructor looks up five views for each list and fails fast if one is
 * missing. The target keeps the lists until unbind() is called; that may happen only once, and a
 * second call throws.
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
 * Binds the views of ReportViewHolderGlobO (the code ButterKnife generates from its annotations).
 */
public class ReportViewHolderGlobO_ViewBinding<T extends ReportViewHolderGlobO> implements Unbinder {
  protected T target;

  @UiThread
  public ReportViewHolderGlobO_ViewBinding(T target, View source) {
    this.target = target;

    // Five views in argument order, so index 0 is tv_zdf_title and index 4 is tv_lots. The label
    // string is used only in the exception raised when an id is absent or the view is not a
    // TextView.
    target.textViews333 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_zdf_title, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_xj_title, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_titlecolcount, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_dl, "field 'textViews333'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_lots, "field 'textViews333'", TextView.class));
    target.textViews666 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_top_four_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zg_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_cj_title, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_zl, "field 'textViews666'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_buysell, "field 'textViews666'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binder was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViews333 = null;
    target.textViews666 = null;

    this.target = null;
  }
}
