/*
 * Asks at runtime for the camera, audio, storage-write and phone-state permissions.
 * requestPermissions checks each entry of PERMISSIONS against the application context and requests
 * only the ungranted ones in a single call. The answer reaches the activity's
 * onRequestPermissionsResult with the given request code. showPermissionDialog is separate from
 * the request and sends the user to this app's settings page.
 */
package com.brirovo.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Public and non-final, so a caller can replace the array before requesting. The order here is
     * the order of the request array.
     */
    public static String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            };

    private final static String PACKAGE_SCHEME = "package:";
    private final Context appContext;

    public PermissionHelper(Context context) {
        // The application context is kept so that holding a helper does not keep an activity
        // alive. Permission state is per app, so checks give the same answer.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 弹出权限申请框
     * @param activity
     * @param requestCode
     */
    public void requestPermissions(Activity activity, int requestCode) {
        // Before Android 6.0 permissions are granted at install, so there is nothing to request at
        // runtime.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        ArrayList<String> permissionsList = new ArrayList<>();   //存放等待申请的权限

        for (String permission : PERMISSIONS) {
            if (!hasPermission(permission)) {
                permissionsList.add(permission);   //将没有授权的添加到等待list
            }
        }

        // When every permission is already granted, no request is made and the activity gets no
        // result callback.
        if (permissionsList.size() > 0) {
            for (String p : permissionsList) {
                // Only logs whether a rationale should be shown. It does not change which
                // permissions are requested.
                Logger2.debug("PermissionHelper", "shouldShow--->" + ActivityCompat.shouldShowRequestPermissionRationale(activity, p) + "&& permission-->"
                        + p);
            }
            doRequestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
        }
    }

    public Dialog showPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }});
        builder.setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        // Not cancelable, so back or an outside touch cannot dismiss it, and the user must pick
        // exit or settings.
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Launch the settings app so the user can specifically authorize app permissions.
     */
    private void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's name opens its own details screen, where the user can
        // grant permissions.
        intent.setData(Uri.parse(PACKAGE_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void doRequestPermissions(Activity activity, @NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
