/*
 * Shows a one-time alert with the promotion text, remembered by a boolean in the app's private
 * markets_settings preferences.
 */
package com.velverio.market.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.velverio.market.R;

/**
 * The once-only notice of the account-opening offer; judgeShow shows it unless it was shown before.
 */
public class PromotionPopWindow {
    private static final String PREFS = "markets_settings";
    private static final String KEY_SHOWN = "promotion_shown";
    private final Activity activity;

    public PromotionPopWindow(Activity activity) {
        this.activity = activity;
    }

    public void judgeShow() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false) || activity.isFinishing()) {
            return;
        }
        // The flag is stored before the alert appears, so it counts as shown even if the alert is
        // closed at once; apply writes it in the background.
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.market_promotion)
                .setPositiveButton(R.string.market_captcha_confirm, null)
                .show();
    }
}
