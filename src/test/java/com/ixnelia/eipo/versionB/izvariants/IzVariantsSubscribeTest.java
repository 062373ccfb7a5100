package com.ixnelia.eipo.versionB.izvariants;

import static com.ixnelia.eipo.EipoTestSupport.assertApplied;
import static com.ixnelia.eipo.EipoTestSupport.follow;
import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.resultMessage;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
 * Subscribing through the variants of the AYERS, CMSPAYERS, CMSPIASIA and CMSPHUNDS families among
 * the brokers i to z: entered for one stock, each step on the broker's own screen where it has one,
 * against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IzVariantsSubscribeTest {

    private EipoServer eipo;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Follows the screens the entry for one stock opens, as a user taps through them; the screen classes seen. */
    private List<String> subscribe(String broker, String user, String code, String afterForm) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E" + code);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return follow(shadowOf(host).getNextStartedActivity(), eipo.account(broker, user), afterForm, false);
    }

    /** A variant's own screens (by broker) take over from its family's for the same steps. */
    private void variant(String broker, String code, long qty, String... ownScreens) throws Exception {
        String user = "v" + System.nanoTime();
        List<String> screens = subscribe(broker, user, code, null);
        for (String own : ownScreens) {
            assertTrue(screens.toString(), screens.contains(own));
        }
        assertApplied(eipo.account(broker, user), code, qty);
    }

    @Test
    public void tpsUsesItsOwnConfirmAndClient() throws Exception {
        variant("tps", "02503", 1000, "TPS_EipoConfirmActivity");
    }

    @Test
    public void ptnUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("ptn", "02503", 1000, "PTN_EipoApplyStockFillActivity", "PTN_EipoConfirmBookActivity", "PTN_EipoConfirmActivity");
    }

    /** In the ysg build the family's order form goes on to ysg's agreement screen. */
    @Test
    public void ysgConfirmsThroughItsOwnAgreement() throws Exception {
        String user = "v" + System.nanoTime();
        List<String> screens = subscribe("ysg", user, "02503", "com.ixnelia.eipo.versionB.ysg.ui.YSG_EipoConfirmBookActivity");
        assertTrue(screens.toString(), screens.contains("YSG_EipoConfirmBookActivity"));
        assertApplied(eipo.account("ysg", user), "02503", 1000);
    }

    @Test
    public void iasiaUsesItsOwnConfirm() throws Exception {
        variant("iasia", "02503", 1000, "IASIA_EipoApplyStockFillActivity", "IASIA_EipoConfirmActivity");
    }

    /**
     * From the broker's home: its open list is the broker's own, and its subscribe button leads
     * through the screens to an application of the tapped IPO.
     */
    private void fromHome(String broker, String home) throws Exception {
        String user = "h" + System.nanoTime();
        View subscribe = homeRow(host, broker, user, home, broker.toUpperCase() + "_OpenSubscribeViewAdapter", 0);
        subscribe.performClick();
        follow(shadowOf((Activity) subscribe.getContext()).getNextStartedActivity(), eipo.account(broker, user), null, false);
        assertApplied(eipo.account(broker, user), "02503", 1000);
    }

    /** LFF, SOO and YTS refuse, from the list, an IPO already in my applications. */
    @Test
    public void aSecondApplicationForAnIpoIsRefusedFromTheList() throws Exception {
        String[][] cases = {{"lff", "AYERS_EipoMainActivity"}, {"soo", "AYERS_EipoMainActivity"}, {"yts", "CMSPAYERS_EipoMainActivity"}};
        for (String[] c : cases) {
            String user = "r" + System.nanoTime();
            eipo.apply(eipo.account(c[0], user), null, "02503", "1000", "0");
            View subscribe = homeRow(host, c[0], user, c[1], c[0].toUpperCase() + "_OpenSubscribeViewAdapter", 1);
            subscribe.performClick();
            assertEquals(c[0], null, shadowOf((Activity) subscribe.getContext()).getNextStartedActivity());
            assertTrue(c[0], ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void ayersVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("lff", "AYERS_EipoMainActivity");
        fromHome("mrs", "MRS_EipoMainActivity");
    }

    @Test
    public void cmspVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("yts", "CMSPAYERS_EipoMainActivity");
        fromHome("mou", "CMSPIASIA_EipoMainActivity");
        fromHome("xya", "CMSPHUNDS_EipoMainActivity");
    }

    @Test
    public void rgnSubscribesFromItsOwnOpenList() throws Exception {
        fromHome("rgn", "IASIA_EipoMainActivity");
    }

    /**
     * The change button of the row of an application placed for 1000 shares opens the broker's
     * order form in change mode; confirming sends the change of that order to the back-end.
     */
    private void change(String broker, java.util.function.Supplier<android.widget.BaseAdapter> adapter,
                        java.util.concurrent.Callable<ArrayList<?>> rows) throws Exception {
        String user = "c" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, broker);
        shadowOf(host).getNextStartedActivity();
        EipoServer.Account account = eipo.account(broker, user);
        EipoServer.Application old = eipo.apply(account, null, "02503", "1000", "0");
        android.widget.BaseAdapter a = adapter.get();
        a.getClass().getMethod("setData", ArrayList.class).invoke(a, rows.call());
        a.getView(0, null, new android.widget.ListView(host)).findViewById(R.id.eipo_tv_mystock_area_edit).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("IS_MODIFY", false));
        follow(next, account, null, true);
        waitFor(() -> account.applications.get(old.orderId) != old || resultMessage() != null);
        assertTrue(resultMessage(), account.applications.get(old.orderId) != old);
        assertEquals(1, account.active().size());
    }

    @Test
    public void rgnChangesFromItsOwnList() throws Exception {
        change("rgn", () -> com.ixnelia.eipo.versionB.rgn.utils.RGN_MySubscribeAdapterFactory.getMySubscribeAdapter("RGN", host, host.getLayoutInflater()), () -> {
            com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService service = com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService.getInstance();
            com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain = service.getIpoListInfo();
            com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.mySubscribeStockMain = service.getMyIpoListInfo();
            return com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.mySubscribeStockMain.buyList;
        });
    }

    @Test
    public void cmspVariantsChangeThroughTheirOwnOrderForms() throws Exception {
        for (String broker : new String[]{"yts", "ptn"}) {
            change(broker, () -> com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater()), () -> {
                com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService service = com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService.getInstance();
                com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain = service.getIpoListInfo();
                return service.getMyIpoListInfo().mySubscribeStockList;
            });
        }
        com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService service = com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService.getInstance();
        change("mou", () -> com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_MySubscribeAdapterFactory.getMySubscribeAdapter("MOU", host, host.getLayoutInflater()), () -> {
            com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal.newStockMain = service.getIpoListInfo();
            return service.getMyIpoListInfo().mySubscribeStockList;
        });
    }
}
