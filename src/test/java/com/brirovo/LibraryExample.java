/*
 * Runs both library flows end to end against a StubServer. The trading flow points the SDK's URLs
 * at the server, fills the shared EnvironmentConfig and initialises TradeApp, waits for its data,
 * then opens the buy and position pages through TradeNavigator. The crypto flow enrols a
 * certificate, then seals data, parses the envelope and reads data back through CryptoHelper.
 * until drives the main looper while polling. Outcome records what CryptoHelper reports and is
 * also used by CryptoHelperTest.
 */
package com.brirovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.crypto.CryptoHelper;
import com.branerio.sdk.facesign.http.HttpClient2;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.utils.DeviceInfo;
import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.R;
import com.brirovo.trade.TradeApp;
import com.brirovo.trade.UrlConstants;
import com.brirovo.trade.activity.CordovaWebActivity;
import com.brirovo.trade.activity.PositionH5Activity;
import com.brirovo.trade.navigation.TradeNavigator;

import java.util.function.BooleanSupplier;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import brokers.CloudSign;
import stubs.server.StubServer;

/**
 * The README's example of the two library parts the app itself never calls, doing their caller's
 * part against the stand-ins: H5 trading (com.brirovo.trade) on the KESB front, and certificate
 * crypto (CryptoHelper) with the cloud-sign service. Run: mvn -B test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryExample {
    /**
     * A field initialiser, and JUnit makes a fresh instance for each test method, so each test
     * gets its own server, which stop releases.
     */
    private final StubServer server = StubServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the library's background work is done. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds plus idle time, and leaves as
        // soon as the condition holds; the final assert fails the test on a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void h5Trading() throws Exception {
        UrlConstants.qhtBaseUrl = server.url() + "/qht/"; // the SDK's front and IP lookup
        EnvironmentConfig.ipInfoUrl = server.url() + "/service/getIpInfo.php";
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        config.channelCode = "QHT01"; // the caller's channel, its user's phone and user id
        config.deviceId = "13800000000";
        config.serverAddress = "U1001";
        config.setEnvironment(0); // the production front (qhtBaseUrl), for the caller's channel
        TradeApp.init(app);
        // init returns before its requests complete, so the navigator is used only after both
        // fields have been filled.
        until(() -> config.channelMap != null && config.extraParams != null);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TradeNavigator.getInstance().openTradePage(caller, 101, "66001234", "00700", "HK");
        // openTradePage only records a started intent on the caller; the test takes that intent
        // with getNextStartedActivity and builds the page from it, as the system would.
        Activity buy = Robolectric.buildActivity(CordovaWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TradeNavigator.getInstance().openPositionPage(caller, 102, "66001234");
        Activity positions = Robolectric.buildActivity(PositionH5Activity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String title = ((TextView) positions.findViewById(R.id.title_text)).getText().toString();
        System.out.println("buy page: " + page(buy) + "\npositions page: " + page(positions) + " (" + title + ")");
        assertEquals(server.url() + "/h5trade/101/buy.html?channel=QHT01&company_id=101&market=HK&secucode=00700&cuacctCode=66001234", page(buy));
        assertEquals(server.url() + "/h5trade/102/position.html?channel=QHT01&company_id=102&cuacctCode=66001234", page(positions));
        // The title masks the middle of the account number: from 66001234 only the first two and
        // the last two digits remain.
        assertEquals("Harbour Brokerage(66****34)", title);
    }

    private static String page(Activity a) {
        // Reads the last URL handed to the page's Cordova web view, as Robolectric's shadow
        // records it.
        return shadowOf((SystemWebView) a.findViewById(R.id.cordovaWebView)).getLastLoadedUrl();
    }

    /** What CryptoHelper hands its listener. */
    public static class Outcome implements GdcaResultListener {
        public String result;
        /**
         * Stays zero until onResultError runs, which is why the wait below treats any non-zero
         * value as an error having arrived.
         */
        public int error;

        @Override
        public void onResultSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onResultError(int errorCode, String message) {
            error = errorCode;
        }
    }

    @Test
    public void certificateCrypto() throws Exception {
        HttpClient2.serverUrl = server.url() + "/cloudsign"; // the cloud-sign service
        GdcaCertModel cert = CloudSign.issue("user-1", "123456", DeviceInfo.getHardwareId(app)); // the CA's enrolment
        Outcome sealed = new Outcome();
        CryptoHelper.encryptWithCert("hello", cert, sealed);
        String envelopeKey = CryptoHelper.parseEnvelope(cert.getCryptPrivKey());
        final Outcome opened = new Outcome();
        CryptoHelper.submitWithKey(app, "123456", cert, opened);
        // submitWithKey answers asynchronously, so the test waits for either a result or an error.
        until(() -> opened.result != null || opened.error != 0);

        System.out.println("sealed to the certificate: " + sealed.result + "\nenvelope's key: " + envelopeKey
                + "\nsession data read back with the private key: " + opened.result);
        assertEquals(256, Base64.decode(sealed.result, Base64.NO_WRAP).length);
        assertEquals(113, Base64.decode(envelopeKey, Base64.NO_WRAP).length);
        // The data read back is a millisecond timestamp, accepted when it is within one minute of
        // the local clock.
        assertTrue(Math.abs(Long.parseLong(opened.result) - System.currentTimeMillis()) < 60000);
    }
}
