/*
 * Checks that the HUNDS agreement for the broker gcs, when destroyed and rebuilt as on a device
 * rotation, still passes the stock it was entered for on to the order form. Entry is done through
 * the shared entered and pastAgreement helpers.
 */
package com.ixnelia.eipo.versionB.hunds;

import static com.ixnelia.eipo.EipoTestSupport.entered;
import static com.ixnelia.eipo.EipoTestSupport.texts;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoConfirmBookActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The HUNDS family's agreement before its order form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class HundsEipoTest extends EipoScreenTest {

    /** Turning the device on the agreement makes it again; its order form still gets the stock. */
    @Test
    public void theAgreementMadeAgainStillHandsTheStockToTheOrderForm() throws Exception {
        Intent entry = entered(host, user, "gcs", "02501");
        // The route for gcs with a stock opens the HUNDS agreement first.
        assertEquals(HUNDS_EipoConfirmBookActivity.class.getName(), entry.getComponent().getClassName());
        ActivityController<HUNDS_EipoConfirmBookActivity> turned = Robolectric.buildActivity(HUNDS_EipoConfirmBookActivity.class, entry).setup();
        // recreate destroys the activity and builds it again from its saved state and intent, as a
        // configuration change does.
        turned.recreate();
        Activity form = pastAgreement(turned.get());
        View screen = form.getWindow().getDecorView();
        // The form's whole window is scanned for the code, because the field that shows it is not
        // fixed here.
        waitFor(() -> texts(screen).contains("02501"));
    }
}
