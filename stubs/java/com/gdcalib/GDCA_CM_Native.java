// Stand-in for the GDCA certificate crypto library (com.gdcalib.GDCA_CM_Native, JNI), which no registry
// serves. Its SM2 engine can't be had; the work is handed on to the JDK's JCA with the certificate's own
// key type (RSA here) and an envelope of this stand-in's making, which the cloud-sign stand-in
// (stubs/server/brokers/CloudSign) issues and opens:
//   envelope = Base64( C1(64) | C2(16) | C3(32) | AES-128/ECB(PKCS#8 private key) )
// where C1|C2|C3 is the session key K sealed to the cloud's EC P-256 key (C1 the ephemeral point x|y,
// C2 = K xor SHA-256(ECDH secret), C3 = SHA-256(secret | K)), the SM2 layout the callers rearrange, and
// the AES key is SHA-256(K | PIN | app name | hardware id), so the private key opens only with the PIN
// on the device it was issued for. Calls return 0, or ERR_NOT_SUPPORTED with no output.
package com.gdcalib;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GDCA_CM_Native {

    public static final int ERR_NOT_SUPPORTED = -1;

    /** The length of the sealed session key at the envelope's start. */
    private static final int SEALED_KEY_LENGTH = 112;

    public static int GDCA_CM_SM2EncryptWithCert(byte[] cert, int certLen, byte[] data, int dataLen,
                                                 byte[] out, long[] outLen) {
        try {
            PublicKey key = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert, 0, certLen)).getPublicKey();
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return put(cipher.doFinal(data, 0, dataLen), out, outLen);
        } catch (Exception e) {
            return ERR_NOT_SUPPORTED;
        }
    }

    public static int GDCA_CM_ParseEnvelopData(byte[] envelope, int envelopeLen, byte[] algorithmIdOut,
                                               long[] algorithmIdOutLen, byte[] algorithmDataOut,
                                               long[] algorithmDataOutLen) {
        try {
            byte[] e = Base64.getDecoder().decode(Arrays.copyOf(envelope, envelopeLen));
            int ret = put(Arrays.copyOf(e, SEALED_KEY_LENGTH), algorithmIdOut, algorithmIdOutLen);
            return ret != 0 ? ret : put(Arrays.copyOfRange(e, SEALED_KEY_LENGTH, e.length), algorithmDataOut, algorithmDataOutLen);
        } catch (Exception e) {
            return ERR_NOT_SUPPORTED;
        }
    }

    /**
     * Opens the envelope's private key with the session key (data) the cloud unsealed, the PIN, app
     * name and hardware id, and decrypts the session data with it.
     */
    public static int GDCA_CM_SM2Decrypt_PrivateKeyFromCAData(int device, byte[] keyId, int keyIdLen, byte[] pin,
                                                              int pinLen, byte[] appName, int appNameLen,
                                                              byte[] hardwareId, int hardwareIdLen, byte[] data,
                                                              int dataLen, byte[] encryptedKey, int encryptedKeyLen,
                                                              byte[] sessionData, int sessionDataLen, byte[] out,
                                                              long[] outLen) {
        try {
            byte[] e = Base64.getDecoder().decode(Arrays.copyOf(encryptedKey, encryptedKeyLen));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, keyEncryptionKey(Arrays.copyOf(data, dataLen), Arrays.copyOf(pin, pinLen),
                    Arrays.copyOf(appName, appNameLen), Arrays.copyOf(hardwareId, hardwareIdLen)));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(aes.doFinal(e, SEALED_KEY_LENGTH, e.length - SEALED_KEY_LENGTH)));
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, key);
            return put(cipher.doFinal(sessionData, 0, sessionDataLen), out, outLen);
        } catch (Exception e) {
            return ERR_NOT_SUPPORTED;
        }
    }

    /** The AES key that wraps the private key: SHA-256(K | PIN | app name | hardware id), 16 bytes. */
    public static SecretKeySpec keyEncryptionKey(byte[] sessionKey, byte[] pin, byte[] appName, byte[] hardwareId)
            throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        for (byte[] part : new byte[][]{sessionKey, pin, appName, hardwareId}) sha.update(part);
        return new SecretKeySpec(Arrays.copyOf(sha.digest(), 16), "AES");
    }

    private static int put(byte[] result, byte[] out, long[] outLen) {
        if (result.length > out.length) return ERR_NOT_SUPPORTED;
        System.arraycopy(result, 0, out, 0, result.length);
        outLen[0] = result.length;
        return 0;
    }
}
