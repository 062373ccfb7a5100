package com.ixnelia.eipo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.junit.Assert;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The e-IPO tests' set-up: the stand-in servers on loopback, the app's settings pointing at them,
 * and waiting for the screens' background loads.
 */
public final class EipoTestSupport {

    private EipoTestSupport() {
    }

    /** Starts the stand-in servers and points the quote and e-IPO settings at them. */
    public static StubServer startServers() {
        StubServer s = StubServer.start();
        ServerManager.default_jyb_server = s.url();
        ServerManager.getInstance().setString("price_server", s.url());
        ServerManager.getInstance().setString(EipoBaseDataService.SERVER_SETTING, s.url());
        return s;
    }

    /** The e-IPO back-end stand-in of the running servers. */
    public static eipo.EipoServer eipoServer() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("PARTS");
        f.setAccessible(true);
        for (Object p : (Object[]) f.get(null)) {
            if (p instanceof eipo.EipoServer) return (eipo.EipoServer) p;
        }
        throw new AssertionError("no e-IPO stand-in");
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        Assert.fail("condition not met in time");
    }
}
