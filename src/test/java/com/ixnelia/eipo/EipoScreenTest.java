package com.ixnelia.eipo;

import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.robolectric.Robolectric;

import eipo.EipoServer;

/** The set-up of the e-IPO screen tests: the stand-in servers, the e-IPO back-end, a host screen and a new user. */
public abstract class EipoScreenTest {

    protected EipoServer eipo;
    protected Activity host;
    protected String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "u" + System.nanoTime();
    }

    /** The text a screen's text view shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the subscribe button of the open row of 02503 on the broker's home; the screen it opens. */
    protected Activity subscribe(String broker, String home, String rowsClass) throws Exception {
        View button = homeRow(host, broker, user, home, rowsClass, 0);
        button.performClick();
        return open(shadowOf((Activity) button.getContext()).getNextStartedActivity());
    }

    /** The order form that the agreement opens, its box ticked where it has one. */
    protected static Activity pastAgreement(Activity agreement) throws Exception {
        View check = agreement.findViewById(R.id.eipo_confirm_book_check);
        if (check != null) check.performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        return open(shadowOf(agreement).getNextStartedActivity());
    }

    /** The broker's order form for 02503 (80% financing at most), past its agreement. */
    protected Activity form(String broker, String home, String rowsClass) throws Exception {
        Activity form = pastAgreement(subscribe(broker, home, rowsClass));
        waitFor(() -> text(form, R.id.eipo_fill_et_number).length() > 0);
        return form;
    }

    /** The broker's order form on the change of an application of 2000 shares of 02503, from its row's edit. */
    protected Activity changeForm(String broker) throws Exception {
        eipo.apply(eipo.account(broker, user), null, "02503", "2000", "0");
        View row = myRows(host, user, broker, 1).getView(0, null, new ListView(host));
        ShellTestApp.byWord(row, R.string.eipo_mysub_edit).performClick();
        return open(shadowOf((Activity) row.getContext()).getNextStartedActivity());
    }
}
