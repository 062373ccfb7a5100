package cn.jiguang.privates.push.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.push.api.CmdMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.JPushMessage;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.helper.MessageDispatcher;

/**
 * push SDK 通过 {@link BroadcastReceiver} 方式向调用方应用返回消息
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * 为收到的通知自定义生成通知
     *
     * @param message 收到的通知消息
     */
    public Notification getNotification(Context context, NotificationMessage message) {
        // By default this returns null. A subclass can override it to supply its own Notification.
        return null;
    }

    /**
     * Empty defaults. A subclass overrides only the callbacks it needs.
     */
    public void onConnected(Context context, boolean connected) {

    }

    public void onRegister(Context context, String registrationId) {

    }

    /**
     * 接到自定义消息时触发。
     *
     * @param context   通过 {@link Context} 传递返回的app上下文
     * @param customMsg 通过 {@link CustomMessage} 传递返回收到的自定义消息内容
     */
    public void onMessage(Context context, CustomMessage customMsg) {
        // The default forwards to MessageDispatcher. An override that skips super loses that
        // forwarding.
        MessageDispatcher.a(context, customMsg);
    }

    /**
     * 接到通知时触发。
     *
     * @param context    通过 {@link Context} 传递返回的app上下文
     * @param notifyMsg  通过 {@link NotificationMessage} 传递返回收到的通知内容
     */
    public void onNotifyMessageArrived(Context context, NotificationMessage notifyMsg) {
        MessageDispatcher.a(context, notifyMsg, "cn.jiguang.privates.intent.NOTIFICATION_RECEIVED");
    }

    /**
     * 接到通知消息被打开时触发。
     *
     * @param context   通过 {@link Context} 传递返回的app上下文
     * @param notifyMsg     通过 {@link NotificationMessage} 传递返回收到的通知内容
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notifyMsg) {
        // This action string matches the one JNotifyActivity checks before recording or reporting
        // an open, so both must change together.
        MessageDispatcher.a(context, notifyMsg, "cn.jiguang.privates.intent.NOTIFICATION_OPENED");
    }

    /**
     * 接到Multi-Action通知中的action点击时触发。
     *
     * @param context 通过 {@link Context} 传递返回的app上下文
     * @param intent  点击传递的intent
     */
    public void onMultiActionClicked(Context context, Intent intent) {
        MessageDispatcher.a(context, intent);
    }

    /**
     * 通知消失时触发。
     *
     * @param context    通过 {@link Context} 传递返回的app上下文
     * @param notifyMsg  通过 {@link NotificationMessage} 传递返回收到的通知内容
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage notifyMsg) {

    }

    /**
     * 操作命令结果。
     *
     * @param context      通过 {@link Context} 传递返回的app上下文
     * @param cmdMessage   通过 {@link CmdMessage} 传递返回的命令处理结果
     */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    /**
     * 标签操作结果
     *
     * @param context    通过 {@link Context} 传递返回的客户端上下文
     * @param jPushMessage 通过 {@link JPushMessage} 传递返回当前处理结果
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

    }

    /**
     * 查询标签列表的结果
     *
     * @param context    通过 {@link Context} 传递返回的客户端上下文
     * @param jPushMessage 通过 {@link JPushMessage} 传递返回当前查询结果
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {

    }

    /**
     * 别名操作结果
     *
     * @param context    通过 {@link Context} 传递返回的客户端上下文
     * @param jPushMessage 通过 {@link JPushMessage} 传递返回当前处理结果
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {

    }

    /**
     * 设置手机号码回调
     *
     * @param context    通过 {@link Context} 传递返回的客户端上下文
     * @param jPushMessage JPushMessage
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {

    }

    /**
     * This method is final, so every broadcast goes through MessageDispatcher. Subclasses
     * customise behaviour through the callback methods instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        // The application context is passed because a receiver's own context is restricted and
        // lives only for this call.
        MessageDispatcher.a().a(context.getApplicationContext(), this, intent);
    }
}
