/*
 * Stand-in endpoints of the app shell (com.velverio.market outside module/markets): login, the
 * start-up configuration the home screen asks for (broker config, ads, menu icons, price-pay config,
 * prompts, new-stock subscription), the home indices and school news, push bookkeeping, the user
 * screens (feedback, collections, gifts, nickname, activities, broker positions), the guess game and
 * empty lists for the contest (Match) screens, the pay server of the Level-2 purchase (which never
 * confirms a payment), the share page addresses for uploaded screenshots and the user's uploaded
 * avatar (served by user-settings/headimg from then on). Replies use the field names of the shell's reply
 * classes ({result, msg, data} unless noted).
 */
package shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.Market;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;
import stubs.server.Users;

public class ShellRoutes implements StubServer.Part {

    /** The codes of the home index cards. */
    static final String[] HOME_INDEX = {"EHSI", "EHSCEI", "A000001", "B399001", "NDJI", "NNASDAQ", "NSP500"};

    /** The verification codes sent per phone (GetCaptcheCode), checked by login/code. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** The number of share pages handed out. */
    private final java.util.concurrent.atomic.AtomicInteger shares = new java.util.concurrent.atomic.AtomicInteger();

    @Override
    public void register(StubServer s) {
        // ---- login
        s.http.route("/jybapp/login/login", req -> {
            JsonObject b = body(req);
            Users.User u = s.users.check(str(b, "username", req.param("username", "")), str(b, "password", req.param("password", "")));
            if (u == null) return Reply.fail(-1, "wrong user name or password");
            return session(u, s.users.open(u));
        });
        s.http.route("/jybapp/SendMsgService/GetCaptcheCode", req -> {
            JsonObject b = body(req);
            String phone = str(b, "phone", str(b, "mobile", req.param("phone", "")));
            if (phone.isEmpty()) return Reply.fail(-1, "phone required");
            codes.put(phone, "123456");
            return new JsonObject();
        });
        s.http.route("/jybapp/login/code", req -> {
            JsonObject b = body(req);
            String phone = str(b, "phone", req.param("phone", ""));
            String code = str(b, "code", req.param("code", ""));
            if (phone.isEmpty() || !code.equals(codes.getOrDefault(phone, "123456"))) return Reply.fail(-1, "wrong code");
            Users.User u = s.users.bind("phone", phone, phone);
            u.phone = phone;
            return session(u, s.users.open(u));
        });
        s.http.route("/jybapp/login/anonymous", req -> {
            String device = req.param("deviceid", req.param("imei", "device"));
            Users.User u = s.users.bind("anonymous", device, "");
            JsonObject out = new JsonObject();   // the old-style reply: the fields at the top level
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            out.addProperty("m_userId", u.uid);
            out.addProperty("m_session", s.users.open(u));
            return Reply.json(out);
        });
        s.http.route("/jybapp/login/logout", req -> {
            s.users.close(req.session());
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            return Reply.json(out);
        });

        // ---- start-up configuration
        s.http.route("/jybapp/Config/BrokerConfig", req -> brokerConfig());
        s.http.route("/jybapp/Advertisement/List", req -> new JsonArray());
        s.http.route("/jybapp/Config/IconList", req -> iconList(s));
        s.http.route("/jybapp/price/PayConfig", req -> new JsonArray());
        // ---- the pay server (Level-2 purchase): a payment number per order; no payment service can be
        // had, so no payment is ever confirmed and nothing is bought
        s.http.route("/Pay/CreatePay", req -> {
            req.user();   // a session is required
            String order = req.param("orderSn", "");
            if (order.isEmpty()) return Reply.fail(-1, "orderSn required");
            JsonObject d = new JsonObject();
            d.addProperty("OutSN", "OUT" + order);
            d.addProperty("NonceStr", Long.toHexString(System.nanoTime()));
            d.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return d;
        });
        s.http.route("/Pay/PaySuccee", req -> Reply.fail(-1, "not paid"));
        // ---- the avatar: the uploaded picture becomes the user's head image
        s.http.route("/jybapp/user-settings/up-userhead", req -> {
            Users.User u = req.user();
            byte[] picture = filePart(req, "profile_picture");
            if (picture == null || javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture)) == null) {
                return Reply.fail(-1, "profile_picture must be an image");
            }
            u.head = picture;
            return new JsonObject();
        });
        // ---- sharing: an uploaded screenshot gets its own share page address
        s.http.route("/jybapp/h5service/share", req -> {
            if (!req.bodyText().contains("getshareurl.jpg")) return Reply.fail(-1, "file required");
            String page = s.url() + "/share/" + shares.incrementAndGet();
            JsonObject d = new JsonObject();
            d.addProperty("url", page);
            d.addProperty("image", page + ".jpg");
            return d;
        });
        s.http.route("/jybapp/Config/Prompt", req -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"closedUSRealPrompt", "closedHKRealPrompt", "closedHKDelayedPrompt", "closedHKManualPrompt", "closedHKBuyOrSellAd"}) {
                d.addProperty(k, true);
            }
            return d;
        });
        s.http.route("/jybapp/Config/NewStockSubscribe", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("ad_url", "");
            d.addProperty("url", "");
            return d;
        });

        // ---- home
        s.http.route("/jybapp/price/HomeIndex", req -> homeIndex(s, req.lang()));
        s.http.route("/jybapp/news/school", req -> {
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            String[] titles = {"What is a board lot", "Reading a candlestick chart", "Trading hours of the Hong Kong market"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(i + 1));
                n.addProperty("title", titles[i]);
                n.addProperty("img", "");
                n.addProperty("url", "http://127.0.0.1/school/" + (i + 1));
                list.add(n);
            }
            d.add("list", list);
            return d;
        });

        // ---- new stocks (F10Service of the shell's NewStockService): one stock in subscription, with a
        // grey-market session; the other F10Service lists are empty
        s.http.route("/jybapp/F10Service/NewStocksHome", req -> newStocksHome());
        s.http.route("/jybapp/F10Service/ApplyNewStocksCount", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("applycount", 1);
            d.addProperty("graycount", 1);
            JsonArray apply = new JsonArray();
            apply.add(NEW_STOCK_CODE);
            d.add("applystocks", apply);
            d.add("listingstocks", new JsonArray());
            return d;
        });
        s.http.route("/jybapp/F10Service/*", req -> list(new JsonArray()));

        // ---- push bookkeeping
        s.http.route("/push/SendLog", req -> new JsonObject());
        s.http.route("/push/Clear", req -> new JsonObject());
        s.http.route("/push/update", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            return Reply.json(out);
        });
        s.http.route("/jybapp/MutualMarket/PushMessage", req -> list(new JsonArray()));

        // ---- user screens
        s.http.route("/jybapp/user/feedback", req -> {
            req.user();
            return new JsonObject();
        });
        s.http.route("/jybapp/user-settings/nickname", req -> {
            Users.User u = req.user();
            String nick = str(body(req), "unn", req.param("unn", ""));
            if (nick.isEmpty()) return Reply.fail(-1, "nickname required");
            u.nick = nick;
            return new JsonObject();
        });
        s.http.route("/jybapp/user/collections", req -> {
            req.user();
            return list(new JsonArray());
        });
        s.http.route("/jybapp/news/collections", req -> {
            req.user();
            return list(new JsonArray());
        });
        s.http.route("/jybapp/user/GiftsList", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            out.add("m_gifts", new JsonArray());
            return Reply.json(out);
        });
        s.http.route("/jybapp/user/actives", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("result", 1);
            out.addProperty("msg", "");
            out.add("m_actives", new JsonArray());
            return Reply.json(out);
        });
        s.http.route("/jybapp/userservice/positions", req -> {
            Users.User u = req.user();
            JsonArray list = new JsonArray();
            for (String code : u.watch) {
                Market.Instrument i = s.market.get(code);
                if (i == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("code", i.code);
                o.addProperty("name", i.name(req.lang()));
                list.add(o);
            }
            return list(list);
        });
        s.http.route("/jybapp/user/BindMobile", req -> bindMobile(req));
        s.http.route("/jybapp/user/ChangeMobile", req -> bindMobile(req));
        s.http.route("/jybapp/NewsService/ReplyList", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            out.add("m_mypoints", new JsonArray());
            return Reply.json(out);
        });
        s.http.route("/jybapp/NewsService/DeleteReply", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            return Reply.json(out);
        });

        // ---- guess game (host {jyb}/jybapp/guess)
        s.http.route("/jybapp/guess/token", req -> {
            Users.User u = req.user();
            JsonObject d = new JsonObject();
            d.addProperty("token", "guess-" + u.uid);
            return d;
        });
        s.http.route("/jybapp/guess/reasons", req -> list(new JsonArray()));
        s.http.route("/jybapp/guess/records", req -> list(new JsonArray()));

        // ---- contest (Match) screens: one stand-in match; every other list is empty
        s.http.route("/jybapp/Match/MatchDetail", req -> matchDetail(req.param("matchno", req.param("matchNo", "M001"))));
        s.http.route("/jybapp/Match/Performance", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("pfr", "0.00");
            d.addProperty("maxlr", "0.00");
            d.addProperty("rank", 0);
            d.addProperty("total_amount", "1000000.00");
            d.addProperty("available_balance", "1000000.00");
            d.addProperty("referto", "");
            d.addProperty("weekpfr", "0.00");
            d.addProperty("weekrank", 0);
            d.add("list", new JsonArray());
            return d;
        });
        s.http.route("/jybapp/Match/MatchDynamic", req -> {
            JsonObject d = new JsonObject();
            d.add("list", new JsonArray());
            d.addProperty("turnover", "0");
            d.addProperty("unit", "");
            d.addProperty("bs", "0");
            return d;
        });
        s.http.route("/jybapp/Match/*", req -> list(new JsonArray()));
        s.http.route("/jybapp/match/news/*", req -> list(new JsonArray()));
    }

    static final String NEW_STOCK_CODE = "E09999";

    private static JsonObject newStocksHome() {
        JsonObject stock = new JsonObject();
        stock.addProperty("code", NEW_STOCK_CODE);
        stock.addProperty("name", "Stand-in Tech");
        stock.addProperty("resultdate", "2026-12-22");
        stock.addProperty("minimumcapital", "5050.40");
        stock.addProperty("leftdays", "3");
        stock.addProperty("isdarkpools", true);
        JsonObject price = new JsonObject();
        price.addProperty("ceiling", "10.00");
        price.addProperty("floor", "8.00");
        stock.add("ipoprice", price);
        stock.addProperty("ipopricing", "");
        JsonArray apply = new JsonArray();
        apply.add(stock);
        JsonObject d = new JsonObject();
        d.add("applystocks", apply);
        d.add("listingstocks", new JsonArray());
        d.add("listedstocks", new JsonArray());
        d.add("list", new JsonArray());
        d.add("news", new JsonArray());
        return d;
    }

    private static JsonObject matchDetail(String matchNo) {
        JsonObject d = new JsonObject();
        d.addProperty("matchno", matchNo);
        d.addProperty("name", "Stand-in Cup");
        d.addProperty("simp", "Cup");
        d.addProperty("description", "A simulated-trading contest of the stand-in server.");
        d.addProperty("sharepicurl", "");
        d.addProperty("cooperator", "");
        d.addProperty("showpool", false);
        d.addProperty("stockpooldesc", "");
        JsonArray conf = new JsonArray();
        JsonObject rules = new JsonObject();
        rules.addProperty("name", "Rules");
        rules.addProperty("type", 1);
        rules.addProperty("url", "");
        rules.addProperty("icon", "");
        conf.add(rules);
        d.add("configuration", conf);
        JsonObject time = new JsonObject();
        time.addProperty("start", "2026-12-01");
        time.addProperty("end", "2026-12-31");
        d.add("matchtime", time);
        JsonObject status = new JsonObject();
        status.addProperty("gamecode", 1);
        status.addProperty("registcode", 1);
        d.add("matchstatus", status);
        JsonObject user = new JsonObject();
        user.addProperty("registstatus", false);
        user.addProperty("ranking", 0);
        d.add("usermatchstatus", user);
        return d;
    }

    private static Object bindMobile(Req req) {
        Users.User u = req.user();
        JsonObject b = body(req);
        String phone = str(b, "m_newMobile", req.param("m_newMobile", ""));
        JsonObject out = new JsonObject();
        if (phone.isEmpty()) {
            out.addProperty("m_result", -1);
            out.addProperty("m_msg", "phone required");
        } else {
            u.phone = phone;
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
        }
        return Reply.json(out);
    }

    private static JsonObject session(Users.User u, String session) {
        JsonObject d = new JsonObject();
        d.addProperty("session", session);
        d.addProperty("uid", u.uid);
        d.addProperty("unn", u.nick == null || u.nick.isEmpty() ? u.name : u.nick);
        d.addProperty("level", u.level);
        return d;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", list.size());
        return d;
    }

    private static JsonObject brokerConfig() {
        JsonObject d = new JsonObject();
        d.addProperty("brokerno", "stub");
        d.addProperty("brokername", "Stand-in Broker");
        d.addProperty("logo", "");
        d.addProperty("bklogo", "");
        d.addProperty("reglinksite", "");
        for (String k : new String[]{"comment_module", "quote_sh", "quote_hk", "quote_hk_ten", "quote_sh_tong", "quote_hk_tong",
                "quote_hk_tong_ten", "quote_us", "trade_sim", "trade_a", "trade_hk"}) {
            d.addProperty(k, 1);
        }
        for (String k : new String[]{"quote_hk_delay", "quote_hk_bmp", "quote_hk_tong_delay", "quote_hk_tong_bmp", "trade_chat"}) {
            d.addProperty(k, 0);
        }
        d.addProperty("SharingPictures", "");
        d.addProperty("SharingUrl", "");
        d.add("phonelist", new JsonArray());
        return d;
    }

    private static JsonObject iconList(StubServer s) {
        JsonArray list = new JsonArray();
        String[][] icons = {
                {"1", "newstock", "新股", "新股"},
                {"2", "Market", "行情", "行情"},
                {"3", "News", "新闻", "新聞"},
                {"4", "match", "比赛", "比賽"},
                {"5", "GGZD", "个股诊断", "個股診斷"},
        };
        for (int i = 0; i < icons.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Mode", "1");
            o.addProperty("IconNo", icons[i][0]);
            o.addProperty("ResourceType", icons[i][1]);
            o.addProperty("Sorting", i + 1);
            // The stock diagnosis page (markets.MarketsDetailRoutes), which the app keeps as BaseConfig.GGZD_URL.
            o.addProperty("RedirectLink", "GGZD".equals(icons[i][1]) ? s.url() + "/ggzd" : "");
            o.addProperty("ChsName", icons[i][2]);
            o.addProperty("ChtName", icons[i][3]);
            o.addProperty("MenuIcon", "");
            o.addProperty("MenuIconNew", "");
            o.addProperty("BrowserWay", "0");
            o.addProperty("RecommendIcon", "");
            o.addProperty("org", "");
            o.addProperty("VersionX", "");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static JsonObject homeIndex(StubServer s, String lang) {
        JsonArray list = new JsonArray();
        for (String code : HOME_INDEX) {
            Market.Instrument i = s.market.get(code);
            if (i == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("code", i.code);
            o.addProperty("abbrname", i.name(lang));
            o.addProperty("now", fmt(i.last()));
            o.addProperty("zde", fmt(i.change()));
            o.addProperty("zdf", fmt(i.changePct()));
            o.addProperty("ze", String.valueOf((long) i.turnover()));
            o.addProperty("zl", String.valueOf(i.volume()));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** The bytes of the named file part of a multipart/form-data body, or null. */
    private static byte[] filePart(Req req, String name) {
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(req.body, java.nio.charset.StandardCharsets.ISO_8859_1);   // one char a byte
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static JsonObject body(Req req) {
        try {
            JsonObject o = req.jsonObject();
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
