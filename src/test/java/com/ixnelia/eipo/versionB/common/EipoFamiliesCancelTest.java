package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.showing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.ipo.financing2.MySubscribeStockInfo;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.adn.adapter.ADN_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds2nd.adapters.HUNDS2ND_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

/**
 * Cancelling an application from each family's "my subscriptions" row: the row's cancel, the
 * question dialog, and the back-end withdraws it and frees its cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesCancelTest extends EipoScreenTest {

    private LayoutInflater inflater() {
        return host.getLayoutInflater();
    }

    @Test
    public void cmspett() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspett");
        assertEquals("1", CMSPETT_EipoDataService.getInstance().ipoAdd("2503", "1000", "", "0", "0", "0", "02503", "1").result);
        cancelFromRow(eipo.account("cmspett", user), showing(new CMSPETT_MySubscribeViewAdapter(host, inflater()),
                CMSPETT_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    @Test
    public void cmsphunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmsphunds");
        assertEquals("1", CMSPHUNDS_EipoDataService.getInstance().ipoAdd("2503", "1000", "50", "0", "0", "1", "3131.24").result);
        cancelFromRow(eipo.account("cmsphunds", user), showing(new CMSPHUNDS_MySubscribeViewAdapter(host, inflater()),
                CMSPHUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    @Test
    public void cmspiasia() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspiasia");
        assertEquals("1", CMSPIASIA_EipoDataService.getInstance().ipoAdd("02503", "1000", "50", "0", "0", "1").result);
        cancelFromRow(eipo.account("cmspiasia", user), showing(new CMSPIASIA_MySubscribeViewAdapter(host, inflater()),
                CMSPIASIA_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    @Test
    public void hunds2nd() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "hunds2nd");
        assertEquals("1", HUNDS2ND_EipoDataService.getInstance().sendSubscribeRequest("2503", "HKG", "1000", "1").result);
        MySubscribeStockInfo mine = new MySubscribeStockInfo();
        mine.stockCode = "02503";
        mine.marketCode = "HKG";
        mine.apply_qty = "1000";
        mine.applyType = "0";
        cancelFromRow(eipo.account("hunds2nd", user), showing(new HUNDS2ND_MySubscribeViewAdapter(host, inflater()), new ArrayList<>(Collections.singletonList(mine))));
    }

    @Test
    public void hunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "gcs");
        assertEquals("1", HUNDS_EipoDataService.getInstance().sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        HUNDS_MySubscribeViewAdapter adapter = new HUNDS_MySubscribeViewAdapter(host, inflater());
        adapter.setCancelListener(() -> { });
        cancelFromRow(eipo.account("gcs", user), showing(adapter, HUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    @Test
    public void adnOwnRow() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "adn");
        assertEquals("1", HUNDS_EipoDataService.getInstance().sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        ADN_MySubscribeViewAdapter adapter = new ADN_MySubscribeViewAdapter(host, inflater());
        adapter.setCancelListener((HUNDS_MySubscribeViewAdapter.CancelListener) () -> { });
        cancelFromRow(eipo.account("adn", user), showing(adapter, HUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    /** The variant's own "my subscriptions" row, made by its family's adapter factory, cancels. */
    private void variantRow(String broker, Supplier<BaseAdapter> adapter) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        BaseAdapter a = adapter.get();
        assertEquals(broker.toUpperCase() + "_MySubscribeViewAdapter", a.getClass().getSimpleName());
        cancelFromRow(eipo.account(broker, user), a);
    }

    private BaseAdapter cmspayersRows() {
        CMSPAYERS_DataGlobal.newStockMain = CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
        return showing(CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, host, inflater()),
                CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
    }

    private BaseAdapter ayersRows() {
        AYERS_DataGlobal.newStockMain = AYERS_EipoDataService.getInstance().getIpoListInfo();
        return showing(AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, host, inflater()),
                AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
    }

    private BaseAdapter iasiaRows() {
        return showing(IASIA_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, host, inflater()),
                IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList);
    }

    @Test
    public void anjOwnRow() throws Exception {
        variantRow("anj", this::cmspayersRows);
    }

    @Test
    public void cmspayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"rfr", "yts", "zsg"}) {
            variantRow(broker, this::cmspayersRows);
        }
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
        variantRow("css", () -> showing(TTL_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, host, inflater()),
                TTL_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList));
    }

    /** amc's own row, made by the AYERS family's factory. */
    @Test
    public void amcOwnRow() throws Exception {
        variantRow("amc", this::ayersRows);
    }

    @Test
    public void ayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"lff", "mrs", "soc", "soo", "tps"}) {
            variantRow(broker, this::ayersRows);
        }
    }

    @Test
    public void rgnCancelsFromItsOwnListByOrderId() throws Exception {
        variantRow("rgn", this::iasiaRows);
    }
}
