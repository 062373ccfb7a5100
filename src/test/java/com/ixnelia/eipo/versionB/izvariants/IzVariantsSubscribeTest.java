package com.ixnelia.eipo.versionB.izvariants;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import eipo.EipoServer;

/**
 * Subscribing through the variants of the AYERS, CMSPAYERS, CMSPIASIA and CMSPHUNDS families among
 * the brokers i to z: entered for one stock, each step on the broker's own screen where it has one,
 * against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IzVariantsSubscribeTest {

    private EipoServer eipo;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Follows the screens the entry opens, as a user taps through them; the screen classes seen. */
    @SuppressWarnings("unchecked")
    private List<String> subscribe(String broker, String user, String code) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E" + code);
        return follow(broker, user);
    }

    @SuppressWarnings("unchecked")
    private List<String> follow(String broker, String user) throws Exception {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return followFrom(shadowOf(host).getNextStartedActivity(), broker, user, null);
    }

    /** As follow, from the given screen; the screen after an order form goes to instead, if any. */
    @SuppressWarnings("unchecked")
    private List<String> followFrom(Intent next, String broker, String user, String afterForm) throws Exception {
        List<String> screens = new ArrayList<>();
        final EipoServer.Account account = eipo.account(broker, user);
        while (next != null) {
            screens.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            final Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            if (a.findViewById(R.id.eipo_fill_btn_ensure) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                a.findViewById(R.id.eipo_fill_btn_ensure).performClick();
                if (afterForm != null) {
                    next = shadowOf(a).getNextStartedActivity();
                    next.setClassName(a, afterForm);
                    continue;
                }
            } else if (a.findViewById(R.id.bt_eipo_confirm_book_confirm) != null) {
                View check = a.findViewById(R.id.eipo_confirm_book_check);
                check.performClick();
                a.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
            } else if (a.findViewById(R.id.bt_eipo_accept) != null) {
                waitFor(() -> ((TextView) a.findViewById(R.id.tv_eipo_stock_code)).getText().length() > 0);
                a.findViewById(R.id.bt_eipo_accept).performClick();
            } else {
                if (ShadowDialog.getLatestDialog() != null) {
                    ShadowDialog.getLatestDialog().dismiss();
                }
                a.findViewById(R.id.eipo_confirm_tv_yes).performClick();
                waitFor(() -> !account.active().isEmpty() || resultMessage() != null);
                assertTrue(String.valueOf(resultMessage()), !account.active().isEmpty());
                return screens;
            }
            next = shadowOf(a).getNextStartedActivity();
            assertNotNull("no next screen after " + screens, next);
        }
        return screens;
    }

    /** The text of the result dialog that is showing, or null. */
    private static String resultMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
        return message instanceof TextView ? String.valueOf(((TextView) message).getText()) : null;
    }

    private void assertApplied(String broker, String user, String code, long qty) {
        List<EipoServer.Application> active = eipo.account(broker, user).active();
        assertEquals(1, active.size());
        assertEquals(code, active.get(0).code);
        assertEquals(qty, active.get(0).qty);
    }

    /** A variant's own screens (by broker) take over from its family's for the same steps. */
    private void variant(String broker, String code, long qty, String... ownScreens) throws Exception {
        String user = "v" + System.nanoTime();
        List<String> screens = subscribe(broker, user, code);
        for (String own : ownScreens) {
            assertTrue(screens.toString(), screens.contains(own));
        }
        assertApplied(broker, user, code, qty);
    }

    @Test
    public void lffUsesItsOwnOrderForm() throws Exception {
        variant("lff", "02503", 1000, "LFF_EipoApplyStockFillActivity");
    }

    @Test
    public void sooUsesItsOwnOrderForm() throws Exception {
        variant("soo", "02503", 1000, "SOO_EipoApplyStockFillActivity");
    }

    @Test
    public void tpsUsesItsOwnConfirmAndClient() throws Exception {
        variant("tps", "02503", 1000, "TPS_EipoConfirmActivity");
    }

    @Test
    public void mrsUsesItsOwnConfirm() throws Exception {
        variant("mrs", "02503", 1000, "MRS_EipoConfirmActivity");
    }

    @Test
    public void ptnUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("ptn", "02503", 1000, "PTN_EipoApplyStockFillActivity", "PTN_EipoConfirmBookActivity", "PTN_EipoConfirmActivity");
    }

    @Test
    public void rfrUsesItsOwnOrderFormAndAgreement() throws Exception {
        variant("rfr", "02503", 1000, "RFR_EipoApplyStockFillActivity", "RFR_EipoConfirmBookActivity");
    }

    @Test
    public void ytsUsesItsOwnOrderForm() throws Exception {
        variant("yts", "02503", 1000, "YTS_EipoApplyStockFillActivity");
    }

    @Test
    public void zsgUsesItsOwnOrderFormAgreementAndConfirm() throws Exception {
        variant("zsg", "02503", 1000, "ZSG_EipoApplyStockFillActivity", "ZSG_EipoConfirmBookActivity", "ZSG_EipoConfirmActivity");
    }

    /** In the ysg build the family's order form goes on to ysg's agreement screen. */
    @Test
    public void ysgConfirmsThroughItsOwnAgreement() throws Exception {
        String user = "v" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "ysg", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        List<String> screens = followFrom(shadowOf(host).getNextStartedActivity(), "ysg", user,
                "com.ixnelia.eipo.versionB.ysg.ui.YSG_EipoConfirmBookActivity");
        assertTrue(screens.toString(), screens.contains("YSG_EipoConfirmBookActivity"));
        assertApplied("ysg", user, "02503", 1000);
    }

    @Test
    public void mouUsesItsOwnOrderFormAndConfirm() throws Exception {
        variant("mou", "02503", 1000, "MOU_EipoApplyStockFillActivity", "MOU_EipoConfirmActivity");
    }

    @Test
    public void xyaUsesItsOwnOrderFormAgreementConfirmAndClient() throws Exception {
        variant("xya", "02501", 500, "XYA_EipoApplyStockFillActivity", "XYA_EipoConfirmBookActivity", "XYA_EipoConfirmActivity");
    }
}
