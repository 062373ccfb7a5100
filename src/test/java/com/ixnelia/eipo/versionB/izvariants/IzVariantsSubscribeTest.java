package com.ixnelia.eipo.versionB.izvariants;

import static com.ixnelia.eipo.EipoTestSupport.assertApplied;
import static com.ixnelia.eipo.EipoTestSupport.changeFromRow;
import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import eipo.EipoServer;

/**
 * Subscribing through the variants of the AYERS, CMSPAYERS, CMSPIASIA and CMSPHUNDS families among
 * the brokers i to z: entered for one stock, each step on the broker's own screen where it has one,
 * against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IzVariantsSubscribeTest extends EipoScreenTest {

    /** A variant's own screens (by broker) take over from its family's for the same steps. */
    private void variant(String broker, String... ownScreens) throws Exception {
        EipoServer.Account account = eipo.account(broker, "v" + System.nanoTime());
        List<String> screens = EipoTestSupport.subscribe(host, account, "02503");
        for (String own : ownScreens) {
            assertTrue(screens.toString(), screens.contains(own));
        }
        assertApplied(account, "02503", 1000);
    }

    @Test
    public void tpsUsesItsOwnConfirmAndClient() throws Exception {
        variant("tps", "TPS_EipoConfirmActivity");
    }

    @Test
    public void ptnUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("ptn", "PTN_EipoApplyStockFillActivity", "PTN_EipoConfirmBookActivity", "PTN_EipoConfirmActivity");
    }

    @Test
    public void iasiaUsesItsOwnConfirm() throws Exception {
        variant("iasia", "IASIA_EipoApplyStockFillActivity", "IASIA_EipoConfirmActivity");
    }

    /**
     * From the broker's home: its open list is the broker's own, and its subscribe button leads
     * through the screens to an application of the tapped IPO.
     */
    private void fromHome(String broker, String home) throws Exception {
        EipoTestSupport.fromHome(host, eipo.account(broker, "h" + System.nanoTime()), home, broker.toUpperCase() + "_OpenSubscribeViewAdapter");
    }

    /** LFF, SOO and YTS refuse, from the list, an IPO already in my applications. */
    @Test
    public void aSecondApplicationForAnIpoIsRefusedFromTheList() throws Exception {
        String[][] cases = {{"lff", "AYERS_EipoMainActivity"}, {"soo", "AYERS_EipoMainActivity"}, {"yts", "CMSPAYERS_EipoMainActivity"}};
        for (String[] c : cases) {
            String user = "r" + System.nanoTime();
            eipo.apply(eipo.account(c[0], user), null, "02503", "1000", "0");
            View subscribe = homeRow(host, c[0], user, c[1], c[0].toUpperCase() + "_OpenSubscribeViewAdapter", 1);
            subscribe.performClick();
            assertEquals(c[0], null, shadowOf((Activity) subscribe.getContext()).getNextStartedActivity());
            assertTrue(c[0], ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void ayersVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("lff", "AYERS_EipoMainActivity");
        fromHome("mrs", "MRS_EipoMainActivity");
    }

    @Test
    public void cmspVariantsSubscribeFromTheirOwnOpenLists() throws Exception {
        fromHome("yts", "CMSPAYERS_EipoMainActivity");
        fromHome("mou", "CMSPIASIA_EipoMainActivity");
        fromHome("xya", "CMSPHUNDS_EipoMainActivity");
    }

    @Test
    public void rgnSubscribesFromItsOwnOpenList() throws Exception {
        fromHome("rgn", "IASIA_EipoMainActivity");
    }

    /** The change button of the row of an application of 1000 shares, on the broker's home, changes that order to 2000 on the back-end. */
    private void change(String broker) throws Exception {
        String user = "c" + System.nanoTime();
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        BaseAdapter rows = myRows(host, user, broker, 1);
        changeFromRow(eipo.account(broker, user), rows, 1, 2000);
    }

    @Test
    public void rgnChangesFromItsOwnList() throws Exception {
        change("rgn");
    }

    /** ptn and mou change through their own order forms; yts's adapter hides the change on every row. */
    @Test
    public void cmspVariantsChangeThroughTheirOwnOrderForms() throws Exception {
        for (String broker : new String[]{"ptn", "mou"}) {
            change(broker);
        }
        eipo.apply(eipo.account("yts", user), null, "02503", "1000", "0");
        View row = myRows(host, user, "yts", 1).getView(0, null, new ListView(host));
        assertEquals(View.GONE, row.findViewById(R.id.eipo_tv_mystock_area_edit).getVisibility());
    }
}
