package com.ixnelia.eipo.versionB.izvariants;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.lff.adapter.LFF_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.rfr.adapters.RFR_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.rgn.adapter.RGN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.rgn.utils.RGN_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.xya.adapter.XYA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.xya.ui.XYA_EipoMySubscribeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import eipo.EipoServer;

/**
 * The variants' own lists of my applications (found by the family factories for the broker key):
 * cancelling through the family's back-end client, or opening the variant's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IzVariantsMyListTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "m" + System.nanoTime();
    }

    /** Shows the one row, taps cancel and confirms; the application is then cancelled on the back-end. */
    private void cancel(String broker, BaseAdapter adapter, ArrayList<?> rows) throws Exception {
        assertEquals(1, rows.size());
        EipoServer.Application a = eipo.account(broker, user).active().get(0);
        adapter.getClass().getMethod("setData", ArrayList.class).invoke(adapter, rows);
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> eipo.account(broker, user).active().isEmpty());
        assertEquals(EipoServer.CANCELLED, a.status);
    }

    @Test
    public void lffCancelsFromItsOwnList() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "lff");
        Map<String, Object> apply = new HashMap<>();
        apply.put("PC", "02503");
        apply.put("QT", "1000");
        apply.put("LR", "0");
        assertEquals("1", AYERS_EipoDataService.getInstance().addNewIpo(apply).result);
        BaseAdapter adapter = AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter("LFF", host, host.getLayoutInflater());
        assertTrue(adapter instanceof LFF_MySubscribeViewAdapter);
        cancel("lff", adapter, AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
    }

    @Test
    public void rfrCancelsFromItsOwnList() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "rfr");
        assertEquals("1", CMSPAYERS_EipoDataService.getInstance().ipoAdd("02503", "1000", "50", "0", "0", "1", "3131.24").result);
        BaseAdapter adapter = CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter("RFR", host, host.getLayoutInflater());
        assertTrue(adapter instanceof RFR_MySubscribeViewAdapter);
        cancel("rfr", adapter, CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
    }

    @Test
    public void xyaOpensItsOwnDetailFromItsOwnList() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "xya");
        assertEquals("1", CMSPHUNDS_EipoDataService.getInstance().ipoAdd("02503", "1000", "50", "0", "0", "1", "3131.24").result);
        BaseAdapter adapter = CMSPHUNDS_MySubscribeAdapterFactory.getMySubscribeAdapter("XYA", host, host.getLayoutInflater());
        assertTrue(adapter instanceof XYA_MySubscribeViewAdapter);
        adapter.getClass().getMethod("setData", ArrayList.class).invoke(adapter,
                CMSPHUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
        adapter.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(XYA_EipoMySubscribeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(XYA_EipoMySubscribeDetailActivity.class, detail).setup().get();
        assertEquals("02503", ((android.widget.TextView) screen.findViewById(R.id.tv_eipo_mysub_stock_code)).getText().toString().replace(".HK", ""));
    }

    @Test
    public void rgnCancelsFromItsOwnListByOrderId() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "rgn");
        Map<String, String> apply = new HashMap<>();
        apply.put("stock_code", "02503");
        apply.put("subscribe_amount", "1000");
        apply.put("financing_proportion", "0");
        assertEquals("1", IASIA_EipoDataService.getInstance().addNewIpo(apply).responseResult);
        BaseAdapter adapter = RGN_MySubscribeAdapterFactory.getMySubscribeAdapter("RGN", host, host.getLayoutInflater());
        assertTrue(adapter instanceof RGN_MySubscribeViewAdapter);
        cancel("rgn", adapter, IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList);
    }
}
