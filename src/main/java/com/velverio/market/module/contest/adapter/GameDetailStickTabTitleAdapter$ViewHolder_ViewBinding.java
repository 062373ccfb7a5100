/*
 * Looks up the holder's tab indicator and the line view under it in the item view, and stores them
 * in the holder's fields; unbind then drops both references. The constructor needs the inflated
 * item view as source. Unbind may run only once per binding, because it empties the very target it
 * checks.
 */
package com.velverio.market.module.contest.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.stock.bean.TabTitleEntity;
import com.velverio.market.module.markets.stock.listener.OnTitleTabSelectListener;
import java.util.ArrayList;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of GameDetailStickTabTitleAdapter.ViewHolder (the code ButterKnife generates from its annotations).
 */
public class GameDetailStickTabTitleAdapter$ViewHolder_ViewBinding<T extends GameDetailStickTabTitleAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public GameDetailStickTabTitleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view found is not a MagicIndicator; the
    // quoted field name goes into that error message.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.magic_indicator_line = Utils.findRequiredViewAsType(source, R.id.magic_indicator_line, "field 'magic_indicator_line'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind arrives here with null and fails, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the holder, and then the holder lets go of its views, so neither view
    // stays reachable through a stale holder.
    this.target = null;

    target.magicIndicator = null;
    target.magic_indicator_line = null;
  }
}
