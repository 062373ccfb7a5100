/*
 * Decides once per process whether the HeyTap push SDK can be used, reads its credentials from
 * application meta-data and registers the app with it. initialize caches its verdict in static
 * flags, and isSupport and register reuse that verdict. The credential getters fill appKey, appId
 * and appSecret lazily from the manifest, dropping a three-character prefix. isNeedClearToken
 * compares the toMD5 string of those credentials, plus the JCore appkey and SDK version, with the
 * value stored under Key.ThirdPush_ClearFlag to tell callers when an earlier token should be
 * dropped.
 */
package cn.jiguang.privates.push.oppo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.JCoreHelper;
import cn.jiguang.privates.push.helper.Logger;
import cn.jiguang.privates.push.oppo.service.OppoPushCallback;

public final class OppoHelper {
    /**
     * Holds the application context; it stays null until initialize runs with a non-null context.
     */
    public static Context appContext;

    private static String logTag = "OPushHelper";
    /**
     * Only meaningful once initialized is true; before that it reads false.
     */
    private static boolean supported = false;
    private static boolean initialized = false;
    private static String platformName = "OPPO".toLowerCase();
    private static String appIdMetaName = "OPPO_APPID";
    private static String appKeyMetaName = "OPPO_APPKEY";
    private static String appSecretMetaName = "OPPO_APPSECRET";
    private static String appKey;
    private static String appId;
    private static String appSecret;

    public static void initialize(Context context) {
        // After the first full run, later calls return at once, even if they pass a different
        // context.
        if (initialized) {
            return;
        }

        // Returns without setting initialized, so a later call with a real context still runs the
        // checks.
        if (context == null) {
            Logger.d(logTag, "context is null");
            return;
        }

        appContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT < 14) {
            Logger.dd(logTag, "os version is lower 14, will not use oppo push");
            supported = false;
        } else if (!isOppoSdkAvailable()) {
            Logger.dd(logTag, "oppo push sdk is not import, will not use oppo push");
            supported = false;
        } else if (isServiceRegistered(context, "cn.jiguang.privates.push.oppo.service.OppoColorosService") && isServiceRegistered(context, "cn.jiguang.privates.push.oppo.service.OppoHeytapService")) {
            supported = com.heytap.mcssdk.PushManager.isSupportPush(context);
        } else {
            Logger.dd(logTag, "oppo push service is not register, will not use oppo push");
            supported = false;
        }

        Logger.d(logTag, (supported ? "support " : "not support ") + platformName);

