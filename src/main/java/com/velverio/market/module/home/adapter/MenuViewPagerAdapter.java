/*
 * Serves a fixed list of pre-built page views to a ViewPager. instantiateItem adds the view and
 * returns it as its key, and isViewFromObject compares by identity. destroyItem removes the view
 * again, which it needs before it can be added to a container a second time.
 */
package com.velverio.market.module.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the home menu, one grid each.
 */
public class MenuViewPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public MenuViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
