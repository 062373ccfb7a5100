package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import eipo.EipoServer;

/**
 * Subscribing through each CMSP family's own screens, entered for one stock through
 * EipoRouteUtils: order form, agreement where the family has one, confirm; the application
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

    /** Follows the screens the entry opens, as a user taps through them; the screen classes seen. */
    @SuppressWarnings("unchecked")
    private List<String> subscribe(String broker, String user, String code) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E" + code);
        return follow(broker, user);
    }

    @SuppressWarnings("unchecked")
    private List<String> follow(String broker, String user) throws Exception {
        List<String> screens = new ArrayList<>();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        final EipoServer.Account account = eipo.account(broker, user);
        while (next != null) {
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
                // the quantity tiers load after the funds (up to a few seconds on a busy machine)
                TextView number = a.findViewById(R.id.eipo_fill_et_number);
                for (long end = System.currentTimeMillis() + 3000; number != null && number.getText().length() == 0
                        && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                View check = a.findViewById(R.id.eipo_confirm_book_check);
                check.performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else if (a.findViewById(R.id.bt_eipo_accept) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
                a.findViewById(R.id.bt_eipo_accept).performClick();
            } else {
                a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
                try {
                    waitFor(() -> !account.active().isEmpty());
                } catch (AssertionError e) {
                    throw new AssertionError("no application; the screen says " + resultMessage());
                }
                return screens;
            }
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull("no next screen after " + screens, next);
        }
        return screens;
    }

    /** The text of the result dialog that is showing, or null. */
    private static String resultMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
        return message instanceof TextView ? String.valueOf(((TextView) message).getText()) : null;
    }

    private void assertApplied(String broker, String user, String code, long qty) {
        List<EipoServer.Application> active = eipo.account(broker, user).active();
        assertEquals(1, active.size());
        assertEquals(code, active.get(0).code);
        assertEquals(qty, active.get(0).qty);
    }

    @Test
    public void cmspettSubscribesThroughItsAgreement() throws Exception {
        String user = "t" + System.nanoTime();
        List<String> screens = subscribe("cmspett", user, "02503");
        assertTrue(screens.toString(), screens.contains("CMSPETT_EipoConfirmBookActivity"));
        assertApplied("cmspett", user, "02503", 1000);
    }

    @Test
    public void cmsphundsSubscribesThroughItsAgreement() throws Exception {
        String user = "t" + System.nanoTime();
        List<String> screens = subscribe("cmsphunds", user, "02501");
        assertTrue(screens.toString(), screens.contains("CMSPHUNDS_EipoConfirmBookActivity"));
        assertApplied("cmsphunds", user, "02501", 500);
    }

    @Test
    public void egsSubscribesThroughItsOwnOrderFormAndConfirm() throws Exception {
        String user = "t" + System.nanoTime();
        List<String> screens = subscribe("egs", user, "02502");
        assertTrue(screens.toString(), screens.contains("EGS_EipoApplyStockFillActivity"));
        assertTrue(screens.toString(), screens.contains("EGS_EipoConfirmActivity"));
        assertApplied("egs", user, "02502", 200);
    }

    /** A variant's own screens (by broker) take over from its family's for the same steps. */
    private void variant(String broker, String code, long qty, String... ownScreens) throws Exception {
        String user = "v" + System.nanoTime();
        List<String> screens = subscribe(broker, user, code);
        for (String own : ownScreens) {
            assertTrue(screens.toString(), screens.contains(own));
        }
        assertApplied(broker, user, code, qty);
    }

    @Test
    public void busUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("bus", "02503", 1000, "BUS_EipoApplyStockFillActivity", "BUS_EipoConfirmActivity");
    }

    @Test
    public void gysUsesItsOwnConfirm() throws Exception {
        variant("gys", "02503", 1000, "AYERS_EipoApplyStockFillActivity", "GYS_EipoConfirmActivity");
    }

    @Test
    public void hmnUsesItsOwnConfirm() throws Exception {
        variant("hmn", "02503", 1000, "AYERS_EipoApplyStockFillActivity", "HMN_EipoConfirmActivity");
    }

    @Test
    public void anjUsesItsOwnOrderFormAndAgreement() throws Exception {
        variant("anj", "02503", 1000, "ANJ_EipoApplyStockFillActivity", "ANJ_EipoConfirmBookActivity");
    }

    @Test
    public void fotUsesItsOwnOrderFormAndAgreement() throws Exception {
        variant("fot", "02503", 1000, "FOT_EipoApplyStockFillActivity", "FOT_EipoConfirmBookActivity");
    }

    @Test
    public void haaUsesItsOwnOrderFormAndAgreement() throws Exception {
        variant("haa", "02503", 1000, "HAA_EipoApplyStockFillActivity", "HAA_EipoConfirmBookActivity");
    }

    @Test
    public void gsgUsesItsOwnOrderFormConfirmAndClient() throws Exception {
        variant("gsg", "02503", 1000, "GSG_EipoApplyStockFillActivity", "GSG_EipoConfirmActivity");
    }

    @Test
    public void hunds2ndSubscribesFromItsAgreementWithTheServersTiers() throws Exception {
        String user = "h" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "hunds2nd");
        com.fennoto.ipo.financing2.NewStockInfo stock = new com.fennoto.ipo.financing2.NewStockInfo();
        stock.stockCode = "02503";
        stock.stockName = "FARSAIL LOGISTICS";
        stock.marketCode = "HKG";
        com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoConfirmBookActivityFactory
                .startEipoConfirmBookActivity(host, stock, "HUNDS2ND");
        List<String> screens = follow("hunds2nd", user);
        assertEquals("[HUNDS2ND_EipoConfirmBookActivity, HUNDS2ND_EipoApplyStockFillActivity, HUNDS2ND_EipoConfirmActivity]", screens.toString());
        assertApplied("hunds2nd", user, "02503", 1000);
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
        List<String> screens = follow("abc", user);
        assertEquals("[ABC_EipoConfirmBookActivity, ABC_EipoApplyStockFillActivity, ABC_EipoConfirmActivity]", screens.toString());
        assertApplied("abc", user, "02503", 1000);
    }

    @Test
    public void cisUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("cis", "02503", 1000, "CIS_EipoApplyStockFillActivity", "CIS_EipoConfirmActivity");
    }




    @Test
    public void gdsUsesItsOwnConfirm() throws Exception {
        variant("gds", "02503", 1000, "GDS_EipoConfirmActivity");
    }

    @Test
    public void hniUsesItsOwnConfirm() throws Exception {
        variant("hni", "02503", 1000, "HNI_EipoConfirmActivity");
    }

    @Test
    public void hundsSubscribesForOneStockThroughItsRouteAndAgreement() throws Exception {
        String user = "u" + System.nanoTime();
        List<String> screens = subscribe("gcs", user, "02501");
        assertEquals("[HUNDS_EipoConfirmBookActivity, HUNDS_EipoApplyStockFillActivity, HUNDS_EipoConfirmActivity]", screens.toString());
        assertApplied("gcs", user, "02501", 500);
    }

    @Test
    public void hsgSubscribesFromItsAgreementWithTheServersTiers() throws Exception {
        String user = "s" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "hsg");
        com.fennoto.ipo.buy.NewStockRow stock = new com.fennoto.ipo.buy.NewStockRow();
        stock.stock_code = "02503";
        stock.stock_name = "FARSAIL LOGISTICS";
        stock.highest_price = "3.10";
        stock.loan_percentage = "80";
        stock.loan_interest = "4.0";
        stock.loan_day = "7";
        com.ixnelia.eipo.versionB.hsg.ui.HSG_EipoConfirmBookActivity.intentMe(host, stock);
        List<String> screens = follow("hsg", user);
        assertEquals("[HSG_EipoConfirmBookActivity, HSG_EipoApplyStockFillActivity, HSG_EipoConfirmActivity]", screens.toString());
        assertApplied("hsg", user, "02503", 1000);
    }

    @Test
    public void cjsUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("cjs", "02503", 1000, "CJS_EipoApplyStockFillActivity", "CJS_EipoConfirmActivity");
    }

    @Test
    public void cncUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("cnc", "02503", 1000, "CNC_EipoApplyStockFillActivity", "CNC_EipoConfirmActivity");
    }

    @Test
    public void gniUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("gni", "02503", 1000, "GNI_EipoApplyStockFillActivity", "GNI_EipoConfirmActivity");
    }

    @Test
    public void abxUsesItsOwnConfirmAndClient() throws Exception {
        variant("abx", "02503", 1000, "ABX_EipoConfirmActivity");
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
        follow(broker, user);
        assertApplied(broker, user, "02503", 1000);
    }

    private android.widget.BaseAdapter cmspayersOpen(String key) {
        com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter a = com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_OpenSubscribeAdapterFactory
                .getOpenSubscribeAdapter(key, host, host.getLayoutInflater());
        com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain =
                com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
        a.setData(com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain.newStockList);
        a.setBoughtArray(new ArrayList<>());
        return a;
    }

    private android.widget.BaseAdapter iasiaOpen(String key) {
        com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter a = com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory
                .getOpenSubscribeAdapter(key, host, host.getLayoutInflater());
        com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain =
                com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService.getInstance().getIpoListInfo();
        a.setData(com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain.newStockList);
        a.setBoughtArray(new ArrayList<>());
        return a;
    }

    @Test
    public void haaSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("haa", this::cmspayersOpen);
    }

    @Test
    public void cisSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("cis", this::iasiaOpen);
    }

    @Test
    public void cjsSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("cjs", this::iasiaOpen);
    }

    @Test
    public void gniSubscribesFromItsOwnOpenRow() throws Exception {
        fromOwnOpenRow("gni", this::iasiaOpen);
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
        List<String> screens = follow("css", user);
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]", screens.toString());
        assertApplied("css", user, "02503", 1000);
    }
}
