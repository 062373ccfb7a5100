package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.assertApplied;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import eipo.EipoServer;

/**
 * Subscribing through each family's own screens (a to h, and the families whose home is SNP's
 * main screen with the family's own pages), entered for one stock through EipoRouteUtils or from
 * the broker's home: order form, agreement where the family has one, confirm; the application
 * reaches the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesSubscribeTest extends EipoScreenTest {

    /** The entry for one stock followed to the application of qty shares; the screen classes seen. */
    private String subscribe(String broker, String code, long qty) throws Exception {
        EipoServer.Account account = eipo.account(broker, "t" + System.nanoTime());
        List<String> screens = EipoTestSupport.subscribe(host, account, code);
        assertApplied(account, code, qty);
        return screens.toString();
    }

    /** From the broker's home and its open row of 02503 (rows of class rowsClass): the screen classes seen. */
    private String fromHome(String broker, String home, String rowsClass) throws Exception {
        return EipoTestSupport.fromHome(host, eipo.account(broker, "h" + System.nanoTime()), home, rowsClass);
    }

    @Test
    public void cmspettSubscribesThroughItsAgreement() throws Exception {
        String screens = subscribe("cmspett", "02503", 1000);
        assertTrue(screens, screens.contains("CMSPETT_EipoConfirmBookActivity"));
    }

    @Test
    public void cmsphundsSubscribesThroughItsAgreement() throws Exception {
        String screens = subscribe("cmsphunds", "02501", 500);
        assertTrue(screens, screens.contains("CMSPHUNDS_EipoConfirmBookActivity"));
    }

    /** An AYERS variant: the family's order form (BUS's), its own confirm. */
    @Test
    public void gysUsesItsOwnConfirm() throws Exception {
        assertEquals("[BUS_EipoApplyStockFillActivity, GYS_EipoConfirmActivity]", subscribe("gys", "02503", 1000));
    }

    /** A CMSPAYERS variant: its own order form and agreement, the family's confirm. */
    @Test
    public void anjUsesItsOwnOrderFormAndAgreement() throws Exception {
        assertEquals("[ANJ_EipoApplyStockFillActivity, ANJ_EipoConfirmBookActivity, CMSPAYERS_EipoConfirmActivity]",
                subscribe("anj", "02503", 1000));
    }

    @Test
    public void hundsSubscribesForOneStockThroughItsRouteAndAgreement() throws Exception {
        assertEquals("[HUNDS_EipoConfirmBookActivity, RFG_EipoApplyStockFillActivity, HUNDS_EipoConfirmActivity]",
                subscribe("gcs", "02501", 500));
    }

    /** ABC and TTL (css) have no route for one stock: the entry opens their home, whose row of the stock opens its screens. */
    @Test
    public void familiesWithoutARouteEnterOneStockThroughTheirHomesRow() throws Exception {
        assertEquals("[ABC_EipoConfirmBookActivity, ABC_EipoApplyStockFillActivity, ABC_EipoConfirmActivity]", subscribe("abc", "02503", 1000));
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]", subscribe("css", "02503", 1000));
    }

    @Test
    public void abcSubscribesFromItsOpenListThroughItsAgreement() throws Exception {
        assertEquals("[ABC_EipoConfirmBookActivity, ABC_EipoApplyStockFillActivity, ABC_EipoConfirmActivity]",
                fromHome("abc", "ABC_EipoMainActivity", "ABC_OpenSubscribeViewAdapter"));
    }

    /** A CMSPAYERS variant's own open rows on the family's home. */
    @Test
    public void haaSubscribesFromItsOwnOpenRow() throws Exception {
        fromHome("haa", "CMSPAYERS_EipoMainActivity", "HAA_OpenSubscribeViewAdapter");
    }

    /** An IASIA variant's own open rows on the family's home. */
    @Test
    public void cisSubscribesFromItsOwnOpenRow() throws Exception {
        fromHome("cis", "IASIA_EipoMainActivity", "CIS_OpenSubscribeViewAdapter");
    }

    /** CSS's home shows TTL's open rows; its own agreement, order form and confirm. */
    @Test
    public void cssSubscribesThroughItsOwnAgreementOrderFormAndConfirm() throws Exception {
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]",
                fromHome("css", "CSS_EipoMainActivity", "TTL_OpenSubscribeViewAdapter"));
    }

    @Test
    public void amcSubscribesFromItsOwnRowsOfTheAyersHome() throws Exception {
        assertEquals("[BUS_EipoApplyStockFillActivity, AYERS_EipoConfirmActivity]",
                fromHome("amc", "AYERS_EipoMainActivity", "AMC_OpenSubscribeViewAdapter"));
    }

    @Test
    public void egsSubscribesFromItsOwnRowsOfTheCmspiasiaHome() throws Exception {
        assertEquals("[CMSPIASIA_EipoConfirmBookActivity, EGS_EipoApplyStockFillActivity, EGS_EipoConfirmActivity]",
                fromHome("egs", "CMSPIASIA_EipoMainActivity", "EGS_OpenSubscribeViewAdapter"));
    }

    @Test
    public void hundsHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HUNDS_EipoConfirmBookActivity, RFG_EipoApplyStockFillActivity, HUNDS_EipoConfirmActivity]",
                fromHome("rfg", "HUNDS_EipoMainActivity", "HUNDS_OpenSubscribeViewAdapter"));
    }

    @Test
    public void hunds2ndHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HUNDS2ND_EipoConfirmBookActivity, HUNDS2ND_EipoApplyStockFillActivity, HUNDS2ND_EipoConfirmActivity]",
                fromHome("hunds2nd", "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter"));
    }

    @Test
    public void hsgHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HSG_EipoConfirmBookActivity, HSG_EipoApplyStockFillActivity, HSG_EipoConfirmActivity]",
                fromHome("hsg", "HSG_EipoMainActivity", "HSG_OpenSubscribeViewAdapter"));
    }

    @Test
    public void infocHomeSubscribesThroughItsOrderFormAndAgreement() throws Exception {
        assertEquals("[INFOC_EipoApplyStockFillActivity, INFOC_EipoConfirmBookActivity, INFOC_EipoConfirmActivity]",
                fromHome("infoc", "INFOC_EipoMainActivity", "INFOC_OpenSubscribeViewAdapter"));
    }

    @Test
    public void ecgSubscribesFromItsOwnRowsOfTheAfeHome() throws Exception {
        assertEquals("[ECG_EipoConfirmBookActivity, ECG_EipoApplyStockFillActivity, ECG_EipoConfirmActivity]",
                fromHome("ecg", "AFE_EipoMainActivity", "ECG_OpenSubscribeViewAdapter"));
    }

    /** Confirm is off from the tap until the reply, so a second tap cannot send the order again. */
    @Test
    public void confirmIsOffWhileTheOrderIsOnItsWay() throws Exception {
        for (String broker : new String[]{"bus", "cmsphunds", "gds", "snp", "tps"}) {
            EipoServer.Account account = eipo.account(broker, "c" + System.nanoTime());
            Activity confirm = EipoTestSupport.toConfirm(EipoTestSupport.entered(host, account.id, broker, "02503"), -1, new ArrayList<>());
            assertEquals(broker.toUpperCase() + "_EipoConfirmActivity", confirm.getClass().getSimpleName());
            View yes = confirm.findViewById(R.id.eipo_confirm_tv_yes);
            yes.performClick();
            assertFalse(broker, yes.isEnabled());
            EipoTestSupport.waitFor(() -> !account.active().isEmpty());
        }
    }

    /** Back pressed while the order is on its way: its reply shows no result dialog on the closed confirm. */
    @Test
    public void noResultDialogOnAConfirmClosedWhileTheOrderWasOnItsWay() throws Exception {
        for (String broker : new String[]{"bus", "cmsphunds", "gds", "gmm", "snp", "tps"}) {
            EipoServer.Account account = eipo.account(broker, "b" + System.nanoTime());
            Activity confirm = EipoTestSupport.toConfirm(EipoTestSupport.entered(host, account.id, broker, "02503"), -1, new ArrayList<>());
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
            confirm.onBackPressed();
            EipoTestSupport.waitFor(() -> !account.active().isEmpty()
                    && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(broker, confirm.isFinishing());
            assertNull(broker, EipoTestSupport.resultMessage());
        }
    }
}
