/*
 * Adapts the OPPO push integration to the JThirdPlatFormInterface contract. Support, registration,
 * credential and token-clearing calls are forwarded to the static OppoHelper, so every instance
 * shares its cached state. Pause and resume go straight to the HeyTap PushManager singleton, and
 * any Throwable there is logged as a warning rather than thrown.
 */
package cn.jiguang.privates.push.oppo;

import android.content.Context;

import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.helper.Logger;

public class OppoPushManager extends JThirdPlatFormInterface {
    private static final String TAG = "OppoPushManager";

    @Override
    public void init(Context context) {
        OppoHelper.initialize(context);
    }

    @Override
    public String getToken(Context context) {
        return OppoHelper.getToken();
    }

    @Override
    public boolean isSupport(Context context) {
        // The first call runs OppoHelper.initialize, so it can throw when the SDK class is absent.
        return OppoHelper.isSupport(context);
    }

    @Override
    public byte getRomType(Context context) {
        return OppoHelper.getRomType();
    }

    @Override
    public void register(Context context) {
        OppoHelper.register(context);
    }

    @Override
    public void stopPush(Context context) {
        Logger.d(TAG, "stopPush");
        try {
            com.heytap.mcssdk.PushManager.getInstance().pausePush();
        } catch (Throwable t) {
            Logger.ww(TAG, "stopPush error#" + t);
        }
    }

    @Override
    public void resumePush(Context context) {
        Logger.d(TAG, "resumePush");
        try {
            com.heytap.mcssdk.PushManager.getInstance().resumePush();
        } catch (Throwable t) {
            Logger.ww(TAG, "resumePush error#" + t);
        }
    }

    @Override
    public void checkPluginServiceUpdate(Context context) {

    }

    @Override
    public boolean needSendToMainProcess() {
        // Returns true unconditionally, whatever the device or configuration.
        return true;
    }

    @Override
    public String getAppkey(Context context) {
        return OppoHelper.getAppKey(context);
    }

    @Override
    public String getAppId(Context context) {
        return OppoHelper.getAppId(context);
    }

    @Override
    public boolean isNeedClearToken(Context context) {
        return OppoHelper.isNeedClearToken(context);
    }
}
