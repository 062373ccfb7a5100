package com.velverio.market.threelibs.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.service.JPushMessageReceiver;
import cn.jpush.android.api.JPushInterface;

/**
 * The app's receiver of the private JPush SDK: a notification of a vendor channel (Xiaomi, OPPO,
 * Huawei) arrives and opens as a JPush one, through MyPushBroadCastReceiver.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        asJPush(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        asJPush(context, JPushInterface.ACTION_NOTIFICATION_OPENED, message);
    }

    private static void asJPush(Context context, String action, NotificationMessage message) {
        new MyPushBroadCastReceiver().onReceive(context, new Intent(action)
                .putExtra(JPushInterface.EXTRA_MSG_ID, message.msgId)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle)
                .putExtra(JPushInterface.EXTRA_ALERT, message.notificationContent)
                .putExtra(JPushInterface.EXTRA_EXTRA, message.notificationExtras));
    }
}
