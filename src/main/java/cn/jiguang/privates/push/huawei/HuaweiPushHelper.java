/*
 * Decides once per process whether Huawei push can be used, by running the OS level, manufacturer,
 * EMUI version, HMS package, SDK class and declared message service checks in that order, and
 * caches the answer in static flags guarded by the synchronized init. Token fetching is handed to
 * a single background thread running HuaweiTokenTask. That task calls back into sendToken, which
 * forwards the token and platform id to HuaweiPushManager. checkHmsUpdate only starts that fetch
 * from a live Activity, and shouldClearTokenFlag keeps a stored flag in step with the current app
 * key.
 */
package cn.jiguang.privates.push.huawei;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.JCoreHelper;
import cn.jiguang.privates.push.helper.Logger;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HuaweiPushHelper {

    /**
     * Compared in isHuaweiManufacturer against the lower-cased Build.MANUFACTURER, and printed in
     * the result log at the end of init.
     */
    private static String manufacturerName = "".toLowerCase();
    private static boolean supported;
    /**
     * Set only when init runs to its end, so a null context or an exception thrown by a check
     * leaves it false and the next call repeats every check.
     */
    private static boolean initialized;
    /**
     * Token requests run one at a time, in submission order, off the caller's thread; nothing here
     * shuts this executor down.
     */
    private static ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();

    /**
     * Calls init first so a caller gets a real answer even if nobody initialized earlier; returns
     * false while init has not completed.
     */
    public static boolean isSupport(Context context) {
        init(context);
        return supported;
    }

    public synchronized static void init(Context context) {
        if (initialized) {
            return;
        }

        if (context == null) {
            Logger.d("HuaweiPushHelper", "context is null");
            return;
        }

        // The first failing check logs its reason and skips the rest, leaving supported false;
        // JELLY_BEAN_MR1 is API level 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger.dd("HuaweiPushHelper", "os version is lower 17, will not use huawei push");
        } else if (!isHuaweiManufacturer()) {
            Logger.dd("HuaweiPushHelper", "manufacturer is not huawei, will not use huawei push");
        } else if (!isEmuiVersionSupported()) {
            Logger.dd("HuaweiPushHelper", "emui version is lower 4.1, will not use huawei push");
        } else if (!isHmsInstalled(context)) {
            Logger.dd("HuaweiPushHelper", "hms is not install, will not use huawei push");
        } else if (!isHuaweiSdkImported()) {
            Logger.dd("HuaweiPushHelper", "huawei push sdk is not import, will not use huawei push");
        } else if (!isPushServiceRegistered(context)) {
            Logger.dd("HuaweiPushHelper", "huawei push service is not register, will not use huawei push");
        } else {
            supported = true;
        }

        Logger.d("HuaweiPushHelper", supported ? "support " + manufacturerName : "not support " + manufacturerName);

        // Set whatever the result, so a negative answer is cached as well and later calls return
        // at once.
        initialized = true;
    }

    public static void ensureInit(Context context) {
        init(context);
    }

    /**
     * Returns true when the stored flag differs from the current app key and stores that key, so
     * only the first call after a change reports it; for example, after the key changes from A to
     * B, the first call returns true and later calls with B return false.
     */
    public static boolean shouldClearTokenFlag(Context context) {
        String clearFlag = Sp.get(context, Key.ThirdPush_ClearFlag());
        String appKey = JCoreHelper.getAppKey(context);

        if (!TextUtils.equals(appKey, clearFlag)) {
            Sp.set(context, Key.ThirdPush_ClearFlag().set(appKey));
            return true;
        }
        return false;
    }

    public static byte getPlatformId() {
        return 2;
    }

    /**
     * Exceptions are caught and logged so a failure here cannot escape into the token task running
     * on the executor thread.
     */
    public static void sendToken(Context mContext, String token) {
        try {
            Logger.ii("HuaweiPushHelper", "sendToken token:" + token);
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putByte("platform", HuaweiPushHelper.getPlatformId());
            HuaweiPushManager.doAction(mContext, "action_register_token", bundle);
        } catch (Throwable t) {
            Logger.w("HuaweiPushHelper", "sendToken error:" + t.getMessage());
        }
    }

    private static boolean isHuaweiManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                // 通过与返回的MANUFACTURER内容比较，判断当前是否是华为手机
                return TextUtils.equals(HuaweiPushHelper.manufacturerName, manufacturer.toLowerCase());
            }
        } catch (Throwable t) {
            Logger.d("HuaweiPushHelper", "get manufacturer error:" + t.getMessage());
        }
        return false;
    }

    private static boolean isEmuiVersionSupported() {
        try {
            Class<?>[] pTypes = new Class<?>[]{String.class};
            Object[] pValues = new Object[]{"ro.build.version.emui"};
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden class, so its static get is reached by reflection; the
            // class passed as receiver is ignored for a static method, and any reflection failure
            // ends in the catch and returns false.
            String emuiVersion = (String) clazz.getDeclaredMethod("get", pTypes).invoke(clazz, pValues);
            Logger.i("HuaweiPushHelper", "get EMUI version is:" + emuiVersion);
            if (!TextUtils.isEmpty(emuiVersion)) {
                // Strips the "emotionui_" prefix so a value like "EmotionUI_4.1" is compared as
                // "4.1".
                return compareVersion(emuiVersion.toLowerCase().replace("emotionui_", ""), "") >= 0;
            }
        } catch (Throwable t) {
            Logger.d("HuaweiPushHelper", " get emui version error:" + t.getMessage());
        }
        return false;
    }

    private static boolean isHmsInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // logs it and the method returns false.
            if (context.getPackageManager().getPackageInfo("", 0) != null) {
                return true;
            }
        } catch (Throwable e) {
            Logger.ww("HuaweiPushHelper", "please check: com.huawei.hwid, get hms error:"
                    + e.getMessage());
        }
        return false;
    }

    private static boolean isHuaweiSdkImported() {
        try {
            if (Class.forName("") != null) {
                return true;
            }
        } catch (Throwable e) {
            // Unlike the other checks, a failure here is rethrown, so init exits without setting
            // initialized and the exception reaches whoever called isSupport or ensureInit.
            Logger.ee("HuaweiPushHelper", "");
            throw new RuntimeException("", e);
        }
        return false;
    }

    private static boolean isPushServiceRegistered(Context context) {
        try {
            // Looks up the message service declared in this app's own manifest; a missing
            // declaration throws NameNotFoundException and yields false.
            if (context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), "cn.jiguang.privates.push.huawei.service.HuaweiMessageService"), PackageManager.GET_META_DATA) != null) {
                return true;
            }
        } catch (Throwable e) {
            Logger.ww("HuaweiPushHelper", "please check: cn.jiguang.privates.push.huawei.service.HuaweiMessageService" + ", get huawei push service error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Compares segment by segment as numbers; the shorter array is padded with nulls counted as 0,
     * so segments [4,1] and [4,1,0] compare equal, and segment 10 beats segment 9 numerically.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        try {
            String[] version1Array = version1.split("");
            String[] version2Array = version2.split("");

            if (version1Array.length > version2Array.length) {
                version2Array = Arrays.copyOf(version2Array, version1Array.length);
            } else if (version1Array.length < version2Array.length) {
                version1Array = Arrays.copyOf(version1Array, version2Array.length);
            }
            for (int i = 0; i < version1Array.length; i++) {

                long diff = (TextUtils.isEmpty(version1Array[i]) ? 0 : Long.parseLong(version1Array[i]))
                        - (TextUtils.isEmpty(version2Array[i]) ? 0 : Long.parseLong(version2Array[i]));
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
            }
        } catch (Throwable e) {
            // A segment that is not a number makes parseLong throw, and the result falls back to
            // plain lexicographic String order.
            return version1.compareTo(version2);
        }
        return 0;
    }

    /**
     * Always returns null; the token arrives later through sendToken from the background task, and
     * a rejected submission is only logged.
     */
    public static String getToken(Context context) {
        try {
            tokenExecutor.execute(new HuaweiTokenTask(context));
        } catch (Throwable t) {
            Logger.w("HuaweiPushHelper", "getToken throwable:" + t.getMessage());
        }
        return null;
    }

    public static void checkHmsUpdate(Context context) {
        if (context == null) {
            Logger.w("HuaweiPushHelper", "checkHmsUpdate context is null");
            return;
        }

        Activity activity = null;
        // Only an Activity context is accepted; any other context stops here.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            Logger.w("HuaweiPushHelper", "checkHmsUpdate activity is null");
            return;
        }
        if (activity.isFinishing()) {
            Logger.w("HuaweiPushHelper", "activity isFinishing");
            return;
        }
        // Activity.isDestroyed exists only from API 17, hence the SDK guard before calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            Logger.w("HuaweiPushHelper", "activity isDestroyed");
            return;
        }

        getToken(activity);
    }
}
