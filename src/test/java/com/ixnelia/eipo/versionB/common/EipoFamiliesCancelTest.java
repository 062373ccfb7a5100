package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.velverio.market.module.base.ui.ShellTestApp.byWord;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Cancelling an application from each family's "my subscriptions" row: the row's cancel, the
 * question dialog, and the back-end withdraws it and frees its cash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesCancelTest extends EipoScreenTest {

    @Test
    public void familiesCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"cmspett", "cmsphunds", "cmspiasia", "hunds2nd"}) {
            variantRow(broker);
        }
    }

    /** adn's own row, made by the HUNDS family's factory. */
    @Test
    public void adnOwnRow() throws Exception {
        variantRow("adn");
    }

    /** The variant's own "my subscriptions" row on its home, made by its family's adapter factory, cancels. */
    private void variantRow(String broker) throws Exception {
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        BaseAdapter a = myRows(host, user, broker, 1);
        assertEquals(broker.toUpperCase() + "_MySubscribeViewAdapter", a.getClass().getSimpleName());
        cancelFromRow(eipo.account(broker, user), a);
    }

    @Test
    public void anjOwnRow() throws Exception {
        variantRow("anj");
    }

    /** ptn's row is the family's own, under ptn's name. */
    @Test
    public void cmspayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"ptn", "rfr", "yts", "zsg"}) {
            variantRow(broker);
        }
    }

    /** fot's own row offers no change or cancel, only the detail (its own screen). */
    @Test
    public void fotOwnRowOnlyOpensItsDetail() throws Exception {
        eipo.apply(eipo.account("fot", user), null, "02503", "1000", "0");
        View row = myRows(host, user, "fot", 1).getView(0, null, new ListView(host));
        assertEquals(null, row.findViewById(R.id.eipo_tv_mystock_area_change));
        byWord(row, R.string.eipo_mysub_detail).performClick();
        assertEquals("com.ixnelia.eipo.versionB.fot.ui.FOT_EipoMySubscribeDetailActivity",
                shadowOf((Activity) row.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cjsOwnRow() throws Exception {
        variantRow("cjs");
    }

    /** css's own row, made by the TTL family's factory. */
    @Test
    public void cssOwnRow() throws Exception {
        variantRow("css");
    }

    /** amc's own row, made by the AYERS family's factory. */
    @Test
    public void amcOwnRow() throws Exception {
        variantRow("amc");
    }

    @Test
    public void ayersVariantsCancelFromTheirOwnLists() throws Exception {
        for (String broker : new String[]{"lff", "mrs", "soc", "soo", "tps"}) {
            variantRow(broker);
        }
    }

    @Test
    public void rgnCancelsFromItsOwnListByOrderId() throws Exception {
        variantRow("rgn");
    }
}
