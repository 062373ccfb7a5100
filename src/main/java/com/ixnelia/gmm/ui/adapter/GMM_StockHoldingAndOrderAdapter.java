/*
 * Supplies a pager with fragments and the same two holding and order titles, read from resources
 * when the adapter is built. The two-argument constructor starts with an empty list that nothing
 * in this class fills, so that adapter reports zero pages. The three-argument form uses the
 * caller's list, which must be non-null because getCount reads its size directly.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelia.gmm.R;

import java.util.ArrayList;

public class GMM_StockHoldingAndOrderAdapter extends FragmentPagerAdapter{

	private ArrayList<Fragment> fragments;
	public String []titles = new String[2];
	private Context context;
	
	/**
	 * Sets the titles only. fragments starts empty in this constructor.
	 */
	public GMM_StockHoldingAndOrderAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
		this.context = context;
		titles[0] = context.getString(R.string.gmm_stockholding_and_order_title_holding);
		titles[1] = context.getString(R.string.gmm_stockholding_and_order_title_order);
	}
	
	public GMM_StockHoldingAndOrderAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
		titles[0] = context.getString(R.string.gmm_stockholding_and_order_title_holding);
		titles[1] = context.getString(R.string.gmm_stockholding_and_order_title_order);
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
		// Titles exist only for positions 0 and 1, while the page count comes from the fragment
		// list.
		return titles[position];
	}

}
