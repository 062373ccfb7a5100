/*
 * Binds the activity_disclaimer_web layout to a typed object. The layout's ProgressBar,
 * TopTitleView and WebView are exposed as final fields, and two bindable values, isNight and
 * title, are held for a concrete subclass to apply. Every static inflate or bind overload ends in
 * a DataBindingUtil call with R.layout.activity_disclaimer_web. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.R;

public abstract class ActivityDisclaimerWebBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar myProgressBar;
  @NonNull
  public final TopTitleView topTitleview;
  @NonNull
  public final WebView webview;

  /**
   * Null until a setter stores a value; getIsNight returns this field as it is, with no default.
   */
  @Bindable
  protected Boolean mIsNight;

  @Bindable
  protected String mTitle;

  /**
   * Takes views that a subclass has already located in the inflated layout; _localFieldCount goes
   * to ViewDataBinding as the number of observable fields it tracks.
   */
  protected ActivityDisclaimerWebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar myProgressBar, TopTitleView topTitleview, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myProgressBar = myProgressBar;
    this.topTitleview = topTitleview;
    this.webview = webview;
  }

  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    return mIsNight;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActivityDisclaimerWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDisclaimerWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because DataBindingUtil builds the binding class registered for this layout
    // id; with attachToRoot true the inflated view is added to root.
    return (ActivityDisclaimerWebBinding)DataBindingUtil.inflate(inflater, R.layout.activity_disclaimer_web, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityDisclaimerWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDisclaimerWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the view is inflated detached, so the caller must add it to a
    // hierarchy itself.
    return (ActivityDisclaimerWebBinding)DataBindingUtil.inflate(inflater, R.layout.activity_disclaimer_web, null, false, bindingComponent);
  }

  public static ActivityDisclaimerWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDisclaimerWebBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityDisclaimerWebBinding)bind(bindingComponent, view, R.layout.activity_disclaimer_web);
  }
}
