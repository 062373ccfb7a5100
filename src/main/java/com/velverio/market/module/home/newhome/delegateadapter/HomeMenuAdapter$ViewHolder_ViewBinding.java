/*
 * Links the three view fields of HomeMenuAdapter.ViewHolder to the views with matching ids in an
 * inflated layout, and unbind releases them again. The constructor does all lookups at once.
 * Unbind may run only once, after which the target is detached.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.home.adapter.GridViewAdapter;
import com.velverio.market.module.home.adapter.MenuViewPagerAdapter;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.service.home.response.ResponseHomeIconList;
import java.util.ArrayList;
import java.util.List;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of HomeMenuAdapter.ViewHolder (the code ButterKnife generates from its annotations).
 */
public class HomeMenuAdapter$ViewHolder_ViewBinding<T extends HomeMenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeMenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view is not of the named class. The quoted
    // field name goes into that message.
    target.rl_homemenu = Utils.findRequiredViewAsType(source, R.id.rl_homemenu, "field 'rl_homemenu'", RelativeLayout.class);
    target.menu_viewpager = Utils.findRequiredViewAsType(source, R.id.menu_viewpager, "field 'menu_viewpager'", ViewPager.class);
    target.menu_dot = Utils.findRequiredViewAsType(source, R.id.menu_dot, "field 'menu_dot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulled the target. Clearing this.target
    // before the fields marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_homemenu = null;
    target.menu_viewpager = null;
    target.menu_dot = null;
  }
}
