package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.hunds2nd.adapters.HUNDS2ND_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import eipo.EipoServer;

/**
 * Cancelling an application from each family's "my subscriptions" row: the row's cancel, the
 * question dialog, and the back-end withdraws it and frees its cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesCancelTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "c" + System.nanoTime();
    }

    private LayoutInflater inflater() {
        return host.getLayoutInflater();
    }

    /** Taps the row's cancel and confirms; the application is withdrawn on the back-end. */
    private void cancelFromRow(String broker, BaseAdapter adapter) throws Exception {
        final EipoServer.Account account = eipo.account(broker, user);
        assertEquals(1, account.active().size());
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> account.active().isEmpty());
        assertTrue(account.available().compareTo(new java.math.BigDecimal("500000")) == 0);
    }

    @Test
    public void cmspett() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspett");
        assertEquals("1", CMSPETT_EipoDataService.getInstance().ipoAdd("2503", "1000", "", "0", "0", "0", "02503", "1").result);
        CMSPETT_MySubscribeViewAdapter adapter = new CMSPETT_MySubscribeViewAdapter(host, inflater());
        adapter.setData(CMSPETT_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
        cancelFromRow("cmspett", adapter);
    }

    @Test
    public void cmsphunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmsphunds");
        assertEquals("1", CMSPHUNDS_EipoDataService.getInstance().ipoAdd("2503", "1000", "50", "0", "0", "1", "3131.24").result);
        CMSPHUNDS_MySubscribeViewAdapter adapter = new CMSPHUNDS_MySubscribeViewAdapter(host, inflater());
        adapter.setData(CMSPHUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
        cancelFromRow("cmsphunds", adapter);
    }

    @Test
    public void cmspiasia() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspiasia");
        assertEquals("1", CMSPIASIA_EipoDataService.getInstance().ipoAdd("02503", "1000", "50", "0", "0", "1").result);
        CMSPIASIA_MySubscribeViewAdapter adapter = new CMSPIASIA_MySubscribeViewAdapter(host, inflater());
        adapter.setData(CMSPIASIA_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
        cancelFromRow("cmspiasia", adapter);
    }

    @Test
    public void hunds2nd() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "hunds2nd");
        assertEquals("1", HUNDS2ND_EipoDataService.getInstance().sendSubscribeRequest("2503", "HKG", "1000", "1").result);
        com.fennoto.ipo.financing2.MySubscribeStockInfo mine = new com.fennoto.ipo.financing2.MySubscribeStockInfo();
        mine.stockCode = "02503";
        mine.marketCode = "HKG";
        mine.apply_qty = "1000";
        mine.applyType = "0";
        ArrayList<com.fennoto.ipo.financing2.MySubscribeStockInfo> rows = new ArrayList<>();
        rows.add(mine);
        HUNDS2ND_MySubscribeViewAdapter adapter = new HUNDS2ND_MySubscribeViewAdapter(host, inflater());
        adapter.setData(rows);
        cancelFromRow("hunds2nd", adapter);
    }

    @Test
    public void hunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "gcs");
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService service = com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService.getInstance();
        assertEquals("1", service.sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter adapter =
                new com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter(host, inflater());
        adapter.setCancelListener(() -> { });
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        cancelFromRow("gcs", adapter);
    }

    @Test
    public void adnOwnRow() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "adn");
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService service = com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService.getInstance();
        assertEquals("1", service.sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        com.ixnelia.eipo.versionB.adn.adapter.ADN_MySubscribeViewAdapter adapter =
                new com.ixnelia.eipo.versionB.adn.adapter.ADN_MySubscribeViewAdapter(host, inflater());
        adapter.setCancelListener((com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter.CancelListener) () -> { });
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        cancelFromRow("adn", adapter);
    }

    /** The variant's own "my subscriptions" row, made by its family's adapter factory, cancels. */
    private void variantRow(String broker, java.util.function.Supplier<BaseAdapter> adapter) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        BaseAdapter a = adapter.get();
        assertEquals(broker.toUpperCase() + "_MySubscribeViewAdapter", a.getClass().getSimpleName());
        cancelFromRow(broker, a);
    }

    private BaseAdapter cmspayersRows() {
        com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter a = com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory
                .getMySubscribeAdapter(com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentBrokerKey, host, inflater());
        a.setData(com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
        return a;
    }

    private BaseAdapter iasiaRows() {
        com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter a = com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory
                .getMySubscribeAdapter(com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentBrokerKey, host, inflater());
        a.setData(com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList);
        return a;
    }

    @Test
    public void anjOwnRow() throws Exception {
        variantRow("anj", this::cmspayersRows);
    }

    /** fot's own row offers no change or cancel, only the detail (its own screen). */
    @Test
    public void fotOwnRowOnlyOpensItsDetail() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "fot");
        eipo.apply(eipo.account("fot", user), null, "02503", "1000", "0");
        View row = cmspayersRows().getView(0, null, new ListView(host));
        assertEquals(null, row.findViewById(R.id.eipo_tv_mystock_area_change));
        row.findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        assertEquals("com.ixnelia.eipo.versionB.fot.ui.FOT_EipoMySubscribeDetailActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cjsOwnRow() throws Exception {
        variantRow("cjs", this::iasiaRows);
    }


    /** css's own row, made by the TTL family's factory. */
    @Test
    public void cssOwnRow() throws Exception {
        variantRow("css", () -> {
            com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter a = com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory
                    .getMySubscribeAdapter(com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentBrokerKey, host, inflater());
            a.setData(com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
            return a;
        });
    }

    /** amc's own row, made by the AYERS family's factory. */
    @Test
    public void amcOwnRow() throws Exception {
        variantRow("amc", () -> {
            com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter a = com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory
                    .getMySubscribeAdapter(com.ixnelia.eipo.versionB.common.utils.EipoConfig.currentBrokerKey, host, inflater());
            a.setData(com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
            return a;
        });
    }
}
