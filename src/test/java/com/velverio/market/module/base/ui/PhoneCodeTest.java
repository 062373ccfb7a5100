package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.home.ui.Level2Activity;
import com.velverio.market.module.personal.activity.PhoneRegistActivity;
import com.velverio.market.module.personal.activity.SetPhoneActivity;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import shell.ShellRoutes;

/**
 * Phone login and phone binding with the text code the stand-in sends to the phone (its outbox,
 * ShellRoutes.SENT_CODES, stands for the phone): another code is refused, the sent one logs in or
 * binds, and the phone is the user's bound phone, on the server and in the app. The phone login opens
 * from a guest's register button in the personal centre (PhoneRegistActivity, the code login under
 * another name); the set-phone screen from the goods page's bind-phone call (the contests' set-phone
 * screen: MarketsDetailJobsTest.bindingAPhoneKeepsItOnTheAccount).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PhoneCodeTest {
    private static final String PHONE = "13812345678";

    /** Waits for the code sent to the phone. */
    private static String sentCode() throws Exception {
        waitFor(() -> ShellRoutes.SENT_CODES.containsKey(PHONE), 8000);
        return ShellRoutes.SENT_CODES.get(PHONE);
    }

    /** Types a code (another one than the sent one when wrong) and taps the button; waits for the answer. */
    private static void submit(final Activity page, int field, boolean wrong, int button, final String path) throws Exception {
        String code = ShellRoutes.SENT_CODES.get(PHONE);
        ((EditText) page.findViewById(field)).setText(wrong ? (code.equals("000000") ? "111111" : "000000") : code);
        final int before = ShellTestApp.server.http.hits(path);
        page.findViewById(button).performClick();
        waitFor(() -> ShellTestApp.server.http.hits(path) > before, 8000);
        waitFor(() -> page.isFinishing(), wrong ? 500 : 8000);
    }

    @Test
    public void aPhoneLogsInWithTheCodeSentToItOnly() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_title_left).performClick();   // the home avatar: the personal centre
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PersonalBrokerActivity centre = Robolectric.buildActivity(PersonalBrokerActivity.class, next).setup().visible().get();
        centre.findViewById(R.id.bt_regist).performClick();   // a guest's register button
        next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PhoneRegistActivity.class.getName(), next.getComponent().getClassName());
        VerificationCodeLoginActivity page = Robolectric.buildActivity(PhoneRegistActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.login_name)).setText(PHONE);
        page.findViewById(R.id.login_send_code).performClick();
        sentCode();
        submit(page, R.id.login_secret, true, R.id.login_button, "/jybapp/login/code");
        assertFalse("another code is refused", page.isFinishing());

        submit(page, R.id.login_secret, false, R.id.login_button, "/jybapp/login/code");
        assertTrue(page.isFinishing());
        assertEquals(PHONE, AccountUtils.getBindPhone(RuntimeEnvironment.getApplication()));
        assertTrue(AccountUtils.isBindPhone(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theSetPhoneScreenBindsWithTheCodeSentOnly() throws Exception {
        login("guest2", "guest5678");
        Level2Activity goods = Level2PurchaseTest.goodsPage();
        Object bridge = shadowOf((WebView) goods.findViewById(R.id.level2_web)).getJavascriptInterface("jybapp");
        Method bind = bridge.getClass().getMethod("goToBindPhone", String.class);
        bind.setAccessible(true);
        bind.invoke(bridge, "{\"goodstype\":\"hk\"}");   // the goods page asks for a bound phone
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertEquals(SetPhoneActivity.class.getName(), next.getComponent().getClassName());
        SetPhoneActivity page = Robolectric.buildActivity(SetPhoneActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText(PHONE);
        page.findViewById(R.id.bt_code).performClick();
        sentCode();
        submit(page, R.id.et_code, true, R.id.bt_next, "/jybapp/user/BindMobile");
        assertEquals("another code binds nothing", "", ShellTestApp.server.users.find("guest2").phone);

        submit(page, R.id.et_code, false, R.id.bt_next, "/jybapp/user/BindMobile");
        assertEquals(PHONE, ShellTestApp.server.users.find("guest2").phone);
        assertEquals(PHONE, AccountUtils.getBindPhone(RuntimeEnvironment.getApplication()));
    }
}
