/*
 * The router of the loopback stand-in HTTP server (stubs/server): com.sun.net.httpserver on
 * 127.0.0.1. Each part registers the paths its jobs call:
 *     server.http.route("/jybapp/price/search", req -> Reply.ok(...));
 * A handler returns a Reply, or any other object, which is sent as {"result":1,"msg":"","data":obj}.
 * Req.user() throwing SessionInvalid gives result and m_result -1000. Unknown paths get 404.
 * The port is a front that takes each request line as the app's clients send it (raw '|' and
 * spaces in the query, which the JDK server refuses with 400), percent-encodes what a URI can't
 * hold, and hands the connection on to the JDK server, one request per connection.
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
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Http {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final StubServer owner;
    private final HttpServer server;
    private final ServerSocket front;
    private Thread acceptor;
    private final ExecutorService pipes = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-http-front");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    Http(StubServer owner, int port) throws IOException {
        this.owner = owner;
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
    }

    void start() {
        server.start();
        acceptor = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pipes.execute(() -> pass(client));
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stub-http-front");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        try {
            front.close();
            acceptor.join(2000); // the port is let go when the blocked accept returns
        } catch (IOException | InterruptedException ignored) {
        }
        server.stop(0);
        pipes.shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    /** One request: its head with the target encoded and "Connection: close", then both ways as sent. */
    private void pass(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, n = 0; n < 4 && (b = in.read()) >= 0; ) {
                head.write(b);
                n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : b == '\r' ? 1 : 0;
            }
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            String line = lines[0];
            int a = line.indexOf(' '), z = line.lastIndexOf(' ');
            StringBuilder out = new StringBuilder(line.substring(0, a + 1));
            for (char ch : line.substring(a + 1, Math.max(a + 1, z)).toCharArray()) {
                out.append(ch <= ' ' || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            out.append(line.substring(Math.max(a, z))).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
            }
            OutputStream toServer = back.getOutputStream();
            toServer.write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            pipes.execute(() -> {
                try {
                    copy(in, toServer);
                } catch (IOException ignored) {
                }
            });
            copy(back.getInputStream(), c.getOutputStream());
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.flush();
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
        copy(in, b);
        return b.toByteArray();
    }
}