        initialized = true;
    }

    public static boolean isSupport(Context context) {
        initialize(context);
        return supported;
    }

    public static void register(Context context) {
        // The supported verdict is not consulted here, and initialize runs outside the try, so its
        // exception is not caught below.
        initialize(context);

        try {
            String appKey = getAppKey(context);
            String appId = getAppId(context);
            String appSecret = getAppSecret(context);
            // A non-empty secret is logged as asterisks; only an empty one is printed as is.
            Logger.d(logTag, "oppoAppkey:" + appKey + ",oppoAppid:" + appId + ",appSecret:" + (TextUtils.isEmpty(appSecret) ? appSecret : "******"));

            // All three values must be non-empty, although only appKey and appSecret are passed to
            // the SDK.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                com.heytap.mcssdk.PushManager.getInstance().register(context, appKey, appSecret, new OppoPushCallback());
            } else {
                Logger.ee(logTag, "oppo sdk appkey 、appid appSecret or was empty,please check your manifest config");
            }

        } catch (Throwable t) {
            Logger.e(logTag, "#unexpected - register error:", t);
        }
    }

    private static String getAppSecret(Context context) {
        // If the manifest lacks the value, it stays empty and every call reads the meta-data
        // again; each load overwrites all three fields.
        if (TextUtils.isEmpty(appSecret)) {
            loadMetaData(context);
        }

        return appSecret;
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadMetaData(context);
        }

        return appKey;
    }

    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadMetaData(context);
        }

        return appId;
    }

    public static byte getRomType() {
        return (byte) 4;
    }

    public static String getToken() {
        // Reads the SDK's current register ID without calling initialize first.
        return com.heytap.mcssdk.PushManager.getInstance().getRegisterID();
    }

    /**
     * Example: with no stored flag, the first call saves the current string and returns false.
     * After OPPO_APPKEY changes in the manifest, the string differs, so it is saved and true is
     * returned once. The next call matches and returns false.
     */
    public static boolean isNeedClearToken(Context context) {
        String appKey = getAppKey(context);
        String appId = getAppId(context);
        String appSecret = getAppSecret(context);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Logger.ii(logTag, platformName + "appKey 、 appId  or appSecret is empty,need not clear plugin rid");
            return false;
        } else {
            String jcoreAppKey = JCoreHelper.getAppKey(context);

            if (TextUtils.isEmpty(jcoreAppKey)) {
                Logger.ii(logTag, "jpush appkey is empty,need not clear plugin rid");
                return false;
            } else {
                String configString = Sp.get(context, Key.ThirdPush_ClearFlag());
                String curConfigString = OppoPushManager.toMD5(appKey + appId + appSecret + jcoreAppKey + JCoreHelper.getJCoreSDKVersionInt());

                if (TextUtils.isEmpty(configString)) {
                    Sp.set(context, Key.ThirdPush_ClearFlag().set(curConfigString));
                    return false;
                } else if (TextUtils.isEmpty(curConfigString)) {
                    return true;
                } else if (!TextUtils.equals(configString, curConfigString)) {
                    Sp.set(context, Key.ThirdPush_ClearFlag().set(curConfigString));
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private static boolean isOppoSdkAvailable() {
        try {
            Class clazz = Class.forName("com.heytap.mcssdk.PushManager");
            return clazz != null;
        } catch (Throwable t) {
            Logger.ee(logTag, "please check: com.heytap.mcssdk.PushManager");
            throw new RuntimeException("Please check com.heytap.mcssdk.PushManager", t);
        }
    }

    /**
     * Returns true only if PackageManager resolves the component in this package; a lookup failure
     * is logged and yields false.
     */
    private static boolean isServiceRegistered(Context context, String serviceClassName) {
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), serviceClassName);
            PackageManager packageManager = context.getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return true;
            }
        } catch (Throwable t) {
            Logger.ww(logTag, "please check: " + serviceClassName + ", get oppo push service error:" + t.getMessage());
        }
        return false;
    }

    private static void loadMetaData(Context mContext) {
        // A null context leaves all three fields as they were.
        if (mContext == null) {
            Logger.w(logTag, "context was null");
            return;
        }
        try {
            ApplicationInfo appliInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (appliInfo == null) {
                Logger.w(logTag, "metadata: Can not get metaData from ApplicationInfo");
                return;
            }

            Bundle metaData = appliInfo.metaData;
            if (metaData == null) {
                Logger.d(logTag, "NO meta data defined in manifest.");
                return;
            }

            appKey = metaData.getString(appKeyMetaName);
            appId = metaData.getString(appIdMetaName);
            appSecret = metaData.getString(appSecretMetaName);

            // manifest values carry a three-character prefix that is stripped here
            if (!TextUtils.isEmpty(appKey) && appKey.length() > 3) {
                appKey = appKey.substring(3, appKey.length());
            } else {
                Logger.w(logTag, "metadata: "
                        + appKeyMetaName + " - not defined in manifest");
                appKey = null;
            }

            if (!TextUtils.isEmpty(appId) && appId.length() > 3) {
                appId = appId.substring(3, appId.length());
            } else {
                Logger.w(logTag, "metadata: "
                        + appIdMetaName + " - not defined in manifest");
                appId = null;
            }

            if (!TextUtils.isEmpty(appSecret) && appSecret.length() > 3) {
                appSecret = appSecret.substring(3, appSecret.length());
            } else {
                Logger.w(logTag, "metadata: "
                        + appSecretMetaName + " - not defined in manifest");
                appSecret = null;
            }
        } catch (Throwable t) {
            Logger.w(logTag, "load plugin sdk config info error:" + t);
        }
    }
}
