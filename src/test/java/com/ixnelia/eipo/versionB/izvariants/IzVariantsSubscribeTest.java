package com.ixnelia.eipo.versionB.izvariants;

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
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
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
    /** Following a change of an application rather than a new one. */
    private boolean changing;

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
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return followFrom(shadowOf(host).getNextStartedActivity(), broker, user, null);
    }

    /** As follow, from the given screen; the screen after an order form goes to instead, if any. */
    @SuppressWarnings("unchecked")
    private List<String> followFrom(Intent next, String broker, String user, String afterForm) throws Exception {
        List<String> screens = new ArrayList<>();
        final EipoServer.Account account = eipo.account(broker, user);
        while (next != null) {
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
                if (afterForm != null) {
                    next = shadowOf(a).getNextStartedActivity();
                    next.setClassName(a, afterForm);
                    continue;
                }
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                View check = a.findViewById(R.id.eipo_confirm_book_check);
                check.performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else if (a.findViewById(R.id.bt_eipo_accept) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
                a.findViewById(R.id.bt_eipo_accept).performClick();
            } else {
                if (ShadowDialog.getLatestDialog() != null) {
                    ShadowDialog.getLatestDialog().dismiss();
                }
                // the confirm screens that keep an account book write the application to it when asked
                android.widget.ToggleButton save = a.findViewById(R.id.eipo_tb_notice_save);
                String book = "eipo_history" + AccountUtils.getUserId(a);
                JPreferences.getInstance(a).setString(book, "");
                if (save != null) save.setChecked(true);
                a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
                waitFor(() -> !account.active().isEmpty() || resultMessage() != null);
                assertTrue(String.valueOf(resultMessage()), !account.active().isEmpty());
                if (save != null && !changing) {
                    String code = account.active().get(0).code;
                    waitFor(() -> JPreferences.getInstance(a).getString(book, "").contains(code));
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
    public void lffUsesItsOwnOrderForm() throws Exception {
        variant("lff", "02503", 1000, "LFF_EipoApplyStockFillActivity");
    }

    @Test
    public void sooUsesItsOwnOrderForm() throws Exception {
        variant("soo", "02503", 1000, "SOO_EipoApplyStockFillActivity");
    }

    @Test
    public void tpsUsesItsOwnConfirmAndClient() throws Exception {
        variant("tps", "02503", 1000, "TPS_EipoConfirmActivity");
    }

    @Test
    public void mrsUsesItsOwnConfirm() throws Exception {
        variant("mrs", "02503", 1000, "MRS_EipoConfirmActivity");
    }

    @Test
    public void ptnUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("ptn", "02503", 1000, "PTN_EipoApplyStockFillActivity", "PTN_EipoConfirmBookActivity", "PTN_EipoConfirmActivity");
    }

    @Test
    public void rfrUsesItsOwnOrderFormAndAgreement() throws Exception {
        variant("rfr", "02503", 1000, "RFR_EipoApplyStockFillActivity", "RFR_EipoConfirmBookActivity");
    }

    @Test
    public void ytsUsesItsOwnOrderForm() throws Exception {
        variant("yts", "02503", 1000, "YTS_EipoApplyStockFillActivity");
    }

    @Test
    public void zsgUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("zsg", "02503", 1000, "ZSG_EipoApplyStockFillActivity", "ZSG_EipoConfirmBookActivity", "ZSG_EipoConfirmActivity");
    }

    /** In the ysg build the family's order form goes on to ysg's agreement screen. */
    @Test
    public void ysgConfirmsThroughItsOwnAgreement() throws Exception {
        String user = "v" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "ysg", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        List<String> screens = followFrom(shadowOf(host).getNextStartedActivity(), "ysg", user,
                "com.ixnelia.eipo.versionB.ysg.ui.YSG_EipoConfirmBookActivity");
        assertTrue(screens.toString(), screens.contains("YSG_EipoConfirmBookActivity"));
        assertApplied("ysg", user, "02503", 1000);
    }

    @Test
    public void iasiaUsesItsOwnConfirm() throws Exception {
        variant("iasia", "02503", 1000, "IASIA_EipoApplyStockFillActivity", "IASIA_EipoConfirmActivity");
    }

    @Test
    public void rgnUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("rgn", "02503", 1000, "RGN_EipoApplyStockFillActivity", "RGN_EipoConfirmActivity");
    }

    @Test
    public void mouUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("mou", "02503", 1000, "MOU_EipoApplyStockFillActivity", "MOU_EipoConfirmActivity");
    }

    @Test
    public void xyaUsesItsOwnOrderFormAgreementConfirmAndClient() throws Exception {
        variant("xya", "02501", 500, "XYA_EipoApplyStockFillActivity", "XYA_EipoConfirmBookActivity", "XYA_EipoConfirmActivity");
    }

    /**
     * From the broker's home: its open list is the broker's own, and its subscribe button leads
     * through the screens to an application of the tapped IPO.
     */
    /** The broker's home, its lists loaded; the subscribe button of the row of 02503 in its own open list. */
    @SuppressWarnings("unchecked")
    private View homeRow(String broker, String user, String home, int mine) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        Intent start = shadowOf(host).getNextStartedActivity();
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
        assertEquals(home, main.getClass().getSimpleName());
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
        android.widget.ListView my = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.lv_eipo_my_subscribe)).getRefreshableView();
        int open = eipo.openIpos(broker).size();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == open
                && my.getAdapter() != null && my.getAdapter().getCount() - my.getHeaderViewsCount() - my.getFooterViewsCount() == mine);
        android.widget.ListAdapter shown = list.getAdapter();
        android.widget.BaseAdapter rows = (android.widget.BaseAdapter) (shown instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        assertEquals(broker.toUpperCase() + "_OpenSubscribeViewAdapter", rows.getClass().getSimpleName());
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (texts(row).contains("2503")) return row.findViewById(R.id.eipo_tv_subscribe_stock);
        }
        throw new AssertionError("no row of 02503");
    }

    /**
     * From the broker's home: its open list is the broker's own, and its subscribe button leads
     * through the screens to an application of the tapped IPO.
     */
    private void fromHome(String broker, String home) throws Exception {
        String user = "h" + System.nanoTime();
        View subscribe = homeRow(broker, user, home, 0);
        subscribe.performClick();
        Intent next = shadowOf((Activity) subscribe.getContext()).getNextStartedActivity();
        assertNotNull(next);
        followFrom(next, broker, user, null);
        assertApplied(broker, user, "02503", 1000);
    }

    /** LFF, SOO and YTS refuse, from the list, an IPO already in my applications. */
    @Test
    public void aSecondApplicationForAnIpoIsRefusedFromTheList() throws Exception {
        String[][] cases = {{"lff", "AYERS_EipoMainActivity"}, {"soo", "AYERS_EipoMainActivity"}, {"yts", "CMSPAYERS_EipoMainActivity"}};
        for (String[] c : cases) {
            String user = "r" + System.nanoTime();
            eipo.apply(eipo.account(c[0], user), null, "02503", "1000", "0");
            View subscribe = homeRow(c[0], user, c[1], 1);
            subscribe.performClick();
            assertEquals(c[0], null, shadowOf((Activity) subscribe.getContext()).getNextStartedActivity());
            assertTrue(c[0], ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void ayersVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("lff", "AYERS_EipoMainActivity");
        fromHome("soo", "AYERS_EipoMainActivity");
        fromHome("mrs", "MRS_EipoMainActivity");
    }

    @Test
    public void cmspVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("yts", "CMSPAYERS_EipoMainActivity");
        fromHome("zsg", "CMSPAYERS_EipoMainActivity");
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
        changing = true;
        followFrom(next, broker, user, null);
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
