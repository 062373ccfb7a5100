package com.ixnelia.eipo.versionB.rfg;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import eipo.EipoServer;

/**
 * RFG's order form in the HUNDS family's subscription, entered for one stock, against the e-IPO
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RfgEipoTest {

    @SuppressWarnings("unchecked")
    @Test
    public void subscribingGoesThroughItsOwnOrderForm() throws Exception {
        EipoTestSupport.startServers();
        EipoServer eipo = EipoTestSupport.eipoServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String user = "r" + System.nanoTime();
        EipoServer.Account account = eipo.account("rfg", user);
        EipoRouteUtils.gotoEipo(host, user, "rfg", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        List<String> screens = new ArrayList<>();
        while (account.active().isEmpty()) {
            assertNotNull("no next screen after " + screens, next);
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                a.findViewById(R.id.eipo_confirm_book_check).performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else {
                a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
                waitFor(() -> !account.active().isEmpty());
            }
            next = shadowOf(a).getNextStartedActivity();
        }
        assertTrue(screens.toString(), screens.contains("RFG_EipoApplyStockFillActivity"));
        assertEquals(1000, account.active().get(0).qty);
    }
}
