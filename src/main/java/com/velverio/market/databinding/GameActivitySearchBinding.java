/*
 * Binds the game_activity_search layout: twenty-five final views, including an EditText, a
 * ListView, a ViewPager with a PagerSlidingTabStrip, three KeyboardViews and a Button, plus a
 * nullable isNight flag. Views are fixed in the constructor. The night flag is stored through a
 * concrete subclass's setIsNight and read by getIsNight. Every inflate or bind overload ends in
 * DataBindingUtil with R.layout.game_activity_search, and any overload without a component uses
 * DataBindingUtil.getDefaultComponent().
 */
package com.velverio.market.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.inputmethodservice.KeyboardView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.R;

/**
 * Abstract because setIsNight has no body here; the protected constructor leaves inflate and bind
 * as the ways to obtain an instance from outside the package.
 */
public abstract class GameActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout edtextBgLayout;
  @NonNull
  public final EditText etSearch;
  @NonNull
  public final ImageView ivSearch;
  /**
   * keyboardLine1 and keyboardLine2 are typed as plain View, so only View methods are reachable on
   * them without a cast.
   */
  @NonNull
  public final View keyboardLine1;
  @NonNull
  public final View keyboardLine2;
  /**
   * Three android.inputmethodservice.KeyboardView instances are held separately here; this binding
   * does not decide which one is shown.
   */
  @NonNull
  public final KeyboardView keyboardQwertyView;
  @NonNull
  public final KeyboardView keyboardStockView;
  @NonNull
  public final KeyboardView keyboardSymbolView;
  /**
   * Despite its name, this field is a LinearLayout, not a KeyboardView, so KeyboardView methods
   * are not available on it.
   */
  @NonNull
  public final LinearLayout keyboardView;
  @NonNull
  public final ListView listView;
  @NonNull
  public final LinearLayout llCon;
  @NonNull
  public final PagerSlidingTabStrip pagertab;
  @NonNull
  public final RelativeLayout rlListC;
  @NonNull
  public final FrameLayout searchStockLayer;
  @NonNull
  public final RelativeLayout searchStockTitle;
  @NonNull
  public final RelativeLayout speechlayou1t;
  @NonNull
  public final RelativeLayout speechlayou1t1;
  @NonNull
  public final TopTitleView topTitleview;
  @NonNull
  public final TextView tvCancel;
  @NonNull
  public final TextView tvNoStockMatch;
  @NonNull
  public final ViewPager viewpage;
  @NonNull
  public final Button voice;
  @NonNull
  public final TextView voiceBtnAccent;
  @NonNull
  public final ImageView voiceIvCancelToSearchNotice;
  @NonNull
  public final ImageView voiceIvPressToSearchNotice;

  @Bindable
  protected Boolean mIsNight;

  /**
   * The views arrive positionally in field order. Several share a type (five RelativeLayouts,
   * three ImageViews, three KeyboardViews), so argument order alone decides which view each field
   * receives.
   */
  protected GameActivitySearchBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RelativeLayout edtextBgLayout, EditText etSearch, ImageView ivSearch,
      View keyboardLine1, View keyboardLine2, KeyboardView keyboardQwertyView,
      KeyboardView keyboardStockView, KeyboardView keyboardSymbolView,
      LinearLayout keyboardView, ListView listView, LinearLayout llCon,
      PagerSlidingTabStrip pagertab, RelativeLayout rlListC, FrameLayout searchStockLayer,
      RelativeLayout searchStockTitle, RelativeLayout speechlayou1t,
      RelativeLayout speechlayou1t1, TopTitleView topTitleview, TextView tvCancel,
      TextView tvNoStockMatch, ViewPager viewpage, Button voice, TextView voiceBtnAccent,
      ImageView voiceIvCancelToSearchNotice, ImageView voiceIvPressToSearchNotice) {
    super(bindingComponent, root, localFieldCount);
    this.edtextBgLayout = edtextBgLayout;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.keyboardLine1 = keyboardLine1;
    this.keyboardLine2 = keyboardLine2;
    this.keyboardQwertyView = keyboardQwertyView;
    this.keyboardStockView = keyboardStockView;
    this.keyboardSymbolView = keyboardSymbolView;
    this.keyboardView = keyboardView;
    this.listView = listView;
    this.llCon = llCon;
    this.pagertab = pagertab;
    this.rlListC = rlListC;
    this.searchStockLayer = searchStockLayer;
    this.searchStockTitle = searchStockTitle;
    this.speechlayou1t = speechlayou1t;
    this.speechlayou1t1 = speechlayou1t1;
    this.topTitleview = topTitleview;
    this.tvCancel = tvCancel;
    this.tvNoStockMatch = tvNoStockMatch;
    this.viewpage = viewpage;
    this.voice = voice;
    this.voiceBtnAccent = voiceBtnAccent;
    this.voiceIvCancelToSearchNotice = voiceIvCancelToSearchNotice;
    this.voiceIvPressToSearchNotice = voiceIvPressToSearchNotice;
  }

  /**
   * The implementing subclass keeps the value in mIsNight and applies it to the views; null is
   * accepted.
   */
  public abstract void setIsNight(@Nullable Boolean isNight);

  @Nullable
  public Boolean getIsNight() {
    // Returns the stored flag unchanged, or null if it was never set; unboxing it without a null
    // check throws NullPointerException.
    return mIsNight;
  }

  @NonNull
  public static GameActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root supplies only layout parameters; when it is true, the
    // inflated view is added to root as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // A null component, either passed in or returned by getDefaultComponent, is forwarded as is.
    return DataBindingUtil.inflate(inflater, R.layout.game_activity_search, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GameActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached with no parent, so the caller must add getRoot() to a view hierarchy
    // itself.
    return DataBindingUtil.inflate(inflater, R.layout.game_activity_search, null, false, bindingComponent);
  }

  public static GameActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GameActivitySearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated game_activity_search for the binding returned by
    // ViewDataBinding.bind to be of this type.
    return (GameActivitySearchBinding)bind(bindingComponent, view, R.layout.game_activity_search);
  }
}
