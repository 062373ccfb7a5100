package com.velverio.market.service.marketSocketService;

import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSConfig;
import com.velverio.market.service.stockSocket.listener.OnRDSSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The one connection to the RDS quote server. A frame is an int32 length (header included), a
 * uint16 type, two data-type bytes, an int32 serial and the body; listeners get the frame
 * without its length. connect logs in (frame 10000, answer 10001); afterwards answers (serial
 * not 0) go, in order, to the listeners of the requests that expect one, and pushes (serial 0)
 * to the listener of the last subscription. A break is told once: the requests under way fail
 * when the connection is lost, or else the first request sent while it is down; later requests
 * are dropped until the next login, after which the screens ask again (RDSLoginSuccessEvent).
 */
public class MarketSocketService {

    private static final int TYPE_LOGIN = 10000;
    private static final int TYPE_LOGIN_REPLY = 10001;
    /** Subscribe/unsubscribe: the server sends pushes, never an answer. */
    private static final int TYPE_SUBSCRIBE = 11000;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final OnRDSSocketListener NONE = new OnRDSSocketListener() {
        @Override
        public void onReceive(byte[] bytes) {
        }

        @Override
        public void onFailure() {
        }
    };

    private static MarketSocketService instance;

    public Socket conn;
    public ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
    private DataOutputStream out;
    private volatile boolean logined;
    /** The loss of the connection has been told to a listener since the last login. */
    private volatile boolean breakTold;
    private final ConcurrentLinkedQueue<OnRDSSocketListener> pending = new ConcurrentLinkedQueue<>();
    private volatile OnRDSSocketListener pushListener;
    private RDSConfig config;

    private MarketSocketService() {
    }

    public static synchronized MarketSocketService getInstance() {
        if (instance == null) {
            instance = new MarketSocketService();
        }
        return instance;
    }

    /**
     * Connects and logs in; the listener hears whether the login was accepted. A connection that is
     * logged in to the same address as the same user is kept (callers connect before each request);
     * close first to force a new one.
     */
    public void connect(StockSocketManager.SocketConnectListener listener, RDSConfig rdsConfig) {
        boolean ok;
        synchronized (this) {
            ok = isLogined() && sameServerAndUser(config, rdsConfig) || open(rdsConfig);
        }
        if (listener != null) {
            listener.onSocketConnectListener(ok);
        }
    }

