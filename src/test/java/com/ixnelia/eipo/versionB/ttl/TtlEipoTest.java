package com.ixnelia.eipo.versionB.ttl;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.a.a.subscription2.MyStockInfo;
import com.fennoto.a.a.subscription2.NewStockInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.msn.adapters.MSN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.msn.adapters.MSN_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoMainActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoMySubscribeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import eipo.EipoServer;

/**
 * The TTL family's jobs for the broker msn (its own lists, the family's other screens) against the
 * e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class TtlEipoTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "t" + System.nanoTime();
    }

    private EipoServer.Account account() {
        return eipo.account("msn", user);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void enteringShowsTheOpenIposInTheBrokersOwnList() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "msn");
        assertEquals("TTL", EipoConfig.currentCounter);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(TTL_EipoMainActivity.class.getName(), start.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(TTL_EipoMainActivity.class, start).setup().get();
        ListView open = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
        waitFor(() -> rows(open) == eipo.openIpos("msn").size());
        assertEquals(MSN_OpenSubscribeViewAdapter.class, ((HeaderViewListAdapter) open.getAdapter()).getWrappedAdapter().getClass());
    }

    @Test
    public void subscribingAfterTheAgreementPlacesTheFirstTierInCash() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "msn");
        NewStockInfo ipo = null;
        for (NewStockInfo i : TTL_EipoDataService.getInstance().getIpoListInfo().newStockList) {
            if ("02502".equals(i.stockCode)) ipo = i;
        }
        MSN_OpenSubscribeViewAdapter open = new MSN_OpenSubscribeViewAdapter(host, host.getLayoutInflater());
        ArrayList<NewStockInfo> list = new ArrayList<>();
        list.add(ipo);
        open.setData(list);
        open.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_subscribe_stock).performClick();
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());

        Activity agreement = Robolectric.buildActivity(TTL_EipoConfirmBookActivity.class, book).setup().get();
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(TTL_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = Robolectric.buildActivity(TTL_EipoApplyStockFillActivity.class, form).setup().get();
        TextView applyNum = fill.findViewById(R.id.eipo_fill_et_number);
        waitFor(() -> applyNum.getText().length() > 0);
        assertEquals("200", applyNum.getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(TTL_EipoConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account().active().isEmpty());
        EipoServer.Application a = account().active().get(0);
        assertEquals("02502", a.code);
        assertEquals(200, a.qty);
        assertEquals(0, a.loanAmount.signum());
    }

    @Test
    public void anApplicationsDetailShowsWhatTheBackEndHolds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "msn");
        shadowOf(host).getNextStartedActivity();
        assertEquals("1", TTL_EipoDataService.getInstance().sendSubscribeRequest("02501", "02501", "HKEX", "1000", "I",
                "100", "60", "P", "3.5").result);
        MyStockInfo record = TTL_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList.get(0);
        MSN_MySubscribeViewAdapter mine = new MSN_MySubscribeViewAdapter(host, host.getLayoutInflater());
        ArrayList<MyStockInfo> rows = new ArrayList<>();
        rows.add(record);
        mine.setData(rows);
        View row = mine.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TTL_EipoMySubscribeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TTL_EipoMySubscribeDetailActivity.class, detail).setup().get();
        assertEquals("1,000", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString());
        assertEquals("60%", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_margin_rate)).getText().toString());
    }
}
