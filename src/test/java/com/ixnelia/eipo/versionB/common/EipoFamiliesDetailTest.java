package com.ixnelia.eipo.versionB.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One application's detail in each family (and a variant's own detail screen), opened as the
 * "my subscriptions" rows open it: the factory's screen with the row as STOCK_INFO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesDetailTest {

    private Activity host;
    private String user;

    @Before
    public void setUp() {
        EipoTestSupport.startServers();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "d" + System.nanoTime();
    }

    private Activity open(Class<?> screen, Serializable row) {
        Intent intent = new Intent(host, screen);
        intent.putExtra("STOCK_INFO", row);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) screen;
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String code(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_eipo_mysub_stock_code)).getText().toString();
    }

    @Test
    public void cmspett() {
        EipoRouteUtils.gotoEipo(host, user, "cmspett");
        CMSPETT_EipoDataService service = CMSPETT_EipoDataService.getInstance();
        service.ipoAdd("2503", "2000", "", "0", "0", "0", "02503", "1");
        CMSPETT_DataGlobal.newStockMain = service.getIpoListInfo();
        Activity detail = open(CMSPETT_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey),
                service.getMyIpoListInfo().mySubscribeStockList.get(0));
        assertTrue(code(detail), code(detail).contains("02503"));
    }

    @Test
    public void cmsphunds() {
        EipoRouteUtils.gotoEipo(host, user, "cmsphunds");
        CMSPHUNDS_EipoDataService service = CMSPHUNDS_EipoDataService.getInstance();
        service.ipoAdd("2503", "2000", "50", "0", "0", "1", "6262.48");
        CMSPHUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        Activity detail = open(CMSPHUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey),
                service.getMyIpoListInfo().mySubscribeStockList.get(0));
        assertTrue(code(detail), code(detail).contains("02503"));
    }

    @Test
    public void egsOwnDetail() {
        EipoRouteUtils.gotoEipo(host, user, "egs");
        CMSPIASIA_EipoDataService service = CMSPIASIA_EipoDataService.getInstance();
        service.ipoAdd("02503", "2000", "50", "0", "0", "1");
        CMSPIASIA_DataGlobal.newStockMain = service.getIpoListInfo();
        Class<?> screen = CMSPIASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey);
        assertEquals("EGS_EipoMySubscribeDetailActivity", screen.getSimpleName());
        Activity detail = open(screen, service.getMyIpoListInfo().mySubscribeStockList.get(0));
        assertTrue(code(detail), code(detail).contains("02503"));
    }

    @Test
    public void amcOwnDetail() {
        EipoRouteUtils.gotoEipo(host, user, "amc");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("PC", "02503");
        apply.put("QT", "2000");
        apply.put("LR", "0");
        AYERS_EipoDataService.getInstance().addNewIpo(apply);
        AYERS_DataGlobal.newStockMain = AYERS_EipoDataService.getInstance().getIpoListInfo();
        Class<?> screen = AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey);
        assertEquals("AMC_EipoMySubscribeDetailActivity", screen.getSimpleName());
        Activity detail = open(screen, AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList.get(0));
        assertTrue(code(detail), code(detail).contains("02503"));
    }

    @Test
    public void hunds() {
        EipoRouteUtils.gotoEipo(host, user, "gcs");
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService service = com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService.getInstance();
        service.sendSubscribeRequest("2503", "2000", "6262.48", "0", "0", "0", "0");
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        Activity detail = open(com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey),
                service.getMyIpoListInfo().mySubscribeStockList.get(0));
        assertTrue(code(detail), code(detail).contains("02503"));
    }

    /** A variant's own detail screen, chosen by its family's factory, shows the application placed. */
    private void variantDetail(String broker, java.util.concurrent.Callable<Serializable> mine,
                               java.util.function.Function<String, Class<?>> factory) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        eipo.EipoServer eipo = EipoTestSupport.eipoServer();
        eipo.apply(eipo.account(broker, user), null, "02503", "2000", "0");
        Class<?> screen = factory.apply(EipoConfig.currentBrokerKey);
        assertEquals(broker.toUpperCase() + "_EipoMySubscribeDetailActivity", screen.getSimpleName());
        Activity detail = open(screen, mine.call());
        assertTrue(code(detail), code(detail).contains("2503"));
    }

    private Serializable cmspayersMine() {
        com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService service =
                com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService.getInstance();
        com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain = service.getIpoListInfo();
        return service.getMyIpoListInfo().mySubscribeStockList.get(0);
    }

    private Serializable iasiaMine() {
        com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService service =
                com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService.getInstance();
        com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain = service.getIpoListInfo();
        return service.getMyIpoListInfo().buyList.get(0);
    }

    @Test
    public void anjOwnDetail() throws Exception {
        variantDetail("anj", this::cmspayersMine, com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoMySubscribeDetailActivityFactory::getEipoMySubscribeDetailActivity);
    }

    @Test
    public void cisOwnDetail() throws Exception {
        variantDetail("cis", this::iasiaMine, com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoMySubscribeDetailActivityFactory::getEipoMySubscribeDetailActivity);
    }

}
