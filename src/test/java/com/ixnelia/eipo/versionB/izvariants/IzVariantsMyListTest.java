package com.ixnelia.eipo.versionB.izvariants;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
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
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.HashMap;
import java.util.Map;

import eipo.EipoServer;

/**
 * The variants' own lists of my applications (found by the family factories for the broker key):
 * cancelling through the family's back-end client, or opening the variant's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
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

    /** All the texts a screen shows. */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Enters for the broker with one application of 2000 shares of 02503 placed; its row in the
     * family's list of my applications (the broker's own list where the factory has one).
     */
    private BaseAdapter withApplication(String broker, Supplier<BaseAdapter> adapter, Callable<ArrayList<?>> rows) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        shadowOf(host).getNextStartedActivity();
        eipo.apply(eipo.account(broker, user), null, "02503", "2000", "0");
        BaseAdapter a = adapter.get();
        a.getClass().getMethod("setData", ArrayList.class).invoke(a, rows.call());
        return a;
    }

    /** The row's detail button opens the broker's own detail screen, which shows the application. */
    private void detail(String broker, Supplier<BaseAdapter> adapter, Callable<ArrayList<?>> rows) throws Exception {
        BaseAdapter a = withApplication(broker, adapter, rows);
        a.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(broker.toUpperCase() + "_EipoMySubscribeDetailActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("2503"));
        assertTrue(texts(screen.getWindow().getDecorView()), texts(screen.getWindow().getDecorView()).contains("2,000")
                || texts(screen.getWindow().getDecorView()).contains("2000"));
    }

    private Supplier<BaseAdapter> ayers(String broker) {
        return () -> AYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater());
    }

    private ArrayList<?> ayersRows() {
        com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal.newStockMain = AYERS_EipoDataService.getInstance().getIpoListInfo();
        return AYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
    }

    private Supplier<BaseAdapter> cmspayers(String broker) {
        return () -> CMSPAYERS_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater());
    }

    private ArrayList<?> cmspayersRows() {
        com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal.newStockMain = CMSPAYERS_EipoDataService.getInstance().getIpoListInfo();
        return CMSPAYERS_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList;
    }

    @Test
    public void ayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"isr", "lff", "mrs", "soo", "tps"}) {
            detail(broker, ayers(broker), this::ayersRows);
        }
    }

    @Test
    public void cmspayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"ptn", "rfr", "yts", "zsg"}) {
            detail(broker, cmspayers(broker), this::cmspayersRows);
        }
    }

    @Test
    public void iasiaFamilyOpensItsOwnDetail() throws Exception {
        for (String broker : new String[]{"iasia", "rgn"}) {
            detail(broker, () -> RGN_MySubscribeAdapterFactory.getMySubscribeAdapter(broker.toUpperCase(), host, host.getLayoutInflater()), () -> {
                com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal.newStockMain = IASIA_EipoDataService.getInstance().getIpoListInfo();
                return IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList;
            });
        }
    }

    @Test
    public void mouOpensItsOwnDetail() throws Exception {
        com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService service =
                com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService.getInstance();
        detail("mou", () -> com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_MySubscribeAdapterFactory.getMySubscribeAdapter("MOU", host, host.getLayoutInflater()), () -> {
            com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal.newStockMain = service.getIpoListInfo();
            return service.getMyIpoListInfo().mySubscribeStockList;
        });
    }

    @Test
    public void rfgOpensItsOwnDetailFromTheHundsList() throws Exception {
        com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService service =
                com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService.getInstance();
        detail("rfg", () -> new com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter(host, host.getLayoutInflater()), () -> {
            com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal.newStockMain = service.getIpoListInfo();
            return service.getMyIpoListInfo().mySubscribeStockList;
        });
    }

    /** As cancel, for a broker entered with one application placed. */
    private void cancelOwn(String broker, Supplier<BaseAdapter> adapter, Callable<ArrayList<?>> rows, String own) throws Exception {
        BaseAdapter a = withApplication(broker, adapter, rows);
        assertEquals(own, a.getClass().getSimpleName());
        cancel(broker, a, rows.call());
    }

    @Test
    public void ayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"mrs", "soc", "soo", "tps"}) {
            cancelOwn(broker, ayers(broker), this::ayersRows, broker.toUpperCase() + "_MySubscribeViewAdapter");
        }
    }

    @Test
    public void cmspayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"yts", "zsg"}) {
            cancelOwn(broker, cmspayers(broker), this::cmspayersRows, broker.toUpperCase() + "_MySubscribeViewAdapter");
        }
    }
}
