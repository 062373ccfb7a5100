package com.velverio.market.module.news.fragment;

import com.evdevan.comm.base.BaseFragment;

/**
 * A page of the news pager; told when the pager selects it.
 */
public abstract class NewsPageFragment extends BaseFragment {

    public abstract void onPageSelected();
}
