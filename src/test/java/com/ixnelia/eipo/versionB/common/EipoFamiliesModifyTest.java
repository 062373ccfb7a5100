package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eipo.EipoServer;

/**
 * Changing an application from each family's "my subscriptions" row: its edit opens the order
 * form on the application, another quantity tier is chosen, and the confirm screen changes the
 * same application on the back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesModifyTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "e" + System.nanoTime();
    }

    private static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((LinearLayout) panel.getChildAt(2)).getChildAt(0)).setValue(index);
        ((LinearLayout) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Edits the row's application to the tier and confirms; the same application changes. */
    @SuppressWarnings("unchecked")
    private void changeFromRow(String broker, BaseAdapter adapter, int tier, long qty) throws Exception {
        final EipoServer.Account account = eipo.account(broker, user);
        String orderId = account.active().get(0).orderId;
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_edit).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        while (next != null) {
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                final TextView cash = a.findViewById(a.findViewById(R.id.eipo_fill_tv_apply_cash) != null
                        ? R.id.eipo_fill_tv_apply_cash : R.id.eipo_fill_tv_apply_cash_charge);
                waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0
                        && cash.getText().length() > 0);
                a.findViewById(R.id.eipo_fill_et_number).performClick();
                pick(tier);
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                a.findViewById(R.id.eipo_confirm_book_check).performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else {
                a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
                waitFor(() -> account.active().get(0).qty == qty);
                assertEquals(orderId, account.active().get(0).orderId);
                assertEquals(1, account.active().size());
                return;
            }
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull(next);
        }
    }

    @Test
    public void cmspett() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspett");
        CMSPETT_EipoDataService service = CMSPETT_EipoDataService.getInstance();
        service.ipoAdd("2503", "1000", "", "0", "0", "0", "02503", "1");
        CMSPETT_DataGlobal.newStockMain = service.getIpoListInfo();
        CMSPETT_MySubscribeViewAdapter adapter = new CMSPETT_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow("cmspett", adapter, 2, 3000);
    }

    @Test
    public void cmsphunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmsphunds");
        CMSPHUNDS_EipoDataService service = CMSPHUNDS_EipoDataService.getInstance();
        service.ipoAdd("2503", "1000", "50", "0", "0", "1", "3131.24");
        CMSPHUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        CMSPHUNDS_MySubscribeViewAdapter adapter = new CMSPHUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow("cmsphunds", adapter, 1, 2000);
    }

    @Test
    public void hunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "gcs");
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService service = com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService.getInstance();
        assertEquals("1", service.sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter adapter =
                new com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow("gcs", adapter, 3, 4000);
    }

    @Test
    public void cmspiasia() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspiasia");
        eipo.apply(eipo.account("cmspiasia", user), null, "02503", "1000", "0");
        com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService service = com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService.getInstance();
        com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal.newStockMain = service.getIpoListInfo();
        com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal.newStockDetailList = service.getIpoDetail("");
        com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter adapter =
                new com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow("cmspiasia", adapter, 1, 2000);
    }
}
