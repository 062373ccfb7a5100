/*
 * Binds the home_layout_anpan layout, exposing a plain View, a CommMarqueeView, an ImageView and a
 * TextView, plus a nullable isNight flag. The views are fixed once in the constructor. A concrete
 * subclass stores the flag through setIsNight, and getIsNight returns it. Every inflate and bind
 * overload routes through DataBindingUtil with R.layout.home_layout_anpan, falling back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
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
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.view.marqueeview.CommMarqueeView;

public abstract class HomeLayoutAnpanBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View anpanLine;
  @NonNull
  public final CommMarqueeView anpanMarview;
  @NonNull
  public final ImageView ivAnpan;
  @NonNull
  public final TextView tvTodayAnpan;

  @Bindable
  protected Boolean mIsNight;

  /**
   * The four views are assigned in parameter order; since the fields are final, they cannot be
   * replaced later.
   */
  protected HomeLayoutAnpanBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, View anpanLine, CommMarqueeView anpanMarview, ImageView ivAnpan,
      TextView tvTodayAnpan) {
    super(bindingComponent, root, localFieldCount);
    this.anpanLine = anpanLine;
    this.anpanMarview = anpanMarview;
    this.ivAnpan = ivAnpan;
    this.tvTodayAnpan = tvTodayAnpan;
  }

  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    // Returns the stored value as is, which is null if it was never set, so unboxing it without a
    // check throws NullPointerException.
    return mIsNight;
  }

  @NonNull
  public static HomeLayoutAnpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only provides
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeLayoutAnpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.home_layout_anpan, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HomeLayoutAnpanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeLayoutAnpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the returned view is detached and must be placed in a hierarchy by
    // the caller.
    return DataBindingUtil.inflate(inflater, R.layout.home_layout_anpan, null, false, bindingComponent);
  }

  public static HomeLayoutAnpanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeLayoutAnpanBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated home_layout_anpan for the binding returned by
    // ViewDataBinding.bind to be of this type.
    return (HomeLayoutAnpanBinding)bind(bindingComponent, view, R.layout.home_layout_anpan);
  }
}
