// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves. Its
// server can't be had, so the device never gets a registration id and opened notifications are only
// recorded locally; init does load the vendor plug-ins that the app holds and registers the supported ones.
package cn.jiguang.privates.push.api;

import android.content.Context;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.NotificationCache;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.Logger;

public class JPushPrivatesApi {

    private static final String[] PLUGINS = {
            "cn.jiguang.privates.push.xiaomi.XiaomiPushManager",
            "cn.jiguang.privates.push.oppo.OppoPushManager",
            "cn.jiguang.privates.push.huawei.HuaweiPushManager",
    };

    public static void setDebugMode(boolean enable) {
        Logger.setDebug(enable);
    }

    public static void init(Context context) {
        Context app = JPushGobal.mApplicationContext = context.getApplicationContext();
        for (String name : PLUGINS) {
            try {
                JThirdPlatFormInterface plugin = (JThirdPlatFormInterface) Class.forName(name).newInstance();
                plugin.init(app);
                if (!plugin.isSupport(app)) {
                    continue;
                }
                if (plugin.isNeedClearToken(app)) {
                    Sp.set(app, Key.ThirdPush_Token(plugin.getRomType(app)).set(""));
                }
                plugin.register(app);
            } catch (ClassNotFoundException e) {
                Logger.dd("JPushPrivatesApi", "no plug-in " + name);
            } catch (Throwable t) {
                Logger.w("JPushPrivatesApi", "plug-in " + name + " failed:" + t);
            }
        }
    }

    public static void stopCrashHandler(Context context) {
    }

    /** The id the push server gave this device; none without the server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
        NotificationCache.a(msgId, 1000, "platform=" + platform, context);
    }
}
