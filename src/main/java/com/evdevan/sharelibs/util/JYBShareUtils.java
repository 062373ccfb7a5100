/*
 * Checks whether a share app is installed by asking the package manager for its package, and
 * starts the Facebook SDK on demand. isInstallMedia maps each PlatformType to one of these package
 * checks, and both WeChat types share the same check.
 */
package com.evdevan.sharelibs.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;

/**
 * Which share apps are installed, and the Facebook SDK start.
 */
public class JYBShareUtils {

    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String SINA_PACKAGE = "com.sina.weibo";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not present, and
            // the catch turns that into false; flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWxInstallAndSupported(Context context) {
        // Only checks that the package is present; no version or API support is tested.
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean isFaceBookInstall(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    public static boolean isInstallMedia(Context context, PlatformType type) {
        switch (type) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return isWxInstallAndSupported(context);
            case QQ:
                return isInstalled(context, QQ_PACKAGE);
            case SINA:
                return isInstalled(context, SINA_PACKAGE);
            case FACEBOOK:
                return isFaceBookInstall(context);
            // Any platform without a case above counts as not installed.
            default:
                return false;
        }
    }

    /** Starts the Facebook SDK once, before its login or share is used. */
    public static void checkFaceBookRunning(Activity activity) {
        // The isInitialized check keeps the SDK from being started twice, and passing the
        // application context keeps the SDK from holding the activity.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
    }
}
