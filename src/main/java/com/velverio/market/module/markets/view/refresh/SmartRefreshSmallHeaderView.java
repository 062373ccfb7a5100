package com.velverio.market.module.markets.view.refresh;

import android.content.Context;

/**
 * The refresh header of the small lists inside the stock page: SmartRefreshHeaderView with
 * less padding.
 */
public class SmartRefreshSmallHeaderView extends SmartRefreshHeaderView {

    public SmartRefreshSmallHeaderView(Context context) {
        super(context);
    }

    @Override
    protected int padding() {
        return 6;
    }
}
