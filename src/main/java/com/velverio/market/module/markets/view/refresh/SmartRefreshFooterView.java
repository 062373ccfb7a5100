package com.velverio.market.module.markets.view.refresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The load-more footer of the market lists.
 */
public class SmartRefreshFooterView extends ClassicsFooter {

    public SmartRefreshFooterView(Context context) {
        super(context);
    }
}
