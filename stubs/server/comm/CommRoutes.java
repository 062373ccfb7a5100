/*
 * Stand-in endpoints of the shared base (com.evdevan.comm) on the loopback HTTP server (stubs/server):
 * market status, app notices, push tags, broker binding, the watch list and its quotes, and the news
 * and F10 client (news lists, news text, notices, a stock's brief and shareholders, channels and each
 * user's channel subscriptions). News, notices, shareholders, channels and app notices come from
 * stubs/server/comm_news.json; market states,
 * quotes and watch lists from the running Market and Users; the news client's replies use the field
 * names of its reply classes (m_result, m_news, ...).
 */
package comm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Market;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;
import stubs.server.Users;

/**
 * Serves the app's shared endpoints from two sources: the JSON file read once in the constructor
 * (news, notices, holders, channels and app notices) and the running server's Market and Users
 * (market states, quotes, watch lists, push tags and broker binding). register() maps each path to
 * a handler. Most handlers build a JsonObject through envelope(), which sets m_result 1 and an
 * empty m_msg, and wrap it with Reply.json, while failM() gives the chosen m_result and a message
 * instead. News and notice lists go through page(), which cuts a list by the 1-based page and num
 * parameters, so page 2 with num 20 gives items 20 to 39, or fewer when the list is shorter.
 * Channel subscriptions are kept in memory per user id ("" for a guest): subscribed() fills an
 * entry with all channel ids the first time it is asked, and the subscribe and save handlers edit
 * or replace it, while watch-list reads and edits lock the user's watch list.
 */
public class CommRoutes implements StubServer.Part {
    public static final String DATA_FILE = "stubs/server/comm_news.json";

    private final JsonObject data;

