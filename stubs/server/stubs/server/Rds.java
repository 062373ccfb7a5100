/*
 * Stand-in RDS quote server (stubs/server): the app's binary TCP quote protocol on 127.0.0.1.
 *
 * Frame, both ways (big-endian): int32 total length including the 12-byte header, uint16 frame
 * type, two bytes data type (00 01 = JSON body; 01 02 = zlib-compressed JSON body, the "zip"
 * variant), int32 serial (echoed), then the body. Every body is UTF-8 JSON.
 *
 * Requests the server takes (the reply is the request type plus one unless noted):
 *   10000 login        {"user","pwd","unionid","logintype"} -> 10001 {"result","msg","uid","level"}
 *   11000 subscribe    {"code","subscribe":1|0,"channel"}   -> no reply; pushes (see below)
 *   19100 / 11098      {stockCode, stext:"RDS.do?pkgtype=..&code=..", lang, vunit, verify}
 *                      -> 19101 / 11099 {"pkgtype","verify","stext":{"result","msg","data"|...}}
 *   11040 ten-level    {"code"} -> 11041 (11012 one level for users below level 2)
 *   11039 trade ticks  {"code","count"} -> 11040
 *   10006 (0x2716) STAR after-hours {"code"} -> 10095
 *   11069 US after-hours {"code"} -> 11070
 * Before a successful login only login is answered; JSON packages get stext result -1001.
 * Replies to a zipped request are zipped.
 *
 * Pushes by channel: 1 price 11008; 2 ten-level 11041 (US 11022; 11012 below level 2); 3 ticks
 * 11040; 4 index snapshot 13003; 6 list snapshot 11011; 8 price 11008 and ten-level; 22 US
 * after-hours 11075; any other channel 11008. A push goes out on subscribe (the current state)
 * and on every Market.trade() of the code.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Rds {

    public static final int LOGIN = 10000, SUBSCRIBE = 11000, JSON_REQUEST = 19100, COMM_REQUEST = 11098,
            TEN_LEVEL_REQUEST = 11040, TICKS_REQUEST = 11039, KCB_REQUEST = 0x2716, KCB_RESPONSE = 10095,
            US_AFTER_REQUEST = 11069;
    public static final int PUSH_PRICE = 11008, PUSH_SNAPSHOT = 11011, PUSH_ONE_LEVEL = 11012,
            PUSH_FIVE_EXT = 11022, PUSH_TICKS = 11040, PUSH_TEN_LEVEL = 11041, PUSH_INDEX = 13003,
            PUSH_US_AFTER = 11075, US_AFTER_RESPONSE = 11070;

    /** Computes the stext of a JSON package from the stext query parameters. */
    public interface Package {
        JsonObject handle(Conn conn, Map<String, String> q);
    }

    /** One client connection. */
    public class Conn {
        final Socket socket;
        final DataOutputStream out;
        public volatile Users.User user;
        public volatile boolean logined;
        public volatile int level;
        /** code to subscribed channels */
        public final Map<String, Set<Integer>> subs = new ConcurrentHashMap<>();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(int type, int serial, boolean zip, JsonElement json) {
            try {
                out.write(frame(type, serial, zip, json.toString().getBytes(StandardCharsets.UTF_8)));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final StubServer owner;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, Package> packages = new ConcurrentHashMap<>();
    private final Market.Listener onTrade = (ins, tick) -> pushTrade(ins, tick);

    Rds(StubServer owner, int port) throws IOException {
        this.owner = owner;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    void start() {
        owner.market.addListener(onTrade);
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    Thread r = new Thread(() -> read(c), "stub-rds-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-rds");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        owner.market.removeListener(onTrade);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** "127.0.0.1:port", the form of the config reply's rdstcp_server ip. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** Registers (or replaces) the handler of a pkgtype of JSON requests. */
    public Rds pkgtype(String name, Package p) {
        packages.put(name, p);
        return this;
    }

    public List<Conn> connections() {
        return conns;
    }

    // ---- frames

    public static byte[] frame(int type, int serial, boolean zip, byte[] body) {
        byte[] b = zip ? deflate(body) : body;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 12);
        DataOutputStream d = new DataOutputStream(bos);
        try {
            d.writeInt(b.length + 12);
            d.writeShort(type);
            d.writeByte(zip ? 1 : 0);
            d.writeByte(zip ? 2 : 1);
            d.writeInt(serial);
            d.write(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    static byte[] deflate(byte[] in) {
        Deflater d = new Deflater();
        d.setInput(in);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] in) throws DataFormatException {
        Inflater i = new Inflater();
        i.setInput(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!i.finished()) {
            int n = i.inflate(buf);
            if (n == 0 && (i.needsInput() || i.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        i.end();
        return out.toByteArray();
    }

    private void read(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < 12 || len > (1 << 24)) break;
                int type = in.readUnsignedShort();
                int b6 = in.readUnsignedByte(), b7 = in.readUnsignedByte();
                int serial = in.readInt();
                byte[] body = new byte[len - 12];
                in.readFully(body);
                boolean zip = b6 == 1 && b7 == 2;
                JsonObject json;
                try {
                    String text = new String(zip ? inflate(body) : body, StandardCharsets.UTF_8);
                    json = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException | DataFormatException e) {
                    continue; // not a JSON body: dropped, as the server cannot read it
                }
                handle(c, type, serial, zip, json);
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private void handle(Conn c, int type, int serial, boolean zip, JsonObject j) {
        if (type == LOGIN) {
            login(c, serial, zip, j);
            return;
        }
        if (type == JSON_REQUEST || type == COMM_REQUEST) {
            c.send(type + 1, serial, zip, answer(c, j));
            return;
        }
        if (!c.logined) return;
        Market.Instrument ins = owner.market.get(str(j, "code"));
        if (type == SUBSCRIBE) {
            if (ins == null) return;
            int channel = j.has("channel") ? j.get("channel").getAsInt() : 1;
            boolean on = !j.has("subscribe") || j.get("subscribe").getAsInt() == 1;
            Set<Integer> set = c.subs.computeIfAbsent(ins.code, k -> ConcurrentHashMap.newKeySet());
            if (on) {
                set.add(channel);
                push(c, ins, channel, null);
            } else {
                set.remove(channel);
            }
        } else if (ins == null) {
            return;
        } else if (type == TEN_LEVEL_REQUEST) {
            sendDepth(c, ins, serial);
        } else if (type == TICKS_REQUEST) {
            int n = j.has("count") ? j.get("count").getAsInt() : 20;
            c.send(PUSH_TICKS, serial, zip, RdsPackages.ticks(ins, ins.ticks.size() + 1, n));
        } else if (type == KCB_REQUEST) {
            JsonObject o = new JsonObject();
            o.addProperty("code", ins.code);
            o.addProperty("price", Market.round(ins.last()));
            o.addProperty("vol", 0);
            o.addProperty("turnover", 0);
            c.send(KCB_RESPONSE, serial, zip, o);
        } else if (type == US_AFTER_REQUEST) {
            c.send(US_AFTER_RESPONSE, serial, zip, RdsPackages.afterHours(owner.market, ins));
        }
    }

    private void login(Conn c, int serial, boolean zip, JsonObject j) {
        String name = str(j, "user"), pwd = str(j, "pwd");
        Users.User u = null;
        boolean ok;
        if (name == null || name.isEmpty()) {
            ok = true; // a guest: delayed quotes
        } else {
            u = owner.users.check(name, pwd);
            if (u == null) {
                Users.User bySession = owner.users.bySession(pwd);
                Users.User named = owner.users.find(name);
                if (bySession != null && bySession == named) u = named;
            }
            ok = u != null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", ok ? 1 : -1);
        o.addProperty("msg", ok ? "" : "wrong user or password");
        if (ok) {
            c.user = u;
            c.level = u == null ? 0 : u.level;
            c.logined = true;
            o.addProperty("uid", u == null ? "" : u.uid);
            o.addProperty("level", c.level);
        }
        c.send(LOGIN + 1, serial, zip, o);
    }

    private JsonObject answer(Conn c, JsonObject j) {
        String stext = str(j, "stext");
        Map<String, String> q = Req.parsePairs(stext == null ? "" : stext.substring(stext.indexOf('?') + 1));
        String pkgtype = q.get("pkgtype");
        if (q.get("code") == null && j.has("stockCode")) q.put("code", str(j, "stockCode"));
        JsonObject st;
        if (!c.logined) {
            st = RdsPackages.fail(-1001, "not logged in");
        } else {
            Package p = pkgtype == null ? null : packages.get(pkgtype);
            st = p == null ? RdsPackages.fail(-1, "unknown pkgtype " + pkgtype) : p.handle(c, q);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pkgtype", pkgtype);
        o.addProperty("verify", str(j, "verify"));
        o.add("stext", st);
        return o;
    }

    // ---- pushes

    private void pushTrade(Market.Instrument ins, Market.Tick tick) {
        for (Conn c : conns) {
            Set<Integer> set = c.subs.get(ins.code);
            if (set != null) for (int ch : set) push(c, ins, ch, tick);
        }
    }

    private void push(Conn c, Market.Instrument ins, int channel, Market.Tick tick) {
        switch (channel) {
            case 2:
                sendDepth(c, ins, 0);
                break;
            case 3:
                c.send(PUSH_TICKS, 0, false, tick == null ? RdsPackages.ticks(ins, ins.ticks.size() + 1, 20)
                        : RdsPackages.ticks(ins, ins.ticks.indexOf(tick) + 2, 1));
                break;
            case 4:
                c.send(PUSH_INDEX, 0, false, RdsPackages.index(owner.market, ins, "1"));
                break;
            case 6:
                c.send(PUSH_SNAPSHOT, 0, false, RdsPackages.quote(ins, "1"));
                break;
            case 8:
                c.send(PUSH_PRICE, 0, false, RdsPackages.quote(ins, "1"));
                sendDepth(c, ins, 0);
                break;
            case 22:
                c.send(PUSH_US_AFTER, 0, false, RdsPackages.afterHours(owner.market, ins));
                break;
            default:
                c.send(PUSH_PRICE, 0, false, RdsPackages.quote(ins, "1"));
        }
    }

    /** Ten levels for level 2 (US: the 11022 frame), one level below it. */
    private void sendDepth(Conn c, Market.Instrument ins, int serial) {
        if (c.level < 2) {
            c.send(PUSH_ONE_LEVEL, serial, false, RdsPackages.depth(owner.market, ins, 1));
        } else {
            c.send(ins.market.equals("N") ? PUSH_FIVE_EXT : PUSH_TEN_LEVEL, serial, false,
                    RdsPackages.depth(owner.market, ins, ins.market.equals("N") ? 5 : 10));
        }
    }

    static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray arr(Object... v) {
        JsonArray a = new JsonArray();
        for (Object o : v) a.add(Reply.GSON.toJsonTree(o));
        return a;
    }
}
