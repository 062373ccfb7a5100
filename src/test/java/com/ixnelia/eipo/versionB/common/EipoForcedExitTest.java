package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.entered;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.resultMessage;
import static com.ixnelia.eipo.EipoTestSupport.ensure;
import static com.ixnelia.eipo.EipoTestSupport.toConfirm;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmActivity;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The account logs in on another device while the user is on a broker's confirm screen: the
 * back-end ends this session, and the user's confirm shows what the family's screens show on it,
 * the forced exit where they wait for it, else the back-end's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoForcedExitTest extends EipoScreenTest {

    /** Another device logs the account in, which ends this device's session. */
    private void loginElsewhere(String broker, String family) throws Exception {
        EipoTestSupport.loginElsewhere(broker, family, user);
    }

    /** The entry for 02503 of the broker (through its home where it has no route) up to its confirm screen, or its order form when that submits. */
    private Activity lastScreen(String broker) throws Exception {
        Intent next = entered(host, user, broker, "02503");
        if (next.getComponent().getClassName().endsWith("CPY_EIPOStockInfoActivity")) {
            Activity page = open(next);
            page.findViewById(R.id.bt_eipo_next).performClick();
            return open(shadowOf(page).getNextStartedActivity());
        }
        return toConfirm(next, -1, new ArrayList<>());
    }

    /** After a login elsewhere, the user's confirm on the broker's last screen; the dialogs shown then. */
    private java.util.List<Dialog> confirmAfterLoginElsewhere(String broker, String family) throws Exception {
        Activity last = lastScreen(broker);
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        ShadowDialog.reset();
        loginElsewhere(broker, family);
        last.findViewById(last.findViewById(R.id.eipo_confirm_tv_yes) != null ? R.id.eipo_confirm_tv_yes : R.id.eipo_fill_btn_ensure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(eipo.account(broker, user).active().isEmpty());
        return ShadowDialog.getShownDialogs();
    }

    @Test
    public void aLoginElsewhereShowsEachFamilysAnswerOnTheNextConfirm() throws Exception {
        // HSG's, INFOC's and ECG's screens (and CPY's order form, INFOC's) force the exit: a dialog that only its button leaves
        String[][] forced = {{"hsg", "hsg", host.getString(R.string.hsg_re_login_msg)}, {"infoc", "infoc", "重复登录被踢出"}, {"cpy", "cpy", "重复登录被踢出"},
                {"ecg", "ecg", "session ended, please log in again"}};
        for (String[] f : forced) {
            String exit = null;
            for (Dialog d : confirmAfterLoginElsewhere(f[0], f[1])) {
                if (d instanceof AlertDialog && d.isShowing() && !shadowOf(d).isCancelable()) {
                    exit = String.valueOf(shadowOf((AlertDialog) d).getMessage());
                }
            }
            assertEquals(f[0], f[2], exit);
        }
        // HUNDS2ND's, GCS's (HUNDS), HMN's (AYERS), EGS's (CMSPIASIA) and XYA's (CMSPHUNDS) screens show the back-end's message;
        // after its OK, a new entry of the account lists the broker's IPOs again
        String[][] message = {{"hunds2nd", "hunds2nd", "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter"},
                {"gcs", "hunds", "HUNDS_EipoMainActivity", "GCS_OpenSubscribeViewAdapter"}, {"hmn", "ayers", "AYERS_EipoMainActivity", "AYERS_OpenSubscribeViewAdapter"},
                {"egs", "cmspiasia", "CMSPIASIA_EipoMainActivity", "EGS_OpenSubscribeViewAdapter"}, {"xya", "cmsphunds", "CMSPHUNDS_EipoMainActivity", "XYA_OpenSubscribeViewAdapter"}};
        for (String[] f : message) {
            confirmAfterLoginElsewhere(f[0], f[1]);
            assertEquals(f[0], "session ended, please log in again", resultMessage());
            okThenNewEntryLists(f[0], f[2], f[3]);
        }
        // ABC's confirm submits as it opens: the login elsewhere comes between the form's ensure and the confirm it starts
        Activity book = open(entered(host, user, "abc", "02503"));
        waitFor(() -> ((TextView) book.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
        book.findViewById(R.id.bt_eipo_accept).performClick();
        Activity form = open(shadowOf(book).getNextStartedActivity());
        ensure(form, -1);
        Intent confirm = shadowOf(form).getNextStartedActivity();
        assertEquals(ABC_EipoConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        loginElsewhere("abc", "abc");
        open(confirm);
        waitFor(() -> host.getString(R.string.ayers_eipo_confirm_result_fail).equals(resultMessage()));
        okThenNewEntryLists("abc", "ABC_EipoMainActivity", "ABC_OpenSubscribeViewAdapter");
    }

    /** The message's OK, then a new entry of the account: the broker's home lists its open IPOs again. */
    private void okThenNewEntryLists(String broker, String home, String rowsClass) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        openHome(host, broker, user, home, rowsClass, 0);
    }

    /** The broker's entry for 02503 up to its order form, which loads after a login elsewhere; the form, shown. */
    private Activity formAfterLoginElsewhere(String broker, String family) throws Exception {
        Intent next = entered(host, user, broker, "02503");
        loginElsewhere(broker, family);
        Activity a = open(next);
        while (a.findViewById(R.id.eipo_fill_btn_ensure) == null) {
            a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            a = open(shadowOf(a).getNextStartedActivity());
        }
        return a;
    }

    /** The forced exit the screen shows: its message; its button closes the screen for the app's main tabs. */
    private String forcedExit(Activity screen) throws Exception {
        waitFor(() -> exitDialog(screen) != null);
        AlertDialog exit = exitDialog(screen);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent started; // the app's own starts (its login) may come first
        do {
            started = shadowOf(screen).getNextStartedActivity();
        } while (started != null && !BrokerRouteUtils.MAIN_TAB_ACTIVITY.equals(started.getComponent().getClassName()));
        assertTrue(started != null);
        return String.valueOf(shadowOf(exit).getMessage());
    }

    private static AlertDialog exitDialog(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == screen && !shadowOf(d).isCancelable()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** ECG's form, loaded after a login elsewhere: its funds call's answer shows the session's end, and the form closes. */
    @Test
    public void ecgsFormLoadedAfterALoginElsewhereShowsTheSessionEndAndCloses() throws Exception {
        assertEquals("session ended, please log in again", forcedExit(formAfterLoginElsewhere("ecg", "ecg")));
    }

    /** The forced exit's OK ends the session on the back-end in the background; while that exit is unanswered, an entry of another broker lists its IPOs. */
    @Test
    public void anEntryListsWhileTheLastExitIsUnanswered() throws Exception {
        Activity snp = formAfterLoginElsewhere("snp", "snp");
        synchronized (eipo.account("snp", user)) { // the back-end answers SNP's exit only after this block
            forcedExit(snp);
            waitFor(() -> ShellTestApp.server.http.hits("/eipo/snp/exit") > 0);
            openHome(host, "ecg", user, "AFE_EipoMainActivity", "ECG_OpenSubscribeViewAdapter", 0);
        }
    }

    /** CSS's (the TTL family's) and SNP's forms, loaded after a login elsewhere, close after the session's end. */
    @Test
    public void cssAndSnpFormsCloseOnTheSessionEnd() throws Exception {
        for (String[] f : new String[][]{{"css", "ttl"}, {"snp", "snp"}}) {
            assertEquals(f[0], "session ended, please log in again", forcedExit(formAfterLoginElsewhere(f[0], f[1])));
        }
    }
}
