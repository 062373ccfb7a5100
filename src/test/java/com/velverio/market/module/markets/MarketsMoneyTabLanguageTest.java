/*
 * Checks that a stock page's money tab names its flows in simplified Chinese. It reuses helpers
 * from the sibling tests to start the app, log in and open A600519, then polls until it finds the
 * money view. While searching, it clicks the money tab's title on the tab-strip item so that a
 * later bound item holds that view. Once the view's entyExpensesList is filled, the test compares
 * the entries' expensesMainType labels as a set.
 */
package com.velverio.market.module.markets;

import static com.velverio.market.module.markets.MarketsRankJobsTest.find;
import static com.velverio.market.module.markets.MarketsStockTabsTest.open;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static com.velverio.market.module.markets.MarketsUsSessionJobsTest.field;
import static com.velverio.market.module.markets.MarketsUsSessionJobsTest.startAndLogIn;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.stock.view.StockF10MoneyView;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** A stock page's money tab, in the language chosen after the app's start and the user's login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsMoneyTabLanguageTest {

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
        // The language singleton and changeSkinUtils are static and outlive the test, so both are
        // reset here before the next test runs.
        LanguageUtil.getInstance().updateLanguage(0);
        LanguageTransferUtils.changeSkinUtils = null;
    }

    /** With simplified Chinese chosen, a stock's money tab names its flows in Chinese (the data file's A600519: main inflow and outflow, retail inflow). */
    @Test
    public void theMoneyTabNamesItsFlowsInChinese() throws Exception {
        final StockMainFragment page = open(startAndLogIn(true), "A600519");
        final RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // A one-element array lets the anonymous Callable store the view; once it is set, the loop
        // stops on every later poll.
        final StockF10MoneyView[] money = new StockF10MoneyView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
                // Each item is created and bound by hand from the bottom up, because RecyclerView
                // lays out only what a screen shows.
                for (int i = adapter.getItemCount() - 1; i >= 0 && money[0] == null; i--) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    if (holder.itemView.findViewById(R.id.magic_indicator) != null) {
                        for (TextView t : textViews(holder.itemView, new ArrayList<TextView>())) {
                            // Only the strip's item holds magic_indicator; clicking the money
                            // title switches the bottom tab so a later bound item contains the
                            // money view.
                            if (t.getText().toString().trim().equals(page.getString(R.string.stock_f10_zj))) t.performClick();
                        }
                    }
                    // find returns null for items without the view, so the loop moves on to the
                    // next lower index.
                    money[0] = (StockF10MoneyView) find(holder.itemView, StockF10MoneyView.class);
                }
                // The flow list arrives asynchronously, so the wait continues until the field is
                // non-null, not just until the view exists.
                return money[0] != null && field(money[0], "entyExpensesList") != null;
            }
        });
        List<String> labels = new ArrayList<>();
        for (Object flow : (List<?>) field(money[0], "entyExpensesList")) labels.add((String) field(flow, "expensesMainType"));
        // Comparing sets ignores the order and any repeats of the labels.
        assertEquals(new HashSet<>(Arrays.asList("主力流入", "主力流出", "散户流入")), new HashSet<>(labels));
    }

    /**
     * Collects every TextView under v depth-first into out, hidden ones included, and returns out.
     */
    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
