package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Opening the US market for a signed-in user without a verified phone: the phone binding of
 * LoginedOpenActivity (area code, captcha, text code).
 */
public class LoginedAndNoPhoneOpenUSActivity extends LoginedOpenActivity {

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, LoginedAndNoPhoneOpenUSActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("market", "mkt_us");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
