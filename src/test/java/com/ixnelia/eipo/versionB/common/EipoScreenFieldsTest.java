/*
 * Drives the brokers' agreements, order forms and detail screens through their routes, and
 * compares what each field shows with values computed from the back-end server's IPO data. Screens
 * open one from another with open() on the intent the previous screen started. Back-end loads run
 * asynchronously, so each read waits on waitFor until the field is filled. The shared host, user,
 * eipo server and the form, subscribe and changeForm helpers come from EipoScreenTest.
 */
package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.enter;
import static com.ixnelia.eipo.EipoTestSupport.list;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.rows;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static com.velverio.market.module.base.ui.ShellTestApp.byWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import eipo.EipoServer;

/**
 * The brokers' order forms, agreements and details showing what the e-IPO back-end stand-in
 * answers, each field read the way its screen reads it; entered through EipoRouteUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoScreenFieldsTest extends EipoScreenTest {

    @Test
    public void xyasFormCountsTheFinancingDaysOfAMarginApplication() throws Exception {
        // The route takes the stock code with an "E" prefix; the started screens carry it without
        // that prefix.
        EipoRouteUtils.gotoEipo(host, user, "xya", "E02501");
        // The route starts its screen asynchronously. Peeking does not consume the started intent,
        // so getNextStartedActivity on the next line still returns it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity agreement = open(shadowOf(host).getNextStartedActivity());
        // The agreement's box must be checked before its confirm button leads on to the order
        // form.
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Activity form = open(shadowOf(agreement).getNextStartedActivity());
        waitFor(() -> text(form, R.id.eipo_fill_et_number).length() > 0);
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        // The second option of the margin-type picker, which is the margin application.
        pick(1);
        EipoServer.Ipo ipo = eipo.ipo("02501");
        // The count includes both ends. A close day 7 days before listing gives 7 + 1 = 8
        // financing days.
        long days = ChronoUnit.DAYS.between(LocalDate.parse(ipo.closeDay()), LocalDate.parse(ipo.listingDay())) + 1;
        assertEquals(days + "天", text(form, R.id.eipo_fill_tv_financing_day));
        // half of 500 shares financed at 3.5% a year for those days
        ((TextView) form.findViewById(R.id.eipo_fill_margin_rate)).setText("50");
        // The margin rate field is set to 50, so half of the amount for 500 shares is lent.
        BigDecimal loan = eipo.amount(ipo, 500).divide(new BigDecimal(2));
        // Interest is loan × 0.035 × days / 365, rounded half-up to 2 places. A loan of 1000 over
        // 8 days gives 280 / 365 = 0.767, shown as 0.77. The check runs right after setText with
        // no wait, so the interest must update as the rate text changes.
        assertEquals(loan.multiply(new BigDecimal("0.035")).multiply(new BigDecimal(days)).divide(new BigDecimal(365), 2, RoundingMode.HALF_UP).toPlainString(),
                text(form, R.id.eipo_fill_tv_interest));
    }

    /** egs's form changing an application of 2000 shares of 02503 (tiers of 1000) shows that quantity's amount. */
    @Test
    public void egsChangeShowsTheAmountOfTheQuantityApplied() throws Exception {
        Activity form = changeForm("egs");
        assertEquals("EGS_EipoApplyStockFillActivity", form.getClass().getSimpleName());
        assertEquals("2000", text(form, R.id.eipo_fill_et_number));
        // setScale(2) without a rounding mode throws ArithmeticException if the server's amount
        // has more than two decimals, so the amount must already fit in two places.
        assertEquals(eipo.amount(eipo.ipo("02503"), 2000).setScale(2).toPlainString(), text(form, R.id.eipo_fill_tv_apply_cash_charge));
    }

    @Test
    public void ecgsFormOffersTheIposLoanRatios() throws Exception {
        Activity form = form("ecg", "AFE_EipoMainActivity", "ECG_OpenSubscribeViewAdapter");
        // The IPO's maximum loan ratio, shown with two decimals and a percent sign.
        assertEquals("80.00%", text(form, R.id.max_rate));
    }

    @Test
    public void hunds2ndsFormOffersTheIposLoanShare() throws Exception {
        Activity form = form("hunds2nd", "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter");
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        // The field's own text is the failure message. The prefix check accepts either one or two
        // decimals after 80.
        assertTrue(text(form, R.id.eipo_fill_et_margin_type), text(form, R.id.eipo_fill_et_margin_type).startsWith("80.0"));
    }

    @Test
    public void xyasDetailShowsTheLoanRatioAndInterestRateAsPercentages() throws Exception {
        // A margin application of 500 shares of 02501 with 50% lent, placed before entry so that
        // my list has exactly one row.
        eipo.apply(eipo.account("xya", user), null, "02501", "500", "50");
        ListView mine = list(enter(host, user, "xya"), R.id.lv_eipo_my_subscribe);
        // My list loads on a delayed post, so main-looper time must pass before its row can
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // my list loads after the open list
        waitFor(() -> rows(mine) != null && rows(mine).getCount() == 1);
        // The row's detail button is found by its string within the row view that the adapter
        // builds.
        byWord(rows(mine).getView(0, null, mine), R.string.eipo_mysub_detail).performClick();
        Activity detail = open(shadowOf((Activity) mine.getContext()).getNextStartedActivity());
        // the variant's own row and detail screen in the family's home
        assertEquals("XYA_EipoMySubscribeDetailActivity", detail.getClass().getSimpleName());
        assertEquals("50.00%", text(detail, R.id.tv_eipo_mysub_margin_rate));
        assertEquals("3.50%", text(detail, R.id.tv_eipo_mysub_margin_interest_rate));
    }

    @Test
    public void cssFormShowsTheAmountOfTheQuantityApplied() throws Exception {
        Activity form = subscribe("css", "CSS_EipoMainActivity", "TTL_OpenSubscribeViewAdapter");
        waitFor(() -> text(form, R.id.eipo_fill_tv_apply_cash).length() > 0);
        assertEquals("1000", text(form, R.id.eipo_fill_et_number));
        // Unlike the egs form, this amount is compared without a fixed scale, exactly as
        // toPlainString renders it.
        assertEquals(eipo.amount(eipo.ipo("02503"), 1000).toPlainString(), text(form, R.id.eipo_fill_tv_apply_cash));
        // a margin application's charge is the back-end's margin fee
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        // The charge switches to the fixed margin fee once the margin type is picked.
        assertEquals("100.00", text(form, R.id.eipo_fill_tv_apply_charge));
    }

    /** The broker's order form for one stock, past the agreement its entry opens first. */
    private Activity agreedForm(String broker, String code) throws Exception {
        // Passes as many agreement screens as the broker shows, checking the box where one exists.
        // It stops at the first screen that has the order form's ensure button.
        Activity a = open(EipoTestSupport.entered(host, user, broker, code));
        while (a.findViewById(R.id.eipo_fill_btn_ensure) == null) {
            View check = a.findViewById(R.id.eipo_confirm_book_check);
            if (check != null) check.performClick();
            a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            a = open(shadowOf(a).getNextStartedActivity());
        }
        Activity form = a;
        // Returns only once both the quantity and the account money have loaded, so the callers
        // read fields that are already filled.
        waitFor(() -> text(form, R.id.eipo_fill_et_number).length() > 0 && text(form, R.id.eipo_tv_fill_account_money).length() > 0);
        return form;
    }

    /** The quantity picked on cmsphunds's form: its amount, and the total of amount and charge. */
    @Test
    public void cmsphundsFormTotalsTheQuantityPicked() throws Exception {
        Activity form = agreedForm("cmsphunds", "02501");
        form.findViewById(R.id.eipo_fill_et_number).performClick();
        // The second quantity option, which for 02501 is the 1000-share tier used in the expected
        // amount.
        pick(1);
        BigDecimal amount = eipo.amount(eipo.ipo("02501"), 1000);
        assertEquals(amount.toPlainString(), text(form, R.id.eipo_fill_tv_apply_cash));
        // The total must equal the amount plus whatever charge the form shows, both parsed as
        // decimals.
        assertEquals(amount.add(new BigDecimal(text(form, R.id.eipo_fill_tv_apply_charge))).toPlainString(), text(form, R.id.eipo_fill_tv_apply_all_cash));
    }

    /** A margin ratio above the IPO's most (90% for 02501) keeps cmspiasia's form open. */
    @Test
    public void cmspiasiasFormKeepsARatioAboveTheIposMost() throws Exception {
        Activity form = agreedForm("cmspiasia", "02501");
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        ((TextView) form.findViewById(R.id.eipo_fill_margin_rate)).setText("95");
        form.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void abcsAgreementShowsTheIposDates() throws Exception {
        Activity agreement = subscribe("abc", "ABC_EipoMainActivity", "ABC_OpenSubscribeViewAdapter");
        waitFor(() -> text(agreement, R.id.tv_eipo_stock_code).length() > 0);
        EipoServer.Ipo ipo = eipo.ipo("02503");
        // Close day with each '-' turned into '/', followed by the 12:00 deadline; the online
        // deadline on the next line is 14:00 on the same day.
        assertEquals(ipo.closeDay().replace('-', '/') + " 12:00", text(agreement, R.id.tv_eipo_ipo_end_date));
        assertEquals(ipo.closeDay().replace('-', '/') + " 14:00", text(agreement, R.id.tv_eipo_online_ipo_end_date));
        // The refund date shown is the IPO's listing day.
        assertEquals(ipo.listingDay().replace('-', '/'), text(agreement, R.id.tv_eipo_refund_date));
    }
}
