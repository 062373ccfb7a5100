package com.ixnelia.eipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import eipo.EipoServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/**
 * The e-IPO tests' set-up: the app (ShellTestApp, which starts the stand-in servers where the app's
 * own settings name them, 127.0.0.1:18080), waiting for the screens' background loads, and a user's
 * way through a broker's home, its subscribe screens and the rows of my applications.
 */
public final class EipoTestSupport {

    private EipoTestSupport() {
    }

    /** The stand-in servers the app under test started. */
    public static StubServer startServers() {
        return ShellTestApp.server;
    }

    /** The e-IPO back-end stand-in of the running servers. */
    public static EipoServer eipoServer() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("PARTS");
        f.setAccessible(true);
        for (Object p : (Object[]) f.get(null)) {
            if (p instanceof EipoServer) return (EipoServer) p;
        }
        throw new AssertionError("no e-IPO stand-in");
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        Assert.fail("condition not met in time");
    }

    /** The screen the intent starts, shown. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The broker's home as the entry opens it for the user. */
    public static Activity enter(Activity host, String user, String broker) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** The pull-to-refresh list of a screen. */
    public static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * The broker's home as the entry opens it, its lists loaded (the broker's open IPOs, in rows of
     * class rowsClass, and `mine` applications).
     */
    public static Activity openHome(Activity host, String broker, String user, String home, String rowsClass, int mine) throws Exception {
        Activity main = enter(host, user, broker);
        assertEquals(home, main.getClass().getSimpleName());
        ListView list = list(main, R.id.lv_eipo_new_stock_list), my = list(main, R.id.lv_eipo_my_subscribe);
        int open = eipoServer().openIpos(broker).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(list) != null && rows(list).getCount() == open && rows(my) != null && rows(my).getCount() == mine);
        assertEquals(rowsClass, rows(list).getClass().getSimpleName());
        return main;
    }

    /** The rows of my applications on the broker's home as the entry opens it, once they are the user's mine. */
    public static BaseAdapter myRows(Activity host, String user, String broker, int mine) throws Exception {
        ListView my = list(enter(host, user, broker), R.id.lv_eipo_my_subscribe);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(my) != null && rows(my).getCount() == mine);
        return rows(my);
    }

    /** As openHome; the subscribe button of the open row of 02503. */
    public static View homeRow(Activity host, String broker, String user, String home, String rowsClass, int mine) throws Exception {
        Activity main = openHome(host, broker, user, home, rowsClass, mine);
        return row(rows(list(main, R.id.lv_eipo_new_stock_list)), "2503").findViewById(R.id.eipo_tv_subscribe_stock);
    }

    /** From the broker's home and its open row of 02503 to the account's application of 1000 shares; the screen classes seen. */
    public static String fromHome(Activity host, EipoServer.Account account, String home, String rowsClass) throws Exception {
        View subscribe = homeRow(host, account.broker, account.id, home, rowsClass, 0);
        subscribe.performClick();
        List<String> screens = follow(shadowOf((Activity) subscribe.getContext()).getNextStartedActivity(), account, -1);
        assertApplied(account, "02503", 1000);
        return screens.toString();
    }

    /** The list's own rows, without the pull-to-refresh header. */
    public static BaseAdapter rows(ListView list) {
        ListAdapter shown = list.getAdapter();
        return (BaseAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
    }

    /** The adapter's row that shows the code. */
    public static View row(BaseAdapter rows, String code) {
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
            if (texts(row).contains(code)) return row;
        }
        throw new AssertionError("no row of " + code);
    }

    /** All the texts a view shows. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the control of the adapter's first row that shows the word on its screen; the screen that opens, shown. */
    public static Activity fromRow(BaseAdapter rows, int label) throws Exception {
        View row = rows.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        ShellTestApp.byWord(row, label).performClick();
        Activity home = (Activity) row.getContext();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Taps the first row of my applications on the home (a family whose rows open their detail); the screen that opens, shown. */
    public static Activity fromMyList(Activity home) throws Exception {
        ListView mine = list(home, R.id.lv_eipo_my_subscribe);
        mine.performItemClick(null, mine.getHeaderViewsCount(), 0);
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Chooses the index on the wheel of the picker dialog that is showing, and submits it. */
    public static void pick(int index) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) panel.getChildAt(2)).getChildAt(0)).setValue(index);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /** The entry for one stock of the account's broker, followed to the application; the screen classes seen. */
    public static List<String> subscribe(Activity host, EipoServer.Account account, String code) throws Exception {
        return follow(entered(host, account.id, account.broker, code), account, -1);
    }

    /** Another device logs the broker's account in (a call of the family's back-end without a session), which ends this device's session. */
    public static void loginElsewhere(String broker, String family, String account) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("broker", broker);
        body.addProperty("account", account);
        new OkHttpClient().newCall(new Request.Builder().url(EipoBaseDataService.getServer() + "/eipo/" + family + "/funds")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }

    /** The screen the entry for one stock opens; for a family that enters through its home, what the home opens. */
    public static Intent entered(Activity host, String user, String broker, String code) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E" + code);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        if (next.getComponent().getClassName().endsWith("_EipoMainActivity")) {
            Activity home = open(next);
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    /** The confirm screen that the broker's order form for one stock opens, once the form shows the account's cash. */
    public static Activity confirmScreen(Activity host, String user, String broker, String code) throws Exception {
        Activity fill = open(entered(host, user, broker, code));
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        return open(shadowOf(fill).getNextStartedActivity());
    }

    /**
     * Follows the screens from next as a user taps through them (order form, agreement, confirm)
     * until the back-end holds the account's application; the screen classes seen. tier: for a
     * change, the quantity tier picked on the form (else -1). A confirm screen that keeps an
     * account book writes a new application to it.
     */
    public static List<String> follow(Intent next, EipoServer.Account account, int tier) throws Exception {
        List<String> screens = new ArrayList<>();
        Activity a = toConfirm(next, tier, screens);
        if (a == null) {
            return screens;
        }
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        ToggleButton save = a.findViewById(R.id.eipo_tb_notice_save);
        String book = "eipo_history" + AccountUtils.getUserId(a);
        JPreferences.getInstance(a).setString(book, "");
        if (save != null) save.setChecked(true);
        a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account.active().isEmpty() || resultMessage() != null);
        assertTrue(String.valueOf(resultMessage()), !account.active().isEmpty());
        if (save != null && tier < 0) {
            String code = account.active().get(0).code;
            waitFor(() -> JPreferences.getInstance(a).getString(book, "").contains(code));
        }
        return screens;
    }

    /** As follow, up to the confirm screen, which it returns shown (null when the screens end before one); the screen classes seen go to screens. */
    public static Activity toConfirm(Intent next, int tier, List<String> screens) throws Exception {
        while (next != null) {
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = open(next);
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                ensure(a, tier);
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                View check = a.findViewById(R.id.eipo_confirm_book_check);
                if (check != null) check.performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else if (a.findViewById(R.id.bt_eipo_accept) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
                a.findViewById(R.id.bt_eipo_accept).performClick();
            } else {
                return a;
            }
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull("no next screen after " + screens, next);
        }
        return null;
    }

    /** On a loaded order form: picks the quantity tier (for a change, else -1) and taps its ensure. */
    public static void ensure(final Activity a, int tier) throws Exception {
        // the buying power loads first (INFOC's form shows none), then the quantity tiers
        if (!(a instanceof INFOC_EipoApplyStockFillActivity)) {
            waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        }
        TextView number = a.findViewById(R.id.eipo_fill_et_number);
        for (long end = System.currentTimeMillis() + 3000; number != null && number.getText().length() == 0
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        if (tier >= 0) {
            number.performClick();
            pick(tier);
        }
        a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
    }

    /** Taps cancel on the adapter's one row and confirms: the back-end withdraws it and frees its cash. */
    public static void cancelFromRow(EipoServer.Account account, BaseAdapter adapter) throws Exception {
        assertEquals(1, account.active().size());
        EipoServer.Application placed = account.active().get(0);
        ShellTestApp.byWord(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())), R.string.eipo_button_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> account.active().isEmpty());
        assertEquals(EipoServer.CANCELLED, placed.status);
        assertEquals(0, account.available().compareTo(new BigDecimal("500000")));
    }

    /**
     * The edit of the adapter's row on its screen opens the order form on its application; the
     * tier picked there changes that order to qty. The screen classes seen.
     */
    public static String changeFromRow(EipoServer.Account account, BaseAdapter adapter, int tier, long qty) throws Exception {
        String orderId = account.active().get(0).orderId;
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        ShellTestApp.byWord(row, R.string.eipo_mysub_edit).performClick();
        List<String> screens = follow(shadowOf((Activity) row.getContext()).getNextStartedActivity(), account, tier);
        waitFor(() -> account.active().get(0).qty == qty || resultMessage() != null);
        assertEquals(resultMessage(), qty, account.active().get(0).qty);
        assertEquals(orderId, account.active().get(0).orderId);
        assertEquals(1, account.active().size());
        return screens.toString();
    }

    /** Confirms the result dialog of a cancel: the screen's list of my applications loads again, without it. */
    public static void confirmCancelled(BaseAdapter rows) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> rows.getCount() == 0);
    }

    /** The text of the result dialog that is showing, or null. */
    public static String resultMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
        return message instanceof TextView ? String.valueOf(((TextView) message).getText()) : null;
    }

    /** The account holds one application, of qty shares of code. */
    public static void assertApplied(EipoServer.Account account, String code, long qty) {
        List<EipoServer.Application> active = account.active();
        assertEquals(1, active.size());
        assertEquals(code, active.get(0).code);
        assertEquals(qty, active.get(0).qty);
    }
}
