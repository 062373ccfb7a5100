/*
 * Opens each family's disclaimer for one broker key on a bare host activity and checks the screen
 * that opens, its text and what confirm starts next, all by naming convention. The route helper
 * records the start on the host, and EipoTestSupport.open builds that screen from the recorded
 * intent. The last test enters the broker first, then opens the disclaimer for one stock.
 */
package com.ixnelia.eipo.versionB.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each family's own disclaimer, opened through EipoRouteUtils for the broker: it shows the
 * broker's text (built by name) and confirming without a stock enters the family's main lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesDisclaimerTest {

    /**
     * The bare activity that route calls start from; its shadow records each intent they send.
     */
    private Activity host;

    @Before
    public void setUp() {
        EipoTestSupport.startServers();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The family names the classes and the broker names the text: for ("egs", "CMSPIASIA") it
     * expects com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoDisclaimerActivity showing
     * egs_eipo_disclaimer_text.
     */
    private void disclaimer(String broker, String family) throws Exception {
        // A null stock makes confirm lead to the family's main screen rather than an agreement.
        EipoRouteUtils.startEipoDisclaimerActivity(host, broker, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        String pkg = "com.ixnelia.eipo.versionB." + family.toLowerCase() + ".ui." + family;
        assertEquals(pkg + "_EipoDisclaimerActivity", started.getComponent().getClassName());
        Activity page = EipoTestSupport.open(started);
        // The string id is found by name, so a key without its own disclaimer string fails the
        // test here.
        int text = page.getResources().getIdentifier(broker + "_eipo_disclaimer_text", "string", page.getPackageName());
        assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.eipo_trade_disclaimer)).getText().toString());
        page.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        assertTrue(page.isFinishing());
        assertEquals(pkg + "_EipoMainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ayers() throws Exception {
        disclaimer("amc", "AYERS");
    }

    @Test
    public void cmspett() throws Exception {
        disclaimer("cmspett", "CMSPETT");
    }

    @Test
    public void cmsphunds() throws Exception {
        disclaimer("cmsphunds", "CMSPHUNDS");
    }

    @Test
    public void cmspiasia() throws Exception {
        disclaimer("egs", "CMSPIASIA");
    }

    @Test
    public void iasia() throws Exception {
        disclaimer("iasia", "IASIA");
    }

    /** cmsphunds's disclaimer for one stock: confirming it (the screen closes) opens the stock's agreement. */
    @Test
    public void cmsphundsForOneStockOpensItsAgreement() throws Exception {
        // The nanoTime suffix gives each run an account with no earlier applications.
        EipoRouteUtils.gotoEipo(host, EipoTestSupport.eipoServer().account("cmsphunds", "d" + System.nanoTime()).id, "cmsphunds");
        // Takes the home's intent off the queue so the next read gets the disclaimer's.
        shadowOf(host).getNextStartedActivity();
        EipoRouteUtils.startEipoDisclaimerActivity(host, "cmsphunds", "E02501");
        Activity page = EipoTestSupport.open(shadowOf(host).getNextStartedActivity());
        page.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        assertTrue(page.isFinishing());
        // The agreement starts only after the screen closes, so this polls with peek, which leaves
        // the intent queued for the next line.
        EipoTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Drops everything up to the last dot, so only the simple class name is compared.
        assertEquals("CMSPHUNDS_EipoConfirmBookActivity", shadowOf(page).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
