package com.velverio.market.module.personal.activity;

import android.os.Bundle;

import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.threelibs.jpush.WebViewActivity;

/**
 * The broker's account opening page, at the link of the broker configuration
 * ("broker_open_account_url").
 */
public class OpenAccountActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("url") == null) {
            getIntent().putExtra("url", JPreferences.getInstance(this).getString("broker_open_account_url", ""));
        }
        super.onCreate(savedInstanceState);
    }
}
