/*
 * Applies for 02503 directly on the back-end, then opens MRS's home. It checks that the stock's
 * English name appears in the 2503 row of both the new-stock list and my-subscriptions list. It
 * then opens the detail from my row and checks for the name there too.
 */
package com.ixnelia.eipo.versionB.mrs;

import static com.ixnelia.eipo.EipoTestSupport.fromRow;
import static com.ixnelia.eipo.EipoTestSupport.list;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.row;
import static com.ixnelia.eipo.EipoTestSupport.rows;
import static com.ixnelia.eipo.EipoTestSupport.texts;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MRS variant's home and detail, in the English the app follows from the system. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MrsEipoTest extends EipoScreenTest {

    @Test
    public void theListsAndTheDetailShowTheStocksName() throws Exception {
        eipo.apply(eipo.account("mrs", user), null, "02503", "2000", "0");
        Activity home = openHome(host, "mrs", user, "MRS_EipoMainActivity", "MRS_OpenSubscribeViewAdapter", 1);
        // The expected name is the IPO's English one, since the app follows the system language.
        String name = eipo.ipo("02503").name("en");
        // Rows are matched by text containing "2503", which matches both "02503" and "2503".
        assertTrue(texts(row(rows(list(home, R.id.lv_eipo_new_stock_list)), "2503")), texts(row(rows(list(home, R.id.lv_eipo_new_stock_list)), "2503")).contains(name));
        BaseAdapter mine = rows(list(home, R.id.lv_eipo_my_subscribe));
        assertTrue(texts(row(mine, "2503")), texts(row(mine, "2503")).contains(name));

        View detail = fromRow(mine, R.string.eipo_mysub_detail).getWindow().getDecorView();
        // The detail loads its data asynchronously, so the test waits for the code to show before
        // checking the name.
        waitFor(() -> texts(detail).contains("2503"));
        assertTrue(texts(detail), texts(detail).contains(name));
    }
}
