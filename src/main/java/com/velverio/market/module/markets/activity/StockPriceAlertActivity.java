/*
 * Shows the stock handed over by intentMe and, when save is tapped, sends its code with the two
 * typed prices through MarketsLogic.addPriceTip. The page closes on success and toasts the server
 * message on failure. The intent extras are its only input: onCreate reads name, code, price and
 * zdf back by the keys intentMe writes, and it never reads "from".
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.logic.MarketsLogic;

/**
 * Sets a price alert on a watchlist stock: notify when the price rises to or above one price,
 * or falls to or below another (/jybapp/tips/add).
 */
public class StockPriceAlertActivity extends MarketBaseActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context has to be an Activity for startActivity to
     * succeed.
     */
    public static void intentMe(Context context, String name, String code, String price, String zdf, String from) {
        Intent intent = new Intent(context, StockPriceAlertActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("price", price);
        intent.putExtra("zdf", zdf);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_price_alert);
        // Kept final so the click listener can capture it. If the extra is absent, code is null
        // and the header reads "null" after the concatenation.
        final String code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.tv_alert_stock)).setText(getIntent().getStringExtra("name") + " " + code);
        ((TextView) findViewById(R.id.tv_alert_price)).setText(getIntent().getStringExtra("price")
                + "  " + getIntent().getStringExtra("zdf") + "%");
        // Both fields are final because the listener reads them when save is tapped, not when the
        // page is created.
        final EditText up = (EditText) findViewById(R.id.et_alert_up);
        final EditText down = (EditText) findViewById(R.id.et_alert_down);
        findViewById(R.id.btn_alert_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is sent as 0 without parsing. Other text goes through
                // JNumber.getFloat, so up "12.5" with down left empty sends 12.5 and 0.
                float upPrice = TextUtils.isEmpty(up.getText()) ? 0 : JNumber.getFloat(up.getText().toString());
                float downPrice = TextUtils.isEmpty(down.getText()) ? 0 : JNumber.getFloat(down.getText().toString());
                // The account comes from AccountUtils.getRequestSmart, and the result arrives
                // through the callback below.
                MarketsLogic.getInstance(StockPriceAlertActivity.this).addPriceTip(AccountUtils.getRequestSmart(StockPriceAlertActivity.this),
                        code, upPrice, downPrice, new ReqCallBack<Response>() {
                            @Override
                            public void success(Response response) {
                                // Closing the page is the only sign of success the user sees.
                                finish();
                            }

                            @Override
                            public void fail(Response response) {
                                // On failure the page stays open with the typed values, and the
                                // server's m_msg is shown unchanged.
                                JToast.toast(StockPriceAlertActivity.this, response.m_msg);
                            }
                        });
            }
        });
    }
}
