package com.branerio.sdk.facesign.crypto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.branerio.sdk.facesign.FaceSignError;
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
}
