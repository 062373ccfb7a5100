/*
 * updateDatas rebuilds both lists from the given channels, so channels and pages keep the same
 * length and index i of one matches index i of the other. The pager then gets these prebuilt
 * fragments from getItem instead of new ones.
 */
package com.velverio.market.module.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.evdevan.comm.service.newsService.ChannelInList;
import com.velverio.market.module.news.fragment.NewsListFragment;

import java.util.ArrayList;

/**
 * One news list page per channel. The pages are kept, so getItem hands back the page shown.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ChannelInList> channels = new ArrayList<>();
    private ArrayList<NewsListFragment> pages = new ArrayList<>();

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void updateDatas(ArrayList<ChannelInList> channels) {
        // Copies the input list so later changes by the caller do not shift pages under the pager;
        // null gives an empty pager.
        this.channels = channels == null ? new ArrayList<ChannelInList>() : new ArrayList<>(channels);
        pages = new ArrayList<>();
        for (int i = 0; i < this.channels.size(); i++) {
            ChannelInList c = this.channels.get(i);
            // Each page is given its own index i plus its channel's cid and name.
            pages.add(NewsListFragment.newInstance(c.m_cid, i, NewsListFragment.NEWS_TAG_CHANNEL, c.m_name));
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).m_name;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each notifyDataSetChanged, so the pager drops all pages and
        // asks getItem again; this is how a new channel list takes effect.
        return PagerAdapter.POSITION_NONE;
    }
}
