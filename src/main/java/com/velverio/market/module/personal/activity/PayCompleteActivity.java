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
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.pay_complete, getIntent().getStringExtra("outsn")));
        setContentView(text);
    }
}
