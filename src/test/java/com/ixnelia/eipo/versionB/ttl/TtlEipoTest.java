package com.ixnelia.eipo.versionB.ttl;

import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.showing;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.msn.adapters.MSN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoMySubscribeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eipo.EipoServer;

/**
 * The TTL family's jobs for the broker msn (its own lists, the family's other screens) against the
 * e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class TtlEipoTest extends EipoScreenTest {

    /** From msn's own open rows on the TTL home, through the agreement, the first tier in cash. */
    @Test
    public void subscribingAfterTheAgreementPlacesTheFirstTierInCash() throws Exception {
        View subscribe = homeRow(host, "msn", user, "TTL_EipoMainActivity", "MSN_OpenSubscribeViewAdapter", 0);
        subscribe.performClick();
        Intent book = shadowOf((Activity) subscribe.getContext()).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());

        Activity agreement = open(book);
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(TTL_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = open(form);
        TextView applyNum = fill.findViewById(R.id.eipo_fill_et_number);
        waitFor(() -> applyNum.getText().length() > 0);
        assertEquals("1000", applyNum.getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        open(next).findViewById(R.id.eipo_confirm_tv_yes).performClick();
        EipoServer.Account account = eipo.account("msn", user);
        waitFor(() -> !account.active().isEmpty());
        EipoServer.Application a = account.active().get(0);
        assertEquals("02503", a.code);
        assertEquals(1000, a.qty);
        assertEquals(0, a.loanAmount.signum());
    }

    @Test
    public void anApplicationsDetailShowsWhatTheBackEndHolds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "msn");
        shadowOf(host).getNextStartedActivity();
        assertEquals("1", TTL_EipoDataService.getInstance().sendSubscribeRequest("02501", "02501", "HKEX", "1000", "I",
                "100", "60", "P", "3.5").result);
        View row = showing(new MSN_MySubscribeViewAdapter(host, host.getLayoutInflater()),
                TTL_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList).getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TTL_EipoMySubscribeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = open(detail);
        assertEquals("1,000", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString());
        assertEquals("60%", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_margin_rate)).getText().toString());
    }
}