    public CommRoutes() {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void register(StubServer s) {
        s.http.route("/jybapp/price/mkt_status", req -> marketStatus(s));
        s.http.route("/jybapp/Config/GetNotificationList", this::appNotices);
        s.http.route("/push/gettags", req -> pushTags(s, req));
        s.http.route("/jybapp/userservice/trade", req -> bindBroker(s, req));
        s.http.route("/jybapp/user/mystocks", req -> watchList(req.user()));
        s.http.route("/jybapp/user/mystocks/modify", req -> modifyWatchList(s, req));
        s.http.route("/jybapp/price/stocksinfo", req -> stocksInfo(s, req));
        s.http.route("/jybapp/f10/notice/list", this::noticeList);
        s.http.route("/jybapp/f10/notice/content", this::noticeContent);
        // a notice's document (its atta_url, which the stock notice lists give): a PDF with the notice's title
        s.http.route("/notices/*", req -> {
            for (JsonObject n : all("notices")) {
                if (req.path.equals(n.get("atta_url").getAsString())) return Reply.pdf(java.util.Collections.singletonList(n.get("title").getAsString()));
            }
            return Reply.status(404, "no such notice");
        });
        s.http.route("/jybapp/news/stock/news", req -> Reply.json(newsPage(req, byCode(req.param("code", "")))));
        // the stock page's brief and shareholders tabs; a stock the Market (brief) or the data file (holders) doesn't know answers an empty list
        s.http.route("/jybapp/f10/jj/content", req -> brief(s.market.get(req.param("code", "")), req.lang()));
        s.http.route("/jybapp/f10/gd/brief", this::holders);
        s.http.route("/jybapp/news/channel_news", req -> {
            JsonObject reply = newsPage(req, byChannel(req.param("cid", "")));
            reply.addProperty("m_cid", req.param("cid", ""));
            return Reply.json(reply);
        });
        s.http.route("/jybapp/news/latest_news", req -> Reply.json(newsPage(req, all("news"))));
        s.http.route("/jybapp/news/hot_news", req -> Reply.json(newsPage(req, all("news"))));
        s.http.route("/jybapp/news/tag_news", req -> Reply.json(newsPage(req, byCode(req.param("tid", "")))));
        s.http.route("/jybapp/news/news/content", this::newsContent);
        s.http.route("/jybapp/news/hot_channels", req -> channels(req, null));
        s.http.route("/jybapp/news/my_hot_channels", req -> channels(req, null));
        s.http.route("/jybapp/news/search_channel", req -> channels(req, req.param("key", "")));
        s.http.route("/jybapp/news/user/get_my_channels", req -> myChannels(req));
        s.http.route("/jybapp/news/user/add_subscription", req -> subscribe(req, true));
        s.http.route("/jybapp/news/user/rmv_subscription", req -> subscribe(req, false));
        s.http.route("/jybapp/news/user/save_subscription", this::saveSubscription);
        s.http.route("/jybapp/news/user/upd_subscription", this::saveSubscription);
    }

    /**
     * Each market's state as "{market}_{Trading|Closed}", the US one ("N") in the texts that the app
     * reads (StockUtil.getUSMarketType): "盘前" pre-market (Q), "open" (T), "closed" otherwise; and the server time.
     */
    private Object marketStatus(StubServer s) {
        JsonObject states = new JsonObject();
        for (Map.Entry<String, String> e : s.market.statuses().entrySet()) {
            String us = "Q".equals(e.getValue()) ? "盘前" : "T".equals(e.getValue()) ? "open" : "closed";
            states.addProperty(e.getKey(), "N".equals(e.getKey()) ? us
                    : e.getKey() + "_" + ("T".equals(e.getValue()) ? "Trading" : "Closed"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        out.add("mkt_sta", states);
        return out;
    }

    /** The app notices for the device type of the request ("1" Android, else iOS). */
    private Object appNotices(Req req) {
        String device = "1".equals(req.param("DeviceType", "1")) ? "Android" : "iOS";
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("app_notices")) {
            String types = e.getAsJsonObject().get("DeviceType").getAsString();
            if (types.isEmpty() || types.contains(device)) out.add(e);
        }
        return out;
    }

    /** The user's push tags: the uid, the quote level and the markets of the watch list. */
    private Object pushTags(StubServer s, Req req) {
        Users.User u = s.users.byUid(req.param("userId", ""));
        List<String> tags = new ArrayList<>();
        if (u != null) {
            tags.add("uid_" + u.uid);
            tags.add("level_" + u.level);
            for (String code : u.watch) {
                String tag = "market_" + code.charAt(0);
                if (!tags.contains(tag)) tags.add(tag);
            }
        }
        return tags;
    }

    /** Binds the broker account to the session's user; pt 1 (real time) for a level above 0. */
    private Object bindBroker(StubServer s, Req req) {
        Users.User u = req.user();
        String account = req.param("tradeLoginID", "");
        if (account.isEmpty()) return Reply.fail(-1, "tradeLoginID is required");
        u.bound.put("trade:" + req.param("base_exch", ""), account);
        JsonObject out = new JsonObject();
        out.addProperty("uid", u.uid);
        out.addProperty("pt", u.level > 0 ? "1" : "2");
        out.addProperty("pl", String.valueOf(u.level));
        return out;
    }

    /** Subscribed channel ids per user ("" for a guest); a user without an entry has every channel. */
    private final Map<String, List<String>> subscriptions = new java.util.concurrent.ConcurrentHashMap<>();

    private static String subscriber(Req req) {
        Users.User u = req.userOrNull();
        return u == null ? "" : u.uid;
    }

    private List<String> subscribed(Req req) {
        List<String> ids = subscriptions.get(subscriber(req));
        if (ids == null) {
            ids = new ArrayList<>();
            for (JsonObject c : all("channels")) ids.add(c.get("cid").getAsString());
            subscriptions.put(subscriber(req), ids);
        }
        return ids;
    }

    private Reply newsContent(Req req) {
        List<JsonObject> news = all("news");   // and the contest notices and videos (shell/shell.json), opened in the same page
        for (JsonElement m : shell.ShellRoutes.load().getAsJsonArray("matches")) {
            for (JsonElement n : m.getAsJsonObject().getAsJsonArray("news")) news.add(n.getAsJsonObject());
        }
        for (JsonObject n : news) {
            if (n.get("nid").getAsString().equals(req.param("nid", ""))) {
                JsonObject out = envelope();
                out.addProperty("m_title", n.get("title").getAsString());
                out.addProperty("m_content", "<h3>" + n.get("title").getAsString() + "</h3><p>" + n.get("content").getAsString() + "</p>");
                return Reply.json(out);
            }
        }
        return failM(-1, "no such news");
    }

    /** The channels, those whose name contains key when one is given, marked when subscribed. */
    private Reply channels(Req req, String key) {
        List<String> mine = subscribed(req);
        JsonArray list = new JsonArray();
        for (JsonObject c : all("channels")) {
            String name = c.get("name").getAsString();
            if (key != null && !name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) continue;
            list.add(channel(c, mine));
        }
        JsonObject out = envelope();
        out.add("m_channels", list);
        return Reply.json(out);
    }

    private static JsonObject channel(JsonObject c, List<String> mine) {
        JsonObject o = new JsonObject();
        o.addProperty("m_cid", c.get("cid").getAsString());
        o.addProperty("m_name", c.get("name").getAsString());
        o.addProperty("m_subscribed", mine.contains(c.get("cid").getAsString()));
        return o;
    }

    private Reply myChannels(Req req) {
        List<String> mine = subscribed(req);
        JsonArray list = new JsonArray();
        for (String cid : mine) {
            for (JsonObject c : all("channels")) if (c.get("cid").getAsString().equals(cid)) list.add(channel(c, mine));
        }
        JsonObject out = envelope();
        out.add("m_channels", list);
        return Reply.json(out);
    }

    private Reply subscribe(Req req, boolean add) {
        String cid = req.param("m_cid", "");
        boolean known = false;
        for (JsonObject c : all("channels")) known |= c.get("cid").getAsString().equals(cid);
        if (!known) return failM(-1, "no such channel " + cid);
        List<String> mine = subscribed(req);
        synchronized (mine) {
            mine.remove(cid);
            if (add) mine.add(cid);
        }
        return Reply.json(envelope());
    }

    /** Sets the subscriptions to the comma-separated ids of m_channals, in that order. */
    private Reply saveSubscription(Req req) {
        List<String> ids = new ArrayList<>();
        for (String cid : req.param("m_channals", "").split(",")) if (!cid.trim().isEmpty()) ids.add(cid.trim());
        subscriptions.put(subscriber(req), ids);
        return Reply.json(envelope());
    }

    private static Reply watchList(Users.User u) {
        JsonObject out = envelope();
        JsonArray codes = new JsonArray();
        synchronized (u.watch) {
            for (String c : u.watch) codes.add(c);
        }
        out.add("m_stocks", codes);
        return Reply.json(out);
    }

    /** type "a" adds the codes of add, "d" removes code, "c" sets the order to order. */
    private static Reply modifyWatchList(StubServer s, Req req) {
        Users.User u = req.user();
        JsonObject body = req.jsonObject();
        String type = body.has("type") ? body.get("type").getAsString() : "";
        synchronized (u.watch) {
            if ("a".equals(type)) {
                for (JsonElement e : body.getAsJsonArray("add")) {
                    String code = e.getAsString();
                    if (s.market.get(code) == null) return failM(-1, "unknown code " + code);
                    if (!u.watch.contains(code)) u.watch.add(0, code);
                }
            } else if ("d".equals(type)) {
                u.watch.remove(body.get("code").getAsString());
            } else if ("c".equals(type)) {
                List<String> order = new ArrayList<>();
                for (JsonElement e : body.getAsJsonArray("order")) order.add(e.getAsString());
                if (order.size() != u.watch.size() || !order.containsAll(u.watch)) return failM(-1, "order must list the watch list");
                u.watch.clear();
                u.watch.addAll(order);
            } else {
                return failM(-1, "unknown type " + type);
            }
        }
        return watchList(u);
    }

    /** The quotes of the requested codes, from the market's bars and today's trades. */
    private static Reply stocksInfo(StubServer s, Req req) {
        JsonArray list = new JsonArray();
        JsonObject body = req.jsonObject();
        if (body.has("m_items")) {
            for (JsonElement e : body.getAsJsonArray("m_items")) {
                Market.Instrument i = s.market.get(e.getAsString());
                if (i == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("m_code", i.code);
                o.addProperty("m_name", i.name(req.lang()));
                o.addProperty("m_type", i.type);
                o.addProperty("m_price", i.last());
                o.addProperty("m_chg", i.change());
                o.addProperty("m_chgRatio", i.changePct());
                o.addProperty("m_zs", i.prevClose());
                o.addProperty("m_jk", i.open());
                o.addProperty("m_zg", i.high());
                o.addProperty("m_zd", i.low());
                o.addProperty("m_cjl", String.valueOf(i.volume()));
                o.addProperty("m_cje", String.valueOf(i.turnover()));
                o.addProperty("status", i.raw.has("status") ? i.raw.get("status").getAsInt() : 1);   // 1 listed, 0 delisted
                o.addProperty("halt", i.raw.has("halt") ? i.raw.get("halt").getAsInt() : 0);
                list.add(o);
            }
        }
        JsonObject out = envelope();
        out.add("m_stocks", list);
        return Reply.json(out);
    }

    private static Reply failM(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("m_result", result);
        o.addProperty("m_msg", msg);
        return Reply.json(o);
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> byCode(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all("news")) {
            for (JsonElement c : n.getAsJsonArray("codes")) if (c.getAsString().equals(code)) out.add(n);
        }
        return out;
    }

    private List<JsonObject> byChannel(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all("news")) if (n.get("cid").getAsString().equals(cid)) out.add(n);
        return out;
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.addProperty("m_msg", "");
        return o;
    }

    /** The page (1-based "page" of "num" items) of the list, newest first, with the total. */
    private static <T> List<T> page(Req req, List<T> items) {
        int page = Math.max(1, req.intParam("page", 1));
        int num = Math.max(1, req.intParam("num", 20));
        int from = Math.min(items.size(), (page - 1) * num);
        return items.subList(from, Math.min(items.size(), from + num));
    }

    private JsonObject newsPage(Req req, List<JsonObject> items) {
        int sumlen = req.intParam("sumlen", 100);
        JsonArray list = new JsonArray();
        for (JsonObject n : page(req, items)) {
            JsonObject o = new JsonObject();
            o.addProperty("m_nid", n.get("nid").getAsString());
            o.addProperty("m_title", n.get("title").getAsString());
            o.addProperty("m_time", n.get("time").getAsString());
            o.addProperty("m_from", n.get("from").getAsString());
            String content = n.get("content").getAsString();
            o.addProperty("m_summary", content.length() > sumlen ? content.substring(0, sumlen) : content);
            list.add(o);
        }
        JsonObject out = envelope();
        out.add("m_news", list);
        out.addProperty("m_totalNum", items.size());
        return out;
    }

    /** The brief's labels in chs, cht and en. */
    private static final String[][] BRIEF = {{"名称", "名稱", "Name"}, {"代码", "代碼", "Code"}, {"行业", "行業", "Industry"},
            {"货币", "貨幣", "Currency"}, {"每手股数", "每手股數", "Lot size"}};

    /** ResponseStockFundmental: m_items of label (m_key, the request's language) and text (m_value). */
    private static Reply brief(Market.Instrument i, String lang) {
        JsonArray items = new JsonArray();
        if (i != null) {
            int l = "en".equals(lang) ? 2 : "cht".equals(lang) ? 1 : 0;
            String[] values = {i.name(lang), i.code, i.industry, i.currency, String.valueOf(i.lot)};
            for (int k = 0; k < BRIEF.length; k++) {
                JsonObject o = new JsonObject();
                o.addProperty("m_key", BRIEF[k][l]);
                o.addProperty("m_value", values[k]);
                items.add(o);
            }
        }
        JsonObject out = envelope();
        out.add("m_items", items);
        return Reply.json(out);
    }

    /** ResponseStockGd: m_holders of the code from the data file, shares as "2,150,000,000", ratio as "23.10%". */
    private Reply holders(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject h : all("holders")) {
            if (!h.get("code").getAsString().equals(req.param("code", ""))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("m_name", h.get("name").getAsString());
            o.addProperty("m_shares", String.format(Locale.ROOT, "%,d", h.get("shares").getAsLong()));
            o.addProperty("m_ratio", String.format(Locale.ROOT, "%.2f%%", h.get("ratio").getAsDouble()));
            list.add(o);
        }
        JsonObject out = envelope();
        out.add("m_holders", list);
        return Reply.json(out);
    }

    private Object noticeList(Req req) {
        String code = req.param("code", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : all("notices")) if (n.get("code").getAsString().equals(code)) items.add(n);
        JsonArray list = new JsonArray();
        for (JsonObject n : page(req, items)) list.add(notice(n));
        JsonObject out = envelope();
        out.add("m_notices", list);
        return Reply.json(out);
    }

    private Object noticeContent(Req req) {
        for (JsonObject n : all("notices")) {
            if (n.get("nid").getAsString().equals(req.param("nid", "")) && n.get("code").getAsString().equals(req.param("code", ""))) {
                JsonObject out = envelope();
                out.add("m_notice", notice(n));
                return Reply.json(out);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("m_result", -1);
        out.addProperty("m_msg", "no such notice");
        return Reply.json(out);
    }

    private static JsonObject notice(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("m_nid", n.get("nid").getAsString());
        o.addProperty("m_title", n.get("title").getAsString());
        o.addProperty("m_time", n.get("time").getAsString());
        o.addProperty("m_atta_url", n.get("atta_url").getAsString());
        return o;
    }
}
