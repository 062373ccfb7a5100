package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;
import stubs.server.Users;

/**
 * Job 8, arriving pushes: a notification is counted in the message centre by its tp, HasNewMessageEvent is
 * posted (sticky), and a push with a PushSetUpNo is acknowledged to the server (/push/update).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PushMessagesTest {

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static void arrive(String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "title");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "message");
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void arrivingPushesAreCountedByTypeAndAcknowledged() throws Exception {
        Users.User demo = ShellTestApp.server.users.find("demo");
        JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        user.setString("uid", demo.uid);
        user.setString("session", ShellTestApp.server.users.open(demo));
        int replies = MessageCenterUtils.unReadReplyCount;
        int notices = MessageCenterUtils.unReadStockCount;
        EventBus.getDefault().removeStickyEvent(HasNewMessageEvent.class);

        arrive("{\"tp\":\"commentreply\"}");
        arrive("{\"tp\":\"pts\",\"PushSetUpNo\":\"77\"}");

        assertEquals(replies + 1, MessageCenterUtils.unReadReplyCount);
        assertEquals(notices + 1, MessageCenterUtils.unReadStockCount);
        assertNotNull(EventBus.getDefault().getStickyEvent(HasNewMessageEvent.class));
        long end = System.currentTimeMillis() + 8000;
        while (ShellTestApp.server.http.hits("/push/update") < 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the push with a set-up number is acknowledged", ShellTestApp.server.http.hits("/push/update") >= 1);
    }
}
