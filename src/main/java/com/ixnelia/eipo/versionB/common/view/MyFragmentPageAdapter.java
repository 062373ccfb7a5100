/*
 * Feeds a ViewPager from a fixed list of ready fragments, one page per list entry, in list order.
 */
package com.ixnelia.eipo.versionB.common.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments (an e-IPO main screen built of list fragments).
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is held as given, so the page count and the pages read from it at each
     * call.
     */
    private final List<? extends Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
