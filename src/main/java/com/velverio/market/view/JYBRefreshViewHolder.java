package com.velverio.market.view;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * The pull-to-refresh header of the BGARefreshLayout pages (market lists, contest pages): the
 * library's plain arrow-and-text header, with loading more on or off.
 */
public class JYBRefreshViewHolder extends BGANormalRefreshViewHolder {

    public JYBRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
