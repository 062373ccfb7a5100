// Stand-in for the GDCA certificate crypto library (com.gdcalib.GDCA_CM_Native, JNI), which no registry
// serves. The SM2 certificate engine and its keys can't be had: every call fails with ERR_NOT_SUPPORTED
// and writes no output, so callers take their error path.
package com.gdcalib;

public class GDCA_CM_Native {

    public static final int ERR_NOT_SUPPORTED = -1;

    public static int GDCA_CM_SM2EncryptWithCert(byte[] cert, int certLen, byte[] data, int dataLen,
                                                 byte[] out, long[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public static int GDCA_CM_ParseEnvelopData(byte[] envelope, int envelopeLen, byte[] algorithmIdOut,
                                               long[] algorithmIdOutLen, byte[] algorithmDataOut,
                                               long[] algorithmDataOutLen) {
        return ERR_NOT_SUPPORTED;
    }

    public static int GDCA_CM_SM2Decrypt_PrivateKeyFromCAData(int device, byte[] keyId, int keyIdLen, byte[] pin,
                                                              int pinLen, byte[] appName, int appNameLen,
                                                              byte[] hardwareId, int hardwareIdLen, byte[] data,
                                                              int dataLen, byte[] encryptedKey, int encryptedKeyLen,
                                                              byte[] sessionData, int sessionDataLen, byte[] out,
                                                              long[] outLen) {
        return ERR_NOT_SUPPORTED;
    }
}
