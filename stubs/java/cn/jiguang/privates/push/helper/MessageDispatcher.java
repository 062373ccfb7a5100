// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: hands
// messages to the app. The library talks to the app's JPushMessageReceiver by a package broadcast
// (ACTION_RECEIVE, "message_type"), and that receiver's default callbacks forward each message as a
// plain broadcast with the public action names.
package cn.jiguang.privates.push.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.NotificationMessage;

public final class MessageDispatcher {

    public static final String ACTION_RECEIVE = "cn.jiguang.privates.intent.RECEIVE_MESSAGE";
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_CONNECTED = 2;
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_NOTIFICATION_ARRIVED = 4;
    public static final int TYPE_NOTIFICATION_OPENED = 5;
    public static final int TYPE_NOTIFICATION_DISMISS = 6;

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher a() {
        return INSTANCE;
    }

    /** Sends a message of the given type, its fields in data, to the app's JPushMessageReceiver. */
    public static void send(Context context, int type, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("message_type", type);
        context.sendBroadcast(intent);
    }

    /** Calls the callback of the receiver (a JPushMessageReceiver) that the intent names. */
    public void a(Context context, BroadcastReceiver receiver, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        Bundle b = intent.getExtras();
        try {
            switch (b.getInt("message_type")) {
                case TYPE_REGISTER:
                    call(receiver, "onRegister", String.class, context, b.getString("registration_id"));
                    break;
                case TYPE_CONNECTED:
                    call(receiver, "onConnected", boolean.class, context, b.getBoolean("connected"));
                    break;
                case TYPE_CUSTOM:
                    CustomMessage custom = new CustomMessage();
                    custom.messageId = b.getString("msg_id");
                    custom.title = b.getString("title");
                    custom.message = b.getString("data");
                    custom.extra = b.getString("extras");
                    custom.platform = b.getByte("platform");
                    call(receiver, "onMessage", CustomMessage.class, context, custom);
                    break;
                case TYPE_NOTIFICATION_ARRIVED:
                    call(receiver, "onNotifyMessageArrived", NotificationMessage.class, context, notification(b));
                    break;
                case TYPE_NOTIFICATION_OPENED:
                    call(receiver, "onNotifyMessageOpened", NotificationMessage.class, context, notification(b));
                    break;
                case TYPE_NOTIFICATION_DISMISS:
                    call(receiver, "onNotifyMessageDismiss", NotificationMessage.class, context, notification(b));
                    break;
                default:
                    Logger.w("MessageDispatcher", "unknown message type " + b.getInt("message_type"));
            }
        } catch (Exception e) {
            Logger.w("MessageDispatcher", "dispatch failed:" + e);
        }
    }

    /** A vendor channel's data is the push server's JSON: n_title, n_content and n_extras (an object). */
    private static NotificationMessage notification(Bundle b) throws JSONException {
        NotificationMessage m = new NotificationMessage();
        m.msgId = b.getString("msg_id");
        m.notificationId = b.getInt("noti_id");
        m.notificationTitle = b.getString("title");
        m.notificationContent = b.getString("data");
        m.notificationExtras = b.getString("extras");
        m.platform = b.getByte("platform");
        if (m.notificationContent != null && m.notificationContent.startsWith("{")) {
            JSONObject vendor = new JSONObject(m.notificationContent);
            m.notificationTitle = vendor.optString("n_title", m.notificationTitle);
            m.notificationContent = vendor.optString("n_content");
            if (vendor.has("n_extras")) m.notificationExtras = vendor.get("n_extras").toString();
        }
        return m;
    }

    private static void call(Object receiver, String name, Class<?> type, Context context, Object arg) throws Exception {
        receiver.getClass().getMethod(name, Context.class, type).invoke(receiver, context, arg);
    }

    /** Forwards a custom message as the public MESSAGE_RECEIVED broadcast. */
    public static void a(Context context, CustomMessage message) {
        Intent intent = new Intent("cn.jiguang.privates.intent.MESSAGE_RECEIVED").setPackage(context.getPackageName());
        intent.putExtra("msg_id", message.messageId);
        intent.putExtra("title", message.title);
        intent.putExtra("message", message.message);
        intent.putExtra("extras", message.extra);
        intent.putExtra("platform", message.platform);
        context.sendBroadcast(intent);
    }

    /** Forwards a notification as a public broadcast with the given action. */
    public static void a(Context context, NotificationMessage message, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("msg_id", message.msgId);
        intent.putExtra("noti_id", message.notificationId);
        intent.putExtra("title", message.notificationTitle);
        intent.putExtra("content", message.notificationContent);
        intent.putExtra("extras", message.notificationExtras);
        intent.putExtra("platform", message.platform);
        context.sendBroadcast(intent);
    }

    /** Forwards a click on a notification's action button as a public broadcast. */
    public static void a(Context context, Intent clicked) {
        Intent intent = new Intent("cn.jiguang.privates.intent.NOTIFICATION_CLICK_ACTION").setPackage(context.getPackageName());
        if (clicked.getExtras() != null) {
            intent.putExtras(clicked.getExtras());
        }
        context.sendBroadcast(intent);
    }
}
