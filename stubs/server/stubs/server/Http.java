/*
 * The router of the loopback stand-in HTTP server (stubs/server): com.sun.net.httpserver on
 * 127.0.0.1. Each part registers the paths its jobs call:
 *     server.http.route("/jybapp/price/search", req -> Reply.ok(...));
 * A handler returns a Reply, or any other object, which is sent as {"result":1,"msg":"","data":obj}.
 * Req.user() throwing SessionInvalid gives result and m_result -1000. Unknown paths get 404.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Http {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final StubServer owner;
    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    Http(StubServer owner, int port) throws IOException {
        this.owner = owner;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Registers a handler for an exact path (case-sensitive, any method). A path ending in "/*" takes
     * every path below it. A later registration replaces an earlier one.
     */
    public Http route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** Paths requested so far, in order, as "METHOD path". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** How often a path was requested. */
    public int hits(String path) {
        int n = 0;
        for (String s : log()) if (s.endsWith(" " + path)) n++;
        return n;
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        for (String p = path; h == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = routes.get(p + "/*");
        }
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            log.add(ex.getRequestMethod() + " " + path);
            Handler h = find(path);
            if (h == null) {
                reply = Reply.status(404, "no route " + path);
            } else {
                Req req = new Req(owner, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders(), readAll(ex.getRequestBody()));
                try {
                    Object r = h.handle(req);
                    reply = r instanceof Reply ? (Reply) r : Reply.ok(r);
                } catch (Req.SessionInvalid e) {
                    reply = Reply.sessionInvalid();
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
