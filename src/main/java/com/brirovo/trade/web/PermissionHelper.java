/*
 * Checks a fixed list of runtime permissions and asks the user only for the ones not yet granted.
 * The result goes to the activity's onRequestPermissionsResult under the caller's request code.
 * When permissions stay denied, buildDenyDialog offers to quit the activity or to open this app's
 * system settings page.
 */
package com.brirovo.trade.web;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Public and mutable; requestMissingPermissions reads it on each call, so edits change which
     * permissions are checked.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private static final String PACKAGE_PREFIX = "package:";
    private final Context appContext;

    public PermissionHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public void requestMissingPermissions(final Activity activity, int requestCode) {
        // Before Android 6.0 permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final List<String> missingList=new ArrayList<>();
        for (String rp : REQUIRED_PERMISSIONS){
            if (!isGranted(rp)){
                missingList.add(rp);
            }
        }
        // When nothing is missing, no request is made and the activity gets no result callback.
        if (missingList.size()>0){
            for(String  missing : missingList) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, missing);
            }
            requestPermissions(activity, missingList.toArray(new String[missingList.size()]), requestCode);
        }
}

    public Dialog buildDenyDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("退出", new Dialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setPositiveButton("设置权限", new Dialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        // Not cancelable, so the user must pick quit, which finishes the activity, or settings;
        // show() displays the dialog before returning it.
        builder.setCancelable(false);
        return builder.show();

    }

    private void openAppSettings(Activity activity) {
        // The action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // package: URI selects this app's details page.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse(PACKAGE_PREFIX + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
