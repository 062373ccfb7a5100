package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.fromRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.texts;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One application's detail in each family and in the variants with a detail screen of their own,
 * opened as the user opens it: the broker's home, its "my subscriptions" row, the row's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoFamiliesDetailTest extends EipoScreenTest {

    /**
     * Enters for the broker with one application of 2000 shares of 02503 placed; the detail button
     * of its row on the home opens the screen own + "_EipoMySubscribeDetailActivity", which shows it.
     */
    private void detail(String broker, String own) throws Exception {
        eipo.apply(eipo.account(broker, user), null, "02503", "2000", "0");
        Activity shown = fromRow(myRows(host, user, broker, 1), R.string.eipo_mysub_detail);
        assertEquals(own + "_EipoMySubscribeDetailActivity", shown.getClass().getSimpleName());
        View screen = shown.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("2503"));
        assertTrue(texts(screen), texts(screen).contains("2,000") || texts(screen).contains("2000"));
    }

    @Test
    public void cmspett() throws Exception {
        detail("cmspett", "CMSPETT");
    }

    @Test
    public void cmsphunds() throws Exception {
        detail("cmsphunds", "CMSPHUNDS");
    }

    @Test
    public void egsOwnDetail() throws Exception {
        detail("egs", "EGS");
    }

    @Test
    public void mouOpensItsOwnDetail() throws Exception {
        detail("mou", "MOU");
    }

    @Test
    public void amcOwnDetail() throws Exception {
        detail("amc", "AMC");
    }

    @Test
    public void ayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"isr", "lff", "mrs", "soo", "tps"}) {
            detail(broker, broker.toUpperCase());
        }
    }

    /** rfg, of the HUNDS family, has a detail screen of its own. */
    @Test
    public void rfgOpensItsOwnDetailFromTheHundsList() throws Exception {
        detail("rfg", "RFG");
    }

    @Test
    public void anjOwnDetail() throws Exception {
        detail("anj", "ANJ");
    }

    @Test
    public void cmspayersVariantsOpenTheirOwnDetail() throws Exception {
        for (String broker : new String[]{"ptn", "rfr", "yts", "zsg"}) {
            detail(broker, broker.toUpperCase());
        }
    }

    @Test
    public void cisOwnDetail() throws Exception {
        detail("cis", "CIS");
    }

    @Test
    public void iasiaFamilyOpensItsOwnDetail() throws Exception {
        for (String broker : new String[]{"iasia", "rgn"}) {
            detail(broker, broker.toUpperCase());
        }
    }
}
