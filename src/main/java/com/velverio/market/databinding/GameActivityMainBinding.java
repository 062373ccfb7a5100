/*
 * Binds the game_activity_main layout, exposing its RecyclerView and SmartRefreshLayout together
 * with a nullable isNight flag. Its inflate and bind factories all resolve to DataBindingUtil with
 * R.layout.game_activity_main. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setIsNight, and getIsNight
 * reads the same mIsNight field back.
 */
package com.velverio.market.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.market.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class GameActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  protected Boolean mIsNight;

  /**
   * Stores both views once; because the fields are final, they stay fixed for the binding's
   * lifetime.
   */
  protected GameActivityMainBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    // Returns null when no value was ever set, so callers must not unbox it blindly.
    return mIsNight;
  }

  @NonNull
  public static GameActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated view is added to root
    // or root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.game_activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GameActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the result is detached and the caller must place getRoot() into
    // the view tree.
    return DataBindingUtil.inflate(inflater, R.layout.game_activity_main, null, false, bindingComponent);
  }

  public static GameActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GameActivityMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an already inflated view, which must be the root of game_activity_main for the cast to
    // this type to hold.
    return (GameActivityMainBinding)bind(bindingComponent, view, R.layout.game_activity_main);
  }
}
