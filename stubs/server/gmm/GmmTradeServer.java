package gmm;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the gmm broker's trade server (outside code that can't be had), on loopback.
 * It speaks the protocol of com.ixnelia.gmm.service.TradeResponseParser: frames of
 * [length LE4][type\0][name\0][mark][count LE4]{key\0value\0}*[mark]; a request is one "REQ"
 * frame named after the operation, the reply one "ANS" frame with the scalar fields of the result,
 * then one "ROW" frame per list element named after its list; mark 1 means another frame follows.
 * It keeps accounts (password, second-factor devices, one session each: a later login ends the
 * earlier one, which is then told so), funds per currency, positions,
 * orders with their fills, cash in/out records, cash and stock movements and IPO applications,
 * and computes every reply from them and from its quote and IPO tables.
 */
public class GmmTradeServer implements Closeable {

    static final Charset GBK = Charset.forName("GBK");
    static final String OK = "1";
    static final String RE_LOGIN = "TSCI_110_00002";
    static final String NEED_OTP = "TSCI_110_00004";
    static final String KICKED = "610355";

    /** One client account. */
    public static class Account {
        public final String loginId;
        public String password;
        public String name;
        public String idCardNo = "";
        public String email = "";
        public String accountType = "1";
        public boolean twoFactor;
        public boolean firstLogin;
        public String passwordExpiry = "";
        public int failures;
        public final Set<String> devices = new HashSet<String>();
        /** the port of the server's address that the last login with the right password came in on */
        public int loginPort;
        final Map<String, BigDecimal> cash = new LinkedHashMap<String, BigDecimal>();
        final Map<String, BigDecimal> frozen = new HashMap<String, BigDecimal>();
        final Map<String, Position> positions = new LinkedHashMap<String, Position>();
        final List<Order> orders = new ArrayList<Order>();
        final List<Map<String, String>> cashIo = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> cashMoves = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> stockMoves = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> ipoApplications = new ArrayList<Map<String, String>>();
        String otp;
        int clicks = 20;
        /** The last login tried: when, from which device, and SUCCESS or FAIL ("" before the first). */
        String lastLogin = "", lastDevice = "", lastStatus = "";

        Account(String loginId, String password, String name) {
            this.loginId = loginId;
            this.password = password;
            this.name = name;
        }

        public BigDecimal cash(String ccy) {
            BigDecimal v = cash.get(ccy);
            return v == null ? BigDecimal.ZERO : v;
        }

        BigDecimal frozen(String ccy) {
            BigDecimal v = frozen.get(ccy);
            return v == null ? BigDecimal.ZERO : v;
        }

        BigDecimal available(String ccy) {
            return cash(ccy).subtract(frozen(ccy));
        }

        public long position(String code) {
            Position p = positions.get(code);
            return p == null ? 0 : p.qty;
        }
    }

    static class Position {
        long qty, sellPending;
        BigDecimal cost = BigDecimal.ZERO;
    }

    static class Order {
        String id, code, side, priceType, status, date, time;
        BigDecimal price;
        long qty, filled;
        BigDecimal fillPrice = BigDecimal.ZERO;
        final List<String[]> fills = new ArrayList<String[]>();

        boolean buy() {
            return isBuy(side);
        }

        boolean open() {
            return "2".equals(status) || "5".equals(status);
        }
    }

    static class Stock {
        String code, name, market, ccy;
        BigDecimal price;
        int lot;
    }

    /** names of the order states and price types the server uses (those of the app's resource tables) */
    static final Map<String, String> STATUS_NAMES = new HashMap<String, String>();
    static final Map<String, String> PRICE_TYPE_NAMES = new HashMap<String, String>();

    static {
        String[] states = {"2", "Queued", "3", "Filled", "4", "Cancelled", "5", "Partly filled"};
        for (int i = 0; i < states.length; i += 2) {
            STATUS_NAMES.put(states[i], states[i + 1]);
        }
        String[] types = {"0", "Enhanced limit order", "1", "Limit order", "2", "Special limit order", "3",
                "At-auction order", "4", "At-auction limit order", "5", "Market order"};
        for (int i = 0; i < types.length; i += 2) {
            PRICE_TYPE_NAMES.put(types[i], types[i + 1]);
        }
    }

    final Map<String, Account> accounts = new HashMap<String, Account>();
    final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
    final Map<String, BigDecimal> rates = new LinkedHashMap<String, BigDecimal>();
    final Map<String, Map<String, String>> ipos = new LinkedHashMap<String, Map<String, String>>();
    final Map<String, Account> sessions = new HashMap<String, Account>();
    final Map<String, Account> pendingSessions = new HashMap<String, Account>();
    /** sessions ended by a later login of the same account (on another device) */
    final Set<String> kicked = new HashSet<String>();
    private final Map<String, String[]> banks = new LinkedHashMap<String, String[]>();
    private final List<ServerSocket> serverSockets = new CopyOnWriteArrayList<ServerSocket>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final List<Thread> acceptors = new CopyOnWriteArrayList<Thread>();
    /** the port of the connection whose request is being handled */
    private int requestPort;
    private final Random random = new Random();
    private int serial = 1000;

    public GmmTradeServer() throws IOException {
        this(0);
    }

    /** A server on this port (0: an ephemeral one). */
    public GmmTradeServer(int port) throws IOException {
        rates.put("HKD", BigDecimal.ONE);
        rates.put("USD", new BigDecimal("7.80"));
        rates.put("CNY", new BigDecimal("1.08"));
        banks.put("B01", new String[]{"HSBC", "HKD"});
        banks.put("B02", new String[]{"BOC", "USD"});
        listen(port);
    }

