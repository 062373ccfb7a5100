/*
 * Binds the home_adapter_loading_view layout to three final views, an ImageView, a RelativeLayout
 * and a TextView, and offers inflate and bind factories built on DataBindingUtil. It declares no
 * bindable variable and no setter, so once created it only exposes those three views.
 */
package com.velverio.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.market.R;

/**
 * Declared abstract, and its constructor is protected, so outside callers get instances from
 * inflate or bind rather than from new.
 */
public abstract class HomeAdapterLoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoading;
  @NonNull
  public final RelativeLayout rlLoading;
  @NonNull
  public final TextView tvLoading;

  /**
   * The three views are assigned positionally in field order and never reassigned, because the
   * fields are final.
   */
  protected HomeAdapterLoadingViewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView ivLoading, RelativeLayout rlLoading, TextView tvLoading) {
    super(bindingComponent, root, localFieldCount);
    this.ivLoading = ivLoading;
    this.rlLoading = rlLoading;
    this.tvLoading = tvLoading;
  }

  @NonNull
  public static HomeAdapterLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or root only supplies layout
    // parameters; the default component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeAdapterLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.home_adapter_loading_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HomeAdapterLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeAdapterLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the view comes back detached for the caller to
    // attach.
    return DataBindingUtil.inflate(inflater, R.layout.home_adapter_loading_view, null, false, bindingComponent);
  }

  public static HomeAdapterLoadingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeAdapterLoadingViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of home_adapter_loading_view for the cast to this type to hold.
    return (HomeAdapterLoadingViewBinding)bind(bindingComponent, view, R.layout.home_adapter_loading_view);
  }
}
