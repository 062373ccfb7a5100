/*
 * Recovers a certificate's private key string by chaining the native GDCA library, face
 * authentication and an HTTP envelope request, and reports every outcome through a
 * GdcaResultListener. authenticateWithKey and submitWithKey follow the same path. parseEnvelope
 * packs part of the stored encrypted private key into a Base64 body, and postRequest sends it with
 * the model's uuid. decryptPrivateKey then combines the server content with Base64 session data, a
 * PIN and the device hardware id in a background native call. Errors are passed on as received or
 * mapped to FaceSignError codes, and LoadingDialog2 is shown and dismissed around the network
 * step.
 */
package com.branerio.sdk.facesign.crypto;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.branerio.sdk.facesign.FaceSignError;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.face.manager.FaceSignManager;
import com.branerio.sdk.facesign.http.HttpClient2;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.utils.DeviceInfo;
import com.branerio.sdk.facesign.utils.LoadingDialog2;
import com.gdcalib.GDCA_CM_Native;

import okhttp3.Call;

import org.json.JSONException;

/**
 * All methods are static and keep no fields, so the state of each flow lives in the captured final
 * locals of its nested callbacks.
 */
public class CryptoHelper {


    /**
     * 公钥加密
     */
    public static void encryptWithCert(String strData, GdcaCertModel model, GdcaResultListener listener){
        // Output buffer for the SM2 ciphertext; element 0 of the length array goes in as its
        // capacity and comes back as the written length.
        byte[] sessionDataout = new byte[256];
        long[] llSessionDataoutLen = new long[256];
        llSessionDataoutLen[0] = sessionDataout.length;
        // The certificate is Base64-decoded from the model, and the plaintext bytes use the
        // platform default charset.
        int ret = GDCA_CM_Native.GDCA_CM_SM2EncryptWithCert(Base64.decode(model.getEncryptCert(), Base64.NO_WRAP),
                Base64.decode(model.getEncryptCert(), Base64.NO_WRAP).length,
                strData.getBytes(),
                strData.getBytes().length,
                sessionDataout, llSessionDataoutLen);
        // A native return of 0 is treated as success, and any other value becomes ENCRYPT_FAIL.
        if(ret == 0){
            // Only the written length is copied, so unused trailing bytes of the 256-byte buffer
            // are dropped.
            byte[] sessionDatain = new byte[(int)llSessionDataoutLen[0]];
            System.arraycopy(sessionDataout, 0, sessionDatain, 0, sessionDatain.length);

            // The result is encoded with NO_WRAP, which matches the NO_WRAP decoding of
            // sessionData in decryptPrivateKey.
            listener.onResultSuccess(Base64.encodeToString(sessionDatain,Base64.NO_WRAP));
        }else {
            if (listener!=null)
                listener.onResultError(FaceSignError.ENCRYPT_FAIL.getErrorCode(), FaceSignError.ENCRYPT_FAIL.getMsg());
        }
    }

    /**
     * Runs FaceSignManager's face and PIN confirmation with a fixed mode value of 1 and hands the
     * returned pin to the listener on success.
     */
    public static void authenticate(Context context, String certKeyId, String userKey, final String verifyCode,
                                    boolean showFaceConfirm, boolean showPinConfirm, final GdcaResultListener listener){
        FaceSignManager.getInstance().authenticate(context, certKeyId, userKey, verifyCode, showFaceConfirm, 1, showPinConfirm, new FaceSignManager.FaceSignCallback() {
            @Override
            public void onResult(int status, int errorCode, String message, String pin) {
                // Status 1 means success; in both branches the shared loading dialog is dismissed
                // before the listener is called.
                if (status == 1) {
                    LoadingDialog2.getInstance().dismiss();
                    if (listener!=null)
                        listener.onResultSuccess(pin);
                }else {
                    LoadingDialog2.getInstance().dismiss();
                    if (listener!=null)
                        listener.onResultError(errorCode, message);
                }
            }
        });
    }

