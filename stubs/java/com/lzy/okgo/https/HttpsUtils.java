// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: builds an SSL socket factory that trusts
// the given X.509 certificates (or the given trust manager), with an optional client key store.
package com.lzy.okgo.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(X509TrustManager trustManager, InputStream bksFile, String password,
                                                InputStream... certificates) {
        SSLParams params = new SSLParams();
        try {
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                char[] pass = password == null ? new char[0] : password.toCharArray();
                clientStore.load(bksFile, pass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, pass);
                keyManagers = kmf.getKeyManagers();
            }
            X509TrustManager tm = trustManager;
            if (tm == null) {
                // With no trust manager and no certificates, this stub trusts the platform's
                // default CAs; OkGo's own HttpsUtils instead falls back to a trust manager that
                // accepts any server certificate.
                KeyStore trusted = null;
                if (certificates != null && certificates.length > 0) {
                    trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                    trusted.load(null);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    int i = 0;
                    for (InputStream in : certificates) {
                        Certificate c = cf.generateCertificate(in);
                        trusted.setCertificateEntry("cert" + (i++), c);
                        in.close();
                    }
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                for (TrustManager t : tmf.getTrustManagers()) {
                    if (t instanceof X509TrustManager) {
                        tm = (X509TrustManager) t;
                        break;
                    }
                }
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(keyManagers, new TrustManager[]{tm}, null);
            params.sSLSocketFactory = ctx.getSocketFactory();
            params.trustManager = tm;
            return params;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
