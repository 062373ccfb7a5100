/*
 * Sorts a permission result into granted and denied names by pairing each name with the grant code
 * at the same index. It then reports once to the listener: onSucceed with the granted names when
 * nothing was denied, otherwise onFailed with only the denied ones.
 */
package com.velverio.market.util;

import android.content.pm.PackageManager;

import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/** Hands the result of a permission request made by the activity itself to a PermissionListener. */
public final class PermissionResults {
    private PermissionResults() {
    }

    public static void dispatch(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        if (listener == null || permissions == null || grantResults == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter of the two arrays, so names without a matching code are ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        if (permissions.length == 0) return;
        if (denied.isEmpty()) listener.onSucceed(requestCode, granted);
        else listener.onFailed(requestCode, denied);
    }
}
