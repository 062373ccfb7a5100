/*
 * Backs a four-tab pager whose titles are, by index, today's orders, today's trades, historical
 * orders and historical trades, all loaded from string resources in the constructor. The caller's
 * fragment list is read directly, so it must be non-null, and its order should match the titles.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelia.gmm.R;

import java.util.ArrayList;

/**
 * 交易查询页面Adapter
 */

public class GMM_TradeQueryMainAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	public String []titles = new String[4];
	private Context context;
	
	public GMM_TradeQueryMainAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments,Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
		titles[0] = context.getString(R.string.gmm_trade_query_acitvity_tab_title_today_order);
		titles[1] = context.getString(R.string.gmm_trade_query_acitvity_tab_title_today_trade);
		titles[2] = context.getString(R.string.gmm_trade_query_acitvity_tab_title_history_order);
		titles[3] = context.getString(R.string.gmm_trade_query_acitvity_tab_title_history_trade);
		
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions 0 to 3 have titles; the page count follows the size of the fragment list.
		return titles[position];
	}


}
