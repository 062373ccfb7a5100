/*
 * Feeds a ViewPager with a fragment list from the caller and two tab titles read from string
 * resources in the constructor. The page count follows the list size, but getPageTitle only has
 * titles for positions 0 and 1.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnelia.gmm.R;

import java.util.ArrayList;

public class GMM_EditCancleMainAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	public String []titles = new String[2];
	private Context context;

	public GMM_EditCancleMainAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
		titles[0] = (context.getString(R.string.gmm_edit_cancle_acitvity_tab_title_edit));
		titles[1] = (context.getString(R.string.gmm_edit_cancle_acitvity_tab_title_cancel));
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns the fragment instance that the list holds at that position.
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
