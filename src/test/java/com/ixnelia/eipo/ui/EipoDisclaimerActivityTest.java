package com.ixnelia.eipo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The module's own disclaimer, opened by BrokerRouteUtils.showEipoDisclaimer. No line of the app calls
 * showEipoDisclaimer (the home grid's e-IPO cell goes through EipoRouteUtils to the broker's family), so
 * the test calls it on a screen of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoDisclaimerActivityTest {

    @Test
    public void showsTheBrokersDisclaimerAndConfirmingEntersItsEipo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerRouteUtils.showEipoDisclaimer(host, "gmm");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EipoDisclaimerActivity.class.getName(), started.getComponent().getClassName());

        Activity disclaimer = Robolectric.buildActivity(EipoDisclaimerActivity.class, started).setup().get();
        assertEquals(disclaimer.getString(R.string.gmm_eipo_disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.eipo_trade_disclaimer)).getText().toString());
        disclaimer.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        assertEquals(CMSPAYERS_EipoMainActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("GMM", EipoConfig.currentBrokerKey);
    }
}
