/*
 * Shows an alert with the given text. It uses the given title, or a default level-2 gift title
 * when that is empty. Confirming opens the level-2 screen and cancelling only closes the alert.
 */
package com.velverio.market.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;

/**
 * The notice of the level-2 quotes a new user was given; its button opens the quote packages.
 */
public class Level2RemidFromRegisterPopwindow {
    private static Level2RemidFromRegisterPopwindow instance;

    /**
     * One shared instance that keeps no state, so every call builds a fresh alert.
     */
    public static synchronized Level2RemidFromRegisterPopwindow getInstance() {
        if (instance == null) {
            instance = new Level2RemidFromRegisterPopwindow();
        }
        return instance;
    }

    public void showLeva2GiftsDialog(final Activity activity, int type, String title, String desc) {
        // An activity that is finishing can no longer host a new dialog window, so nothing is
        // shown.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.market_level2_gift) : title)
                .setMessage(desc)
                .setPositiveButton(R.string.market_captcha_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MarketActivityStartUtils.goToLevel2(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
