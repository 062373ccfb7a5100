package com.velverio.market.module.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velverio.market.applaction.MarketApplication;

/**
 * The launcher: marks the app as started (JpushUtils.isAppLive) and opens the tab host, handing
 * on the extras it was started with (ad jump, "what" tab).
 */
public class FlashADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MarketApplication.flag_is_app_restart = 1;
        Intent intent = new Intent(this, MainTabActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
