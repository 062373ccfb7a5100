package com.velverio.market.module.markets.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.activity.LoginActivity;

/**
 * Opening a market for a guest: signing in first, then the phone binding of
 * LoginedAndNoPhoneOpenUSActivity.
 */
public class AnomyLoginOpenActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = new Intent();
        next.putExtra("market", getIntent().getStringExtra("market"));
        LoginActivity.intentMe(this, LoginedAndNoPhoneOpenUSActivity.class, next);
        finish();
    }
}
