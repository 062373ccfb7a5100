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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import eipo.EipoServer;
import stubs.server.StubServer;

/**
 * The e-IPO tests' set-up: the app (ShellTestApp, which starts the stand-in servers where the app's
 * own settings name them, 127.0.0.1:18080), waiting for the screens' background loads, and a user's
 * way through a broker's home and its subscribe screens.
 */
public final class EipoTestSupport {

    private EipoTestSupport() {
    }

    /** The stand-in servers the app under test started. */
    public static StubServer startServers() {
        return ShellTestApp.server;
    }

    /** The e-IPO back-end stand-in of the running servers. */
    public static eipo.EipoServer eipoServer() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("PARTS");
        f.setAccessible(true);
        for (Object p : (Object[]) f.get(null)) {
            if (p instanceof eipo.EipoServer) return (eipo.EipoServer) p;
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

    /**
     * The broker's home as the entry opens it, its lists loaded (the broker's open IPOs and `mine`
     * applications); the subscribe button of the row of 02503 in the open rows, of class rowsClass.
     */
    @SuppressWarnings("unchecked")
    public static View homeRow(Activity host, String broker, String user, String home, String rowsClass, int mine) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        Intent start = shadowOf(host).getNextStartedActivity();
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
        assertEquals(home, main.getClass().getSimpleName());
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
        ListView my = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_my_subscribe)).getRefreshableView();
        int open = eipoServer().openIpos(broker).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(list) != null && rows(list).getCount() == open && rows(my) != null && rows(my).getCount() == mine);
        BaseAdapter rows = rows(list);
        assertEquals(rowsClass, rows.getClass().getSimpleName());
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (texts(row).contains("2503")) return row.findViewById(R.id.eipo_tv_subscribe_stock);
        }
        throw new AssertionError("no row of 02503");
    }

    /** The list's own rows, without the pull-to-refresh header. */
    public static BaseAdapter rows(ListView list) {
        ListAdapter shown = list.getAdapter();
        return (BaseAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
    }

    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Follows the screens from next as a user taps through them (order form, agreement, confirm)
     * until the back-end holds the account's application; the screen classes seen. afterForm: the
     * screen the order form goes on to instead, if any. A confirm screen that keeps an account book
     * writes a new application to it.
     */
    @SuppressWarnings("unchecked")
    public static List<String> follow(Intent next, EipoServer.Account account, String afterForm, boolean changing) throws Exception {
        List<String> screens = new ArrayList<>();
        while (next != null) {
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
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
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
                if (afterForm != null) {
                    next = shadowOf(a).getNextStartedActivity();
                    next.setClassName(a, afterForm);
                    continue;
                }
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                View check = a.findViewById(R.id.eipo_confirm_book_check);
                if (check != null) check.performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else if (a.findViewById(R.id.bt_eipo_accept) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
                a.findViewById(R.id.bt_eipo_accept).performClick();
            } else {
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
