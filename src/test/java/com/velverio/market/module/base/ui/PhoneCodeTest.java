package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.personal.activity.SetPhoneActivity;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shell.ShellRoutes;

/**
 * Phone login and phone binding with the text code the stand-in sends to the phone (its outbox,
 * ShellRoutes.SENT_CODES, stands for the phone): another code is refused, the sent one logs in or
 * binds, and the phone is the user's bound phone, on the server and in the app (the contests' set-phone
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
        VerificationCodeLoginActivity page = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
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
        SetPhoneActivity page = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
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