    /**
     * Listens on one more port of 127.0.0.1 too (0: an ephemeral one), a further address of this
     * same server, as a broker lists several trade servers on one set of accounts; returns the port.
     */
    public int listen(int port) throws IOException {
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        serverSockets.add(serverSocket);
        Thread acceptor = new Thread("gmm-trade-server") {
            @Override
            public void run() {
                acceptLoop(serverSocket);
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        acceptors.add(acceptor);
        return serverSocket.getLocalPort();
    }

    /** The port of the server's first address. */
    public int port() {
        return serverSockets.get(0).getLocalPort();
    }

    public synchronized Account addAccount(String loginId, String password, String name) {
        Account a = new Account(loginId, password, name);
        accounts.put(loginId, a);
        return a;
    }

    public synchronized void addStock(String code, String name, String market, String ccy, String price, int lot) {
        Stock s = new Stock();
        s.code = code;
        s.name = name;
        s.market = market;
        s.ccy = ccy;
        s.price = new BigDecimal(price);
        s.lot = lot;
        stocks.put(code, s);
    }

    /** Moves the market price; open orders that the new price reaches are filled. */
    public synchronized void setPrice(String code, String price) {
        stocks.get(code).price = new BigDecimal(price);
        for (Account a : accounts.values()) {
            for (Order o : a.orders) {
                if (o.code.equals(code) && o.open()) {
                    match(a, o);
                }
            }
        }
    }

    public synchronized void deposit(Account a, String ccy, String amount) {
        a.cash.put(ccy, a.cash(ccy).add(new BigDecimal(amount)));
    }

    public synchronized void addPosition(Account a, String code, long qty, String cost) {
        Position p = new Position();
        p.qty = qty;
        p.cost = new BigDecimal(cost);
        a.positions.put(code, p);
    }

    public synchronized void addIpo(String code, String name, String offerPrice, int lot, String startDate, String stopDate) {
        Map<String, String> ipo = new LinkedHashMap<String, String>();
        ipo.put("id", code);
        ipo.put("stockCode", code);
        ipo.put("stockName", name);
        ipo.put("marketCode", "HKG");
        ipo.put("currency", "HKD");
        ipo.put("offerPrice", offerPrice);
        ipo.put("lot", String.valueOf(lot));
        ipo.put("startTime", startDate);
        ipo.put("stopTime", stopDate);
        ipo.put("eipo", "1");
        ipo.put("allowWebCancel", "1");
        ipos.put(code, ipo);
    }

    /** The one-time password last sent to this account (its SMS/e-mail inbox). */
    public synchronized String lastOtp(String loginId) {
        return accounts.get(loginId).otp;
    }

    /** Stops listening and drops the open connections, as a server going down does, before returning. */
    @Override
    public void close() throws IOException {
        for (ServerSocket serverSocket : serverSockets) {
            serverSocket.close();
        }
        try {
            for (Thread acceptor : acceptors) {
                acceptor.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Socket s : connections) {
            s.close();
        }
    }

    // ------------------------------------------------------------------ transport

    private void acceptLoop(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                connections.add(socket);
                Thread t = new Thread("gmm-trade-conn") {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                };
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                int len = readInt(head, 0);
                byte[] frame = new byte[len];
                System.arraycopy(head, 0, frame, 0, 4);
                in.readFully(frame, 4, len - 4);
                Packet request = Packet.decode(frame, GBK);
                List<Packet> reply;
                synchronized (this) {
                    requestPort = socket.getLocalPort();
                    reply = handle(request);
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int i = 0; i < reply.size(); i++) {
                    all.write(reply.get(i).encode(i < reply.size() - 1 ? (byte) 1 : (byte) 0));
                }
                out.write(all.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            connections.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    /** One frame of the protocol. */
    static class Packet {
        String type, name;
        final List<String[]> props = new ArrayList<String[]>();

        Packet(String type, String name) {
            this.type = type;
            this.name = name;
        }

        Packet put(String key, Object value) {
            props.add(new String[]{key, value == null ? "" : value.toString()});
            return this;
        }

        String get(String key) {
            for (String[] p : props) {
                if (p[0].equals(key)) {
                    return p[1];
                }
            }
            return "";
        }

        byte[] encode(byte mark) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            b.write(0);
            b.write(0);
            b.write(0);
            cstr(b, type);
            cstr(b, name);
            b.write(mark);
            int n = props.size();
            b.write(n);
            b.write(n >> 8);
            b.write(n >> 16);
            b.write(n >> 24);
            for (String[] p : props) {
                cstr(b, p[0]);
                cstr(b, p[1]);
            }
            b.write(mark);
            byte[] frame = b.toByteArray();
            int len = frame.length;
            frame[0] = (byte) len;
            frame[1] = (byte) (len >> 8);
            frame[2] = (byte) (len >> 16);
            frame[3] = (byte) (len >> 24);
            return frame;
        }

        private static void cstr(ByteArrayOutputStream b, String s) {
            byte[] bytes = s.getBytes(GBK);
            b.write(bytes, 0, bytes.length);
            b.write(0);
        }

        static Packet decode(byte[] m, Charset charset) {
            int[] at = {4};
            Packet p = new Packet(read(m, at, charset), read(m, at, charset));
            at[0]++; // mark
            int n = readInt(m, at[0]);
            at[0] += 4;
            for (int i = 0; i < n && at[0] < m.length - 1; i++) {
                p.put(read(m, at, charset), read(m, at, charset));
            }
            return p;
        }

        private static String read(byte[] m, int[] at, Charset charset) {
            int start = at[0];
            while (m[at[0]] != 0) {
                at[0]++;
            }
            String s = new String(m, start, at[0] - start, charset);
            at[0]++;
            return s;
        }
    }

    // ------------------------------------------------------------------ operations

    private List<Packet> reply(String name, String result, String errMsg) {
        List<Packet> r = new ArrayList<Packet>();
        r.add(new Packet("ANS", name).put("result", result).put("err_msg", errMsg));
        return r;
    }

    private static Packet row(List<Packet> reply, String list) {
        Packet p = new Packet("ROW", list);
        reply.add(p);
        return p;
    }

    private static Packet row(List<Packet> reply, String list, Map<String, String> fields) {
        Packet p = row(reply, list);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            p.put(e.getKey(), e.getValue());
        }
        return p;
    }

    List<Packet> handle(Packet q) {
        String op = q.name;
        if ("login".equals(op)) {
            return login(q);
        }
        if ("resetPassword".equals(op)) {
            return resetPassword(q);
        }
        if ("sendVerificationCode".equals(op) || "verifyLogin".equals(op)) {
            Account pending = pendingSessions.get(q.get("session"));
            if (pending == null) {
                return reply(op, RE_LOGIN, "login first");
            }
            return "verifyLogin".equals(op) ? verifyLogin(q, pending) : sendOtp(op, pending);
        }
        if (kicked.contains(q.get("session"))) {
            return reply(op, KICKED, "logged in on another device");
        }
        Account a = sessions.get(q.get("session"));
        if (a == null) {
            return reply(op, RE_LOGIN, "session expired, please log in again");
        }
        if ("checkSession".equals(op)) return reply(op, OK, "");
        if ("logout".equals(op)) {
            sessions.remove(q.get("session"));
            return reply(op, OK, "");
        }
        if ("resendOtp".equals(op)) return sendOtp(op, a);
        if ("unbindDevice".equals(op)) {
            if (a.otp == null || !a.otp.equals(q.get("otp"))) return reply(op, "OT_ER_100004", "wrong code");
            a.devices.clear();
            a.otp = null;
            return reply(op, OK, "");
        }
        if ("changePassword".equals(op)) return changePassword(q, a);
        if ("queryFunds".equals(op)) return funds(op, a, false);
        if ("queryCurrencyFunds".equals(op)) return funds(op, a, true);
        if ("queryRate".equals(op)) {
            List<Packet> r = reply(op, OK, "");
            for (Map.Entry<String, BigDecimal> e : rates.entrySet()) {
                row(r, "rateList").put("currency", e.getKey()).put("baseCurrency", "HKD").put("rate", e.getValue().toPlainString());
            }
            return r;
        }
        if ("queryPositions".equals(op)) return positions(op, a);
        if ("queryQuote".equals(op)) return quote(q);
        if ("queryQuotes".equals(op)) return quotes(q);
        if ("fetchQuote".equals(op)) return depth(q);
        if ("queryClickCount".equals(op)) {
            a.clicks = Math.max(0, a.clicks - 1);
            List<Packet> r = reply(op, OK, "");
            r.get(0).put("count", a.clicks);
            return r;
        }
        if ("queryMaxTrade".equals(op)) return maxTrade(q, a);
        if ("queryOrderFee".equals(op)) return fee(q);
        if ("placeOrder".equals(op)) return placeOrder(q, a);
        if ("modifyOrder".equals(op)) return modifyOrder(q, a);
        if ("cancelOrder".equals(op)) return cancelOrder(q, a);
        if ("queryTodayOrders".equals(op)) return orders(op, a, today(), today());
        if ("queryOrderHistory".equals(op)) {
            if (day(q.get("start")).compareTo(day(q.get("end"))) > 0) return reply(op, "-8888", "start after end");
            return orders(op, a, day(q.get("start")), day(q.get("end")));
        }
        if ("queryOrderDetail".equals(op)) return orderDetail(q, a);
        if ("queryBankList".equals(op)) {
            List<Packet> r = reply(op, OK, "");
            for (Map.Entry<String, String[]> b : banks.entrySet()) {
                row(r, "bankList").put("bankId", b.getKey()).put("bankName", b.getValue()[0])
                        .put("bankUserId", a.loginId + "-" + b.getKey()).put("ccy", b.getValue()[1])
                        .put("bankType", q.get("type")).put("trade_type", q.get("purpose"));
            }
            return r;
        }
        if ("deposit".equals(op) || "withdraw".equals(op)) return cashIo(q, a);
        if ("queryCashIo".equals(op)) return records(op, "bankRecordInfos", a.cashIo, "trade_date", q);
        if ("queryCashMoves".equals(op)) return cashMoves(q, a);
        if ("queryStockMoves".equals(op)) return records(op, "stockList", a.stockMoves, "business_date", q);
        if ("queryIpoList".equals(op)) return ipoList(op);
        if ("querySubscribeEntrusts".equals(op)) {
            List<Packet> r = reply(op, OK, "");
            for (Map<String, String> app : a.ipoApplications) row(r, "mySubscribeStockList", app);
            return r;
        }
        if ("queryIpoDetail".equals(op)) return ipoDetail(q);
        if ("applyIpo".equals(op) || "updateIpo".equals(op) || "cancelIpo".equals(op)) return ipoApply(q, a);
        return reply(op, "-61", "unknown request " + op);
    }

    private List<Packet> login(Packet q) {
        Account a = accounts.get(q.get("loginId"));
        if (a == null) return reply("login", "-4", "no such account");
        if (a.failures >= 3) return reply("login", "-2", "account locked");
        if (!a.password.equals(q.get("password"))) {
            a.failures++;
            lastLogin(a, q.get("deviceName"), "FAIL");
            return reply("login", a.failures >= 3 ? "-2" : "-3", "wrong password");
        }
        a.failures = 0;
        String token = Long.toHexString(random.nextLong());
        List<Packet> r;
        if (a.twoFactor && !a.devices.contains(q.get("deviceId"))) {
            pendingSessions.put(token, a);
            a.otp = String.format("%06d", random.nextInt(1000000)); // sent to the account's address
            r = reply("login", NEED_OTP, "verify this device");
            r.get(0).put("noticeAddress", a.email).put("interval", "60").put("tfaMode", "1");
        } else {
            openSession(token, a);
            String result = a.firstLogin ? "0" : !"".equals(a.passwordExpiry) ? "2" : OK;
            r = reply("login", result, "");
            r.get(0).put("pwd_expiry_date", a.passwordExpiry);
            sendLastLogin(r.get(0), a);
            lastLogin(a, q.get("deviceName"), "SUCCESS");
        }
        a.loginPort = requestPort;
        r.get(0).put("session", token).put("userName", a.name).put("accountType", a.accountType)
                .put("defaultAccount", a.loginId + "-01").put("marketAccount", a.loginId);
        return r;
    }

    /** One session an account: a login ends the account's earlier sessions. */
    private void openSession(String token, Account a) {
        for (Map.Entry<String, Account> e : new ArrayList<Map.Entry<String, Account>>(sessions.entrySet())) {
            if (e.getValue() == a) {
                kicked.add(e.getKey());
                sessions.remove(e.getKey());
            }
        }
        sessions.put(token, a);
    }

    private List<Packet> sendOtp(String op, Account a) {
        a.otp = String.format("%06d", random.nextInt(1000000));
        List<Packet> r = reply(op, OK, "");
        r.get(0).put("noticeAddress", a.email).put("interval", "60");
        return r;
    }

    private List<Packet> verifyLogin(Packet q, Account a) {
        if (!a.loginId.equals(q.get("loginId")) || !a.password.equals(q.get("password"))) {
            return reply("verifyLogin", "-3", "wrong password");
        }
        if ("".equals(q.get("otp"))) return reply("verifyLogin", "OT_ER_100003", "code is empty");
        if (a.otp == null || !a.otp.equals(q.get("otp"))) return reply("verifyLogin", "OT_ER_100004", "wrong code");
        a.otp = null;
        a.devices.add(q.get("deviceId"));
        pendingSessions.remove(q.get("session"));
        openSession(q.get("session"), a);
        List<Packet> r = reply("verifyLogin", OK, "");
        r.get(0).put("session", q.get("session")).put("userName", a.name).put("accountType", a.accountType)
                .put("defaultAccount", a.loginId + "-01");
        sendLastLogin(r.get(0), a);
        lastLogin(a, q.get("deviceId"), "SUCCESS"); // the code screen sends the device's id alone
        return r;
    }

    /** The account's last login before this one, as the login screens show it. */
    private static void sendLastLogin(Packet reply, Account a) {
        reply.put("lastLogin", a.lastLogin).put("lastDevice", a.lastDevice).put("lastclientip", "127.0.0.1");
        if (!"".equals(a.lastStatus)) reply.put("lastStatus", a.lastStatus);
    }

    private static void lastLogin(Account a, String device, String status) {
        a.lastLogin = today() + " " + now();
        a.lastDevice = device;
        a.lastStatus = status;
    }

    private List<Packet> changePassword(Packet q, Account a) {
        String fresh = q.get("newPassword");
        if (!a.password.equals(q.get("oldPassword"))) return reply("changePassword", "-63", "wrong password");
        if (fresh.contains(" ")) return reply("changePassword", "-330030", "no spaces");
        if (fresh.length() < 6) return reply("changePassword", "-331036", "too short");
        if (fresh.length() > 8) return reply("changePassword", "-331065", "too long");
        if (fresh.equals(a.password)) return reply("changePassword", "-209", "same password");
        a.password = fresh;
        a.firstLogin = false;
        a.passwordExpiry = "";
        return reply("changePassword", OK, "");
    }

    private List<Packet> resetPassword(Packet q) {
        Account a = accounts.get(q.get("clientNo"));
        if (a == null) return reply("resetPassword", "-4", "no such account");
        if (!a.idCardNo.equalsIgnoreCase(q.get("idCardNo"))) return reply("resetPassword", "-64", "identity does not match");
        a.password = q.get("resetNo");
        a.firstLogin = true;
        a.failures = 0;
        return reply("resetPassword", OK, "");
    }

    private BigDecimal marketValue(Account a, String ccy) {
        BigDecimal mv = BigDecimal.ZERO;
        for (Map.Entry<String, Position> e : a.positions.entrySet()) {
            Stock s = stocks.get(e.getKey());
            if (s != null && s.ccy.equals(ccy)) mv = mv.add(s.price.multiply(BigDecimal.valueOf(e.getValue().qty)));
        }
        return mv;
    }

    private List<Packet> funds(String op, Account a, boolean detail) {
        List<Packet> r = reply(op, OK, "");
        for (String ccy : a.cash.keySet()) {
            String cash = a.cash(ccy).toPlainString(), frozen = a.frozen(ccy).toPlainString();
            String avail = a.available(ccy).toPlainString(), mv = marketValue(a, ccy).toPlainString();
            if (detail) {
                row(r, "fundsList").put("ccyCode", ccy).put("balance", cash).put("cash", cash).put("frozenBal", frozen)
                        .put("usableBal", avail).put("availBalance", avail).put("marketValue", mv)
                        .put("gfFetchBalanceT", avail).put("gfFetchBalanceT1", avail).put("gfFetchBalanceT2", avail)
                        .put("client_balance_cash", avail).put("interest", "0");
            } else {
                row(r, "fundsList").put("ccyCode", ccy).put("balance", cash).put("frozenBalance", frozen)
                        .put("availBalance", avail).put("usableBalance", avail).put("cashOnHold", frozen)
                        .put("osbuy", frozen).put("marketValue", mv).put("loan", "0").put("creditValue", "0")
                        .put("marginValue", "0").put("fetchBalance", avail).put("limitAvailBalance", avail)
                        .put("total_asset", a.cash(ccy).add(marketValue(a, ccy)).toPlainString());
            }
        }
        return r;
    }

    private List<Packet> positions(String op, Account a) {
        List<Packet> r = reply(op, OK, "");
        for (Map.Entry<String, Position> e : a.positions.entrySet()) {
            Stock s = stocks.get(e.getKey());
            Position p = e.getValue();
            BigDecimal qty = BigDecimal.valueOf(p.qty);
            row(r, "stockList").put("stock_code", e.getKey()).put("stockName", s.name).put("market_code", s.market)
                    .put("currency", s.ccy).put("qty", p.qty).put("useQty", p.qty - p.sellPending).put("sellPendingQty", p.sellPending)
                    .put("close_price", s.price.toPlainString()).put("nominalPrice", s.price.toPlainString())
                    .put("costPrice", p.cost.toPlainString()).put("avg_price", p.cost.toPlainString())
                    .put("market_value", s.price.multiply(qty).toPlainString())
                    .put("profitLoss", s.price.subtract(p.cost).multiply(qty).toPlainString())
                    .put("profitLossRate", p.cost.signum() == 0 ? "0" : s.price.subtract(p.cost).multiply(BigDecimal.valueOf(100))
                            .divide(p.cost, 2, RoundingMode.HALF_UP).toPlainString());
        }
        return r;
    }

    /** The stock of a code given bare ("00700") or with its one-letter market prefix ("E00700"). */
    private Stock stock(String code) {
        Stock s = stocks.get(code);
        if (s == null && code.length() > 1 && Character.isLetter(code.charAt(0))) s = stocks.get(code.substring(1));
        return s;
    }

    private List<Packet> quote(Packet q) {
        Stock s = stock(q.get("code"));
        List<Packet> r = new ArrayList<Packet>();
        Packet p = new Packet("ANS", "queryQuote");
        r.add(p);
        if (s == null) {
            p.put("result", "0").put("err_msg", "no such stock");
            return r;
        }
        p.put("result", OK).put("stockName", s.name).put("stockCode", s.code).put("lotSize", s.lot)
                .put("nowPrice", s.price.toPlainString()).put("currency", s.ccy)
                .put("buy_1", s.price.subtract(tick(s.price)).toPlainString())
                .put("sell_1", s.price.add(tick(s.price)).toPlainString()).put("itemType", "A").put("spreadtype", "1");
        return r;
    }

    private List<Packet> quotes(Packet q) {
        List<Packet> r = reply("queryQuotes", OK, "");
        for (String code : q.get("codes").split(",")) {
            Stock s = stock(code);
            if (s != null) {
                // the screens read the name from id, the price from code, the currency from price
                row(r, "quotes").put("stock_code", s.code).put("name", s.name).put("id", s.name)
                        .put("code", s.price.toPlainString()).put("price", s.ccy).put("time", "A");
            }
        }
        return r;
    }

    static BigDecimal tick(BigDecimal price) {
        double p = price.doubleValue();
        return new BigDecimal(p < 0.25 ? "0.001" : p < 0.5 ? "0.005" : p < 10 ? "0.01" : p < 20 ? "0.02"
                : p < 100 ? "0.05" : p < 200 ? "0.1" : p < 500 ? "0.2" : p < 1000 ? "0.5" : "1");
    }

    private List<Packet> depth(Packet q) {
        Stock s = stock(q.get("code"));
        List<Packet> r = new ArrayList<Packet>();
        Packet head = new Packet("ANS", "fetchQuote");
        r.add(head);
        if (s == null) {
            head.put("depthLevels", "0").put("stockCode", q.get("code"));
            return r;
        }
        head.put("depthLevels", "1").put("stockName", s.name).put("stockCode", s.code).put("market", s.market)
                .put("currency", s.ccy);
        BigDecimal tick = tick(s.price);
        for (int i = 1; i <= 10; i++) {
            long volume = (long) s.lot * (11 - i);
            row(r, "bids").put("title", i).put("price", s.price.subtract(tick.multiply(BigDecimal.valueOf(i))).toPlainString())
                    .put("number", 11 - i).put("volume", volume);
        }
        for (int i = 1; i <= 10; i++) {
            long volume = (long) s.lot * (11 - i);
            row(r, "asks").put("title", i).put("price", s.price.add(tick.multiply(BigDecimal.valueOf(i))).toPlainString())
                    .put("number", 11 - i).put("volume", volume);
        }
        return r;
    }

    private List<Packet> maxTrade(Packet q, Account a) {
        Stock s = stock(q.get("code"));
        if (s == null) return reply("queryMaxTrade", "-52", "no such stock");
        BigDecimal price = num(q.get("price"));
        if (price.signum() <= 0) price = s.price;
        long maxBuy = a.available(s.ccy).divide(price.multiply(BigDecimal.valueOf(s.lot)), 0, RoundingMode.DOWN).longValue() * s.lot;
        Position p = a.positions.get(s.code);
        List<Packet> r = reply("queryMaxTrade", OK, "");
        r.get(0).put("maxBuy", maxBuy).put("maxSell", p == null ? 0 : p.qty - p.sellPending).put("marketCode", s.market);
        return r;
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Hong Kong style charges on a trade value. */
    static Map<String, BigDecimal> charges(BigDecimal value) {
        Map<String, BigDecimal> f = new LinkedHashMap<String, BigDecimal>();
        f.put("commissionFee", value.multiply(new BigDecimal("0.0025")).max(new BigDecimal("50")).setScale(2, RoundingMode.HALF_UP));
        f.put("stampFee", value.multiply(new BigDecimal("0.001")).setScale(0, RoundingMode.CEILING));
        f.put("levy", value.multiply(new BigDecimal("0.000027")).setScale(2, RoundingMode.HALF_UP));
        f.put("tradingFee", value.multiply(new BigDecimal("0.0000565")).setScale(2, RoundingMode.HALF_UP));
        f.put("frc", value.multiply(new BigDecimal("0.0000015")).setScale(2, RoundingMode.HALF_UP));
        f.put("ccass", value.multiply(new BigDecimal("0.00002")).max(new BigDecimal("2")).setScale(2, RoundingMode.HALF_UP));
        return f;
    }

    private List<Packet> fee(Packet q) {
        BigDecimal value = num(q.get("price")).multiply(num(q.get("qty")));
        List<Packet> r = reply("queryOrderFee", OK, "");
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : charges(value).entrySet()) {
            r.get(0).put(e.getKey(), e.getValue().toPlainString());
            total = total.add(e.getValue());
        }
        r.get(0).put("tradeValue", value.toPlainString()).put("totalFee", total.toPlainString())
                .put("tfee", "0").put("otherFee", "0");
        return r;
    }

    static boolean isBuy(String side) {
        return side.toUpperCase().startsWith("B");
    }

    private String check(Stock s, BigDecimal price, long qty) {
        if (s == null) return "-52";
        if (price.signum() <= 0) return "-56";
        if (qty <= 0 || qty % s.lot != 0) return "-55";
        return null;
    }

    private List<Packet> placeOrder(Packet q, Account a) {
        Stock s = stock(q.get("code"));
        BigDecimal price = num(q.get("price"));
        long qty = num(q.get("qty")).longValue();
        String error = check(s, price, qty);
        if (error != null) return reply("placeOrder", error, "order rejected");
        Order o = new Order();
        o.code = s.code;
        o.side = q.get("side");
        o.priceType = q.get("priceType");
        o.price = price;
        o.qty = qty;
        if (o.buy() && a.available(s.ccy).compareTo(price.multiply(BigDecimal.valueOf(qty))) < 0) {
            return reply("placeOrder", "-57", "not enough cash");
        }
        Position p = a.positions.get(s.code);
        if (!o.buy() && (p == null || p.qty - p.sellPending < qty)) return reply("placeOrder", "-58", "not enough shares");
        o.id = String.valueOf(++serial);
        o.status = "2";
        o.date = today();
        o.time = now();
        a.orders.add(o);
        reserve(a, o, 1);
        match(a, o);
        List<Packet> r = reply("placeOrder", OK, "");
        r.get(0).put("orderId", o.id);
        return r;
    }

    /** Holds (sign 1) or releases (sign -1) the cash or shares of the unfilled part of an order. */
    private void reserve(Account a, Order o, int sign) {
        long rest = o.qty - o.filled;
        Stock s = stocks.get(o.code);
        if (o.buy()) {
            BigDecimal amount = o.price.multiply(BigDecimal.valueOf(rest * sign));
            a.frozen.put(s.ccy, a.frozen(s.ccy).add(amount));
        } else {
            a.positions.get(o.code).sellPending += rest * sign;
        }
    }

    /** Fills the order whole at the market price when its limit reaches it. */
    private void match(Account a, Order o) {
        Stock s = stocks.get(o.code);
        boolean reached = o.buy() ? o.price.compareTo(s.price) >= 0 : o.price.compareTo(s.price) <= 0;
        if (!reached) return;
        reserve(a, o, -1);
        long qty = o.qty - o.filled;
        BigDecimal value = s.price.multiply(BigDecimal.valueOf(qty));
        BigDecimal fees = BigDecimal.ZERO;
        for (BigDecimal f : charges(value).values()) fees = fees.add(f);
        Position p = a.positions.get(o.code);
        if (p == null) {
            p = new Position();
            a.positions.put(o.code, p);
        }
        BigDecimal cashChange;
        if (o.buy()) {
            p.cost = p.cost.multiply(BigDecimal.valueOf(p.qty)).add(value)
                    .divide(BigDecimal.valueOf(p.qty + qty), 3, RoundingMode.HALF_UP);
            p.qty += qty;
            cashChange = value.add(fees).negate();
        } else {
            p.qty -= qty;
            cashChange = value.subtract(fees);
            if (p.qty == 0) a.positions.remove(o.code);
        }
        a.cash.put(s.ccy, a.cash(s.ccy).add(cashChange));
        o.filled += qty;
        o.fillPrice = s.price;
        o.status = "3";
        o.fills.add(new String[]{String.valueOf(++serial), String.valueOf(qty), s.price.toPlainString(), now()});
        cashMove(a, o.buy() ? "4001" : "4002", o.buy() ? "Buy" : "Sell", cashChange, s.ccy, o.code, s.market);
        Map<String, String> move = new LinkedHashMap<String, String>();
        move.put("stock_io_type", o.buy() ? "1" : "2");
        move.put("stock_code", o.code);
        move.put("stock_name", s.name);
        move.put("market_code", s.market);
        move.put("qty", String.valueOf(o.buy() ? qty : -qty));
        move.put("remark", "order " + o.id);
        move.put("trade_date", today());
        move.put("business_date", today());
        a.stockMoves.add(move);
    }

    private void cashMove(Account a, String flag, String name, BigDecimal amount, String ccy, String code, String market) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("business_flag", flag);
        m.put("business_name", name);
        m.put("business_date", today());
        m.put("occur_amount", amount.toPlainString());
        m.put("occur_balance", a.cash(ccy).toPlainString());
        m.put("ccy_code", ccy);
        m.put("stock_code", code);
        m.put("market_code", market);
        m.put("serial_no", String.valueOf(++serial));
        a.cashMoves.add(m);
    }

    private Order order(Account a, String id) {
        for (Order o : a.orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    private List<Packet> modifyOrder(Packet q, Account a) {
        Order o = order(a, q.get("orderId"));
        if (o == null) return reply("modifyOrder", "-53", "no such order");
        if (!o.open()) return reply("modifyOrder", "-112", "order completed");
        BigDecimal price = num(q.get("price"));
        long qty = num(q.get("qty")).longValue();
        String error = check(stocks.get(o.code), price, qty);
        if (error == null && qty < o.filled) error = "-110";
        if (error != null) return reply("modifyOrder", error, "modify rejected");
        reserve(a, o, -1);
        BigDecimal oldPrice = o.price;
        long oldQty = o.qty;
        o.price = price;
        o.qty = qty;
        Stock s = stocks.get(o.code);
        Position p = a.positions.get(o.code);
        boolean enough = o.buy() ? a.available(s.ccy).compareTo(price.multiply(BigDecimal.valueOf(qty - o.filled))) >= 0
                : p != null && p.qty - p.sellPending >= qty - o.filled;
        if (!enough) {
            o.price = oldPrice;
            o.qty = oldQty;
            reserve(a, o, 1);
            return reply("modifyOrder", o.buy() ? "-57" : "-58", "not enough");
        }
        reserve(a, o, 1);
        match(a, o);
        List<Packet> r = reply("modifyOrder", OK, "");
        r.get(0).put("orderId", o.id);
        return r;
    }

    private List<Packet> cancelOrder(Packet q, Account a) {
        Order o = order(a, q.get("orderId"));
        if (o == null) return reply("cancelOrder", "-53", "no such order");
        if (!o.open()) return reply("cancelOrder", "-54", "cannot cancel");
        reserve(a, o, -1);
        o.status = "4";
        List<Packet> r = reply("cancelOrder", OK, "");
        r.get(0).put("orderId", o.id);
        return r;
    }

    private List<Packet> orders(String op, Account a, String start, String end) {
        List<Packet> r = reply(op, OK, "");
        for (Order o : a.orders) {
            if (o.date.compareTo(start) < 0 || o.date.compareTo(end) > 0) continue;
            Stock s = stocks.get(o.code);
            row(r, "orderList").put("orderId", o.id).put("orderStatus", o.status).put("originStatus", o.status)
                    .put("orderSide", o.side).put("orderQuantity", o.qty).put("orderPrice", o.price.toPlainString())
                    .put("filledQuantity", o.filled).put("fillPrice", o.fillPrice.toPlainString())
                    .put("orderDate", o.date.substring(6) + o.date.substring(4, 6) + o.date.substring(0, 4))
                    .put("orderTime", o.time).put("stockCode", o.code).put("marketCode", s.market).put("ccyCode", s.ccy)
                    .put("stockName", s.name).put("tradeType", o.priceType).put("queueQty", o.qty - o.filled)
                    .put("orderStatusName", STATUS_NAMES.get(o.status)).put("tradeTypeName", PRICE_TYPE_NAMES.get(o.priceType));
        }
        return r;
    }

    private List<Packet> orderDetail(Packet q, Account a) {
        Order o = order(a, q.get("orderId"));
        if (o == null) return reply("queryOrderDetail", "-53", "no such order");
        List<Packet> r = reply("queryOrderDetail", OK, "");
        Stock s = stocks.get(o.code);
        for (String[] f : o.fills) {
            row(r, "orderDetails").put("orderId", o.id).put("tradeId", f[0]).put("orderStatus", o.status)
                    .put("orderSide", o.side).put("orderPrice", o.price.toPlainString()).put("orderQuantity", o.qty)
                    .put("filledQuantity", f[1]).put("fillPrice", f[2]).put("fillTime", f[3]).put("stockCode", o.code)
                    .put("stockName", s.name).put("marketCode", s.market);
        }
        return r;
    }

    private List<Packet> cashIo(Packet q, Account a) {
        boolean deposit = "deposit".equals(q.name);
        String[] bank = banks.get(q.get("bankId"));
        if (bank == null || !q.get("bankUserId").equals(a.loginId + "-" + q.get("bankId"))) {
            return reply(q.name, "-51", "no such bank account");
        }
        BigDecimal amount = num(q.get("amount"));
        if (amount.signum() <= 0) return reply(q.name, "-62", "amount must be positive");
        String ccy = q.get("ccy");
        if (deposit && "".equals(q.get("image0"))) return reply(q.name, "-61", "proof of deposit missing");
        if (!deposit) {
            if (a.available(ccy).compareTo(amount) < 0) return reply(q.name, "-57", "not enough cash");
            a.cash.put(ccy, a.cash(ccy).subtract(amount));
            cashMove(a, "2002", "Withdraw", amount.negate(), ccy, "", "");
        }
        Map<String, String> rec = new LinkedHashMap<String, String>();
        rec.put("trade_date", today());
        rec.put("business_date", deposit && !"".equals(q.get("date")) ? q.get("date") : today());
        rec.put("cash_io_type", deposit ? "1" : "2");
        rec.put("cash_io_name", deposit ? "Deposit" : "Withdraw");
        rec.put("trade_type", deposit ? q.get("depositType") : q.get("type"));
        rec.put("occur_balance", amount.toPlainString());
        rec.put("bank_acc_num", q.get("bankUserId"));
        rec.put("client_name", a.name);
        rec.put("status", deposit ? "N" : "Y"); // a deposit waits for the broker's check; a withdrawal is taken at once
        rec.put("ccy_code", ccy);
        rec.put("serial_no", String.valueOf(++serial));
        rec.put("serial_3rd", "");
        rec.put("remark", q.get("remark"));
        a.cashIo.add(rec);
        return reply(q.name, OK, "");
    }

    private List<Packet> records(String op, String list, List<Map<String, String>> all, String dateKey, Packet q) {
        String start = day(q.get("start")), end = day(q.get("end"));
        if (start.compareTo(end) > 0) return reply(op, "-8888", "start after end");
        List<Packet> r = reply(op, OK, "");
        for (Map<String, String> rec : all) {
            String d = rec.get(dateKey);
            if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) row(r, list, rec);
        }
        return r;
    }

    private List<Packet> cashMoves(Packet q, Account a) {
        if ("".equals(q.get("start"))) {
            q.props.add(0, new String[]{"start", today()});
            q.props.add(1, new String[]{"end", today()});
        }
        List<Packet> r = records("queryCashMoves", "cashList", a.cashMoves, "business_date", q);
        Set<String> flags = new HashSet<String>();
        for (Map<String, String> m : a.cashMoves) {
            if (flags.add(m.get("business_flag"))) {
                row(r, "cashFlowTypeList").put("business_flag", m.get("business_flag")).put("business_name", m.get("business_name"));
            }
        }
        return r;
    }

    private List<String[]> lots(Map<String, String> ipo) {
        List<String[]> lots = new ArrayList<String[]>();
        int lot = Integer.parseInt(ipo.get("lot"));
        BigDecimal price = new BigDecimal(ipo.get("offerPrice"));
        for (int k : new int[]{1, 2, 5, 10}) {
            BigDecimal amount = price.multiply(BigDecimal.valueOf((long) lot * k)).multiply(new BigDecimal("1.010077"))
                    .setScale(2, RoundingMode.HALF_UP);
            lots.add(new String[]{String.valueOf(lot * k), amount.toPlainString()});
        }
        return lots;
    }

    private List<Packet> ipoList(String op) {
        List<Packet> r = reply(op, OK, "");
        for (Map<String, String> ipo : ipos.values()) {
            row(r, "newStockList", ipo);
            for (String[] lot : lots(ipo)) {
                row(r, "newStockList.newStockNumList").put("qty", lot[0]).put("exchange_amt", lot[1])
                        .put("stock_code", ipo.get("stockCode"));
            }
        }
        return r;
    }

    private List<Packet> ipoDetail(Packet q) {
        Map<String, String> ipo = ipos.get(q.get("code"));
        if (ipo == null) return reply("queryIpoDetail", "-52", "no such IPO");
        List<Packet> r = reply("queryIpoDetail", OK, "");
        List<String[]> lots = lots(ipo);
        row(r, "eipoNewStockDetailInfoList").put("stockCode", ipo.get("stockCode")).put("stockName", ipo.get("stockName"))
                .put("marketCode", ipo.get("marketCode")).put("share", lots.get(0)[0])
                .put("maxShare", lots.get(lots.size() - 1)[0]).put("shareThereAfter", lots.get(0)[0]);
        for (String[] lot : lots) {
            row(r, "eipoNewStockDetailInfoList.newStockSubMoneyList").put("sharedApplied", lot[0])
                    .put("appliedAmount", lot[1]).put("stockCode", ipo.get("stockCode"));
        }
        return r;
    }

    private List<Packet> ipoApply(Packet q, Account a) {
        String op = q.name;
        Map<String, String> app = null;
        for (Map<String, String> x : a.ipoApplications) {
            if (x.get("stockCode").equals(q.get("code")) || x.get("orderId").equals(q.get("orderId"))) app = x;
        }
        Map<String, String> ipo = ipos.get(q.get("code"));
        if (ipo == null) return reply(op, "-52", "no such IPO");
        if ("cancelIpo".equals(op)) {
            if (app == null) return reply(op, "-53", "no application");
            a.frozen.put("HKD", a.frozen("HKD").subtract(new BigDecimal(app.get("orderAmount"))));
            a.ipoApplications.remove(app);
            return reply(op, OK, "");
        }
        if ("applyIpo".equals(op) && app != null) return reply(op, "-62", "already applied");
        if ("updateIpo".equals(op) && app == null) return reply(op, "-53", "no application");
        String amount = null;
        for (String[] lot : lots(ipo)) {
            if (lot[0].equals(q.get("share"))) amount = lot[1];
        }
        if (amount == null) return reply(op, "-55", "not an allowed quantity");
        BigDecimal held = app == null ? BigDecimal.ZERO : new BigDecimal(app.get("orderAmount"));
        if (a.available("HKD").add(held).compareTo(new BigDecimal(amount)) < 0) return reply(op, "-57", "not enough cash");
        if (app == null) {
            app = new LinkedHashMap<String, String>();
            app.put("orderId", String.valueOf(++serial));
            app.put("stockCode", ipo.get("stockCode"));
            app.put("stockName", ipo.get("stockName"));
            app.put("marketCode", ipo.get("marketCode"));
            app.put("currency", "HKD");
            app.put("orderPrice", ipo.get("offerPrice"));
            app.put("allowWebCancel", "1");
            a.ipoApplications.add(app);
        }
        a.frozen.put("HKD", a.frozen("HKD").subtract(held).add(new BigDecimal(amount)));
        app.put("orderQty", q.get("share"));
        app.put("orderAmount", amount);
        app.put("originLoanType", q.get("loanType"));
        app.put("status", "1");
        app.put("originStatus", "1");
        app.put("applyTime", today() + now());
        return reply(op, OK, "");
    }

    /** A date the screens send as yyyyMMdd, yyyy-MM-dd or yyyy/MM/dd, as yyyyMMdd. */
    static String day(String date) {
        return date.replaceAll("[^0-9]", "");
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("HHmmss").format(new Date());
    }
}
