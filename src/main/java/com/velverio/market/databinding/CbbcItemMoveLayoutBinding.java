/*
 * Holds final references to the views of the cbbc_item_move_layout layout, plus a nullable
 * night-mode flag, and offers static factories that create or attach this binding. The inflate
 * overloads inflate the layout through DataBindingUtil and return the binding. The bind overloads
 * wrap a view that is already inflated. Any overload that takes no component falls back to
 * DataBindingUtil.getDefaultComponent(). The constructor captures the views once. The isNight
 * value is stored by a concrete subclass's setIsNight and read back through getIsNight.
 */
package com.velverio.market.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.market.R;

/**
 * Declared abstract because setIsNight has no body here, and the constructor is protected, so
 * outside callers obtain instances through inflate or bind.
 */
public abstract class CbbcItemMoveLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dhdLl;
  @NonNull
  public final LinearLayout dqrLl;
  @NonNull
  public final LinearLayout ggblLl;
  @NonNull
  public final LinearLayout hgblLl;
  @NonNull
  public final LinearLayout jhlLl;
  @NonNull
  public final LinearLayout jshjLl;
  @NonNull
  public final LinearLayout mysfCjeLayout;
  @NonNull
  public final LinearLayout mysfCjlLayout;
  @NonNull
  public final LinearLayout nzjzLl;
  @NonNull
  public final LinearLayout shjLl;
  @NonNull
  public final LinearLayout shjcLl;
  @NonNull
  public final TextView tvCje;
  @NonNull
  public final TextView tvCjl;
  @NonNull
  public final TextView tvDhd;
  @NonNull
  public final TextView tvDqr;
  @NonNull
  public final TextView tvGgbl;
  @NonNull
  public final TextView tvHgbl;
  @NonNull
  public final TextView tvJhl;
  @NonNull
  public final TextView tvJshj;
  @NonNull
  public final TextView tvNzjz;
  @NonNull
  public final TextView tvShj;
  @NonNull
  public final TextView tvShjc;
  @NonNull
  public final TextView tvXj;
  @NonNull
  public final TextView tvXsj;
  @NonNull
  public final TextView tvYj;
  @NonNull
  public final TextView tvZbl;
  @NonNull
  public final TextView tvZde;
  @NonNull
  public final TextView tvZdf;
  @NonNull
  public final LinearLayout xjLl;
  @NonNull
  public final LinearLayout xsjLl;
  @NonNull
  public final LinearLayout yjLl;
  @NonNull
  public final LinearLayout zblLl;
  @NonNull
  public final LinearLayout zdeLl;
  @NonNull
  public final LinearLayout zdfLl;

  @Bindable
  protected Boolean mIsNight;

  /**
   * localFieldCount passes to ViewDataBinding unchanged. The views arrive positionally in
   * field-declaration order, so two same-typed arguments swapped by a caller would still compile
   * but wire the wrong views.
   */
  protected CbbcItemMoveLayoutBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, LinearLayout dhdLl, LinearLayout dqrLl, LinearLayout ggblLl,
      LinearLayout hgblLl, LinearLayout jhlLl, LinearLayout jshjLl, LinearLayout mysfCjeLayout,
      LinearLayout mysfCjlLayout, LinearLayout nzjzLl, LinearLayout shjLl, LinearLayout shjcLl,
      TextView tvCje, TextView tvCjl, TextView tvDhd, TextView tvDqr, TextView tvGgbl,
      TextView tvHgbl, TextView tvJhl, TextView tvJshj, TextView tvNzjz, TextView tvShj,
      TextView tvShjc, TextView tvXj, TextView tvXsj, TextView tvYj, TextView tvZbl, TextView tvZde,
      TextView tvZdf, LinearLayout xjLl, LinearLayout xsjLl, LinearLayout yjLl, LinearLayout zblLl,
      LinearLayout zdeLl, LinearLayout zdfLl) {
    super(bindingComponent, root, localFieldCount);
    this.dhdLl = dhdLl;
    this.dqrLl = dqrLl;
    this.ggblLl = ggblLl;
    this.hgblLl = hgblLl;
    this.jhlLl = jhlLl;
    this.jshjLl = jshjLl;
    this.mysfCjeLayout = mysfCjeLayout;
    this.mysfCjlLayout = mysfCjlLayout;
    this.nzjzLl = nzjzLl;
    this.shjLl = shjLl;
    this.shjcLl = shjcLl;
    this.tvCje = tvCje;
    this.tvCjl = tvCjl;
    this.tvDhd = tvDhd;
    this.tvDqr = tvDqr;
    this.tvGgbl = tvGgbl;
    this.tvHgbl = tvHgbl;
    this.tvJhl = tvJhl;
    this.tvJshj = tvJshj;
    this.tvNzjz = tvNzjz;
    this.tvShj = tvShj;
    this.tvShjc = tvShjc;
    this.tvXj = tvXj;
    this.tvXsj = tvXsj;
    this.tvYj = tvYj;
    this.tvZbl = tvZbl;
    this.tvZde = tvZde;
    this.tvZdf = tvZdf;
    this.xjLl = xjLl;
    this.xsjLl = xsjLl;
    this.yjLl = yjLl;
    this.zblLl = zblLl;
    this.zdeLl = zdeLl;
    this.zdfLl = zdfLl;
  }

  /**
   * Left abstract: the implementing subclass stores the value in mIsNight and decides how the
   * views react, and null is an accepted argument.
   */
  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    return mIsNight;
  }

  @NonNull
  public static CbbcItemMoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is also added to root, following LayoutInflater semantics.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CbbcItemMoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // If no default component was ever set, getDefaultComponent returns null and that null is
    // passed through here unchanged.
    return DataBindingUtil.inflate(inflater, R.layout.cbbc_item_move_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CbbcItemMoveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CbbcItemMoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false yields a detached view, so the caller must add
    // getRoot() to a view hierarchy itself.
    return DataBindingUtil.inflate(inflater, R.layout.cbbc_item_move_layout, null, false, bindingComponent);
  }

  public static CbbcItemMoveLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CbbcItemMoveLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated cbbc_item_move_layout for the binding returned by
    // ViewDataBinding.bind to be of this type.
    return (CbbcItemMoveLayoutBinding)bind(bindingComponent, view, R.layout.cbbc_item_move_layout);
  }
}
