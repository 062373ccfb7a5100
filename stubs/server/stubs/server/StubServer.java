/*
 * The stand-in servers of the app, in one program (stubs/server): the "jybapp" HTTP APIs with the
 * config server, and the RDS quote socket, both on 127.0.0.1 (ephemeral ports unless given). The
 * app's own servers can't be had; every answer is computed from Market (stubs/server/market.json
 * plus trades) and Users (accounts and sessions).
 *
 * Tests:   StubServer s = StubServer.start();  ...  s.url(), s.rds.address(), s.market.trade(..)
 * Start:   java -cp <test class path> stubs.server.StubServer [httpPort [rdsPort]]
 * Parts add their endpoints in a Part registered in PARTS (see stubs/README.md).
 */
package stubs.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** A part's endpoints: registers its HTTP routes and RDS packages on a starting server. */
    public interface Part {
        void register(StubServer server);
    }

    /** Every part's registrar; a part adds its own line. */
    static final Part[] PARTS = {
            new CoreRoutes(),
            new brokers.KesbFront(),
            new brokers.BrokerPriceRoutes(),
            new brokers.CloudSign(),
            new eipo.EipoServer(),
            new gmm.GmmRoutes(),
            new comm.CommRoutes(),
            new markets.MarketsRoutes(),
            new markets.MarketsDetailRoutes(),
            new sdk.VersionBRoutes(),
            new shell.ShellRoutes(),
    };

    private static StubServer running;

    public final Market market;
    public final Users users;
    public final Http http;
    public final Rds rds;
    /** Addresses ("host:port") of further servers a part runs (e.g. "trade"), handed out by the config replies. */
    private final Map<String, String> addresses = new ConcurrentHashMap<>();

    private StubServer(int httpPort, int rdsPort) throws IOException {
        market = Market.load();
        users = new Users(market.doc);
        http = new Http(this, httpPort);
        rds = new Rds(this, rdsPort);
        RdsPackages.register(rds, market);
        for (Part p : PARTS) p.register(this);
        http.start();
        rds.start();
    }

    /** The running server, started on ephemeral ports if none runs. */
    public static synchronized StubServer start() {
        return running != null ? running : start(0, 0);
    }

    /** A fresh server on these ports (0: ephemeral); a running one is stopped first. */
    public static synchronized StubServer start(int httpPort, int rdsPort) {
        if (running != null) running.stop();
        try {
            running = new StubServer(httpPort, rdsPort);
        } catch (IOException e) {
            throw new IllegalStateException("stub servers cannot start", e);
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized StubServer current() {
        return running;
    }

    public synchronized void stop() {
        http.stop();
        rds.stop();
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** The HTTP base URL, "http://127.0.0.1:port"; every server of the config reply points here. */
    public String url() {
        return http.url();
    }

    public void address(String name, String hostPort) {
        addresses.put(name, hostPort);
    }

    /** A part's server address; defaults to this HTTP server's "127.0.0.1:port". */
    public String address(String name) {
        String a = addresses.get(name);
        return a != null ? a : "127.0.0.1:" + http.port();
    }

    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int rdsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer s = start(httpPort, rdsPort);
        System.out.println("http " + s.url());
        System.out.println("rds " + s.rds.address());
        Thread.currentThread().join();
    }
}
