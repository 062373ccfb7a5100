/*
 * Takes a simulated buy or sell order for one stock in a match. onCreate reads the trade type,
 * stock code, match number, name and price from the intent, sets the title and fills in the stock
 * and the price. Without a stock, tapping the stock line or confirming opens the match's stock
 * search and closes this screen. confirm checks the quantity, then sends a RequestSimulateOrder. A
 * success shows the server's message and closes the screen; a failure shows the reason and leaves
 * the form open.
 */
package com.velverio.market.module.contest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.request.RequestSimulateOrder;
import com.velverio.market.service.contestService.response.ResponseTakeOutCash;

/**
 * The simulated-trading order screen (BaseRouteConfig.startJYB_OrderActivity): buy (tradeType "1")
 * or sell ("2") of the stock code in the match matchNo. Without a stock, a tap on the stock opens
 * the match's stock search (GameSearchActivity), which opens this screen again with the stock
 * chosen. The order goes to the contest server as the current trade type (BaseConfig.curTradeType)
 * and its answer is shown; a placed order closes the screen.
 */
@Route(path = BaseRouteConfig.PATH_ORDER)
public class JYB_OrderActivity extends MarketBaseActivity {

    private String tradeType;
    private String code;
    private String matchNo;
    private EditText price;
    private EditText quantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_activity_order);
        tradeType = getIntent().getStringExtra("tradeType");
        code = getIntent().getStringExtra("code");
        matchNo = getIntent().getStringExtra("matchNo");
        ((TextView) findViewById(R.id.order_title)).setText("2".equals(tradeType) ? R.string.right_sell : R.string.right_buy);
        TextView stock = (TextView) findViewById(R.id.order_stock);
        // Without a code, the stock line keeps the layout's own text.
        if (!TextUtils.isEmpty(code)) {
            stock.setText(getIntent().getStringExtra("name") + "(" + code + ")");
        }
        stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen reads lower-case "matchno" and "ordertype", unlike the
                // "matchNo" key this screen reads. finish() lets a new order screen take this
                // one's place.
                startActivity(new Intent(JYB_OrderActivity.this, GameSearchActivity.class)
                        .putExtra("matchno", matchNo).putExtra("ordertype", tradeType));
                finish();
            }
        });
        price = (EditText) findViewById(R.id.order_price);
        price.setText(getIntent().getStringExtra("price"));
        quantity = (EditText) findViewById(R.id.order_quantity);
        findViewById(R.id.order_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Without a stock, confirming acts like tapping the stock line.
        if (TextUtils.isEmpty(code)) {
            findViewById(R.id.order_stock).performClick();
            return;
        }
        String vol = quantity.getText().toString().trim();
        // "0*" matches an empty string or zeros only. So "", "0" and "000" are refused, while "10"
        // and "0.5" go through.
        if (vol.matches("0*")) {
            JToast.toast(this, R.string.contest_order_no_quantity);
            return;
        }
        // curTradeType is read when the order is sent, not when the screen opened. The price goes
        // as typed and trimmed, and may be empty.
        RequestSimulateOrder order = new RequestSimulateOrder(matchNo, BaseConfig.curTradeType, code, tradeType,
                price.getText().toString().trim(), vol);
        ContestService.getInstance().sendSimulateOrder(AccountUtils.getRequestSmart(this), order,
                new BaseCallBack<ResponseTakeOutCash>() {
                    @Override
                    public void onSuccess(ResponseTakeOutCash response) {
                        JToast.toast(JYB_OrderActivity.this, response.getMsg());
                        // The screen closes only after a success.
                        finish();
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        // The form stays open for another try. The parameter named code here hides
                        // the stock code field.
                        JToast.toast(JYB_OrderActivity.this, reason);
                    }
                });
    }
}
