package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.changeFromRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eipo.EipoServer;

/**
 * Changing an application from each family's "my subscriptions" row on the broker's home: its edit
 * opens the order form on the application, another quantity tier is chosen, and the confirm screen
 * changes the same application on the back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesModifyTest extends EipoScreenTest {

    /** The broker's home with one application of 1000 shares of 02503, changed from its row to qty by the tier; the screen classes seen. */
    private String change(String broker, int tier, long qty) throws Exception {
        EipoServer.Account account = eipo.account(broker, user);
        eipo.apply(account, null, "02503", "1000", "0");
        return changeFromRow(account, myRows(host, user, broker, 1), tier, qty);
    }

    /** cmspett's adapter hides the edit on every row, so a person changes no application there. */
    @Test
    public void cmspettRowsOfferNoChange() throws Exception {
        eipo.apply(eipo.account("cmspett", user), null, "02503", "1000", "0");
        View row = myRows(host, user, "cmspett", 1).getView(0, null, new ListView(host));
        assertEquals(View.GONE, row.findViewById(R.id.eipo_tv_mystock_area_edit).getVisibility());
    }

    @Test
    public void cmsphunds() throws Exception {
        change("cmsphunds", 1, 2000);
    }

    /** gcs, a key of the HUNDS family. */
    @Test
    public void hunds() throws Exception {
        change("gcs", 3, 4000);
    }

    @Test
    public void cmspiasia() throws Exception {
        change("cmspiasia", 1, 2000);
    }

    /** css's own row, made by the TTL family's factory, changes through CSS's own order form, agreement and confirm. */
    @Test
    public void css() throws Exception {
        assertEquals("[CSS_EipoApplyStockFillActivity, CSS_EipoConfirmBookActivity, CSS_EipoConfirmActivity]", change("css", 1, 2000));
    }
}
