/*
 * Reads the amount typed in et_tixian_amount and, when btn_tixian is tapped, asks
 * ContestService.takeOutCash to pay it out with wallet type WALLET_WECHAT. Success toasts the
 * server's message and closes the screen. Failure toasts the reason and keeps the screen open for
 * another try.
 */
package com.velverio.market.module.guesschange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseTakeOutCash;

/**
 * Withdrawing the cash won in guesses and contests: the amount typed goes to the user's wallet.
 */
public class GuessChangeTiXianActivity extends MarketBaseActivity {

    private static final int WALLET_WECHAT = 1;

    /**
     * Starts this screen with no extras; all it sends comes from the account and the typed amount.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GuessChangeTiXianActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_change_tixian);
        final EditText amount = (EditText) findViewById(R.id.et_tixian_amount);
        findViewById(R.id.btn_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double coin;
                try {
                    // Empty or non-numeric input returns here silently, so no request is sent and
                    // no message is shown.
                    coin = Double.parseDouble(amount.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // The two empty strings are sent as they are; only the amount varies between
                // requests.
                ContestService.getInstance().takeOutCash(AccountUtils.getRequestSmart(context), "", coin, "", WALLET_WECHAT,
                        new BaseCallBack<ResponseTakeOutCash>() {
                            @Override
                            public void onSuccess(ResponseTakeOutCash result) {
                                JToast.toast(context, result.getMsg());
                                // The screen closes only after the server accepts; a failed
                                // request leaves the typed amount in place.
                                finish();
                            }

                            @Override
                            protected void onFailure(int code, String reason, String error) {
                                JToast.toast(context, reason);
                            }
                        });
            }
        });
    }
}
