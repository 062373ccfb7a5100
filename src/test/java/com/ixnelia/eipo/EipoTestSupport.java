package com.ixnelia.eipo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Assert;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The e-IPO tests' set-up: the app (ShellTestApp, which starts the stand-in servers where the app's
 * own settings name them, 127.0.0.1:18080) and waiting for the screens' background loads.
 */
public final class EipoTestSupport {

    private EipoTestSupport() {
    }

    /** The stand-in servers the app under test started. */
    public static StubServer startServers() {
        return ShellTestApp.server;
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
