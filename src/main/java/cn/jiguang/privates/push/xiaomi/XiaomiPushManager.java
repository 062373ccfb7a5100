/*
 * Adapts Xiaomi push to the JThirdPlatFormInterface contract. Most methods forward to the static
 * XiaomiPushHelper, whose cached state (support result, app key and app id) is shared by every
 * instance. Stop and resume call MiPushClient directly.
 */
package cn.jiguang.privates.push.xiaomi;

import android.content.Context;

import cn.jiguang.privates.push.api.JThirdPlatFormInterface;
import cn.jiguang.privates.push.helper.Logger;

import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushManager extends JThirdPlatFormInterface
{
    private static final String TAG = "XiaomiPushManager";

    @Override
    public void init(final Context context)
    {
        // The helper runs its support checks once per process; later calls return at once.
        XiaomiPushHelper.init(context);
    }

    @Override
    public String getToken(final Context context)
    {
        return XiaomiPushHelper.getToken(context);
    }

    @Override
    public boolean isSupport(final Context context)
    {
        return XiaomiPushHelper.isSupport(context);
    }

    @Override
    public byte getRomType(final Context context)
    {
        // The context is unused. The helper returns 1, the same platform byte written into the
        // message and token bundles.
        return XiaomiPushHelper.getRomType();
    }

    @Override
    public void register(final Context context)
    {
        XiaomiPushHelper.register(context);
    }

    /**
     * Nothing to check for this platform.
     */
    @Override
    public void checkPluginServiceUpdate(final Context context)
    {
        // noop
    }

    @Override
    public String getAppkey(final Context context)
    {
        return XiaomiPushHelper.getAppKey(context);
    }

    @Override
    public String getAppId(final Context context)
    {
        return XiaomiPushHelper.getAppId(context);
    }

    @Override
    public boolean needSendToMainProcess()
    {
        // Always true for this platform.
        return true;
    }

    @Override
    public boolean isNeedClearToken(final Context context)
    {
        return XiaomiPushHelper.isNeedClearToken(context);
    }

    @Override
    public void stopPush(final Context context)
    {
        Logger.d(TAG, "stopPush");
        MiPushClient.disablePush(context);
    }

    @Override
    public void resumePush(final Context context)
    {
        Logger.d(TAG, "resumePush");
        MiPushClient.enablePush(context);
    }
}
