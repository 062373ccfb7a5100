package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.portfolio.adapter.CommonViewHolder;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logging in with a data-file account (demo / demo1234) keeps its uid and session; the watchlist tab
 * then shows that user's watch list (E00700, NAAPL, A600519) from the stand-in server with the rows' prices, and a row's
 * long-press menu puts its stock on top of the list or deletes it, on the server too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginAndWatchlistTest {

    @Test
    public void aWrongPasswordKeepsTheScreenOpen() throws Exception {
        final LoginActivity login = ShellTestApp.loginScreen();
        String sessionBefore = JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
        ((EditText) login.findViewById(R.id.login_name)).setText("demo");
        ((EditText) login.findViewById(R.id.login_secret)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShellTestApp.server.http.hits("/jybapp/login/login") >= 1, 8000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("no session is kept", sessionBefore, JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", ""));
    }

    @Test
    public void loginKeepsTheSessionAndTheWatchlistShowsTheUsersStocks() throws Exception {
        login("demo", "demo1234");
        JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("10001", user.getString("uid", ""));
        final String session = user.getString("session", "");
        assertFalse(session.isEmpty());
        assertEquals("the session is the server's", "10001", ShellTestApp.server.users.bySession(session).uid);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurFragment() instanceof MyStockFragment);
        final PortfolioLogic logic = PortfolioLogic.getInstance(main);
        waitFor(() -> logic.beans.size() >= 3, 10000);
        List<String> codes = new ArrayList<>();
        for (StockInList s : logic.beans) codes.add(s.m_code);
        assertTrue(codes.toString(), codes.contains("E00700"));
        assertTrue(codes.toString(), codes.contains("NAAPL"));
        assertTrue(codes.toString(), codes.contains("A600519"));
        assertTrue(ShellTestApp.server.http.hits("/jybapp/user/mystocks") >= 1);

        // a listed stock's row shows its price (the stand-in sends each stock's status), not "--" and the delisted label
        final View root = main.getWindow().getDecorView();
        final CommonViewHolder[] tencent = {null};
        waitFor(() -> {
            layout(root);
            tencent[0] = holder(root, row(logic, "E00700"));
            return tencent[0] != null && !"--".equals(tencent[0].tv_xj.getText().toString());
        }, 10000);
        StockInList quote = logic.casuallyBeans.get(row(logic, "E00700"));
        assertEquals(ReportBase.formatPrice("E00700", quote.m_price), tencent[0].tv_xj.getText().toString());
        assertFalse(main.getString(R.string.yi_tui_shi).equals(tencent[0].tv_dzf.getText().toString()));
    }

    /** A price push comes on the quote socket's thread; the watch list takes it on the main thread, where it is sorted and shown. */
    @Test
    public void theWatchlistTakesAPricePushOnTheMainThread() throws Exception {
        login("demo", "demo1234");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        final PortfolioLogic logic = PortfolioLogic.getInstance(main);
        waitFor(() -> row(logic, "E00700") >= 0, 10000);
        final StockInfoSocketReceiveEvent push = new StockInfoSocketReceiveEvent();
        push.receiveType = 1;
        push.itemReport = new ItemReport();
        push.itemReport.stockCode = push.stockCode = "E00700";
        push.itemReport.m_nominal = 123.4f;
        Thread socket = new Thread(() -> EventBus.getDefault().post(push));
        socket.start();
        socket.join();
        assertNotEquals(123.4f, logic.casuallyBeans.get(row(logic, "E00700")).m_price, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(123.4f, logic.casuallyBeans.get(row(logic, "E00700")).m_price, 0);
    }

    /** The shown watch list row at position, or null. */
    public static CommonViewHolder holder(View v, int position) {
        if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(position);
            if (h instanceof CommonViewHolder) return (CommonViewHolder) h;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CommonViewHolder h = holder(((ViewGroup) v).getChildAt(i), position);
                if (h != null) return h;
            }
        }
        return null;
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row of the code in the list as shown, or -1. */
    public static int row(PortfolioLogic logic, String code) {
        for (int i = 0; i < logic.casuallyBeans.size(); i++) if (code.equals(logic.casuallyBeans.get(i).m_code)) return i;
        return -1;
    }

    /**
     * Waits for the code's row to be shown, long-presses it and gives the pop-up menu that shows. The
     * menu is tapped before the main looper runs again: the window's own layout, at another size than
     * the one the test lays out, changes the rows shown, and the list closes the menu as if scrolled.
     */
    private static View rowMenu(final View root, final PortfolioLogic logic, final String code) throws Exception {
        waitFor(() -> {
            layout(root);
            return holder(root, row(logic, code)) != null;
        }, 10000);
        layout(root);
        assertTrue(holder(root, row(logic, code)).itemView.performLongClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        return menu.getContentView();
    }

    @Test
    public void theRowMenuPutsAStockOnTopAndDeletesOne() throws Exception {
        // the menu offers "top" only on a row that is neither the first nor its market's first, so the
        // user watches a second Hong Kong stock
        List<String> watch = ShellTestApp.server.users.find("demo").watch;
        watch.add("E00005");
        login("demo", "demo1234");
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        final PortfolioLogic logic = PortfolioLogic.getInstance(main);
        final View root = main.getWindow().getDecorView();

        View menu = rowMenu(root, logic, "E00005");
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertTrue("the menu's height " + menu.getMeasuredHeight(), menu.getMeasuredHeight() < 1920 / 4);   // a row's menu, not a screen
        assertTrue(ShellTestApp.byWord(menu, R.string.mystock_edit_top).performClick());
        waitFor(() -> "E00005".equals(logic.beans.get(0).m_code), 8000);
        assertEquals("E00005", logic.beans.get(0).m_code);
        assertEquals(Arrays.asList("E00005", "E00700", "NAAPL", "A600519"), watch);

        assertTrue(ShellTestApp.byWord(rowMenu(root, logic, "NAAPL"), R.string.mystock_edit_delete).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(logic, "NAAPL") < 0, 8000);
        assertEquals(Arrays.asList("E00005", "E00700", "A600519"), watch);
        assertEquals(-1, row(logic, "NAAPL"));
    }
}
