package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.list;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.resultMessage;
import static com.ixnelia.eipo.EipoTestSupport.row;
import static com.ixnelia.eipo.EipoTestSupport.rows;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * Keys whose own list rows their family's home picks by the key's adapter factory: each lists the
 * back-end's open IPOs and the user's application in them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoKeyAdaptersTest extends EipoScreenTest {

    /** The key's home with one application of 02503; its list of my applications, in rows of class mine, shows it. */
    private BaseAdapter home(String broker, String home, String open, String mine) throws Exception {
        eipo.apply(eipo.account(broker, user + broker), null, "02503", "1000", "0");
        Activity main = openHome(host, broker, user + broker, home, open, 1);
        BaseAdapter my = rows(list(main, R.id.lv_eipo_my_subscribe));
        assertEquals(broker, mine, my.getClass().getSimpleName());
        row(my, "2503");
        return my;
    }

    /** A device in Turkish: the key gni still finds its own rows (no dotted capital İ in their class names). */
    @Test
    public void aTurkishDeviceListsThroughTheKeysOwnRows() throws Exception {
        Locale was = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            home("gni", "IASIA_EipoMainActivity", "GNI_OpenSubscribeViewAdapter", "GNI_MySubscribeViewAdapter");
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void eachKeyListsThroughItsOwnRows() throws Exception {
        home("rfg", "HUNDS_EipoMainActivity", "HUNDS_OpenSubscribeViewAdapter", "RFG_MySubscribeViewAdapter");
        home("bus", "AYERS_EipoMainActivity", "BUS_OpenSubscribeViewAdapter", "AYERS_MySubscribeViewAdapter");
        // GCS's rows: a cancel confirmed on their result reloads the list
        BaseAdapter gcs = home("gcs", "HUNDS_EipoMainActivity", "GCS_OpenSubscribeViewAdapter", "GCS_MySubscribeViewAdapter");
        cancelFromRow(eipo.account("gcs", user + "gcs"), gcs);
        waitFor(() -> host.getString(R.string.hunds_eipo_cancel_order_result_success).equals(resultMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> gcs.getCount() == 0);
    }
}
