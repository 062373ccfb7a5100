// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the request settings shared by GET and
// POST, and the synchronous and asynchronous (cache-aware) execution on OkHttp 3.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long connectTimeout = -1;
    protected long readTimeout = -1;
    protected long writeTimeout = -1;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R connTimeOut(long millis) {
        this.connectTimeout = millis;
        return (R) this;
    }

    public R readTimeOut(long millis) {
        this.readTimeout = millis;
        return (R) this;
    }

    public R writeTimeOut(long millis) {
        this.writeTimeout = millis;
        return (R) this;
    }

    public R params(String key, String value) {
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    protected abstract Request generateRequest();

    private OkHttpClient client() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            return client;
        }
        OkHttpClient.Builder b = client.newBuilder();
        if (connectTimeout > 0) b.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeout > 0) b.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (writeTimeout > 0) b.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return b.build();
    }

    /** Sends the request on the calling thread. */
    public Response execute() throws IOException {
        return client().newCall(generateRequest()).execute();
    }

    /**
     * Sends the request on OkHttp's dispatcher threads. onBefore runs first on the calling thread;
     * the result (and, by cache mode, the cached reply) reaches the callback on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkHttpClient client = client();
        final Request request = generateRequest();
        final Call call = client.newCall(request);
        // The default key is the final request URL, so a POST's form params never enter it; OkGo
        // builds its default cache key from the URL together with the params.
        final String key = cacheKey != null ? cacheKey : request.url().toString();
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                T cached = null;
                boolean hasCache = false;
                if (cacheMode != CacheMode.NO_CACHE) {
                    String body = CacheManager.INSTANCE.get(key);
                    if (body != null) {
                        try {
                            String type = CacheManager.INSTANCE.getContentType(key);
                            cached = callback.convertSuccess(new Response.Builder().request(request)
                                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                    .body(ResponseBody.create(type == null ? null : MediaType.parse(type), body))
                                    .build());
                            hasCache = true;
                        } catch (Exception ignored) {
                            // an unreadable cached reply counts as none
                        }
                    }
                }
                if (hasCache && cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                    deliverCache(callback, cached, call, false);
                }
                Response response = null;
                try {
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    ResponseBody raw = response.body();
                    MediaType type = raw == null ? null : raw.contentType();
                    byte[] bytes = raw == null ? new byte[0] : raw.bytes();
                    final Response copy = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    final T result;
                    try {
                        result = callback.convertSuccess(copy);
                    } catch (final Exception e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.parseError(call, e);
                            }
                        });
                        throw e;
                    }
                    if (cacheMode != CacheMode.NO_CACHE) {
                        // The stub stores the raw body text and runs convertSuccess again on every
                        // cache read, whereas OkGo keeps the already converted object in its
                        // cache.
                        String charsetBody = ResponseBody.create(type, bytes).string();
                        CacheManager.INSTANCE.replace(key, charsetBody, type == null ? null : type.toString());
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, copy);
                            callback.onAfter(result, null);
                        }
                    });
                } catch (final Exception e) {
                    final Response failed = response;
                    if (hasCache && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        deliverCache(callback, cached, call, true);
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, failed, e);
                            callback.onAfter(null, e);
                            if (failed != null) {
                                failed.close();
                            }
                        }
                    });
                }
            }
        });
    }

    private <T> void deliverCache(final AbsCallback<T> callback, final T cached, final Call call, final boolean last) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCacheSuccess(cached, call);
                if (last) {
                    callback.onAfter(cached, null);
                }
            }
        });
    }

    private static void post(Runnable r) {
        OkGo.getInstance().getDelivery().post(r);
    }
}
