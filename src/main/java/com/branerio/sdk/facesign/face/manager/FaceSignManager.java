/*
 * Stand-in for the face-sign SDK's face and PIN authentication (a camera liveness check against the
 * cloud-certificate service), which can't be had: no face can be verified, so every request answers
 * "not passed" (status = 0, FaceSignError.FACE_AUTH_FAIL) and callers take their error path.
 */
package com.branerio.sdk.facesign.face.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branerio.sdk.facesign.FaceSignError;

public class FaceSignManager {

    /** status is 1 when the user passed, and pin then holds the PIN the user confirmed. */
    public interface FaceSignCallback {
        void onResult(int status, int errorCode, String message, String pin);
    }

    private static final FaceSignManager instance = new FaceSignManager();

    public static FaceSignManager getInstance() {
        return instance;
    }

    public void authenticate(Context context, String certKeyId, String userKey, String verifyCode, boolean showFaceConfirm,
                             int faceSign, boolean showPinConfirm, FaceSignCallback callback) {
        notPassed(callback);
    }

    public void authenticateFace(Context context, int faceSign, boolean showFaceConfirm, boolean showPinConfirm,
                                 FaceSignCallback callback) {
        notPassed(callback);
    }

    private void notPassed(final FaceSignCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0, FaceSignError.FACE_AUTH_FAIL.getErrorCode(), FaceSignError.FACE_AUTH_FAIL.getMsg(), "");
            }
        });
    }
}
