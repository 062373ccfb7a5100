/*
 * Robolectric tests that feed vendor push callbacks and a notification-opened intent into the app
 * running on ShellTestApp. They check the stored token, the unread counter, the record of opened
 * notifications and the news page that gets started. NEWS is the shared payload whose extras name
 * news N1. openedNews idles the main looper and drains started activities until it reaches
 * NewsDetailActivity, then reads the news id from its "news" extra. The tap tests start
 * FlashADActivity first so the app is running.
 */
package cn.jiguang.privates.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdevan.comm.service.newsService.NewsInList;
import com.velverio.market.module.base.ui.FlashADActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;
import cn.jiguang.privates.push.oppo.service.OppoPushCallback;
import cn.jiguang.privates.push.service.JNotifyActivity;
import cn.jiguang.privates.push.xiaomi.receiver.XiaomiMessageReceiver;

/**
 * Vendor push channels in the started app: tokens reach the private JPush API, and a vendor notification
 * reaches the app's receiver (MyJPushMessageReceiver), which counts it and opens its page as a JPush one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class VendorPushTest {
    private static final String NEWS = "{\"n_title\":\"Markets open\",\"n_content\":\"Markets open\",\"n_extras\":{\"tp\":\"news\",\"id\":\"N1\"}}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a private field by reflection; getDeclaredField searches only the object's own class,
     * so a field declared in a superclass would throw NoSuchFieldException.
     */
    private static void set(Object o, String field, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The id of the news page the app opened. */
    private String openedNews() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (opened != null && !NewsDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull("the news page is opened", opened);
        return ((NewsInList) opened.getSerializableExtra("news")).m_nid;
    }

    @Test
    public void oppoRegistrationKeepsTheTokenOfItsPlatform() {
        new OppoPushCallback().onRegister(0, "oppo-reg-1");
        // The second registration carries a non-zero code, and the assertion shows it did not
        // replace the token stored by the first call.
        new OppoPushCallback().onRegister(-1, "failure text");
        assertEquals("oppo-reg-1", Sp.get(app, Key.ThirdPush_Token((byte) 4)));
    }

    @Test
    public void aXiaomiNotificationIsCountedAndItsTapOpensItsPage() throws Exception {
        MiPushMessage message = new MiPushMessage();
        set(message, "messageId", "mi-42");
        set(message, "content", NEWS);
        Robolectric.buildActivity(FlashADActivity.class).setup();   // the app runs
        // The counter is static, so the expected value is taken relative to whatever earlier code
        // left in it rather than as a fixed number.
        int everyDay = MessageCenterUtils.unReadEveryDayPushMessage;
        new XiaomiMessageReceiver().onNotificationMessageArrived(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(everyDay + 1, MessageCenterUtils.unReadEveryDayPushMessage);

        new XiaomiMessageReceiver().onNotificationMessageClicked(app, message);
        assertEquals("N1", openedNews());
        assertTrue(Sp.get(app, Key.OpenedNotifications()).contains("mi-42:1000"));
    }

    @Test
    public void aHuaweiTapOpensItsPageAndFinishes() {
        Robolectric.buildActivity(FlashADActivity.class).setup();
        Intent tap = new Intent("cn.jiguang.privates.intent.NOTIFICATION_OPENED")
                .putExtra("msg_id", "hw-7").putExtra("platform", (byte) 2).putExtra("data", NEWS);
        JNotifyActivity activity = Robolectric.buildActivity(JNotifyActivity.class, tap).create().get();

        // The check comes straight after create, so the activity must call finish within onCreate;
        // the news page it starts is found afterwards by openedNews.
        assertTrue(activity.isFinishing());
        assertTrue(Sp.get(app, Key.OpenedNotifications()).contains("hw-7:1000"));
        assertEquals("N1", openedNews());
    }
}
