/*
 * Shows a notice, assembled through Builder, in an AlertDialog with a title, a message and a
 * cancel button. show adds a confirm button only for a redirect notice; tapping it opens
 * redirectUrl in the app's web screen through BaseRouteConfig, under the notice title. showCustom
 * goes straight to that web screen with customizeUrl when one is set, and otherwise falls back to
 * show. Builder fields start as "" and 0, so parts left unset give a blank title or message and no
 * redirect.
 */
package com.evdevan.comm.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evdevan.comm.R;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;

/**
 * An app notice in a dialog. A notice with a redirect gets a button that opens its page;
 * a custom notice (showCustom) shows its own page.
 */
public class GlobalNotificationWindow {
    private final Activity activity;
    private final String title;
    private final String content;
    private final int redirectType;
    private final String redirectUrl;
    private final String customizeUrl;

    /**
     * Copies the builder's values, so later changes to the builder do not reach a window that is
     * already built.
     */
    private GlobalNotificationWindow(Builder b) {
        activity = b.activity;
        title = b.title;
        content = b.content;
        redirectType = b.redirectType;
        redirectUrl = b.redirectUrl;
        customizeUrl = b.customizeUrl;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(R.string.ssl_error_cancel, null);
        // TextUtils.isEmpty treats null like "", so a null URL passed to the builder also gives no
        // confirm button. A redirectType of 0 does the same, whatever the URL.
        if (redirectType != 0 && !TextUtils.isEmpty(redirectUrl)) {
            dialog.setPositiveButton(R.string.ssl_error_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    BaseRouteConfig.startWebViewNoParameterActivity(redirectUrl, title);
                }
            });
        }
        dialog.show();
    }

    /** A custom notice: its page, or the plain dialog when it has none. */
    public void showCustom() {
        if (!TextUtils.isEmpty(customizeUrl)) {
            BaseRouteConfig.startWebViewNoParameterActivity(customizeUrl, title);
        } else {
            show();
        }
    }

    /**
     * Each setter returns the same builder, so calls chain until build.
     */
    public static class Builder {
        private final Activity activity;
        private String title = "";
        private String content = "";
        private int redirectType;
        private String redirectUrl = "";
        private String customizeUrl = "";
        private int browserWay;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder redirectType(int redirectType) {
            this.redirectType = redirectType;
            return this;
        }

        public Builder redirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public Builder customizeUrl(String customizeUrl) {
            this.customizeUrl = customizeUrl;
            return this;
        }

        public Builder browserWay(int browserWay) {
            this.browserWay = browserWay;
            return this;
        }

        public GlobalNotificationWindow build() {
            return new GlobalNotificationWindow(this);
        }
    }
}
