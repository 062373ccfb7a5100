// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: reads
// a tapped notification and opens what it points at.
package cn.jiguang.privates.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.privates.push.helper.MessageDispatcher;

public final class NotificationRouter {

    private NotificationRouter() {
    }

    public static NotificationData a(Intent intent) {
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        NotificationData d = new NotificationData();
        d.c = b.getString("msg_id");
        d.T = b.getByte("platform");
        d.j = b.getInt("notification_handled");
        d.intentUri = b.getString("intent_uri");
        d.extras = b;
        return d;
    }

    /**
     * Hands the opened notification (the tap's extras: msg_id, platform, data) to the app's
     * JPushMessageReceiver. Returns 2 when the app has one (it then decides what to open), else 1.
     */
    public static int c(Context context, NotificationData data) {
        Intent probe = new Intent(MessageDispatcher.ACTION_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty()) {
            return 1;
        }
        MessageDispatcher.send(context, MessageDispatcher.TYPE_NOTIFICATION_OPENED, data.extras);
        return 2;
    }

    /** For an opened notification, starts its Intent URI, or else the app's launcher. */
    public static void a(Context context, String action, NotificationData data, Intent intent) throws Exception {
        if (!"cn.jiguang.privates.intent.NOTIFICATION_OPENED".equals(action)) {
            return;
        }
        Intent open = data.intentUri != null ? Intent.parseUri(data.intentUri, 0)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