    /**
     * Face-gated variant: after face authentication succeeds, it fetches server content for the
     * model's envelope and decrypts the private key using the pin from the face callback and the
     * caller's sessionId as session data.
     */
    public static void authenticateWithKey(final Context context, final String sessionId, final GdcaCertModel model, final int faceSign, final GdcaResultListener listener){
        final String uuid = model.getUuid();
        final String keyId = model.getKeyId();
        final String cryptPrivKey = model.getCryptPrivKey();
        // All three model fields must be non-empty; otherwise OTHER_ERROR is reported at once and
        // no face check starts.
        if (!TextUtils.isEmpty(cryptPrivKey) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(keyId)) {
            FaceSignManager.getInstance().authenticateFace(context, faceSign, true, false, new FaceSignManager.FaceSignCallback() {
                @Override
                public void onResult(int status, int errorCode, String message, final String pin) {
                    if (status == 1) {
                        // The body comes from the encrypted private key itself; parseEnvelope
                        // returns null when native parsing fails, and that value is passed on
                        // unchanged.
                        String body = parseEnvelope(cryptPrivKey);
                        postRequest(context, uuid, body, new GdcaResultListener() {
                            @Override
                            public void onResultSuccess(String result) {
                                // A successful response with empty content is reported as
                                // OTHER_ERROR instead of starting decryption.
                                if (!TextUtils.isEmpty(result)) {
                                    // The pin delivered by the face callback serves as the PIN for
                                    // native decryption.
                                    decryptPrivateKey(context, sessionId, keyId, pin, result, cryptPrivKey, new GdcaResultListener() {
                                        @Override
                                        public void onResultSuccess(String signature) {
                                            if (listener!=null)
                                                listener.onResultSuccess(signature);
                                        }

                                        @Override
                                        public void onResultError(int errorCode, String message) {
                                            if (listener!=null)
                                                listener.onResultError(errorCode, message);
                                        }
                                    });
                                }else {
                                    if (listener!=null)
                                        listener.onResultError(FaceSignError.OTHER_ERROR.getErrorCode(), FaceSignError.OTHER_ERROR.getMsg());
                                }
                            }

                            @Override
                            public void onResultError(int errorCode, String message) {
                                if (listener!=null)
                                    listener.onResultError(errorCode, message);
                            }
                        });
                    }else {
                        if (listener!=null)
                            listener.onResultError(errorCode, message);
                    }
                }
            });
        }else {
            if (listener!=null)
                listener.onResultError(FaceSignError.OTHER_ERROR.getErrorCode(), FaceSignError.OTHER_ERROR.getMsg());
        }
    }


