/*
 * Tests broker qhs under the AFE main screen. There the subscribe button leads to ECG's agreement
 * screen, then QHS's form, then QHS's confirm: the agreement comes before the form, unlike INFOC.
 * The tests cover a cash subscription and the cash it holds, margin confirmed before its fee
 * arrives, the form opened in change mode, and the detail of a financed application placed
 * directly on the back-end. All share the user from EipoScreenTest through account().
 */
package com.ixnelia.eipo.versionB.qhs;

import static com.ixnelia.eipo.EipoTestSupport.fromMyList;
import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoMySubscribeDetailActivity;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.eipo.financing.SubscribeOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * The AFE family's subscription for the broker qhs (its own list row, form and confirm screen,
 * the family's agreement screen) against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QhsEipoTest extends EipoScreenTest {

    /**
     * Looks the account up again on every call, so each read sees the back-end's current
     * applications and balance.
     */
    private EipoServer.Account account() {
        return eipo.account("qhs", user);
    }

    @Test
    public void subscribingInCashHoldsTheAmountAndTheBackEndsFee() throws Exception {
        View subscribe = homeRow(host, "qhs", user, "AFE_EipoMainActivity", "QHS_OpenSubscribeViewAdapter", 0);
        subscribe.performClick();
        Intent book = shadowOf((Activity) subscribe.getContext()).getNextStartedActivity();
        // qhs's subscribe opens ECG's agreement screen, not one of QHS's own.
        assertEquals(ECG_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());

        Activity agreement = open(book);
        // Unlike INFOC's agreement, no box is ticked before confirming here.
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(QHS_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = open(form);
        // Waiting for the account money means the form's data has loaded before the fee is read.
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        TextView charge = fill.findViewById(R.id.eipo_fill_tv_apply_charge);
        // The cash fee of 50.00 is awaited before the ensure tap, so the order leaves with its fee
        // known.
        waitFor(() -> "50.00".equals(charge.getText().toString()));
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(QHS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = open(next);
        ((ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account().active().isEmpty());
        // the account book of the user keeps the application
        String history = "eipo_history" + AccountUtils.getUserId(confirm);
        waitFor(() -> JPreferences.getInstance(confirm).getString(history, "").contains("02503"));
        EipoServer.Application a = account().active().get(0);
        assertEquals(1000, a.qty);
        // A signum of 0 means nothing was lent on this cash order.
        assertEquals(0, a.loanAmount.signum());
        // 1,000 shares at 3.10 with levies cost 3,131.24, and the cash fee is 50
        assertEquals(new BigDecimal("496818.76"), account().available());
    }

    /** Margin picked and confirmed at once, before the back-end's fee for it is back: the confirm screen still opens. */
    @Test
    public void confirmingMarginBeforeItsFeeArrivesOpensTheConfirmScreen() throws Exception {
        // subscribe returns the agreement screen and pastAgreement returns the form behind it.
        Activity fill = pastAgreement(subscribe("qhs", "AFE_EipoMainActivity", "QHS_OpenSubscribeViewAdapter"));
        TextView charge = fill.findViewById(R.id.eipo_fill_tv_apply_charge);
        waitFor(() -> "50.00".equals(charge.getText().toString()));
        fill.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        // Ensure is tapped right after picking margin, with no wait for the margin fee.
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(QHS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The form opened to change an application of 02503 offers the margin types and quantities, and its confirm goes on to the change. */
    @Test
    public void theFormOpenedToChangeAnApplicationOffersItsChoices() throws Exception {
        Activity agreement = subscribe("qhs", "AFE_EipoMainActivity", "QHS_OpenSubscribeViewAdapter");
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        // A hand-built order with id 7, whose market code is copied from the form intent's stock
        // info so the two match.
        SubscribeOrder order = new SubscribeOrder();
        order.orderId = "7";
        order.stockCode = "02503";
        order.marketCode = ((NewStockInfo) form.getSerializableExtra("STOCK_INFO")).marketCode;
        // These two extras open the form in change mode for that order.
        Activity fill = open(form.putExtra("MY_SUB_STOCK_INFO", order).putExtra("IS_MODIFY", true));
        // The quantity appears with a grouping comma.
        assertEquals("1,000", text(fill, R.id.eipo_fill_et_number));
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(QHS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The order id is passed on to the confirm screen as the string extra ORDER_ID.
        assertEquals("7", next.getStringExtra("ORDER_ID"));
    }

    /** A financed application's row on qhs's home opens QHS's detail, which shows its ratio and loan. */
    @Test
    public void theDetailOfAFinancedApplicationShowsItsRatioAndLoan() throws Exception {
        // The financed application of 500 shares at ratio 90 is placed directly on the back-end,
        // bypassing the screens.
        eipo.apply(account(), null, "02501", "500", "90");
        Activity detail = fromMyList(openHome(host, "qhs", user, "AFE_EipoMainActivity", "QHS_OpenSubscribeViewAdapter", 1));
        assertEquals(QHS_EipoMySubscribeDetailActivity.class, detail.getClass());
        TextView marginCash = detail.findViewById(R.id.tv_eipo_mysub_margin_cash);
        waitFor(() -> marginCash.getText().length() > 0);
        // The ratio is shown with two decimals and a percent sign; the loan is awaited first since
        // the detail loads asynchronously.
        assertEquals("90.00%", ((TextView) detail.findViewById(R.id.tv_eipo_mysub_margin_rate)).getText().toString());
        // 90% of the 4,949.38 that 500 shares cost
        assertEquals("4,454.44", marginCash.getText().toString());
    }
}
