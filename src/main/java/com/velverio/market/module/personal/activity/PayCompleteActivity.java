/*
 * Shows one message made by formatting the order number passed in the "outsn" extra into the
 * pay_complete string.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * Shown after a payment: the order number ("outsn") is reported paid.
 */
public class PayCompleteActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_pay_complete);
        ((TextView) findViewById(R.id.tv_pay_complete)).setText(getString(R.string.pay_complete, getIntent().getStringExtra("outsn")));
    }
}
