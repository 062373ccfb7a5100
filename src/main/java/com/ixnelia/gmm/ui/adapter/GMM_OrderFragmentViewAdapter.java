/*
 * Pages a fragment list for holding and order tabs, with two fixed titles loaded from resources in
 * the constructor. A null list is allowed in getCount, and the list can be replaced later through
 * setFragments.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelia.gmm.R;

import java.util.ArrayList;

public class GMM_OrderFragmentViewAdapter extends FragmentPagerAdapter {

	public String[] titles = new String[2];
	private ArrayList<Fragment> fragments;

	public GMM_OrderFragmentViewAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
		titles[0] = context.getString(R.string.gmm_stockholding_and_order_title_holding);
		titles[1] = context.getString(R.string.gmm_stockholding_and_order_title_order);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager shows nothing until setFragments supplies a
		// list.
		if (fragments != null) {
			return fragments.size();
		}
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		// Tells the pager that its data changed, so it calls getCount and getItem again.
		notifyDataSetChanged();
	}

}
