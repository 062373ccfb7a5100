/*
 * Sets up the app's two shared HTTP stacks, the OkGo instance and the OkHttpUtils client, with
 * timeouts, logging, an optional JWT interceptor and certificate trust. initOkhttp builds both
 * stacks and calls initSSLCer, which, when HTTPS and verification are both enabled, trusts two
 * bundled asset certificates plus every downloaded certificate whose hash is saved in shared
 * preferences under Save_CerHash. getSSLServer fetches an encrypted list of url/hash pairs,
 * downloads unseen certificates with downSSLCer on a background thread, appends the new hashes to
 * the saved list and rebuilds trust on both clients. One instance is shared through a lazy holder.
 */
package com.evdevan.versionb.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.MyLoggerInterceptor;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.versionb.common.VersionBConfig;
import com.evdevan.versionb.service.VersionBService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.https.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpsCerHelper {
    /**
     * Shared-preferences key for the list of certificate hashes. Each hash also names a file
     * "<hash>.crt" in app-private storage.
     */
    public final static String Save_CerHash = "saved_cerhash";
    private String TAG = HttpsCerHelper.class.getSimpleName();
    /**
     * Null until initOkhttp runs. getSSLServer checks this to choose between a full init and a
     * trust-only refresh.
     */
    private com.lzy.okgo.OkGo instance;

    /**
     * Holder idiom: the singleton is created by class initialization on first use of getInstance,
     * which the JVM performs once.
     */
    private static class InstanceHolder {
        private final static HttpsCerHelper instance = new HttpsCerHelper();
    }

    // 获取单例
    public static HttpsCerHelper getInstance() {
        return InstanceHolder.instance;
    }

    private HttpsCerHelper() {
    }

    /**
     * 12 * 60 * 1000 = 720000 ms, i.e. 12 minutes, passed to OkGo's setCacheTime.
     */
    public static final long DEFUALT_CACHE_TIME = 12 * 60 * 1000;
    /**
     * In seconds. The OkHttp builder receives it with TimeUnit.SECONDS, while OkGo takes
     * milliseconds, hence the later * 1000 = 15000.
     */
    public static final long DEFUALT_TIME_OUT = 15; // 单位 S

    public void initOkhttp(Application application) {
        try {
            //必须调用初始化
            com.lzy.okgo.OkGo.init(application);
            //获取OkGo实例
            instance = com.lzy.okgo.OkGo.getInstance();
            LogUtil.i(TAG, "initOkhttp");

            //链接验证
            OkHttpClient.Builder builder;
            // builder configures the OkHttpUtils client; OkGo keeps its own builder, reached
            // through instance.getOkHttpClientBuilder().
            if (VersionBConfig.isNeedHttpsVerify()) {
                LogUtil.i(TAG, "验证证书");
                builder = new OkHttpClient().newBuilder();
            } else {
                // On this path, builder starts from JHttp's client, and OkGo's builder receives
                // JHttp's socket factory and trust manager.
                builder = JHttp.getUnsafeOkHttpClient().newBuilder();
                HttpsUtils.SSLParams mSSLParams = JHttp.getUnSafeSslSocketFactory();
                instance.getOkHttpClientBuilder().sslSocketFactory(mSSLParams.sSLSocketFactory, mSSLParams.trustManager);
                LogUtil.i(TAG, "不验证证书");
            }

            //全局的连接超时时间
            builder.connectTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
            //全局的读取超时时间
            builder.readTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
            //全局的写入超时时间
            builder.writeTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
            //失败自动重连
            builder.retryOnConnectionFailure(true);
            // This check only logs; no header is added here.
            if (BaseApplication.isBaseProduct && !VersionBConfig.isSupportHttps()) {
                LogUtil.i(TAG, "生产环境增加header");
            }
            builder.addInterceptor(new MyLoggerInterceptor("MyOkHttpUtils", AppHelper.isDebug()));
            // The same token interceptor is registered on both stacks so that both send the Auth
            // header.
            if (VersionBConfig.isNeedJWT()) {
                instance.addInterceptor(tokenInterceptor);
                builder.addInterceptor(tokenInterceptor);
            }

            // Must run before build(): the built client keeps the socket factory the builder holds
            // at that moment, and later builder changes do not reach it.
            initSSLCer(instance, builder);
            OkHttpUtils.initClient(builder.build());

            instance.addInterceptor(new MyLoggerInterceptor("OkGo", AppHelper.isDebug()))
                    .setConnectTimeout(DEFUALT_TIME_OUT * 1000)               //全局的连接超时时间
                    .setReadTimeOut(DEFUALT_TIME_OUT * 1000)                  //全局的读取超时时间
                    .setWriteTimeOut(DEFUALT_TIME_OUT * 1000)                 //全局的写入超时时间
                    .setCacheTime(DEFUALT_CACHE_TIME);
            if (BaseApplication.isBaseProduct && !VersionBConfig.isSupportHttps()) {
                LogUtil.i(TAG, "生产环境增加header");
            }

        } catch (Exception e) {
            // Any exception is swallowed, so the clients may be left with only the steps completed
            // before it.
            e.printStackTrace();
        }

    }

    /**
     * Rewrites a request to the address from ServerManager.getHttpDnsUrl and sets Host to the
     * original host name. When no address is returned, it forwards an unchanged copy of the
     * request.
     */
    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            URL oldUrl = chain.request().url().url();
            LogUtils.d(oldUrl.toString());
            URL requestUrl = ServerManager.getInstance().getHttpDnsUrl(oldUrl.toString());

            Request newRequest = chain.request()
                    .newBuilder()
                    .build();
            if (requestUrl != null) {
                newRequest = chain.request()
                        .newBuilder()
                        .url(requestUrl)
                        .addHeader("Host", oldUrl.getHost())
                        .build();
                return chain.proceed(newRequest);
            } else {
                return chain.proceed(newRequest);
            }

        }
    };

    /**
     * When a token is produced, removes every "session" and "uid" query parameter and adds it as
     * the Auth header; for example, "/x?session=a&uid=b&k=1" becomes "/x?k=1". With an empty
     * token, the original URL, parameters included, is sent.
     */
    Interceptor tokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl httpurl = chain.request().url();
            URL oldUrl = httpurl.url();
            HttpUrl.Builder urlBuilder = httpurl.newBuilder();
            urlBuilder.removeAllQueryParameters("session")
                    .removeAllQueryParameters("uid");
            HttpUrl newUrl = urlBuilder.build();
            Set<String> strings = httpurl.queryParameterNames();
            LogUtils.d(oldUrl.toString() + "  " + strings);
            LogUtils.d(newUrl.toString());
            String token = VersionBService.generateJwt();
            // An unchanged copy, used only when the token is empty.
            Request newRequest = chain.request()
                    .newBuilder()
                    .build();
            if (!TextUtils.isEmpty(token)) {
                newRequest = chain.request()
                        .newBuilder()
                        .url(newUrl.url())
                        .addHeader("Auth", token)
                        .build();
                return chain.proceed(newRequest);
            } else {
                return chain.proceed(newRequest);
            }
        }
    };

    public void initSSLCer(com.lzy.okgo.OkGo instance, OkHttpClient.Builder builder) {
        try {
            // Without both flags, this method leaves both clients' socket settings untouched.
            if (VersionBConfig.isSupportHttps() && VersionBConfig.isNeedHttpsVerify()) {
                List<String> myDataList = CommSharedUtil.getInstance(BaseApplication.baseContext).getDataList(Save_CerHash);
                // Both assets are opened first so that they can be closed if a saved file fails to
                // open; they always sit at the end of the array.
                InputStream mAssetInput = new BufferedInputStream(BaseApplication.baseApplication.getAssets().open("myiqdiicom.crt"));
                InputStream mNewInput = new BufferedInputStream(BaseApplication.baseApplication.getAssets().open("https_new.crt"));

                InputStream[] mInputList;
                if (myDataList != null) {
                    // Saved certificates fill indexes 0..n-1 and the two assets follow; for
                    // example, 2 saved hashes give length 4, with the assets at 2 and 3.
                    mInputList = new InputStream[myDataList.size() + 2];
                    for (int i = 0; i < myDataList.size(); i++) {
                        String crtName = myDataList.get(i);

                        try {
                            InputStream mSavedInput = new BufferedInputStream(BaseApplication.baseApplication.openFileInput(crtName + ".crt"));
                            mInputList[i] = mSavedInput;
                        } catch (IOException e) {
                            // Closes everything opened so far (closeStreams skips the unfilled
                            // null slots) and rethrows. The outer catch then swallows the error,
                            // leaving the socket settings unchanged.
                            closeStreams(mInputList);
                            closeStreams(mAssetInput, mNewInput);
                            throw e;
                        }
                    }
                    mInputList[myDataList.size()] = mAssetInput;
                    mInputList[myDataList.size() + 1] = mNewInput;
                } else {
                    mInputList = new InputStream[]{mAssetInput, mNewInput};
                }
                // One socket factory and trust manager are built from all the certificate streams
                // and installed on both OkGo's builder and the OkHttp builder passed in.
                HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null, mInputList);
                instance.getOkHttpClientBuilder().sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
                builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSslServerURl() {
        // The default is used both when the key is absent and when the stored value is empty.
        String ssl_server = ServerManager.getInstance(BaseApplication.baseContext).getString("ssl_server", ServerManager.default_ssl_server);
        if (TextUtils.isEmpty(ssl_server)) {
            ssl_server = ServerManager.default_ssl_server;
        }
        return ssl_server;
    }

    public void getSSLServer() {
        String mURLSSL = getSslServerURl();
        String org_broker_key = BaseApplication.baseContext.getResources().getString(R.string.org_broker_key).toLowerCase();
        // For example, broker key "ABC" gives "<ssl_server>/htce/android?org=org_abc_mob".
        String URL = mURLSSL + "/htce/android?org=org_" + org_broker_key + "_mob";
        LogUtil.i(TAG, URL);

        OkHttpClient mCerOkHttpClient = getCerOkHttpClient();
        Request mURLRequest = new Request.Builder().url(URL).get().build();
        // Asynchronous; a failure is only logged, and nothing is saved or rebuilt.
        mCerOkHttpClient.newCall(mURLRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; parsing and downloading then run on a
                // new thread, because downSSLCer makes blocking calls.
                final String result = response.body().string();
                Log.d(TAG, "onResponse: " + result);
                Runnable mSaveCerRun = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                List<String> myDataList = CommSharedUtil.getInstance(BaseApplication.baseContext).getDataList(Save_CerHash);
                                JSONObject mResultObject = new JSONObject(result);
                                // "data" is AES-decrypted into JSON whose "list" array holds
                                // objects with "url" and "hash".
                                String mData = mResultObject.optString("data");
                                if (!TextUtils.isEmpty(mData)) {
                                    String dataDecrypt = AESOperator.getInstance().decrypt(mData);
                                    LogUtil.i(TAG, dataDecrypt);
                                    if (!TextUtils.isEmpty(dataDecrypt)) {
                                        JSONObject mJsonObject = new JSONObject(dataDecrypt);
                                        JSONArray mJsonArray = mJsonObject.getJSONArray("list");
                                        ArrayList dataList = new ArrayList();
                                        List<HashMap<String, String>> mNewJsonArray = new ArrayList<>();
                                        for (int i = 0; i < mJsonArray.length(); i++) {

                                            JSONObject mSSLObject = mJsonArray.optJSONObject(i);
                                            if (mSSLObject != null) {
                                                String defaultUrl = mSSLObject.getString("url");
                                                String defaultHash = mSSLObject.getString("hash");
                                                // Only hashes not already saved are queued. Each
                                                // queued map holds exactly one hash-to-url entry.
                                                if (!myDataList.contains(defaultHash)) {
                                                    HashMap<String, String> mNewObject = new HashMap<>();
                                                    mNewObject.put(defaultHash, defaultUrl);
                                                    mNewJsonArray.add(mNewObject);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < mNewJsonArray.size(); i++) {
                                            HashMap<String, String> mNewObject = mNewJsonArray.get(i);
                                            Set<Map.Entry<String, String>> mEntrys = mNewObject.entrySet();

                                            for (Map.Entry<String, String> oEntry : mEntrys) {
                                                //保存cer
                                                if (downSSLCer(oEntry.getKey(), oEntry.getValue())) {
                                                    // Only hashes whose certificate was written
                                                    // successfully are recorded.
                                                    dataList.add(oEntry.getKey());//真正能保存生效的key
                                                }

                                            }
                                        }
                                        if (!dataList.isEmpty()) {
                                            // Existing hashes go first and new ones after, so the
                                            // saved list grows without reordering.
                                            dataList.addAll(0, myDataList);
                                            CommSharedUtil.getInstance(BaseApplication.baseContext).setDataList(Save_CerHash, dataList);
                                            LogUtil.i(TAG, "证书下载成功");
                                            // If initOkhttp never ran, a full init is done.
                                            // Otherwise, only the OkHttpUtils client is rebuilt
                                            // from the current one with the new trust, while
                                            // initSSLCer also updates OkGo's builder.
                                            if (instance == null) {
                                                initOkhttp(BaseApplication.baseApplication);
                                            } else {
                                                OkHttpClient.Builder mBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
                                                initSSLCer(instance, mBuilder);
                                                OkHttpUtils.initClient(mBuilder.build());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                Thread mSaveCerThread = new Thread(mSaveCerRun);
                mSaveCerThread.start();
            }
        });

    }

    /**
     * Synchronous, so it must not run on the main thread; getSSLServer calls it from its
     * background thread. Returns false for an empty URL, an empty body or any exception, and true
     * once the decrypted text is written to "<hash>.crt".
     */
    public boolean downSSLCer(String hash, String sslURL) {
        if (TextUtils.isEmpty(sslURL)) {
            return false;
        } else {
            String path;
            int index = sslURL.indexOf("/");
            if (sslURL.contains("/")) {
                path = sslURL.substring(index + 1);
            } else {
                path = sslURL;
            }
            LogUtil.i(TAG, "downSSLCer:" + sslURL);
            try {
                OkHttpClient mCerOkHttpClient = getCerOkHttpClient();
                Request mURLRequest = new Request.Builder().url(sslURL).get().build();
                Response mDownResponse = mCerOkHttpClient.newCall(mURLRequest).execute();
                String afterCer = mDownResponse.body().string();
                LogUtil.i(TAG, "afterCer:" + afterCer);
                if (!TextUtils.isEmpty(afterCer)) {
                    // MODE_PRIVATE replaces any existing file with the same name.
                    FileOutputStream fileOutputStream = BaseApplication.baseContext.openFileOutput(hash + ".crt", Context.MODE_PRIVATE);
                    try {
                        fileOutputStream.write(AESOperator.getInstance().decrypt(afterCer).getBytes());
                    } finally {
                        fileOutputStream.close();
                    }
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Skips null entries and ignores close errors, so one failing stream does not stop the rest
     * from closing.
     */
    private void closeStreams(InputStream... streams) {
        for (InputStream s : streams) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Makes the same choice as initOkhttp: a default OkHttpClient when verification is on,
     * otherwise JHttp's client.
     */
    private OkHttpClient getCerOkHttpClient() {
        if (VersionBConfig.isNeedHttpsVerify()) {
            return new OkHttpClient();
        }
        return JHttp.getUnsafeOkHttpClient();
    }


}
