package com.ixnelia.eipo.versionB.hsg;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.ipo.buy.NewStockRow;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.hsg.ui.HSG_EipoConfirmBookActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eipo.EipoServer;

/** HSG: a message on the bus that the trade session died forces the exit from its e-IPO screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class HsgEipoTest {

    @Test
    public void aDeadTradeSessionForcesTheExitAndClosesTheBackEndSession() throws Exception {
        EipoTestSupport.startServers();
        final EipoServer.Account account = EipoTestSupport.eipoServer().account("hsg", "x" + System.nanoTime());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EipoRouteUtils.gotoEipo(host, account.id, "hsg");
        HSG_EipoConfirmBookActivity.intentMe(host, new NewStockRow());
        Intent book = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(HSG_EipoConfirmBookActivity.class, book).setup().get();
        EventBus.getDefault().post("session expired");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> account.session == null);
        assertTrue(screen.isFinishing());
    }
}
