package com.velverio.market.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.velverio.market.R;

/**
 * The notice of the reward a new user got on registering (type 1 quotes, else a gift).
 */
public class RegistrationAwardWindow {
    private final Activity activity;

    public RegistrationAwardWindow(Activity activity) {
        this.activity = activity;
    }

    public void showAwardWindow(int type) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(type == 1 ? R.string.market_register_award_quotes : R.string.market_register_award_gift)
                .setPositiveButton(R.string.market_captcha_confirm, null)
                .show();
    }
}
