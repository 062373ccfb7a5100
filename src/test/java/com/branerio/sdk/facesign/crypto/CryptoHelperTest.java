package com.branerio.sdk.facesign.crypto;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.branerio.sdk.facesign.FaceSignError;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.model.GdcaCertModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cloud-certificate signing on the GDCA stand-in, whose SM2 engine can't be had and refuses every call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {

    private static class Outcome implements GdcaResultListener {
        int code;
        String result;

        @Override
        public void onResultSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onResultError(int errorCode, String message) {
            code = errorCode;
        }
    }

    private static final GdcaCertModel CERT = new GdcaCertModel("uuid-1", "key-1",
            Base64.encodeToString("certificate".getBytes(), Base64.NO_WRAP), "envelope");

    @Test
    public void signingWithTheCertificateStopsAtTheRefusedEncryption() {
        Outcome outcome = new Outcome();

        CryptoHelper.submitWithKey(RuntimeEnvironment.getApplication(), "123456", CERT, outcome);

        assertEquals(FaceSignError.ENCRYPT_FAIL.getErrorCode(), outcome.code);
        assertEquals(null, outcome.result);
    }

    @Test
    public void decryptingWithoutAPinIsRefusedBeforeTheEngine() {
        Outcome outcome = new Outcome();

        CryptoHelper.decryptPrivateKey(RuntimeEnvironment.getApplication(), "session", "key-1", "", "data", "envelope", outcome);

        assertEquals(FaceSignError.PARAMETER_NULL_ERROR.getErrorCode(), outcome.code);
    }
}
