/*
 * Binds the activity_etf_block_rank layout to eleven view fields and a bindable isNight value
 * whose setter a subclass supplies. One of the fields is the nested MarketListHeadEtfBinding for
 * an included header rather than a view. The constructor stores the views and registers the nested
 * binding as contained, so the header's rebind requests go through this binding. Static inflate
 * and bind overloads all resolve through DataBindingUtil with R.layout.activity_etf_block_rank,
 * using the default component when none is given.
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
import android.widget.TextView;

import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.R;
import com.velverio.market.module.markets.view.LinkHorizontalScrollView;
import com.pulltorefresh.library.PullToRefreshListView;

public abstract class ActivityEtfBlockRankBinding extends ViewDataBinding {
  @NonNull
  public final LinkHorizontalScrollView headCHScroll;
  /**
   * A binding object for the included header layout rather than a plain view; the header's own
   * views are reached through it.
   */
  @NonNull
  public final MarketListHeadEtfBinding headIncludeScrollView;
  @NonNull
  public final TextView hkPrompt;
  @NonNull
  public final ImageView ivRighttitleScrollBg;
  @NonNull
  public final LinearLayout marLll;
  @NonNull
  public final TextView marketCodeName;
  @NonNull
  public final PullToRefreshListView marketPListview;
  @NonNull
  public final LinearLayout promptLl;
  @NonNull
  public final LinearLayout rels;
  @NonNull
  public final TopTitleView topTitleview;
  @NonNull
  public final View viewLine;

  /**
   * Holds the last value given to setIsNight; null until that is first called.
   */
  @Bindable
  protected Boolean mIsNight;

  protected ActivityEtfBlockRankBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinkHorizontalScrollView headCHScroll,
      MarketListHeadEtfBinding headIncludeScrollView, TextView hkPrompt,
      ImageView ivRighttitleScrollBg, LinearLayout marLll, TextView marketCodeName,
      PullToRefreshListView marketPListview, LinearLayout promptLl, LinearLayout rels,
      TopTitleView topTitleview, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headCHScroll = headCHScroll;
    this.headIncludeScrollView = headIncludeScrollView;
    // Registers the header binding as a child so its rebind requests are routed through this
    // binding instead of being scheduled on their own; it must follow the field assignment because
    // it reads the field.
    setContainedBinding(this.headIncludeScrollView);
    this.hkPrompt = hkPrompt;
    this.ivRighttitleScrollBg = ivRighttitleScrollBg;
    this.marLll = marLll;
    this.marketCodeName = marketCodeName;
    this.marketPListview = marketPListview;
    this.promptLl = promptLl;
    this.rels = rels;
    this.topTitleview = topTitleview;
    this.viewLine = viewLine;
  }

  /**
   * Implemented by ActivityEtfBlockRankBindingImpl, which stores the value, marks it dirty and
   * schedules a rebind.
   */
  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    return mIsNight;
  }

  @NonNull
  public static ActivityEtfBlockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEtfBlockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast is sound because DataBindingUtil returns the binding class registered for this
    // layout id.
    return (ActivityEtfBlockRankBinding)DataBindingUtil.inflate(inflater, R.layout.activity_etf_block_rank, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityEtfBlockRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEtfBlockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the returned root has no parent layout params and must be
    // attached by the caller.
    return (ActivityEtfBlockRankBinding)DataBindingUtil.inflate(inflater, R.layout.activity_etf_block_rank, null, false, bindingComponent);
  }

  public static ActivityEtfBlockRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEtfBlockRankBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that was already inflated from activity_etf_block_rank; the layout id lets
    // ViewDataBinding pick the matching binding class.
    return (ActivityEtfBlockRankBinding)bind(bindingComponent, view, R.layout.activity_etf_block_rank);
  }
}
