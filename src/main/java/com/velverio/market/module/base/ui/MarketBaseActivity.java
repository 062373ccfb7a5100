package com.velverio.market.module.base.ui;

import com.evdevan.comm.base.BaseActivity;

/**
 * The base of this module's screens: BaseActivity plus a restart of the app from its launcher,
 * which the tab host overrides.
 */
public class MarketBaseActivity extends BaseActivity {

    /**
     * Starts the app again from its launcher and closes this screen.
     */
    protected void restartApp() {
        startActivity(new android.content.Intent(this, FlashADActivity.class));
        finish();
    }
}
