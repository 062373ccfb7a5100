/*
 * Runs as a short-lived activity for notification intents, both at launch and when a new intent
 * arrives, and finishes after one pass on every path. For an opened-notification action it reports
 * the open, unless field j is 1, through NotificationCache or JPushPrivatesApi depending on field
 * T. It then lets NotificationRouter.c decide whether to stop. Otherwise, or when not stopped,
 * NotificationRouter.a routes the intent.
 */
package cn.jiguang.privates.push.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.NotificationData;
import cn.jiguang.privates.push.NotificationRouter;
import cn.jiguang.privates.push.api.JPushPrivatesApi;
import cn.jiguang.privates.push.cache.NotificationCache;
import cn.jiguang.privates.push.helper.Logger;

public class JNotifyActivity extends Activity {

    private static final String TAG = "JNotifyActivity";

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // The do/while(false) lets break jump to the end; a break inside try still runs finally,
        // so finish() is called once on each path.
        do {

            if (null == intent) {
                finish();
                break;
            }

            try {
                Context context = JPushGobal.mApplicationContext;
                NotificationData notifyData = NotificationRouter.a(intent);
                Logger.i("NotificationHelper", "handleNotificationIntent:" + notifyData);
                if ("cn.jiguang.privates.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    if (notifyData.j != 1) {
                        // When T is 0, the open goes to NotificationCache with 1000 and a null
                        // third argument; otherwise T is passed to reportNotificationOpened.
                        if (notifyData.T == 0) {
                            NotificationCache.a(notifyData.c, 1000, null, context);
                        } else {
                            JPushPrivatesApi.reportNotificationOpened(context, notifyData.c, notifyData.T);
                        }

                        if (NotificationRouter.c(context, notifyData) == 2) {
                            break;
                        }
                    }
                }
                NotificationRouter.a(context, intent.getAction(), notifyData, intent);

            } catch (Throwable e) {
                Logger.d(TAG, "handle intent failed:" + e.getMessage());
            } finally {

                finish();
            }

        } while (false);
    }
}
