// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: keeps
// the notification events that would be reported to the push server (there is none here), one
// "msgId:code" line each.
package cn.jiguang.privates.push.cache;

import android.content.Context;

import cn.jiguang.privates.push.helper.Logger;

public final class NotificationCache {

    private NotificationCache() {
    }

    /** Records an event (code, e.g. 1000 = opened) for a message; detail is optional. */
    public static synchronized void a(String msgId, int code, String detail, Context context) {
        if (context == null || msgId == null) {
            return;
        }
        String all = Sp.get(context, Key.OpenedNotifications());
        String line = msgId + ":" + code + (detail == null ? "" : ":" + detail);
        Sp.set(context, Key.OpenedNotifications().set(all.isEmpty() ? line : all + "\n" + line));
        Logger.dd("NotificationCache", "recorded " + line);
    }
}
