package com.branerio.sdk.facesign.crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.branerio.sdk.facesign.FaceSignError;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.brirovo.LibraryExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening the private key of a cloud certificate needs its PIN (the signing itself: LibraryExample). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void decryptingWithoutAPinIsRefusedBeforeTheEngine() {
        LibraryExample.Outcome outcome = new LibraryExample.Outcome();

        CryptoHelper.decryptPrivateKey(app, "session", "key-1", "", "data", "envelope", outcome);

        assertEquals(FaceSignError.PARAMETER_NULL_ERROR.getErrorCode(), outcome.error);
    }

    /** A face check that is not passed (the stand-in passes none) reaches the listener as its error. */
    @Test
    public void aFaceCheckNotPassedIsReportedToTheListener() {
        LibraryExample.Outcome outcome = new LibraryExample.Outcome();

        CryptoHelper.authenticateWithKey(app, "session", new GdcaCertModel("uuid-1", "key-1", "cert", "envelope"), 1, outcome);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FaceSignError.FACE_AUTH_FAIL.getErrorCode(), outcome.error);
    }
}
