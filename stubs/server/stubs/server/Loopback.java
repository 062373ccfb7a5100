/*
 * Test helper of the stand-in servers (stubs/server): an OkHttp interceptor that sends requests
 * for the app's fixed config hosts (any host ending in ".example", e.g. the trademode.ini and
 * warning JSON URLs) to the running loopback HTTP server instead, so no test leaves 127.0.0.1.
 */
package stubs.server;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class Loopback implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        StubServer s = StubServer.current();
        if (s == null || !url.host().endsWith(".example")) return chain.proceed(chain.request());
        HttpUrl to = url.newBuilder().scheme("http").host("127.0.0.1").port(s.http.port()).build();
        return chain.proceed(chain.request().newBuilder().url(to).build());
    }
}
