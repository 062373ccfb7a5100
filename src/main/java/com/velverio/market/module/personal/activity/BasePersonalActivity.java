package com.velverio.market.module.personal.activity;

import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * The base of the personal-centre screens: they close sliding out to the right.
 */
public class BasePersonalActivity extends MarketBaseActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.velverio.market.R.anim.left_in, com.velverio.market.R.anim.right_out);
    }
}
