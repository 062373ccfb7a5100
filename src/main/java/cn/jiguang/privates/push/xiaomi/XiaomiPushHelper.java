package cn.jiguang.privates.push.xiaomi;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.JCoreHelper;
import cn.jiguang.privates.push.helper.Logger;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaomiPushHelper
{
    private static boolean isSupported = false;

    /**
     * Lower-cased once so that isXiaomiDevice can compare it with a lower-cased
     * Build.MANUFACTURER, e.g. "XIAOMI" and "Xiaomi" both match.
     */
    private static String xiaomiManufacturer = "Xiaomi".toLowerCase();

    private static boolean initialized = false;

    private static String appKey = null;

    private static String appId = null;

    /**
     * Check whether to support established service.
     */
    public static boolean isSupport(final Context context)
    {
        // Ensure that the initialization process has been executed
        init(context);
        // Return to check status
        return isSupported;
    }

    /**
     * Initialization
     */
    public static synchronized void init(final Context context)
    {
        // If initialized, the check process will not be executed again
        if (initialized)
        {
            // The result of the first complete check is kept for the life of the process.
            return;
        }
        // If context is NULL, the check process will not continue to execute
        if (null == context)
        {
            Logger.d("XiaomiPushHelper", "context is null");
            // initialized stays false here, so a later call with a context runs the checks again.
            // The same holds if a check throws.
            return;
        }
        // If the manufacturer is not Xiaomi, the subsequent check process will not be executed again.
        if (!isXiaomiDevice())
        {
            Logger.dd("XiaomiPushHelper", "manufacturer is not xiaomi, will not use xiaomi push");
            isSupported = false;
        }
        // If SDK is not imported, subsequent check process is not executed
        else if (!isSdkImported())
        {
            Logger.dd("XiaomiPushHelper", "xiaomi push sdk is not import, will not use xiaomi push");
            isSupported = false;
        }
        // If the broadcast is not registered, the subsequent checking process is not executed.
        else if (!isReceiverRegistered(context))
        {
            Logger.dd("XiaomiPushHelper", "xiaomi push service is not register, will not use xiaomi push");
            isSupported = false;
        }
        // Check whether it supports Xiaomi push
        else
        {
            // MiPushClient.shouldUseMIUIPush is only reached after the manufacturer, class and receiver checks have all
            // passed.
            isSupported = MiPushClient.shouldUseMIUIPush(context);
        }
        Logger.d("XiaomiPushHelper", (isSupported ? "support " : "not support ") + xiaomiManufacturer);
        // Mark initialization had been completed.
        initialized = true;
    }

    /**
     * Registered to Xiaomi push service.
     */
    public static void register(final Context context)
    {
        // Initialize first
        init(context);
        // Registered to Xiaomi push service.
        try
        {
            String xiaomiAppKey = XiaomiPushHelper.getAppKey(context);
            String xiaomiAppid = XiaomiPushHelper.getAppId(context);
            Logger.dd("XiaomiPushHelper", "xiaomiAppKey:" + xiaomiAppKey + ",xiaomiAppid:" + xiaomiAppid);
            // Both values are required; without them the SDK call is skipped and nothing is
            // registered.
            if (TextUtils.isEmpty(xiaomiAppKey) || TextUtils.isEmpty(xiaomiAppid))
            {
                Logger.ee("XiaomiPushHelper", "xiaomi sdk appkey or appid was empty,please check your manifest config");
                return;
            }
            MiPushClient.registerPush(context, xiaomiAppid, xiaomiAppKey);
        }
        catch (final Throwable e)
        {
            // All errors are logged and swallowed, so register never throws to its caller.
            Logger.e("XiaomiPushHelper", "#unexpected - register error:" + e.getMessage());
        }
    }

    /**
     * Get the application AppKey
     */
    public static String getAppKey(final Context context)
    {
        // Values are cached in static fields. While an entry is missing, every call reads the
        // manifest again.
        if (TextUtils.isEmpty(XiaomiPushHelper.appKey))
        {
            XiaomiPushHelper.loadMetaData(context);
        }
        return XiaomiPushHelper.appKey;
    }

    /**
     * Get application AppId
     */
    public static String getAppId(final Context context)
    {
        if (TextUtils.isEmpty(XiaomiPushHelper.appId))
        {
            XiaomiPushHelper.loadMetaData(context);
        }
        return XiaomiPushHelper.appId;
    }

    /**
     * Obtain token from the third party platform
     */
    public static String getToken(final Context context)
    {
        return MiPushClient.getRegId(context);
    }

    /**
     * Check whether it is necessary to empty the token from third party platform
     */
    public static boolean isNeedClearToken(final Context context)
    {
        // Get appKey and appId of xiaomi platform
        String appKey = XiaomiPushHelper.getAppKey(context);
        String appId = XiaomiPushHelper.getAppId(context);
        // If appkey or appid is empty, there is nothing to clear.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))
        {
            Logger.ii("XiaomiPushHelper", XiaomiPushHelper.xiaomiManufacturer + "appkey or appid is empty,need not clear plugin rid");
            return false;
        }
        // Get appkey from JPush
        String jpushAppkey = JCoreHelper.getAppKey(context);
        // If the appkey of JPush is empty, there is nothing to clear
        if (TextUtils.isEmpty(jpushAppkey))
        {
            Logger.ii("XiaomiPushHelper", "jpush appkey is empty,need not clear plugin rid");
            return false;
        }
        // Check the information mark of empty Token locally saved on third party platform
        String latestClearFlag = Sp.get(context, Key.ThirdPush_ClearFlag());
        // Calculate the current information mark
        String thisFlag = XiaomiPushManager.toMD5(appKey + appId + jpushAppkey + JCoreHelper.getJCoreSDKVersionInt());
        // If the cached flag is empty, it was not cleared before; store the current flag
        if (TextUtils.isEmpty(latestClearFlag))
        {
            // On the first run there is no earlier flag to compare with, so the flag is stored and
            // no clearing is reported.
            Sp.set(context, Key.ThirdPush_ClearFlag().set(thisFlag));
            return false;
        }
        // If the flag generated by the current information is empty, it indicates that it is unusual.
        if (TextUtils.isEmpty(thisFlag))
        {
            // Nothing is stored in this case, so each call keeps returning true.
            return true;
        }
        // If the flag generated by the current information is inconsistent with the cached information, it indicates that it is necessary to empty.
        if (!TextUtils.equals(latestClearFlag, thisFlag))
        {
            // The new flag is stored before returning, so a given change of keys or version
            // reports true only once.
            Sp.set(context, Key.ThirdPush_ClearFlag().set(thisFlag));
            return true;
        }
        // By default, emptying is not required.
        return false;
    }

    /**
     * Judgement on whether it is a Xiaomi device
     */
    private static boolean isXiaomiDevice()
    {
        try
        {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer))
            {
                // A missing manufacturer counts as not Xiaomi.
                return false;
            }
            return TextUtils.equals(XiaomiPushHelper.xiaomiManufacturer, manufacturer.toLowerCase());
        }
        catch (final Throwable e)
        {
            Logger.d("XiaomiPushHelper", "get manufacturer error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Determine whether to import public Xiaomi Push SDK
     */
    private static boolean isSdkImported()
    {
        try
        {
            Class<?> clazz = Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
            return (null != clazz);
        }
        catch (final Throwable e)
        {
            Logger.ee("XiaomiPushHelper", "please check: com.xiaomi.mipush.sdk.MiPushClient");
            // Class.forName throws when the class is absent; this is rethrown and leaves init
            // unfinished.
            throw new RuntimeException("Please check com.xiaomi.mipush.sdk.MiPushClient", e);
        }
    }

    /**
     * Check whether the BroadcastReceiver of class is registered for the Xiaomi push service.
     * "cn.jiguang.privates.push.xiaomi.receiver.XiaomiMessageReceiver"
     */
    private static boolean isReceiverRegistered(final Context context)
    {
        // Must match the package and name of XiaomiMessageReceiver; the receiver has to be
        // declared in the app manifest under this name.
        String bindReceiver = "cn.jiguang.privates.push.xiaomi.receiver.XiaomiMessageReceiver";
        try
        {
            PackageManager pm = context.getPackageManager();
            // PackageManager throws NameNotFoundException for an undeclared component; that lands
            // in the catch below and yields false.
            if (null == pm.getReceiverInfo(new ComponentName(context.getPackageName(), bindReceiver), PackageManager.GET_META_DATA))
            {
                return false;
            }
            return true;
        }
        catch (final Throwable e)
        {
            Logger.ww("XiaomiPushHelper", "please check: " + bindReceiver + ", get xiaomi push receiver error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Obtain Meta data information configured by users
     */
    private static void loadMetaData(final Context context)
    {
        if (null == context)
        {
            Logger.w("XiaomiPushHelper", "context was null");
            return;
        }
        try
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If you can not get ApplicationInfo, end it.
            if (null == ai)
            {
                Logger.w("XiaomiPushHelper", "metadata: Can not get metaData from ApplicationInfo");
                return;
            }
            // If you cannot get MetaData, end it.
            Bundle metaData = ai.metaData;
            if (null == metaData)
            {
                Logger.d("XiaomiPushHelper", "NO meta data defined in manifest.");
                return;
            }

            // Both fields are overwritten on every load, so getAppKey and getAppId refresh each
            // other's value.
            XiaomiPushHelper.appKey = metaData.getString("XIAOMI_APPKEY");
            XiaomiPushHelper.appId = metaData.getString("XIAOMI_APPID");
            // Values carry a 3-character prefix that is stripped off
            if (TextUtils.isEmpty(XiaomiPushHelper.appKey) || (XiaomiPushHelper.appKey.length() <= 3))
            {
                Logger.w("XiaomiPushHelper", "metadata: XIAOMI_APPKEY - not defined in manifest");
                XiaomiPushHelper.appKey = null;
            }
            else
            {
                XiaomiPushHelper.appKey = XiaomiPushHelper.appKey.substring(3, XiaomiPushHelper.appKey.length());
            }
            if (TextUtils.isEmpty(XiaomiPushHelper.appId) || (XiaomiPushHelper.appId.length() <= 3))
            {
                Logger.w("XiaomiPushHelper", "metadata: XIAOMI_APPID - not defined in manifest");
                XiaomiPushHelper.appId = null;
            }
            else
            {
                XiaomiPushHelper.appId = XiaomiPushHelper.appId.substring(3, XiaomiPushHelper.appId.length());
            }
        }
        catch (final Throwable e)
        {
            Logger.w("XiaomiPushHelper", "load plugin sdk config info error:" + e.getMessage());
        }
        // Runs even after an exception, logging whatever the fields hold at that point.
        Logger.dd("XiaomiPushHelper", "XIAOMI_APPKEY value:" + XiaomiPushHelper.appKey);
        Logger.dd("XiaomiPushHelper", "XIAOMI_APPID value:" + XiaomiPushHelper.appId);
    }

    /**
     * Handling Xiaomi Push Service Information
     */
    public static void handleMiPushMessage(final Context context, final MiPushMessage message, final String action)
    {
        try
        {
            if (null == message)
            {
                Logger.d("XiaomiPushHelper", "miPushMessage is null");
                return;
            }
            Logger.d("XiaomiPushHelper", "MiPushMessage:" + message);
            if (!TextUtils.isEmpty(action))
            {
                // Nothing is dispatched when the action is empty. The bundle keys "data",
                // "msg_id", "noti_id" and "platform" are what the receiving side reads.
                Bundle miMqttData = new Bundle();
                miMqttData.putString("data", message.getContent());
                miMqttData.putString("msg_id", message.getMessageId());
                miMqttData.putInt("noti_id", message.getNotifyId());
                miMqttData.putByte("platform", (byte) 1);
                XiaomiPushManager.doAction(context, action, miMqttData);
            }
        }
        catch (final Throwable e)
        {
            Logger.w("XiaomiPushHelper", "doMiPushMessage error:" + e.getMessage());
        }
    }

    /**
     * Get ROM type
     */
    public static byte getRomType()
    {
        return 1;
    }
}
