package com.ixnelia.eipo;

import android.app.Activity;
import android.widget.TextView;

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
}
