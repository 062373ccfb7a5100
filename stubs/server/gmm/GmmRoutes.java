/*
 * Registers the gmm broker's stand-in trade server (GmmTradeServer) with the stub servers: it runs
 * on 127.0.0.1:18700, the address the module's bundled server list (R.array.gmm_server_list)
 * names, or on a free port when that one is taken, and on a free port as its second address, with
 * the accounts and IPOs of stubs/server/gmm/gmm.json and a stock for each instrument of the shared
 * market data. The HTTP server answers the server-list download (/gmm/servers, a "host|port|name"
 * line for each of the two addresses, the second named by "localhost" so that the pop-up's rows,
 * which show the host, differ), the broker's
 * open-account page (/gmm/open-account/, the app's gmm_default_open_account_url) and the stock
 * names the stock-movement screen asks the price server for (/jybapp/tradeservice/querystockinfomulti,
 * "Code" as the trade server writes it, without the market letter).
 */
package gmm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.Market;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

public class GmmRoutes implements StubServer.Part {

    public static final String DATA_FILE = "stubs/server/gmm/gmm.json";
    public static final int PORT = 18700;

    private static GmmTradeServer trade;
    /** the trade server's second address, the server list's second entry */
    private static int secondPort;

    /** The running trade server of the stub servers, or null. */
    public static GmmTradeServer trade() {
        return trade;
    }

    @Override
    public void register(final StubServer s) {
        try {
            if (trade != null) {
                trade.close();
            }
            try {
                trade = new GmmTradeServer(PORT);
            } catch (IOException taken) {
                trade = new GmmTradeServer(0);
            }
            secondPort = trade.listen(0);
            for (Market.Instrument i : s.market.all()) {
                String market = "E".equals(i.market) ? "HKG" : "N".equals(i.market) ? "USA" : "B".equals(i.market) ? "MAMK" : "A".equals(i.market) ? "SZMK" : null;
                if (market != null && !i.isIndex() && i.last() > 0) {
                    trade.addStock(i.code.substring(1), i.name("en"), market, i.currency,
                            String.valueOf(i.last()), Math.max(1, i.lot));
                }
            }
            seed(trade, new JsonParser().parse(new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("gmm trade server cannot start", e);
        }
        s.address("gmm_trade", "127.0.0.1:" + trade.port());
        s.http.route("/gmm/servers", req -> Reply.text("127.0.0.1|" + trade.port() + "|Local trade server\n"
                + "localhost|" + secondPort + "|Local trade server 2\n"));
        s.http.route("/gmm/open-account/", req -> Reply.bytes("text/html; charset=utf-8", openAccount(req).getBytes(StandardCharsets.UTF_8)));
        s.http.route("/jybapp/tradeservice/querystockinfomulti", req -> {
            JsonArray list = new JsonArray();
            for (String code : req.jsonObject().get("code").getAsString().split(",")) {
                // a code with its market letter ("E00700") or without it, as the trade server names it
                Market.Instrument i = s.market.get(code.trim());
                for (String letter : new String[]{"E", "N", "A", "B"}) {
                    i = i != null ? i : s.market.get(letter + code.trim());
                }
                if (i != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Code", i.code.substring(1));
                    o.addProperty("Name", i.name(req.lang()));
                    list.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("DataArr", list);
            return Reply.json(reply);
        });
    }

    /**
     * The broker's open-account page: a form (name, identity card, e-mail, password, and a card
     * scan through the open-account host's CardScanPlugin where the page runs there); posted, it
     * opens a trade account "GMMnnn" that logs in with that password.
     */
    static String openAccount(Req req) {
        String name = req.param("name", ""), idCardNo = req.param("idCardNo", ""), password = req.param("password", "");
        if (!"POST".equals(req.method)) {
            return "<html><head><title>Open an account</title></head><body><form method=\"post\">"
                    + "<input name=\"name\"><input name=\"idCardNo\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                    + "<button type=\"button\" onclick=\"window.cordova&&cordova.exec(function(c){idCardNo.value=c.code},null,'CardScanPlugin','IdForFront',[])\">Scan</button>"
                    + "<button>Open</button></form></body></html>";
        }
        if (name.isEmpty() || idCardNo.isEmpty() || password.isEmpty()) {
            return "<html><body><p>Name, identity card and password are needed.</p></body></html>";
        }
        synchronized (trade) {
            String id = "";
            for (int n = 1; id.isEmpty() || trade.accounts.containsKey(id); n++) id = String.format("GMM%03d", n);
            GmmTradeServer.Account a = trade.addAccount(id, password, name);
            a.idCardNo = idCardNo;
            a.email = req.param("email", "");
            return "<html><body><p>Account <b>" + a.loginId + "</b> opened.</p></body></html>";
        }
    }

    /** Accounts (password, name, identity, cash, positions, second factor) and IPOs of the data file. */
    static void seed(GmmTradeServer server, JsonObject doc) {
        for (JsonElement e : doc.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            GmmTradeServer.Account account = server.addAccount(a.get("loginId").getAsString(), a.get("password").getAsString(),
                    a.get("name").getAsString());
            account.idCardNo = a.get("idCardNo").getAsString();
            account.email = a.get("email").getAsString();
            account.twoFactor = a.get("twoFactor").getAsBoolean();
            for (Map.Entry<String, JsonElement> c : a.getAsJsonObject("cash").entrySet()) {
                server.deposit(account, c.getKey(), c.getValue().getAsString());
            }
            for (Map.Entry<String, JsonElement> p : a.getAsJsonObject("positions").entrySet()) {
                JsonArray qtyCost = p.getValue().getAsJsonArray();
                server.addPosition(account, p.getKey(), qtyCost.get(0).getAsLong(), qtyCost.get(1).getAsString());
            }
        }
        for (JsonElement e : doc.getAsJsonArray("ipos")) {
            JsonObject i = e.getAsJsonObject();
            server.addIpo(i.get("code").getAsString(), i.get("name").getAsString(), i.get("offerPrice").getAsString(),
                    i.get("lot").getAsInt(), i.get("start").getAsString(), i.get("stop").getAsString());
        }
    }
}
