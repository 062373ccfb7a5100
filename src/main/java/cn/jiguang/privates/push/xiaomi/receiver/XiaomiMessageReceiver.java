/*
 * Receives Xiaomi push SDK callbacks and turns the ones the program acts on into action bundles.
 * Notification arrival and click go through XiaomiPushHelper.handleMiPushMessage with an action
 * name. A "register" command result becomes an "action_register_token" bundle passed to
 * XiaomiPushManager.doAction. Pass-through messages and register results are only logged.
 * XiaomiPushHelper looks up this exact class name as a manifest receiver, so renaming or moving
 * the class makes that check fail and turns Xiaomi push support off.
 */
package cn.jiguang.privates.push.xiaomi.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.privates.push.helper.Logger;
import cn.jiguang.privates.push.xiaomi.XiaomiPushHelper;
import cn.jiguang.privates.push.xiaomi.XiaomiPushManager;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiMessageReceiver extends PushMessageReceiver
{
    private static final String TAG = "XMPlatformsReceiver";

    @Override
    public void onReceivePassThroughMessage(final Context context, final MiPushMessage message)
    {
        // Pass-through payloads are logged only; nothing is forwarded.
        Logger.dd(XiaomiMessageReceiver.TAG, "onReceivePassThroughMessage is called. " + message);
    }

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage message)
    {
        Logger.dd(XiaomiMessageReceiver.TAG, "onNotificationMessageClicked is called. " + message);
        if (null == message)
        {
            Logger.v(XiaomiMessageReceiver.TAG, "message was null");
            return;
        }
        XiaomiPushHelper.handleMiPushMessage(context, message, "action_notification_clicked");
    }

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage message)
    {
        Logger.dd(XiaomiMessageReceiver.TAG, "onNotificationMessageArrived is called. " + message);
        if (null == message)
        {
            Logger.v(XiaomiMessageReceiver.TAG, "message was null");
            return;
        }
        XiaomiPushHelper.handleMiPushMessage(context, message, "action_notification_arrived");
    }

    @Override
    public void onCommandResult(final Context context, final MiPushCommandMessage message)
    {
        Logger.dd(XiaomiMessageReceiver.TAG, "onCommandResult is called. " + message);
        if (null == message)
        {
            Logger.v(XiaomiMessageReceiver.TAG, "message was null");
            return;
        }
        try
        {
            String command = message.getCommand();
            // Only the "register" command is handled; results for any other command are ignored.
            if ("register".equals(command))
            {
                long resultCode = message.getResultCode();
                String token = null;
                // A result code of 0 means success, and only then is the registration id fetched.
                // On any other code the bundle is still sent, with a null "token", so the consumer
                // learns that registration failed.
                if (0 == resultCode)
                {
                    token = MiPushClient.getRegId(context);
                }
                Bundle registerData = new Bundle();
                registerData.putString("token", token);
                // Platform byte 1 matches XiaomiPushHelper.getRomType.
                registerData.putByte("platform", (byte) 1);
                XiaomiPushManager.doAction(context, "action_register_token", registerData);
            }
        }
        catch (final Throwable e)
        {
            // Catching Throwable keeps errors from escaping back into the SDK callback.
            Logger.w(XiaomiMessageReceiver.TAG, "#unexcepted - action onCommandResult error:" + e);
        }
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message)
    {
        // Only logs the outcome; the token is delivered from onCommandResult.
        if (null != message)
        {
            long resultCode = message.getResultCode();
            if (0 == resultCode)
            {
                Logger.dd(XiaomiMessageReceiver.TAG, "xiao mi push register success");
            }
            else
            {
                Logger.ee(XiaomiMessageReceiver.TAG, "xiao mi push register failed - errorCode:" + message.getResultCode() + ",reason:" + message.getReason());
            }
        }
    }
}
