/*
 * Adapts the push core's third-party platform interface to the Huawei channel. Support checks,
 * tokens, HMS update checks and the clear-token flag all go to HuaweiPushHelper's static methods.
 * stopPush and resumePush only log, and the app id is read from the AGConnect configuration.
 */
package cn.jiguang.privates.push.huawei;

import android.content.Context;

import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.helper.Logger;

/**
 * The Huawei channel as the push core loads it: support and token come from HuaweiPushHelper, which
 * reports the token back through doAction once HMS hands it over.
 */
public class HuaweiPushManager extends JThirdPlatFormInterface {

    private static final String TAG = "HuaweiPushManager";

    @Override
    public void init(Context context) {
        HuaweiPushHelper.init(context);
    }

    @Override
    public String getToken(Context context) {
        return HuaweiPushHelper.getToken(context);
    }

    @Override
    public boolean isSupport(Context context) {
        return HuaweiPushHelper.isSupport(context);
    }

    @Override
    public byte getRomType(Context context) {
        // The platform id is whatever byte HuaweiPushHelper reports for this channel.
        return HuaweiPushHelper.getPlatformId();
    }

    @Override
    public void register(Context context) {
        // The token arrives asynchronously through sendToken.
        HuaweiPushHelper.getToken(context);
    }

    @Override
    public void stopPush(Context context) {
        Logger.d(TAG, "stopPush");
    }

    @Override
    public void resumePush(Context context) {
        Logger.d(TAG, "resumePush");
    }

    @Override
    public void checkPluginServiceUpdate(Context context) {
        HuaweiPushHelper.checkHmsUpdate(context);
    }

    @Override
    public boolean needSendToMainProcess() {
        // Returns true unconditionally for this channel.
        return true;
    }

    @Override
    public String getAppkey(Context context) {
        // This channel keeps no app key here, so callers always get null.
        return null;
    }

    @Override
    public String getAppId(Context context) {
        // Reads the "client/app_id" entry of the AGConnect services configuration for this
        // context.
        return com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(context).getString("client/app_id");
    }

    @Override
    public boolean isNeedClearToken(Context context) {
        // Whether the stored token must be cleared is decided by the helper's flag.
        return HuaweiPushHelper.shouldClearTokenFlag(context);
    }
}
