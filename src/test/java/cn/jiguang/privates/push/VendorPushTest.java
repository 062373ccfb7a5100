package cn.jiguang.privates.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.helper.MessageDispatcher;
import cn.jiguang.privates.push.oppo.OppoHelper;
import cn.jiguang.privates.push.oppo.service.OppoPushCallback;
import cn.jiguang.privates.push.service.JNotifyActivity;
import cn.jiguang.privates.push.xiaomi.receiver.XiaomiMessageReceiver;

/** Vendor push channels: tokens and notification clicks reach the private JPush API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The library and the OPPO plug-in keep the application context in statics, which outlive a test.
        JPushGobal.mApplicationContext = app;
        OppoHelper.appContext = app;
    }

    private static void set(Object o, String field, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void oppoRegistrationKeepsTheTokenOfItsPlatform() {
        new OppoPushCallback().onRegister(0, "oppo-reg-1");
        new OppoPushCallback().onRegister(-1, "failure text");
        assertEquals("oppo-reg-1", Sp.get(app, Key.ThirdPush_Token((byte) 4)));
    }

    @Test
    public void xiaomiClickIsReportedOpenedAndHandedToTheApp() throws Exception {
        MiPushMessage message = new MiPushMessage();
        set(message, "messageId", "mi-42");
        set(message, "content", "{\"n_title\":\"t\"}");
        new XiaomiMessageReceiver().onNotificationMessageClicked(app, message);

        assertTrue(Sp.get(app, Key.OpenedNotifications()).contains("mi-42:1000"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(MessageDispatcher.ACTION_RECEIVE, last.getAction());
        assertEquals(MessageDispatcher.TYPE_NOTIFICATION_OPENED, last.getIntExtra("message_type", 0));
        assertEquals("mi-42", last.getStringExtra("msg_id"));
        assertEquals(1, last.getByteExtra("platform", (byte) 0));
    }

    @Test
    public void notificationTapOpensItsTargetAndFinishes() {
        Intent tap = new Intent("cn.jiguang.privates.intent.NOTIFICATION_OPENED");
        Bundle extras = new Bundle();
        extras.putString("msg_id", "hw-7");
        extras.putByte("platform", (byte) 2);
        extras.putString("intent_uri", new Intent(app, Activity.class).toUri(Intent.URI_INTENT_SCHEME));
        tap.putExtras(extras);
        JNotifyActivity activity = Robolectric.buildActivity(JNotifyActivity.class, tap).create().get();

        assertTrue(activity.isFinishing());
        assertTrue(Sp.get(app, Key.OpenedNotifications()).contains("hw-7:1000"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    }
}