    /**
     * Sends one frame. Without a logged-in connection the listener is told of the failure, unless
     * the break was told already.
     */
    public void send(byte[] content, OnRDSSocketListener listener) {
        if (content == null) {
            return;
        }
        DataOutputStream o = out;
        if (o == null || !logined) {
            if (listener != null && !breakTold) {
                breakTold = true;
                listener.onFailure();
            }
            return;
        }
        try {
            synchronized (this) {
                if (type4(content) == TYPE_SUBSCRIBE) {
                    if (listener != null) {
                        pushListener = listener;
                    }
                } else {
                    pending.add(listener != null ? listener : NONE);
                }
                write(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
            close();
        }
    }

    /** A new connection to the server of rdsConfig, logged in as its user. */
    private boolean open(RDSConfig rdsConfig) {
        boolean ok = false;
        try {
            close();
            config = rdsConfig;
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(rdsConfig.ip, rdsConfig.port), CONNECT_TIMEOUT);
            socket.setSoTimeout(CONNECT_TIMEOUT);
            conn = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            JSONObject login = new JSONObject();
            login.put("user", rdsConfig.userId == null ? "" : rdsConfig.userId);
            login.put("pwd", rdsConfig.userPwd == null ? "" : rdsConfig.userPwd);
            login.put("unionid", "");
            login.put("logintype", 0);
            write(frame(TYPE_LOGIN, login.toString().getBytes(UTF8)));
            byte[] reply = readFrame(in);
            if (type(reply) == TYPE_LOGIN_REPLY) {
                String body = new String(reply, 8, reply.length - 8, UTF8);
                ok = new JSONObject(body).optInt("result") == 1;
            }
            if (ok) {
                socket.setSoTimeout(0);
                logined = true;
                breakTold = false;
                startReader(socket, in);
                EventBus.getDefault().post(new RDSLoginSuccessEvent());   // a new connection: the screens ask again
            } else {
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        return ok;
    }

    private static boolean sameServerAndUser(RDSConfig a, RDSConfig b) {
        return a != null && a.ip.equals(b.ip) && a.port == b.port
                && String.valueOf(a.userId).equals(String.valueOf(b.userId))
                && String.valueOf(a.userPwd).equals(String.valueOf(b.userPwd));
    }

    public boolean isLogined() {
        return logined && conn != null && conn.isConnected();
    }

    public String showAddress() {
        return config == null ? "" : config.ip + ":" + config.port;
    }

    public void close() {
        logined = false;
        Socket socket = conn;
        conn = null;
        out = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        OnRDSSocketListener l;
        while ((l = pending.poll()) != null) {
            breakTold = true;
            l.onFailure();
        }
    }

    private void startReader(final Socket socket, final DataInputStream in) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        byte[] f = readFrame(in);
                        int serial = ((f[4] & 0xff) << 24) | ((f[5] & 0xff) << 16) | ((f[6] & 0xff) << 8) | (f[7] & 0xff);
                        OnRDSSocketListener l = serial != 0 ? pending.poll() : pushListener;
                        if (l != null) {
                            l.onReceive(f);
                        }
                    }
                } catch (Exception e) {
                    if (conn == socket) {
                        close();
                    }
                }
            }
        }, "rds-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized void write(byte[] bytes) throws IOException {
        DataOutputStream o = out;
        if (o == null) {
            throw new IOException("not connected");
        }
        o.write(bytes);
        o.flush();
    }

    /** A frame without its 4 length bytes. */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len < 12) {
            throw new IOException("bad frame length " + len);
        }
        byte[] f = new byte[len - 4];
        in.readFully(f);
        return f;
    }

    private static byte[] frame(int type, byte[] body) {
        int len = body.length + 12;
        byte[] bs = new byte[len];
        bs[0] = (byte) (len >>> 24);
        bs[1] = (byte) (len >>> 16);
        bs[2] = (byte) (len >>> 8);
        bs[3] = (byte) len;
        bs[4] = (byte) (type >>> 8);
        bs[5] = (byte) type;
        bs[6] = 0;
        bs[7] = 1;
        bs[10] = (byte) (1234 >>> 8);
        bs[11] = (byte) (1234 & 0xff);
        System.arraycopy(body, 0, bs, 12, body.length);
        return bs;
    }

    private static int type(byte[] f) {
        return ((f[0] & 0xff) << 8) | (f[1] & 0xff);
    }

    private static int type4(byte[] full) {
        return full.length < 6 ? 0 : ((full[4] & 0xff) << 8) | (full[5] & 0xff);
    }

    // ---- The members of the older list socket, kept for the list screens (watchlist, rank lists).
    // The RDS server speaks only the RDS protocol; the list queries of the older protocol
    // are not answered, so the lists are filled by the RDS requests and HTTP refreshes of the screens.

    /** Where the ETF index file (ini) is kept (MarketMoreETFActivity reads it). */
    public static String ETFiniFilePath = new java.io.File(System.getProperty("java.io.tmpdir", "/tmp"), "rds_etf.ini").getPath();

    /** The adapter data of the list screen being fed (null when none). */
    public Object madapterData;
    private volatile com.velverio.market.service.marketSocketService.callback.MarketCallBackListener callback;
    private volatile com.velverio.market.service.marketSocketService.callback.AhMarketCallBackListener aHCallback;
    private volatile boolean aHStockMore;
    private String legacyIp;
    private int legacyPort;

    public void setCallback(com.velverio.market.service.marketSocketService.callback.MarketCallBackListener callback) {
        this.callback = callback;
    }

    public com.velverio.market.service.marketSocketService.callback.MarketCallBackListener getCallback() {
        return callback;
    }

    public void setaHCallback(com.velverio.market.service.marketSocketService.callback.AhMarketCallBackListener aHCallback) {
        this.aHCallback = aHCallback;
    }

    /** Whether the A+H list asks for all rows (the "more" screen) instead of the first ones. */
    public void setAHStockMore(boolean more) {
        this.aHStockMore = more;
    }

    /** The address of the older list socket (kept; the RDS connection is made by connect(listener, config)). */
    public void connect(String ip, int port) {
        this.legacyIp = ip;
        this.legacyPort = port;
    }

    /** The level-2 login of the list screens: the RDS connection to the address given to connect(ip, port), as this user. */
    public void loginQueryLevel2(String userName, String password, String unionid, int loginType) {
        connect(null, new RDSConfig(legacyIp, legacyPort, userName, password));
    }

    /** A list query of the older protocol: not served by the RDS server, so it is only logged. */
    public void queryHangqing(com.velverio.market.service.marketSocketService.utils.MarketClassifyUtils.MarketQuery query) {
        android.util.Log.d("MarketSocketService", "list query not served: " + query);
    }

    /**
     * Fetches the ETF index file ({price server}/jybapp/price/etf.ini) into ETFiniFilePath and posts
     * ETFFileDownSuccessEvent; on failure nothing is posted.
     */
    public void downETFFile() {
        java.net.HttpURLConnection c = null;
        try {
            String host = com.evdevan.comm.utils.shareprefe.ServerManager.getInstance().getPriceServer();
            c = (java.net.HttpURLConnection) new java.net.URL(host + "/jybapp/price/etf.ini").openConnection();
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(CONNECT_TIMEOUT);
            if (c.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) return;
            java.io.File tmp = new java.io.File(ETFiniFilePath + ".part");
            try (java.io.InputStream in = c.getInputStream();
                 java.io.FileOutputStream fo = new java.io.FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) fo.write(buf, 0, n);
            }
            if (!tmp.renameTo(new java.io.File(ETFiniFilePath))) return;
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.velverio.market.module.base.event.ETFFileDownSuccessEvent());
        } catch (Exception e) {
            android.util.Log.w("MarketSocketService", "ETF file: " + e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Closes the connection and forgets the list listeners (leaving the app). */
    public void exit() {
        callback = null;
        aHCallback = null;
        madapterData = null;
        queue.clear();
        close();
    }
}
