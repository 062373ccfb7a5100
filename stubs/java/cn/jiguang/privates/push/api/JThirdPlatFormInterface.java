// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: the
// base of a vendor push plug-in, and the entry by which a plug-in hands the library its token and its
// notifications.
package cn.jiguang.privates.push.api;

import android.content.Context;
import android.os.Bundle;

import java.security.MessageDigest;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.Logger;
import cn.jiguang.privates.push.helper.MessageDispatcher;

public abstract class JThirdPlatFormInterface {

    public abstract void init(Context context);

    public abstract String getToken(Context context);

    public abstract boolean isSupport(Context context);

    public abstract byte getRomType(Context context);

    public abstract void register(Context context);

    public abstract void stopPush(Context context);

    public abstract void resumePush(Context context);

    public abstract void checkPluginServiceUpdate(Context context);

    public abstract boolean needSendToMainProcess();

    public abstract String getAppkey(Context context);

    public abstract String getAppId(Context context);

    public abstract boolean isNeedClearToken(Context context);

    /**
     * action_register_token keeps the plug-in's token (data: token, platform); action_notification_arrived
     * and action_notification_clicked (data: data, msg_id, noti_id, platform) go to the app's receiver,
     * a click also being recorded as opened.
     */
    public static void doAction(Context context, String action, Bundle data) {
        if (context == null || action == null || data == null) {
            return;
        }
        Context app = JPushGobal.getAppContext(context);
        byte platform = data.getByte("platform");
        if ("action_register_token".equals(action)) {
            Sp.set(app, Key.ThirdPush_Token(platform).set(data.getString("token")));
            Logger.dd("JThirdPlatForm", "token of platform " + platform + " saved");
        } else if ("action_notification_arrived".equals(action)) {
            MessageDispatcher.send(app, MessageDispatcher.TYPE_NOTIFICATION_ARRIVED, data);
        } else if ("action_notification_clicked".equals(action)) {
            JPushPrivatesApi.reportNotificationOpened(app, data.getString("msg_id"), platform);
            MessageDispatcher.send(app, MessageDispatcher.TYPE_NOTIFICATION_OPENED, data);
        } else {
            Logger.w("JThirdPlatForm", "unknown action " + action);
        }
    }

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
