package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.showing;
import static com.ixnelia.eipo.EipoTestSupport.texts;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * One application's detail in each family and in the variants with a detail screen of their own,
 * opened as the "my subscriptions" rows open it: the row's detail button, the factory's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesDetailTest extends EipoScreenTest {

    /**
     * Enters for the broker with one application of 2000 shares of 02503 placed; the detail button
     * of its row opens the screen own + "_EipoMySubscribeDetailActivity", which shows it.
     */
    private void detail(String broker, String own, Supplier<BaseAdapter> adapter, Callable<List<?>> rows) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        shadowOf(host).getNextStartedActivity();
        eipo.apply(eipo.account(broker, user), null, "02503", "2000", "0");
        showing(adapter.get(), rows.call()).getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(own + "_EipoMySubscribeDetailActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
        View screen = open(next).getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("2503"));
        assertTrue(texts(screen), texts(screen).contains("2,000") || texts(screen).contains("2000"));
    }

    private List<?> ayersRows() {
        AYERS_DataGlobal.newStockMain = AYERS_EipoDataService.getInstance().getIpoListInfo();
        return AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
    }

    private List<?> cmspayersRows() {
        CMSPAYERS_DataGlobal.newStockMain = CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
        return CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
    }

    private List<?> cmspiasiaRows() {
        CMSPIASIA_DataGlobal.newStockMain = CMSPIASIA_EipoDataService.getInstance().getIpoListInfo();
        return CMSPIASIA_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
    }

    private List<?> iasiaRows() {
        IASIA_DataGlobal.newStockMain = IASIA_EipoDataService.getInstance().getIpoListInfo();
        return IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList;
    }

    @Test
    public void cmspett() throws Exception {
        detail("cmspett", "CMSPETT", () -> new CMSPETT_MySubscribeViewAdapter(host, host.getLayoutInflater()), () -> {
            CMSPETT_DataGlobal.newStockMain = CMSPETT_EipoDataService.getInstance().getIpoListInfo();
            return CMSPETT_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
        });
    }

    @Test
    public void cmsphunds() throws Exception {
        detail("cmsphunds", "CMSPHUNDS", () -> new CMSPHUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater()), () -> {
            CMSPHUNDS_DataGlobal.newStockMain = CMSPHUNDS_EipoDataService.getInstance().getIpoListInfo();
            return CMSPHUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
        });
    }

    @Test
    public void egsOwnDetail() throws Exception {
        detail("egs", "EGS", () -> CMSPIASIA_MySubscribeAdapterFactory.getMySubscribeAdapter("EGS", host, host.getLayoutInflater()), this::cmspiasiaRows);
    }

    @Test
    public void mouOpensItsOwnDetail() throws Exception {
        detail("mou", "MOU", () -> CMSPIASIA_MySubscribeAdapterFactory.getMySubscribeAdapter("MOU", host, host.getLayoutInflater()), this::cmspiasiaRows);
    }

    @Test
    public void amcOwnDetail() throws Exception {
        detail("amc", "AMC", () -> AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter("AMC", host, host.getLayoutInflater()), this::ayersRows);
    }

    @Test
    public void ayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"isr", "lff", "mrs", "soo", "tps"}) {
            detail(broker, broker.toUpperCase(), () -> AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater()), this::ayersRows);
        }
    }

    /** The HUNDS family's detail is RFG's (gcs's rows open it too). */
    @Test
    public void rfgOpensItsOwnDetailFromTheHundsList() throws Exception {
        HUNDS_DataGlobal.newStockMain = HUNDS_EipoDataService.getInstance().getIpoListInfo();
        detail("rfg", "RFG", () -> new HUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater()),
                () -> HUNDS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList);
    }

    @Test
    public void anjOwnDetail() throws Exception {
        detail("anj", "ANJ", () -> CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter("ANJ", host, host.getLayoutInflater()), this::cmspayersRows);
    }

    @Test
    public void cmspayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"ptn", "rfr", "yts", "zsg"}) {
            detail(broker, broker.toUpperCase(), () -> CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater()), this::cmspayersRows);
        }
    }

    @Test
    public void cisOwnDetail() throws Exception {
        detail("cis", "CIS", () -> IASIA_MySubscribeAdapterFactory.getMySubscribeAdapter("CIS", host, host.getLayoutInflater()), this::iasiaRows);
    }

    @Test
    public void iasiaFamilyOpensItsOwnDetail() throws Exception {
        for (String broker : new String[]{"iasia", "rgn"}) {
            detail(broker, broker.toUpperCase(), () -> IASIA_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater()), this::iasiaRows);
        }
    }
}
