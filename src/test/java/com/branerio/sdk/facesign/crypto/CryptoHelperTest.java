package com.branerio.sdk.facesign.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.branerio.sdk.facesign.FaceSignError;
import com.branerio.sdk.facesign.http.HttpClient2;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.utils.DeviceInfo;
import com.brirovo.LibraryExample;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import brokers.CloudSign;
import stubs.server.StubServer;

/** The private key of a cloud certificate opens with its PIN only (the signing itself: LibraryExample). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {
    private final StubServer server = StubServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWrongPinDoesNotOpenThePrivateKey() throws Exception {
        HttpClient2.serverUrl = server.url() + "/cloudsign"; // as the library's caller sets it
        GdcaCertModel cert = CloudSign.issue("user-2", "123456", DeviceInfo.getHardwareId(app));
        final LibraryExample.Outcome outcome = new LibraryExample.Outcome();

        CryptoHelper.submitWithKey(app, "654321", cert, outcome);
        LibraryExample.until(() -> outcome.error != 0 || outcome.result != null);

        assertEquals(FaceSignError.DECRYPT_FAIL.getErrorCode(), outcome.error);
        assertNull(outcome.result);
    }

    @Test
    public void decryptingWithoutAPinIsRefusedBeforeTheEngine() {
        LibraryExample.Outcome outcome = new LibraryExample.Outcome();

        CryptoHelper.decryptPrivateKey(app, "session", "key-1", "", "data", "envelope", outcome);

        assertEquals(FaceSignError.PARAMETER_NULL_ERROR.getErrorCode(), outcome.error);
    }
}
