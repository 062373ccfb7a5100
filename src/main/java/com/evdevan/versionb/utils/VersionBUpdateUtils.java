/*
 * Checks for an app update: checkForceUpdate sends the package name and current version name to
 * BaseService.updateApp, and on success decrypts the reply with AESOperator into JSON with "ver",
 * "url", "desc" and "force". isNewer compares "ver" with the running version, and showUpdate
 * offers a dialog whose button opens "url" in a viewer. A failed request shows nothing. The single
 * shared instance holds no state, so it can serve any activity.
 */
package com.evdevan.versionb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.response.ResponseUpdateKey;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.versionb.R;

import org.json.JSONObject;

/**
 * The app-update check of the broker build: asks the config server for the newest version and, when it is
 * newer than this one, offers the download; a forced update can't be dismissed.
 */
public class VersionBUpdateUtils {

    private static final VersionBUpdateUtils instance = new VersionBUpdateUtils();

    public static VersionBUpdateUtils getInstance() {
        return instance;
    }

    /**
     * @param auto true for the check at start, which says nothing when this version is the newest
     */
    public void checkForceUpdate(final Activity activity, final boolean auto) {
        final String current = AppHelper.getAppVersionName(activity);
        BaseService.getInstance().updateApp(AccountUtils.getRequestSmart(activity), activity.getPackageName(), current,
                new BaseCallBack<ResponseUpdateKey>() {
                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }

                    @Override
                    public void onSuccess(ResponseUpdateKey response) {
                        try {
                            // The reply's data field is encrypted JSON; any decrypt or parse error
                            // lands in the catch below and the user sees nothing.
                            JSONObject newest = new JSONObject(AESOperator.getInstance().decrypt(response.data));
                            if (isNewer(newest.optString("ver"), current)) {
                                showUpdate(activity, newest);
                            } else if (!auto) {
                                Toast.makeText(activity, R.string.versionb_update_latest, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Whether dotted version a is above b, compared number by number ("1.10" > "1.9"). */
    static boolean isNewer(String a, String b) {
        // optString gives "" for a missing "ver", which splits into one empty part worth 0, so it
        // is never newer than a real version.
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with zeros: "2" against "2.0" gives 2 = 2, then 0 = 0, so
        // false; "1.10" against "1.9" stops at 10 > 9, true.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /**
     * A part that is not a plain number, such as "3-beta", counts as 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdate(final Activity activity, JSONObject newest) {
        // The reply can arrive after the activity has closed; showing a dialog on a finishing
        // activity fails, so the offer is dropped.
        if (activity.isFinishing()) {
            return;
        }
        final String url = newest.optString("url");
        // Only a "force" of 1 is forced, and a missing field reads 0; a forced dialog can't be
        // cancelled by back or an outside tap and gets no later button.
        boolean force = newest.optInt("force") == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.versionb_update_title, newest.optString("ver")))
                .setMessage(newest.optString("desc"))
                .setCancelable(!force)
                .setPositiveButton(R.string.versionb_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.versionb_update_later, null);
        }
        AlertDialog dialog = builder.show();
        // An AlertDialog button dismisses the dialog after its listener runs; replacing the button
        // view's own listener after show keeps a forced dialog open, so the user can only go to
        // the download.
        if (force) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
        }
    }
}
