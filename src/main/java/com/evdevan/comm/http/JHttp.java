/*
 * Blocking HTTP helpers that return a response body as a string, plus TLS setup for OkHttp
 * clients. GET and POST go through OkGo, while the methods with Socket in the name use OkHttpUtils
 * with a caller-given connect timeout. Each runs on the calling thread, reads the body, and turns
 * a non-success status or any exception into a BaseException carrying one of the ERR_ codes and
 * localized text. The TLS helpers build a trust manager that forwards every check to the
 * platform's default X509 trust manager. They pair it with an SSL context for either a new
 * OkHttpClient or an OkGo SSLParams.
 */
package com.evdevan.comm.http;

import com.evdevan.comm.base.BaseException;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.https.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class JHttp {
    /**
     * Codes run consecutively from 10001: connection 10002, status 10003, stream 10004, JSON
     * 10005.
     */
    public static final int ERR_BAD_URL = 10001;
    public static final int ERR_BAD_CONN = ERR_BAD_URL + 1;
    public static final int ERR_BAD_RESULTCODE = ERR_BAD_URL + 2;
    public static final int ERR_BAD_STREAM = ERR_BAD_URL + 3;
    public static final int ERR_BAD_JSON = ERR_BAD_URL + 4;
    private static final int DEFAULT_TIME_OUT = 20 * 1000;  //连接超时时间

    /**
     * Milliseconds; 1500 ms is the fixed connect timeout used by socketPostString.
     */
    private static final int SOCKET_TIME_OUT = 1500;

    public static String getString(String urlString) throws BaseException {
        return okHttpGet(urlString);
    }

    public static String getStringSocket(String urlString, int timeOut) throws BaseException {
        return okHttpGetSocket(urlString, timeOut);
    }

    /**
     * 通过jsonrequest方式操作okhttp
     *
     * @param urlString
     * @return
     * @throws BaseException
     */
    public static String okHttpGetSocket(String urlString, int timeOut) throws BaseException {
        try {
            // connTimeOut sets only the connect timeout, in milliseconds; read and write timeouts
            // stay at the library's settings.
            Response response = OkHttpUtils
                    .get()
                    .url(urlString)
                    .build()
                    .connTimeOut(timeOut)
                    .execute();

            // The body is read before the status check, so on an error status it is consumed and
            // discarded; string() can be called once per response.
            String result = response.body().string();
            boolean succe = response.isSuccessful();
            if (!succe) {
                throw new BaseException(ERR_BAD_RESULTCODE, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
            }

            return result;

        } catch (BaseException e) {
            // Rethrown as is, so the status error keeps ERR_BAD_RESULTCODE instead of being
            // rewrapped by the catch-all below.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            // IOException and any other exception get the same code and text. A null exception
            // message is appended as the word "null".
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_CONNECT_SERIVCE_ERROR + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_CONNECT_SERIVCE_ERROR + e.getMessage());
        }
    }

    public static String okHttpGet(String urlString) throws BaseException {
        try {
            // Uses the settings OkGo was set up with; no per-request timeout is applied here.
            Response response = OkGo.get(urlString)
                    .execute();
            String result = response.body().string();
            boolean succe = response.isSuccessful();
            if (!succe) {
                throw new BaseException(ERR_BAD_RESULTCODE, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
            }

            return result;

        } catch (BaseException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_CONNECT_SERIVCE_ERROR + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_CONNECT_SERIVCE_ERROR + e.getMessage());
        }
    }

    /**
     * okhttp提交json格式数据
     *
     * @param urlString
     * @param json
     * @return
     * @throws BaseException
     */
    public static String okHttpPost(String urlString, String json) throws BaseException {
        try {
            Response response = OkGo.post(urlString)
                    .upString(json)
                    .execute();
            // Same order as the GET: the body is read first, then the status is checked.
            String result = response.body().string();

            boolean succe = response.isSuccessful();
            if (!succe) {
                throw new BaseException(ERR_BAD_RESULTCODE, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
            }
            return result;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the GET methods, this message carries no exception detail, so every transport
            // failure shows the same text.
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
        }
    }

    /**
     * okhttp提交json格式数据
     *
     * @param url
     * @param json
     * @return
     * @throws BaseException
     */
    public static String okHttpPost(String url, String json, int timeOut) throws BaseException {
        try {
            // All three timeouts use the same timeOut value, so a slow server is cut off after
            // that many milliseconds in any one phase.
            Response response = OkGo.post(url)
                    .upString(json)
                    .connTimeOut(timeOut)
                    .readTimeOut(timeOut)
                    .writeTimeOut(timeOut)
                    .execute();
            String result = response.body().string();

            boolean succe = response.isSuccessful();
            if (!succe) {
                throw new BaseException(ERR_BAD_RESULTCODE, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
            }
            return result;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
        }
    }

    /**
     * okhttp根据socket方式提交json格式数据
     *
     * @param urlString
     * @param json
     * @return
     * @throws BaseException
     */
    public static String okHttpPostSocket(String urlString, String json, int timeOut) throws BaseException {
        try {

            // Only the connect timeout follows timeOut here, unlike the OkGo post above, which
            // sets all three.
            Response response = OkHttpUtils
                    .postString()
                    .url(urlString)
                    .content(json)
                    .build()
                    .connTimeOut(timeOut)
                    .execute();
            String result = response.body().string();
            boolean succe = response.isSuccessful();
            if (!succe) {
                throw new BaseException(ERR_BAD_RESULTCODE, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
            }
            return result;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
        }
    }


    public static String postString(String urlString, String post) throws BaseException {
        // Alias with no added behavior; the overload below adds the timeout.
        return okHttpPost(urlString, post);
    }

    public static String postString(String urlString, String post, int timeOut) throws BaseException {
        return okHttpPost(urlString, post, timeOut);
    }

    /**
     * 根据socket方式提交
     *
     * @param urlString
     * @param post
     * @return
     * @throws BaseException
     */
    public static String socketPostString(String urlString, String post) throws BaseException {
        // A caller that needs a longer connect time must call okHttpPostSocket with its own
        // timeout.
        return okHttpPostSocket(urlString, post, SOCKET_TIME_OUT);
    }


    public static BufferedReader getTextStream(String urlString) throws BaseException {
        InputStream inStream = null;
        try {
            URL url = new URL(urlString);
            // No timeouts are set on this connection. The reader is returned open, so the caller
            // owns it, and closing it closes the stream.
            inStream = url.openConnection().getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inStream, "utf-8"));
            return reader;
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL is reported as ERR_BAD_STREAM,
            // not ERR_BAD_URL.
            throw new BaseException(ERR_BAD_STREAM, LanguageTransferUtils.getInstance().BASE_NET_WORK_ERROR);
        }
    }

    /**
     * 创建一个okhttp client,可以进行后面的https请求
     *
     * @return
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that validates certificate chains against the platform trust store
            final TrustManager[] trustManagers = new TrustManager[]{
                    new UnSafeTrustManager(defaultTrustManager())
            };
            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is offered; certificate checks
            // go only through the trust manager above.
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // A fresh builder and client are created on each call; nothing is cached between
            // calls.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Defers to the platform default verifier on every handshake, so hostnames are
                    // checked as HttpsURLConnection would check them.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            // Any setup failure surfaces as an unchecked RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
    }

    public static HttpsUtils.SSLParams getUnSafeSslSocketFactory() {
        HttpsUtils.SSLParams sslParams = new HttpsUtils.SSLParams();
        try {
            //create ssl socket content
            UnSafeTrustManager unSafeTrustManager = new UnSafeTrustManager(defaultTrustManager());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use its default randomness source.
            sslContext.init(null, new TrustManager[]{unSafeTrustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            // The same trust manager instance that backs the socket factory is stored with it.
            sslParams.trustManager = unSafeTrustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // The checked setup exceptions are rethrown as AssertionError, treating them as
            // impossible on a working platform.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // Initialising with a null KeyStore selects the platform's default trust store; the first
        // X509TrustManager found is returned.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the factory offers no X509TrustManager. The callers turn this into a
        // RuntimeException or an AssertionError.
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Forwards each of its three methods to the wrapped manager, so it accepts exactly the chains
     * and issuers the platform manager accepts. A CertificateException from the delegate passes
     * through unchanged.
     */
    private static class UnSafeTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;

        UnSafeTrustManager(X509TrustManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
