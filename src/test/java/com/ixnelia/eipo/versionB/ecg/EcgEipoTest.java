package com.ixnelia.eipo.versionB.ecg;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.fennoto.eipo.financing.SubscribeOrder;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoMySubscribeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * The broker ecg's own detail screen over its own calls on the AFE back-end (ECG_EipoDataService),
 * against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EcgEipoTest {

    /** A row of the AFE home's applications opens ecg's detail screen on that application, which fetches its loan's interest. */
    @Test
    public void aRowOfMyApplicationsOpensTheDetail() throws Exception {
        EipoTestSupport.startServers();
        EipoServer eipo = EipoTestSupport.eipoServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EipoServer.Account account = eipo.account("ecg", "g" + System.nanoTime());
        EipoServer.Application applied = eipo.apply(account, null, "02501", "500", "90");
        Activity main = EipoTestSupport.openHome(host, "ecg", account.id, "AFE_EipoMainActivity", "ECG_OpenSubscribeViewAdapter", 1);
        Activity detail = EipoTestSupport.fromMyList(main);
        assertEquals(ECG_EipoMySubscribeDetailActivity.class, detail.getClass());
        assertEquals(applied.orderId, ((SubscribeOrder) detail.getIntent().getSerializableExtra("STOCK_INFO")).orderId);
        TextView interest = detail.findViewById(R.id.tv_eipo_mysub_interest);
        waitFor(() -> interest.getText().length() > 0);
        // 90% of 4,949.38 lent for 7 days at 3.5%
        assertEquals(eipo.interest(eipo.ipo("02501"), new BigDecimal("4454.44")).setScale(3).toPlainString(), interest.getText().toString());
    }
}