    /**
     * Sends the envelope for the given uuid and turns the transport callbacks into one
     * onResultSuccess or onResultError on the listener.
     */
    public static void postRequest(final Context context, final String uuid, final String envelope, final GdcaResultListener listener){
        try {
            HttpClient2.postEnvelope(context, uuid, envelope, new RequestCallBack() {
                @Override
                public void onBefore() {
                    // The dialog is shown before the request and dismissed in onAfter; the timeout
                    // path also dismisses it directly.
                    LoadingDialog2.getInstance().show(context);
                }

                @Override
                public void onAfter() {
                    LoadingDialog2.getInstance().dismiss();
                }

                @Override
                public void onTimeout(boolean timedOut, String errorMsg) {
                    LoadingDialog2.getInstance().dismiss();
                    if (listener!=null)
                        listener.onResultError(FaceSignError.NETWORK_TIMEOUT_ERROR.getErrorCode(), FaceSignError.NETWORK_TIMEOUT_ERROR.getMsg());
                }

                @Override
                public void onError(int errorCode, Call call, Exception e) {
                    if (listener!=null)
                        listener.onResultError(errorCode, e.getMessage());
                }

                @Override
                public void onSuccess(ResponseContent responseContent) throws JSONException {
                    // A response can arrive yet still fail at the application level; its own code
                    // and message are forwarded in that case.
                    if (responseContent.isSuccess()){
                        String result = responseContent.getContent();
                        if (listener!=null)
                            listener.onResultSuccess(result);
                    }else {
                        if (listener!=null)
                            listener.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (listener!=null)
                        listener.onResultError(errorCode, errorMsg);
                }
            });
        } catch (JSONException e) {
            // If building the request throws JSONException, only the stack trace is printed and
            // the listener gets no callback.
            e.printStackTrace();
        }
    }


    /**
     * Parses the encrypted private key text with the native library and builds a 113-byte,
     * Base64-encoded body from the algorithm-ID output; the algorithm-data output is filled but
     * not used.
     */
    public static String parseEnvelope(String privKeyCipher){

        byte[] asymmetricAlgorithmIDOut = new byte[512];
        // Each length array holds one element, going in as the buffer capacity (512 and 4096) and
        // coming back as the written length.
        long[] llAsymmetricAlgorithmIDOutLen = new long[1];
        llAsymmetricAlgorithmIDOutLen[0] = asymmetricAlgorithmIDOut.length;
        byte[] asymmetricAlgorithmDataOut = new byte[4096];
        long[] llAsymmetricAlgorithmDataOutLen = new long[1];
        llAsymmetricAlgorithmDataOutLen[0] = asymmetricAlgorithmDataOut.length;
        int ret =GDCA_CM_Native.GDCA_CM_ParseEnvelopData(
                privKeyCipher.getBytes(),
                privKeyCipher.getBytes().length,
                asymmetricAlgorithmIDOut,
                llAsymmetricAlgorithmIDOutLen,
                asymmetricAlgorithmDataOut,
                llAsymmetricAlgorithmDataOutLen
                );
        if(ret == 0){
            // The size is 1 + 64 + 32 + 16 = 113, laid out as the existing comment describes.
            byte[] envelopeOut = new byte[113];

            // 0x04 前缀 + 64 字节 + 末尾 32 字节 + 16 字节
            envelopeOut[0] = 4;
            System.arraycopy(asymmetricAlgorithmIDOut, 0, envelopeOut,1,64);
            // The tail slice is counted back from the written length. For a length of 200, bytes
            // 168 to 199 go to offsets 65 to 96; a length under 32 makes the source offset
            // negative, and arraycopy throws.
            System.arraycopy(asymmetricAlgorithmIDOut, (int) (llAsymmetricAlgorithmIDOutLen[0]-32), envelopeOut,65,32);

            // Bytes 64 to 79 of the ID output fill offsets 97 to 112, so a written length of at
            // least 80 keeps every copied slice within the written data.
            System.arraycopy(asymmetricAlgorithmIDOut, 64, envelopeOut,97,16);

            return Base64.encodeToString(envelopeOut, Base64.NO_WRAP);
        }else {
            // A native parse failure yields null instead of an exception.
            return null;
        }
    }


    /**
     * Checks its inputs synchronously, then runs the native private-key decryption on an AsyncTask
     * and delivers the decrypted string or DECRYPT_FAIL on the main thread.
     */
    public static void decryptPrivateKey(Context context, final String sessionData, final String keyId, final String pin, final String data, final String encryptedPrivateKey, final GdcaResultListener listener){
        // Any empty or null argument gives PARAMETER_NULL_ERROR immediately, and no background
        // task is started.
        if (TextUtils.isEmpty(sessionData) || TextUtils.isEmpty(keyId) || TextUtils.isEmpty(pin) || TextUtils.isEmpty(data)|| TextUtils.isEmpty(encryptedPrivateKey)){
            if (listener!=null)
                listener.onResultError(FaceSignError.PARAMETER_NULL_ERROR.getErrorCode(), FaceSignError.PARAMETER_NULL_ERROR.getMsg());
            return;
        }

        // The hardware id is read on the calling thread before the task starts, so the worker only
        // touches captured values.
        final String hardWareID = DeviceInfo.getHardwareId(context);

        new AsyncTask<String,String,String>(){

            @Override
            protected String doInBackground(String... strings) {
                // The output buffer holds at most 2048 bytes; pnOutLen[0] carries the capacity in
                // and the written length out.
                byte[] szOut = new byte[2048];
                long[] pnOutLen = new long[1];
                pnOutLen[0] = szOut.length;

                int ret;
                try {
                    String pinCode = pin;
                    if(pinCode.length() == 6){
                        pinCode+="";
                    }

                    // Both Base64 inputs are decoded inside the try, so malformed Base64 lands in
                    // the catch and counts as a failed decrypt.
                    byte[] sessionDataout = Base64.decode(sessionData, Base64.NO_WRAP);

                    byte[] data1 = Base64.decode(data, Base64.NO_WRAP);
                    // Inputs passed with their byte lengths: key id, PIN, a fixed label, hardware
                    // id, the server content, the encrypted key text and the session bytes.
                    ret = GDCA_CM_Native.GDCA_CM_SM2Decrypt_PrivateKeyFromCAData(
                            -1,
                            keyId.getBytes(),
                            keyId.getBytes().length,
                            pinCode.getBytes(),
                            pinCode.getBytes().length,
                            "GDCA_Could_Sign".getBytes(),
                            "GDCA_Could_Sign".getBytes().length,
                            hardWareID.getBytes(),
                            hardWareID.getBytes().length,

                            data1,
                            data1.length,
                            encryptedPrivateKey.getBytes(),
                            encryptedPrivateKey.getBytes().length,
                            sessionDataout,
                            sessionDataout.length,
                            szOut,
                            pnOutLen
                    );
                }catch (Exception e){
                    e.printStackTrace();
                    // Any thrown exception is folded into a non-zero result, so the only failure
                    // the caller sees is DECRYPT_FAIL.
                    ret = -1;
                }



                if(ret != 0){
                    return null;
                }else {
                    byte[] temp = new byte[(int) pnOutLen[0]];
                    System.arraycopy(szOut, 0, temp, 0, temp.length);
                    // The written bytes are turned into a String with the platform default
                    // charset.
                    String mixKey = new String(temp);

                    return mixKey;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread, so listener callbacks from here are
                // delivered there.
                onResult(s);
            }

            protected void onResult(String mixKey){
                super.onPostExecute(mixKey);
                // Both null, from a native failure, and an empty decrypted string are reported as
                // DECRYPT_FAIL.
                if (!TextUtils.isEmpty(mixKey)){
                    if (listener!=null)
                        listener.onResultSuccess(mixKey);
                }else {
                    if (listener!=null)
                        listener.onResultError(FaceSignError.DECRYPT_FAIL.getErrorCode(), FaceSignError.DECRYPT_FAIL.getMsg());
                }
            }
        }.execute("");
    }



    /**
     * 用证书公钥加密当前时间戳作为会话数据，再取回并解密私钥
     */
    public static void submitWithKey(final Context context, final String pin, final GdcaCertModel model, final GdcaResultListener listener){
        // The plaintext is the current epoch time in milliseconds as decimal digits, so each call
        // encrypts different session data.
        String originStr = System.currentTimeMillis()+"";
        // encryptWithCert runs synchronously, so this callback fires before submitWithKey returns.
        encryptWithCert(originStr, model, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String result) {
                final String encrypted = result;
                final String cryptPrivKey = model.getCryptPrivKey();
                final String uuid = model.getUuid();
                final String keyId = model.getKeyId();
                // This follows the same envelope, post and decrypt path as authenticateWithKey,
                // but without a face check.
                String body = parseEnvelope(cryptPrivKey);
                postRequest(context, uuid, body, new GdcaResultListener() {
                    @Override
                    public void onResultSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // Here the fresh ciphertext is the session data and the caller's pin
                            // is used, whereas authenticateWithKey uses sessionId and the pin from
                            // the face check.
                            decryptPrivateKey(context, encrypted, keyId, pin, result, cryptPrivKey, new GdcaResultListener() {
                                @Override
                                public void onResultSuccess(String signature) {
                                    if (listener!=null)
                                        listener.onResultSuccess(signature);
                                }

                                @Override
                                public void onResultError(int errorCode, String message) {
                                    if (listener!=null)
                                        listener.onResultError(errorCode, message);
                                }
                            });
                        }else {
                            if (listener!=null)
                                listener.onResultError(FaceSignError.OTHER_ERROR.getErrorCode(), FaceSignError.OTHER_ERROR.getMsg());
                        }
                    }

                    @Override
                    public void onResultError(int errorCode, String message) {
                        if (listener!=null)
                            listener.onResultError(errorCode, message);
                    }
                });
            }

            @Override
            public void onResultError(int errorCode, String message) {
                listener.onResultError(errorCode, message);
            }
        });
    }

}
