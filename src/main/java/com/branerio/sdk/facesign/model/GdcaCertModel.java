package com.branerio.sdk.facesign.model;

/**
 * A user's cloud certificate: the SM2 encryption certificate (Base64), the certificate's uuid and
 * key id, and the private key as the CA's encrypted envelope.
 */
public class GdcaCertModel {
    private final String uuid;
    private final String keyId;
    private final String encryptCert;
    private final String cryptPrivKey;

    public GdcaCertModel(String uuid, String keyId, String encryptCert, String cryptPrivKey) {
        this.uuid = uuid;
        this.keyId = keyId;
        this.encryptCert = encryptCert;
        this.cryptPrivKey = cryptPrivKey;
    }

    public String getUuid() {
        return uuid;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getEncryptCert() {
        return encryptCert;
    }

    public String getCryptPrivKey() {
        return cryptPrivKey;
    }
}
