package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.assertApplied;
import static com.ixnelia.eipo.EipoTestSupport.follow;
import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import eipo.EipoServer;

/**
 * Subscribing through each family's own screens (a to h, and the families whose home is SNP's
 * main screen with the family's own pages), entered for one stock through EipoRouteUtils or from
 * the broker's home: order form, agreement where the family has one, confirm; the application
 * reaches the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesSubscribeTest {

    private EipoServer eipo;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Follows the screens the entry for one stock opens, as a user taps through them; the screen classes seen. */
    private List<String> subscribe(String broker, String user, String code) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E" + code);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return follow(shadowOf(host).getNextStartedActivity(), eipo.account(broker, user), null, false);
    }

    /** From the broker's home and its open row of 02503 (rows of class rowsClass): the screen classes seen. */
    private List<String> fromHome(String broker, String home, String rowsClass) throws Exception {
        String user = "h" + System.nanoTime();
        View subscribe = homeRow(host, broker, user, home, rowsClass, 0);
        subscribe.performClick();
        List<String> screens = follow(shadowOf((Activity) subscribe.getContext()).getNextStartedActivity(), eipo.account(broker, user), null, false);
        assertApplied(eipo.account(broker, user), "02503", 1000);
        return screens;
    }

    @Test
    public void cmspettSubscribesThroughItsAgreement() throws Exception {
        String user = "t" + System.nanoTime();
        List<String> screens = subscribe("cmspett", user, "02503");
        assertTrue(screens.toString(), screens.contains("CMSPETT_EipoConfirmBookActivity"));
        assertApplied(eipo.account("cmspett", user), "02503", 1000);
    }

    @Test
    public void cmsphundsSubscribesThroughItsAgreement() throws Exception {
        String user = "t" + System.nanoTime();
        List<String> screens = subscribe("cmsphunds", user, "02501");
        assertTrue(screens.toString(), screens.contains("CMSPHUNDS_EipoConfirmBookActivity"));
        assertApplied(eipo.account("cmsphunds", user), "02501", 500);
    }

    /** An AYERS variant: the family's order form (BUS's), its own confirm. */
    @Test
    public void gysUsesItsOwnConfirm() throws Exception {
        String user = "v" + System.nanoTime();
        assertEquals("[BUS_EipoApplyStockFillActivity, GYS_EipoConfirmActivity]", subscribe("gys", user, "02503").toString());
        assertApplied(eipo.account("gys", user), "02503", 1000);
    }

    /** A CMSPAYERS variant: its own order form and agreement, the family's confirm. */
    @Test
    public void anjUsesItsOwnOrderFormAndAgreement() throws Exception {
        String user = "v" + System.nanoTime();
        assertEquals("[ANJ_EipoApplyStockFillActivity, ANJ_EipoConfirmBookActivity, CMSPAYERS_EipoConfirmActivity]",
                subscribe("anj", user, "02503").toString());
        assertApplied(eipo.account("anj", user), "02503", 1000);
    }

    @Test
    public void hundsSubscribesForOneStockThroughItsRouteAndAgreement() throws Exception {
        String user = "u" + System.nanoTime();
        List<String> screens = subscribe("gcs", user, "02501");
        assertEquals("[HUNDS_EipoConfirmBookActivity, RFG_EipoApplyStockFillActivity, HUNDS_EipoConfirmActivity]", screens.toString());
        assertApplied(eipo.account("gcs", user), "02501", 500);
    }

    @Test
    public void abcSubscribesFromItsOpenListThroughItsAgreement() throws Exception {
        String user = "b" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "abc");
        assertEquals("ABC", com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentCounter);
        assertEquals("com.ixnelia.eipo.versionB.abc.ui.ABC_EipoMainActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        com.ixnelia.eipo.versionB.abc.adapters.ABC_OpenSubscribeViewAdapter open =
                com.ixnelia.eipo.versionB.abc.utils.ABC_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter("ABC", host, host.getLayoutInflater());
        open.setData(com.ixnelia.eipo.versionB.abc.service.ABC_EipoDataService.getInstance().getIpoListInfo().newStockInfoList);
        View row = open.getView(2, null, new android.widget.ListView(host));
        assertEquals("02503.HK", ((TextView) row.findViewById(R.id.eipo_tv_stock_code)).getText().toString());
        row.findViewById(R.id.eipo_tv_subscribe_stock).performClick();
        List<String> screens = follow(shadowOf(host).getNextStartedActivity(), eipo.account("abc", user), null, false);
        assertEquals("[ABC_EipoConfirmBookActivity, ABC_EipoApplyStockFillActivity, ABC_EipoConfirmActivity]", screens.toString());
        assertApplied(eipo.account("abc", user), "02503", 1000);
    }

    /** Subscribing from the variant's own open-IPO row (made by its family's adapter factory). */
    private void fromOwnOpenRow(String broker, java.util.function.Function<String, android.widget.BaseAdapter> rows) throws Exception {
        String user = "o" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, broker);
        shadowOf(host).getNextStartedActivity();
        android.widget.BaseAdapter open = rows.apply(com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentBrokerKey);
        assertEquals(broker.toUpperCase() + "_OpenSubscribeViewAdapter", open.getClass().getSimpleName());
        View row = null;
        for (int k = 0; k < open.getCount() && row == null; k++) {
            View r = open.getView(k, null, new android.widget.ListView(host));
            if (((TextView) r.findViewById(R.id.eipo_tv_stock_code)).getText().toString().contains("2503")) row = r;
        }
        assertNotNull(row);
        row.findViewById(R.id.eipo_tv_subscribe_stock).performClick();
        follow(shadowOf(host).getNextStartedActivity(), eipo.account(broker, user), null, false);
        assertApplied(eipo.account(broker, user), "02503", 1000);
    }

    @Test
    public void haaSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("haa", key -> {
            com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter a = com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_OpenSubscribeAdapterFactory
                    .getOpenSubscribeAdapter(key, host, host.getLayoutInflater());
            com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain =
                    com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
            a.setData(com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain.newStockList);
            a.setBoughtArray(new ArrayList<>());
            return a;
        });
    }

    @Test
    public void cisSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("cis", key -> {
            com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter a = com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory
                    .getOpenSubscribeAdapter(key, host, host.getLayoutInflater());
            com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain =
                    com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService.getInstance().getIpoListInfo();
            a.setData(com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain.newStockList);
            a.setBoughtArray(new ArrayList<>());
            return a;
        });
    }

    @Test
    public void cssSubscribesThroughItsOwnAgreementOrderFormAndConfirm() throws Exception {
        String user = "c" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "css");
        shadowOf(host).getNextStartedActivity();
        com.ixnelia.eipo.versionB.ttl.adapters.TTL_OpenSubscribeViewAdapter open = com.ixnelia.eipo.versionB.ttl.utils.TTL_OpenSubscribeAdapterFactory
                .getOpenSubscribeAdapter("CSS", host, host.getLayoutInflater());
        open.setData(com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService.getInstance().getIpoListInfo().newStockList);
        for (int k = 0; k < open.getCount(); k++) {
            View r = open.getView(k, null, new android.widget.ListView(host));
            if (((TextView) r.findViewById(R.id.eipo_tv_stock_code)).getText().toString().contains("2503")) {
                r.findViewById(R.id.eipo_tv_subscribe_stock).performClick();
            }
        }
        List<String> screens = follow(shadowOf(host).getNextStartedActivity(), eipo.account("css", user), null, false);
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]", screens.toString());
        assertApplied(eipo.account("css", user), "02503", 1000);
    }

    @Test
    public void amcSubscribesFromItsOwnRowsOfTheAyersHome() throws Exception {
        assertEquals("[BUS_EipoApplyStockFillActivity, AYERS_EipoConfirmActivity]",
                fromHome("amc", "AYERS_EipoMainActivity", "AMC_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void egsSubscribesFromItsOwnRowsOfTheCmspiasiaHome() throws Exception {
        assertEquals("[CMSPIASIA_EipoConfirmBookActivity, EGS_EipoApplyStockFillActivity, EGS_EipoConfirmActivity]",
                fromHome("egs", "CMSPIASIA_EipoMainActivity", "EGS_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void hundsHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HUNDS_EipoConfirmBookActivity, RFG_EipoApplyStockFillActivity, HUNDS_EipoConfirmActivity]",
                fromHome("rfg", "HUNDS_EipoMainActivity", "HUNDS_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void hunds2ndHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HUNDS2ND_EipoConfirmBookActivity, HUNDS2ND_EipoApplyStockFillActivity, HUNDS2ND_EipoConfirmActivity]",
                fromHome("hunds2nd", "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void hsgHomeSubscribesThroughItsAgreement() throws Exception {
        assertEquals("[HSG_EipoConfirmBookActivity, HSG_EipoApplyStockFillActivity, HSG_EipoConfirmActivity]",
                fromHome("hsg", "HSG_EipoMainActivity", "HSG_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void infocHomeSubscribesThroughItsOrderFormAndAgreement() throws Exception {
        assertEquals("[INFOC_EipoApplyStockFillActivity, INFOC_EipoConfirmBookActivity, INFOC_EipoConfirmActivity]",
                fromHome("infoc", "INFOC_EipoMainActivity", "INFOC_OpenSubscribeViewAdapter").toString());
    }

    @Test
    public void ecgSubscribesFromItsOwnRowsOfTheAfeHome() throws Exception {
        assertEquals("[ECG_EipoConfirmBookActivity, ECG_EipoApplyStockFillActivity, ECG_EipoConfirmActivity]",
                fromHome("ecg", "AFE_EipoMainActivity", "ECG_OpenSubscribeViewAdapter").toString());
    }
}
