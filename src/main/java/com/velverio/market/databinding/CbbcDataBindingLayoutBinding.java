/*
 * Binds the cbbc_data_binding_layout layout to twenty-three typed fields and a bindable isNight
 * value whose setter a subclass implements. One of the fields is a nested
 * CbbcHeadMoveLayoutBinding rather than a view. The constructor stores each view and registers the
 * nested binding as contained, so that binding's rebind requests pass through this one. Every
 * static inflate and bind overload reaches DataBindingUtil with R.layout.cbbc_data_binding_layout,
 * falling back to the default component when none is passed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.view.BaseHFragmentScrollView;
import com.velverio.market.R;
import com.pulltorefresh.library.PullToRefreshListView;

public abstract class CbbcDataBindingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BaseHFragmentScrollView cHscrollview;
  /**
   * A binding object for an included layout rather than a view; its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final CbbcHeadMoveLayoutBinding cbbcMoveLayout;
  @NonNull
  public final TextView divide4;
  @NonNull
  public final TextView divider1;
  @NonNull
  public final TextView divider2;
  @NonNull
  public final TextView divider3;
  @NonNull
  public final TextView dueDate;
  @NonNull
  public final ImageView dueDateImg;
  @NonNull
  public final RelativeLayout dueDateRl;
  @NonNull
  public final RelativeLayout headRl;
  @NonNull
  public final TextView headStockName;
  @NonNull
  public final TextView headStockPrice;
  @NonNull
  public final TextView headStockZdf;
  @NonNull
  public final RelativeLayout indexRl;
  @NonNull
  public final RelativeLayout middlerLayout;
  @NonNull
  public final TextView publisher;
  @NonNull
  public final ImageView publisherImg;
  @NonNull
  public final RelativeLayout publisherRl;
  @NonNull
  public final PullToRefreshListView refreshListview;
  @NonNull
  public final LinearLayout rootLl;
  @NonNull
  public final TextView type;
  @NonNull
  public final ImageView typeImg;
  @NonNull
  public final RelativeLayout typeLl;

  /**
   * Null until the subclass setter stores a value; getIsNight returns it unchanged, so callers
   * must handle null.
   */
  @Bindable
  protected Boolean mIsNight;

  /**
   * All views arrive already located by the subclass, and the parameter order must match the order
   * in which the subclass passes its mapped views.
   */
  protected CbbcDataBindingLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BaseHFragmentScrollView cHscrollview,
      CbbcHeadMoveLayoutBinding cbbcMoveLayout, TextView divide4, TextView divider1,
      TextView divider2, TextView divider3, TextView dueDate, ImageView dueDateImg,
      RelativeLayout dueDateRl, RelativeLayout headRl, TextView headStockName,
      TextView headStockPrice, TextView headStockZdf, RelativeLayout indexRl,
      RelativeLayout middlerLayout, TextView publisher, ImageView publisherImg,
      RelativeLayout publisherRl, PullToRefreshListView refreshListview, LinearLayout rootLl,
      TextView type, ImageView typeImg, RelativeLayout typeLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cHscrollview = cHscrollview;
    this.cbbcMoveLayout = cbbcMoveLayout;
    // Runs after the field is assigned because it registers that object; from then on the nested
    // binding's rebinds are scheduled together with this one.
    setContainedBinding(this.cbbcMoveLayout);
    this.divide4 = divide4;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dueDate = dueDate;
    this.dueDateImg = dueDateImg;
    this.dueDateRl = dueDateRl;
    this.headRl = headRl;
    this.headStockName = headStockName;
    this.headStockPrice = headStockPrice;
    this.headStockZdf = headStockZdf;
    this.indexRl = indexRl;
    this.middlerLayout = middlerLayout;
    this.publisher = publisher;
    this.publisherImg = publisherImg;
    this.publisherRl = publisherRl;
    this.refreshListview = refreshListview;
    this.rootLl = rootLl;
    this.type = type;
    this.typeImg = typeImg;
    this.typeLl = typeLl;
  }

  /**
   * No default behaviour is given here; the concrete subclass decides how isNight reaches the
   * views.
   */
  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    return mIsNight;
  }

  @NonNull
  public static CbbcDataBindingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so any binding adapters set through
    // DataBindingUtil.setDefaultComponent apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CbbcDataBindingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on DataBindingUtil returning the binding class registered for this layout
    // id; with attachToRoot true the view is added to root.
    return (CbbcDataBindingLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.cbbc_data_binding_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CbbcDataBindingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CbbcDataBindingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent, so the caller must add the returned root view to a
    // hierarchy.
    return (CbbcDataBindingLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.cbbc_data_binding_layout, null, false, bindingComponent);
  }

  public static CbbcDataBindingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CbbcDataBindingLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // For a view already inflated from cbbc_data_binding_layout; the layout id selects which
    // binding class wraps it.
    return (CbbcDataBindingLayoutBinding)bind(bindingComponent, view, R.layout.cbbc_data_binding_layout);
  }
}
