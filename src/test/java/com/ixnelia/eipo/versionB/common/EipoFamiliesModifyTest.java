package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.changeFromRow;
import static org.junit.Assert.assertEquals;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.service.TTL_DataGlobal;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Changing an application from each family's "my subscriptions" row: its edit opens the order
 * form on the application, another quantity tier is chosen, and the confirm screen changes the
 * same application on the back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesModifyTest extends EipoScreenTest {

    @Test
    public void cmspett() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspett");
        CMSPETT_EipoDataService service = CMSPETT_EipoDataService.getInstance();
        service.ipoAdd("2503", "1000", "", "0", "0", "0", "02503", "1");
        CMSPETT_DataGlobal.newStockMain = service.getIpoListInfo();
        CMSPETT_MySubscribeViewAdapter adapter = new CMSPETT_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow(host, eipo.account("cmspett", user), adapter, 2, 3000);
    }

    @Test
    public void cmsphunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmsphunds");
        CMSPHUNDS_EipoDataService service = CMSPHUNDS_EipoDataService.getInstance();
        service.ipoAdd("2503", "1000", "50", "0", "0", "1", "3131.24");
        CMSPHUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        CMSPHUNDS_MySubscribeViewAdapter adapter = new CMSPHUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow(host, eipo.account("cmsphunds", user), adapter, 1, 2000);
    }

    @Test
    public void hunds() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "gcs");
        HUNDS_EipoDataService service = HUNDS_EipoDataService.getInstance();
        assertEquals("1", service.sendSubscribeRequest("2503", "1000", "3131.24", "0", "0", "0", "0").result);
        HUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
        HUNDS_MySubscribeViewAdapter adapter = new HUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow(host, eipo.account("gcs", user), adapter, 3, 4000);
    }

    @Test
    public void cmspiasia() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cmspiasia");
        eipo.apply(eipo.account("cmspiasia", user), null, "02503", "1000", "0");
        CMSPIASIA_EipoDataService service = CMSPIASIA_EipoDataService.getInstance();
        CMSPIASIA_DataGlobal.newStockMain = service.getIpoListInfo();
        CMSPIASIA_DataGlobal.newStockDetailList = service.getIpoDetail("");
        CMSPIASIA_MySubscribeViewAdapter adapter = new CMSPIASIA_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(service.getMyIpoListInfo().mySubscribeStockList);
        changeFromRow(host, eipo.account("cmspiasia", user), adapter, 1, 2000);
    }

    /** css's own row, made by the TTL family's factory, changes through CSS's own order form, agreement and confirm. */
    @Test
    public void css() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "css");
        eipo.apply(eipo.account("css", user), null, "02503", "1000", "0");
        TTL_EipoDataService service = TTL_EipoDataService.getInstance();
        TTL_DataGlobal.newStockMain = service.getIpoListInfo();
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]", changeFromRow(host, eipo.account("css", user),
                EipoTestSupport.showing(TTL_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, host,
                        host.getLayoutInflater()), service.getMyIpoListInfo().mySubscribeStockList), 1, 2000));
    }
}
