/*
 * Static helpers that read facts about the installed package, the build and the device, and open
 * system screens such as the dialler and the notification settings. The debug flag is cached in a
 * static field, so syncIsDebug must run before isDebug reports anything but false. The device id
 * is kept in CommSharedUtil under "device_id" and created on first use, so getDeviceId and
 * getGrowingIODeviceID return the same value on every later call. The package-manager lookups
 * catch any exception and fall back to null, "" or false.
 */
package com.evdevan.comm.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;

import java.util.List;
import java.util.UUID;

/**
 * Facts about the app and the device.
 */
public class AppHelper {
    /**
     * Cached result of syncIsDebug; false until that call runs.
     */
    private static boolean debug;

    /** Reads whether the app is a debuggable build. */
    public static void syncIsDebug(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask, so the AND is nonzero only when the
        // manifest marks the build debuggable.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Used by getAppVersionName; gives null when the package lookup throws, and the caller turns
     * that into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app version, e.g. "4.0.0". */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The API version sent as "ver": the build's version_name resource. */
    public static String getApiVersionName(Context context) {
        return context.getString(R.string.version_name);
    }

    /** The distribution channel of the build (meta-data UMENG_CHANNEL), "" when none. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. toString also
            // covers values the manifest parser stores as numbers rather than strings.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A device id kept by the app: generated once and stored. */
    public static String getDeviceId(Context context) {
        CommSharedUtil prefs = CommSharedUtil.getInstance(context);
        String id = prefs.getString("device_id");
        // An empty stored value counts as missing, so it is replaced by a fresh UUID and written
        // back; later calls then read that stored value.
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.putString("device_id", id);
        }
        return id;
    }

    public static String getGrowingIODeviceID() {
        // Takes the application context held by BaseApplication, so no caller context is needed,
        // and returns the same stored id as getDeviceId.
        return getDeviceId(BaseApplication.baseContext);
    }

    /**
     * A new random id on every call, unlike getDeviceId, which keeps its id.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** Maker and model, e.g. "Google Pixel". */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Avoids doubling the maker: model "X1" with maker "Maker" gives "Maker X1", while model
        // "Maker X1" is returned as is. The prefix check is case-sensitive.
        return model.startsWith(maker) ? model : maker + " " + model;
    }

    /** The class name of the app's top activity, "" when unknown. */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        // The app's own activity list is preferred, and its last entry is taken as the top one.
        List<Activity> activities = BaseApplication.getActivityList();
        if (!activities.isEmpty()) {
            return activities.get(activities.size() - 1).getClass().getName();
        }
        // The system's running tasks are read only when that list is empty; getRunningTasks(1)
        // asks for just the front task.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return "";
    }

    /** Keeps the screen on while the activity shows. */
    public static void isKeepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Opens the dialler with the number. */
    public static void CallPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists only from API 24, so older systems report notifications
        // as enabled, and so does a missing manager.
        return nm == null || Build.VERSION.SDK_INT < 24 || nm.areNotificationsEnabled();
    }

    /** Opens the system's notification settings of the app. */
    public static void goToAppNotificationSettingIntent(Context context) {
        Intent intent;
        // From API 26 there is a per-app notification screen keyed by the package extra; older
        // versions open the app details page instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets the screen start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when the app was installed from Google Play. */
    public static boolean isGooglePlay(Context context) {
        try {
            // Calling equals on the constant returns false when the installer name is null.
            return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }
}
