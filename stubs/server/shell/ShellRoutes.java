/*
 * Stand-in endpoints of the app shell (com.velverio.market outside module/markets): login (by
 * password, or by a text code the stand-in issues per phone), phone binding, the start-up
 * configuration the home screen asks for (each broker's config, the adverts of each place with their
 * pictures, the menu icons of each page per org, platform and language, the quote offers, the
 * broker's prompts, the new-stock subscription pages, the download link), the home indices and school news, the
 * new stocks with their F10 data and trade-ring rooms, push bookkeeping and Connect notices, the user screens
 * (feedback and language kept, kept collections, gift packages, nickname, activities, replies to the user's
 * comments, broker positions), the guess game's reasons and records, the contests
 * (matches, entries, tries, invitations, performance, prizes, simulated orders), the pay server of the Level-2 purchase
 * (which never confirms a payment), the share page addresses for uploaded screenshots and the user's
 * uploaded avatar (served by user-settings/headimg from then on), and the pages the app links to
 * (school articles, contact, download). Fixed data: stubs/server/shell/shell.json. Replies use the field
 * names of the shell's reply classes ({result, msg, data} unless noted).
 */
package shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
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

    public static final String DATA_FILE = "stubs/server/shell/shell.json";

    /** The text codes sent per phone (the stand-in's outbox), checked by login/code and BindMobile. */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private JsonObject data;
    /** The quotes: the last prices of the contest accounts' stocks. */
    private Market market;
    /** Contest entries: match number to the entries by uid (phone, inviter, tries left). */
    private final Map<String, Map<String, JsonObject>> entries = new ConcurrentHashMap<>();
    /** Collections per uid and kind ("user": stocks, "news"). */
    private final Map<String, JsonArray> collections = new ConcurrentHashMap<>();
    /** The pushes that reached each uid, newest first. */
    private final Map<String, List<JsonObject>> pushes = new ConcurrentHashMap<>();
    /** The prize money each uid took out (TakeoutCash). */
    private final Map<String, Double> taken = new ConcurrentHashMap<>();
    /** The replies to each uid's comments, newest first, until the user deletes one. */
    private final Map<String, JsonArray> replies = new ConcurrentHashMap<>();
    /** The feedback texts each uid sent, and the language each uid chose (ChangeLanguage). */
    public static final Map<String, List<String>> FEEDBACK = new ConcurrentHashMap<>();
    public static final Map<String, String> LANGUAGES = new ConcurrentHashMap<>();

    /** The number of share pages handed out. */
    private final java.util.concurrent.atomic.AtomicInteger shares = new java.util.concurrent.atomic.AtomicInteger();

    @Override
    public void register(StubServer s) {
        data = load();
        market = s.market;
        SENT_CODES.clear();
        entries.clear();
        collections.clear();
        taken.clear();
        pushes.clear();
        FEEDBACK.clear();
        LANGUAGES.clear();
        replies.clear();
        for (Map.Entry<String, JsonElement> r : data.getAsJsonObject("replies").entrySet()) replies.put(r.getKey(), r.getValue().getAsJsonArray().deepCopy());
        for (JsonElement m : data.getAsJsonArray("matches")) {
            Map<String, JsonObject> byUid = new ConcurrentHashMap<>();
            for (JsonElement p : m.getAsJsonObject().getAsJsonArray("players")) {
                byUid.put(p.getAsJsonObject().get("uid").getAsString(), p.getAsJsonObject().deepCopy());
            }
            entries.put(m.getAsJsonObject().get("matchno").getAsString(), byUid);
        }
        for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("collections").entrySet()) {
            for (Map.Entry<String, JsonElement> k : u.getValue().getAsJsonObject().entrySet()) {
                collections.put(u.getKey() + "/" + k.getKey(), k.getValue().getAsJsonArray().deepCopy());
            }
        }
        // ---- login
        s.http.route("/jybapp/login/login", req -> {
            JsonObject b = body(req);
            Users.User u = s.users.check(str(b, "username", req.param("username", "")), str(b, "password", req.param("password", "")));
            if (u == null) return Reply.fail(-1, "wrong user name or password");
            return session(u, s.users.open(u));
        });
        s.http.route("/jybapp/SendMsgService/GetCaptcheCode", req -> {
            String phone = req.param("mobilePhone", "");
            if (phone.isEmpty()) return Reply.fail(-1, "phone required");
            sendCode(phone);
            return new JsonObject();
        });
        s.http.route("/jybapp/login/code", req -> {
            String phone = req.param("phone", "");
            if (phone.isEmpty() || !codeTaken(phone, req.param("code", ""))) return Reply.fail(-1, "wrong code");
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
        s.http.route("/jybapp/Config/BrokerConfig", req -> brokerConfig(s, req.param("brokerKey", "")));
        // the adverts of a place (adtype); one that names an org or a match is shown to that one only
        s.http.route("/jybapp/Advertisement/List", req -> {
            JsonArray ads = data.getAsJsonArray("ads"), list = new JsonArray();
            String org = req.param("org", ""), match = req.param("matchno", "");
            for (int i = 0; i < ads.size(); i++) {
                JsonObject a = ads.get(i).getAsJsonObject();
                if (!req.param("adtype", "").equals(a.get("adtype").getAsString()) || !str(a, "org", org).equals(org) || !str(a, "matchno", match).equals(match)) continue;
                JsonObject o = pick(a, "title", "resourcetype");
                o.addProperty("url", link(s, a.get("path").getAsString()));
                o.addProperty("resourceurl", s.url() + "/ad/" + i + ".png");
                o.addProperty("browserWay", "0");
                o.addProperty("terminal", "android");
                list.add(o);
            }
            return list;
        });
        s.http.route("/ad/*", req -> {   // an advert's picture: a plain banner, one colour per advert
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 80; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, 0x2060a0 + (req.path.hashCode() & 0x3f3f3f));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
        s.http.route("/jybapp/Config/IconList", req -> iconList(s, req));
        // the offers of the HK and US quotes to a user without the market's paid quotes (Level-2 for HK)
        s.http.route("/jybapp/price/PayConfig", req -> {
            Users.User u = req.userOrNull();
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("payconfig")) {
                JsonObject o = pick(e.getAsJsonObject(), "market", "title", "type", "resourcetype");
                if (u != null && u.level > 1 && "hk".equals(o.get("market").getAsString())) continue;
                o.addProperty("url", link(s, e.getAsJsonObject().get("path").getAsString()));
                o.addProperty("image", "");
                list.add(o);
            }
            return list;
        });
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
        // the goods page (Level2Activity): each good with a payment link per gateway (1 Alipay, 2 WeChat
        // when the app can pay with it, 3 UnionPay) that the page hands to the app; a login link without a user
        s.http.route("/Goods/Home", req -> {
            Users.User u = req.userOrNull();
            StringBuilder body = new StringBuilder(u == null ? "<a href='iqdii://NeedLogin?{%22needLogin%22:true}'>Login</a>" : "");
            for (JsonElement e : u == null ? new JsonArray() : data.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                body.append("<h2>").append(g.get("title").getAsString()).append(" ").append(g.get("price").getAsString()).append("</h2>");
                for (int gateway = 1; gateway <= 3; gateway++) {
                    if (gateway == 2 && !"true".equals(req.param("wechatPay", ""))) continue;
                    body.append("<a href='iqdii://Payment?{%22orderSn%22:%22").append(g.get("id").getAsString()).append("-").append(u.uid)
                            .append("%22,%22gatewayType%22:").append(gateway).append("}'>").append(gateway).append("</a> ");
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("title", "Level-2");
            page.addProperty("body", body.toString());
            return page(page);
        });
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
        // the prompts the broker of the request's org switched off
        s.http.route("/jybapp/Config/Prompt", req -> {
            JsonObject closed = data.getAsJsonObject("prompts").getAsJsonObject(req.param("org", ""));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"closedUSRealPrompt", "closedHKRealPrompt", "closedHKDelayedPrompt", "closedHKManualPrompt", "closedHKBuyOrSellAd"}) {
                d.addProperty(k, closed != null && closed.has(k) && closed.get(k).getAsBoolean());
            }
            return d;
        });
        s.http.route("/jybapp/Config/Download", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("download")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                o.addProperty("url", s.url() + e.getAsJsonObject().get("path").getAsString());
                list.add(o);
            }
            return list;
        });
        // the new-stock subscription pages: the list of the stocks open for subscription
        // (?pageRedirect=1), or one of them (?pageRedirect=4&code=)
        s.http.route("/jybapp/Config/NewStockSubscribe", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("ad_url", s.url() + "/newstock/subscribe?pageRedirect=1");
            d.addProperty("url", s.url() + "/newstock/subscribe");
            return d;
        });
        s.http.route("/newstock/subscribe", req -> {
            StringBuilder body = new StringBuilder();
            for (JsonElement e : newStocks(req, "apply")) {
                JsonObject o = e.getAsJsonObject();
                if (!"4".equals(req.param("pageRedirect", "1")) || o.get("code").getAsString().equals(req.param("code", ""))) {
                    body.append("<br>").append(o.get("name").getAsString()).append(" (").append(o.get("code").getAsString())
                            .append("): minimum ").append(o.get("minimumcapital").getAsString()).append(", results ").append(o.get("resultdate").getAsString());
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("title", "New stock subscription");
            page.addProperty("body", body.length() == 0 ? "No stock open for subscription." : body.toString());
            return page(page);
        });

        // ---- home
        s.http.route("/jybapp/price/HomeIndex", req -> homeIndex(s, req.lang()));
        s.http.route("/jybapp/news/school", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("school")) {
                JsonObject n = new JsonObject();
                n.addProperty("id", e.getAsJsonObject().get("id").getAsString());
                n.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                n.addProperty("img", "");
                n.addProperty("url", s.url() + "/school/" + n.get("id").getAsString());
                list.add(n);
            }
            return list(list);
        });
        // ---- the pages the app links to: school articles, contact, download
        s.http.route("/school/*", req -> {
            for (JsonElement e : data.getAsJsonArray("school")) {
                if (req.path.equals("/school/" + e.getAsJsonObject().get("id").getAsString())) return page(e.getAsJsonObject());
            }
            return Reply.status(404, "no article");
        });
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            s.http.route(e.getKey(), req -> page(e.getValue().getAsJsonObject()));
        }

        // ---- new stocks (F10Service of the shell's NewStockService) of the requested market, by stage;
        // the F10 data of a stock and its trade-ring room
        s.http.route("/jybapp/F10Service/NewStocksHome", req -> {
            JsonObject d = new JsonObject();
            for (String stage : new String[]{"apply", "listing", "listed"}) d.add(stage + "stocks", newStocks(req, stage));
            d.add("list", new JsonArray());
            d.add("news", new JsonArray());
            return d;
        });
        s.http.route("/jybapp/F10Service/ApplyNewStocksCount", req -> {
            JsonObject d = new JsonObject();
            int grey = 0;
            for (JsonElement e : newStocks(req, "apply")) if (e.getAsJsonObject().get("isdarkpools").getAsBoolean()) grey++;
            d.addProperty("applycount", newStocks(req, "apply").size());
            d.addProperty("graycount", grey);
            d.add("applystocks", codes(newStocks(req, "apply")));
            d.add("listingstocks", codes(newStocks(req, "listing")));
            return d;
        });
        s.http.route("/jybapp/F10Service/*", req -> {
            JsonObject stock = data.getAsJsonObject("f10").getAsJsonObject(req.param("code", ""));
            String part = req.path.substring("/jybapp/F10Service/".length());
            return stock != null && stock.has(part) ? stock.get(part) : list(new JsonArray());
        });
        s.http.route("/stockInfoChatroom", req -> chatroom(s, req.param("stockCode", "")));
        // the trade-ring page of a stock (HomeUtils.goToNewStockRingActivity, ?stockCode=): its room's messages
        s.http.route("/TradingRing/*", req -> {
            JsonObject room = chatroom(s, req.param("stockCode", "")), page = new JsonObject();
            StringBuilder body = new StringBuilder();
            for (JsonElement e : room.getAsJsonArray("messageRecord")) {
                JsonObject r = e.getAsJsonObject();
                body.append("<br>").append(r.get("fromAccountNick").getAsString()).append(": ").append(r.getAsJsonArray("elems")
                        .get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
            }
            page.addProperty("title", room.get("name").getAsString() + " (" + room.get("roomNum").getAsString() + ")");
            page.addProperty("body", body.toString());
            return page(page);
        });

        // ---- push bookkeeping
        // the pushes of the data file are the ones the stand-in sends; one that reached the user's phone
        // (/push/update, id: its PushSetUpNo) is kept for that user and listed in the message centre,
        // newest first, by type (tp, or a comma list of types), a page at a time, until the user clears that type
        s.http.route("/push/update", req -> {
            Users.User u = req.user();
            JsonObject push = null;
            for (JsonElement e : data.getAsJsonArray("pushes")) if (e.getAsJsonObject().get("id").getAsString().equals(req.param("id", ""))) push = e.getAsJsonObject();
            if (push == null) return Reply.fail(-1, "no such push");
            JsonObject android = pick(push, "title", "alert");
            android.add("extras", pick(push, "tp", "code"));
            android.getAsJsonObject("extras").add("pushid", push.get("id"));
            JsonObject sent = pick(push, "title", "alert", "tp");
            sent.add("pushid", push.get("id"));
            sent.addProperty("userid", u.uid);
            sent.addProperty("createdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            sent.add("desc", new JsonObject());
            sent.getAsJsonObject("desc").add("notification", new JsonObject());
            sent.getAsJsonObject("desc").getAsJsonObject("notification").add("android", android);
            pushes.computeIfAbsent(u.uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, sent);
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            return Reply.json(out);
        });
        s.http.route("/push/SendLog", req -> {
            String tp = req.param("tp", "");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : pushes.getOrDefault(req.user().uid, new ArrayList<>())) if (tp.isEmpty() || java.util.Arrays.asList(tp.split(",")).contains(p.get("tp").getAsString())) mine.add(p);
            int size = req.intParam("size", 20), from = Math.min(mine.size(), (req.intParam("page", 1) - 1) * size);
            return Reply.ok(mine.subList(from, Math.min(mine.size(), from + size)));
        });
        s.http.route("/push/Clear", req -> {
            pushes.getOrDefault(req.user().uid, new ArrayList<>()).removeIf(p -> p.get("tp").getAsString().equals(req.param("type", "")));
            return new JsonObject();
        });
        // the Connect notices of the stock the request names, with its market's state
        s.http.route("/jybapp/MutualMarket/PushMessage", req -> {
            String code = req.param("code", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("mutualmarket")) if (code.equals(e.getAsJsonObject().get("code").getAsString())) list.add(e);
            JsonObject d = list(list);
            d.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            d.addProperty("mkt_sta", code.isEmpty() ? "" : s.market.status(code.substring(0, 1)));
            return d;
        });

        // ---- user screens
        s.http.route("/jybapp/user/feedback", req -> {
            String text = str(body(req), "content", "");
            if (text.isEmpty()) return Reply.fail(-1, "content required");
            FEEDBACK.computeIfAbsent(req.user().uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(text);
            return new JsonObject();
        });
        s.http.route("/jybapp/user/ChangeLanguage", req -> {
            String lang = str(body(req), "language", "");
            if (!java.util.Arrays.asList("chs", "cht", "en").contains(lang)) return Reply.fail(-1, "unknown language");
            LANGUAGES.put(req.user().uid, lang);
            return lang;
        });
        s.http.route("/jybapp/user-settings/nickname", req -> {
            Users.User u = req.user();
            String nick = str(body(req), "unn", req.param("unn", ""));
            if (nick.isEmpty()) return Reply.fail(-1, "nickname required");
            u.nick = nick;
            return new JsonObject();
        });
        s.http.route("/jybapp/user/collections", req -> collection(req, "user"));
        s.http.route("/jybapp/news/collections", req -> collection(req, "news"));
        // the gift package of the request's packagecode
        s.http.route("/jybapp/user/GiftsList", req -> {
            req.user();
            JsonObject gift = data.getAsJsonObject("gifts").getAsJsonObject(req.param("packagecode", ""));
            JsonObject out = gift == null ? new JsonObject() : gift.deepCopy();
            out.addProperty("m_result", gift == null ? -1 : 1);
            out.addProperty("m_msg", gift == null ? "no such gift package" : "");
            return Reply.json(out);
        });
        s.http.route("/jybapp/user/actives", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("actives")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("m_url", link(s, o.remove("path").getAsString()));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", 1);
            out.addProperty("msg", "");
            out.add("m_actives", list);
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
        s.http.route("/jybapp/user/BindMobile", this::bindMobile);
        s.http.route("/jybapp/user/ChangeMobile", this::bindMobile);
        // the replies to the user's comments, m_num of them after the m_mid last shown
        s.http.route("/jybapp/NewsService/ReplyList", req -> {
            JsonArray mine = replies.getOrDefault(req.user().uid, new JsonArray()), list = new JsonArray();
            String after = req.param("m_mid", "");
            boolean on = after.isEmpty();
            for (JsonElement e : mine) {
                if (on && list.size() < req.intParam("m_num", 20)) list.add(e);
                on |= after.equals(e.getAsJsonObject().get("m_mid").getAsString());
            }
            JsonObject out = new JsonObject();
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
            out.add("m_mypoints", list);
            return Reply.json(out);
        });
        s.http.route("/jybapp/NewsService/DeleteReply", req -> {
            JsonArray mine = replies.getOrDefault(req.user().uid, new JsonArray());
            for (int i = mine.size() - 1; i >= 0; i--) if (mine.get(i).getAsJsonObject().get("m_mid").getAsString().equals(req.param("mid", ""))) mine.remove(i);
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
        s.http.route("/jybapp/guess/reasons", req -> data.getAsJsonObject("guess").get("reasons"));
        // the guesses on a new stock (code)
        s.http.route("/jybapp/guess/records", req -> {
            JsonObject records = data.getAsJsonObject("guess").getAsJsonObject("records");
            return records.has(req.param("code", "")) ? records.get(req.param("code", "")) : new JsonArray();
        });

        // ---- contests (Match): the matches of the data file, the users' entries and results
        s.http.route("/jybapp/Match/MatchList", req -> {
            Users.User u = req.userOrNull();
            boolean mine = "my".equals(req.param("matchType", "all"));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("matches")) {
                JsonObject m = e.getAsJsonObject();
                Map<String, JsonObject> in = entries.get(m.get("matchno").getAsString());
                if (mine && (u == null || !in.containsKey(u.uid))) continue;
                JsonObject o = pick(m, "matchno", "name", "simp", "start", "end");
                o.addProperty("status", m.get("gamecode").getAsInt());
                o.addProperty("num", in.size());
                list.add(o);
            }
            return list(list);
        });
        s.http.route("/jybapp/Match/CurrentMatchList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("matches")) {
                if (e.getAsJsonObject().get("gamecode").getAsInt() != 3) list.add(pick(e.getAsJsonObject(), "matchno", "simp", "name"));
            }
            return list;
        });
        s.http.route("/jybapp/Match/MatchDetail", req -> {
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            Users.User u = req.userOrNull();
            return detail(s, m, u == null ? null : entries.get(m.get("matchno").getAsString()).get(u.uid));
        });
        // the running match the user takes part in
        s.http.route("/jybapp/Match/UserMatch", req -> {
            String uid = req.param("uid", req.user().uid);
            for (JsonElement e : data.getAsJsonArray("matches")) {
                JsonObject m = e.getAsJsonObject(), entry = entries.get(m.get("matchno").getAsString()).get(uid);
                if (entry != null && m.get("gamecode").getAsInt() != 3) return detail(s, m, entry);
            }
            return Reply.fail(-1, "in no running match");
        });
        s.http.route("/jybapp/user/partakecompete", req -> {
            Users.User u = req.user();
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            if (m.get("registcode").getAsInt() != 2) return Reply.fail(-1, "registration is closed");
            if (u.phone.isEmpty()) return Reply.fail(-1, "a bound phone is required");
            Map<String, JsonObject> in = entries.get(m.get("matchno").getAsString());
            if (in.containsKey(u.uid)) return Reply.fail(-1, "already registered");
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", u.uid);
            entry.addProperty("phone", u.phone);
            entry.addProperty("parentid", req.param("parentid", ""));
            entry.addProperty("maxlr", 0.0);
            in.put(u.uid, entry);
            return message("registered for " + m.get("name").getAsString());
        });
        s.http.route("/jybapp/user/ReduceSimulateCount", req -> {
            JsonObject entry = entry(req, req.user().uid);
            if (entry == null) return Reply.fail(-1, "not registered");
            int left = tries(match(req), entry);
            if (left <= 0) return Reply.fail(-1, "no tries left");
            entry.addProperty("tries", left - 1);
            return String.valueOf(left - 1);
        });
        s.http.route("/jybapp/user/invitation", req -> {
            Users.User u = req.user();
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            JsonObject d = new JsonObject();
            d.addProperty("url", s.url() + "/match/invite?matchno=" + m.get("matchno").getAsString() + "&parentid=" + u.uid);
            d.addProperty("no", u.uid);
            d.addProperty("image", "");
            d.addProperty("turnover", fmt(turnover(m)));
            d.addProperty("unit", "");
            return d;
        });
        s.http.route("/jybapp/user/invitelist", req -> {
            Users.User u = req.user();
            JsonObject m = match(req);
            JsonObject entry = entry(req, u.uid);
            if (m == null || entry == null) return Reply.fail(-1, "not registered");
            int invited = invited(m, u.uid);
            JsonObject d = new JsonObject();
            d.addProperty("bonus", invited * m.get("invitebonus").getAsDouble());
            d.addProperty("invitenumber", invited);
            d.addProperty("simulatecount", tries(m, entry));
            d.addProperty("invitationurl", "");
            return d;
        });
        s.http.route("/jybapp/Match/Performance", req -> {
            JsonObject m = match(req);
            JsonObject entry = entry(req, req.param("m_itemcode", ""));
            if (m == null || entry == null) return Reply.fail(-1, "not registered");
            JsonObject d = account(m, entry.get("uid").getAsString());
            d.addProperty("maxlr", fmt(entry.get("maxlr").getAsDouble()));
            d.addProperty("rank", rank(m, entry));
            d.addProperty("referto", "EHSI");
            d.addProperty("weekpfr", d.get("pfr").getAsString());
            d.addProperty("weekrank", rank(m, entry));
            return d;
        });
        s.http.route("/jybapp/TradeService/GetSummary", req -> {
            JsonObject m = match(req);
            JsonObject entry = entry(req, req.param("m_itemcode", ""));
            if (m == null || entry == null) return Reply.fail(-1, "not registered");
            JsonObject d = account(m, entry.get("uid").getAsString());
            d.add("list", positions(s.market, m, entry.get("uid").getAsString(), req.lang()));
            return d;
        });
        // a simulated order of the user in a match (JYB_OrderActivity): side oside 1 buy, 2 sell, a stock of the
        // match's pool, vol, at price (empty: the last price); a buy above the user's cash in the match, or a sell of
        // more than the user's trades of the match hold, is refused; the order stands as the user's trade of the match, in its dynamic and the player's page
        s.http.route("/jybapp/TradeService/SimulateOrder", req -> {
            Users.User u = req.user();
            JsonObject m = match(req);
            if (m == null || entry(req, u.uid) == null) return Reply.fail(-1, "not registered in this match");
            if (m.get("gamecode").getAsInt() == 3) return Reply.fail(-1, "the match has ended");
            String code = req.param("code", "");
            Market.Instrument i = s.market.get(code);
            if (i == null || !m.getAsJsonArray("pool").contains(new com.google.gson.JsonPrimitive(code))) return Reply.fail(-1, "not a stock of this match: " + code);
            long vol = req.intParam("vol", 0);
            boolean buy = req.intParam("oside", 1) == 1;
            if (vol <= 0) return Reply.fail(-1, "no quantity");
            if (!buy && vol > held(m, u.uid, code)) return Reply.fail(-1, "you hold " + held(m, u.uid, code) + " of " + code);
            double price = req.param("price", "").isEmpty() ? i.last() : Double.parseDouble(req.param("price"));
            if (buy && vol * price > cash(m, u.uid)) return Reply.fail(-1, "the cash left is " + fmt(cash(m, u.uid)));
            JsonObject t = new JsonObject();
            t.addProperty("uid", u.uid);
            t.addProperty("unm", u.nick.isEmpty() ? u.name : u.nick);
            t.addProperty("code", code);
            t.addProperty("oside", buy ? 1 : 2);
            t.addProperty("price", fmt(price));
            t.addProperty("vol", String.valueOf(vol));
            t.addProperty("time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            m.getAsJsonArray("trades").add(t);
            return message((buy ? "bought " : "sold ") + vol + " " + i.name(req.lang()) + " at " + fmt(price));
        });
        s.http.route("/jybapp/Match/MyPrize", req -> {
            Users.User u = req.user();
            JsonArray prizes = new JsonArray();
            double amount = 0;
            for (JsonElement e : data.getAsJsonArray("matches")) {
                String no = e.getAsJsonObject().get("matchno").getAsString();
                JsonObject entry = entries.get(no).get(u.uid);
                if (entry == null || !entry.has("prizes") || !req.param("matchCode", no).equals(no)) continue;
                for (JsonElement p : entry.getAsJsonArray("prizes")) {
                    prizes.add(p);
                    amount += p.getAsJsonObject().get("amount").getAsDouble();
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", 1);
            out.addProperty("msg", "");
            out.add("data", prizes);
            out.addProperty("amount", amount);
            return Reply.json(out);
        });
        // the trades of the match (all matches when none is named), a page of orderType from the mdid
        // last shown (the app drops that repeat); a player's feed (GameDynamicFragment2) sends the
        // match in uidType, the player in m_code and the mdid in matchCode, the others the match in
        // matchCode and the mdid in m_code
        s.http.route("/jybapp/Match/MatchDynamic", req -> {
            boolean feed = req.param("uidType") != null;
            String no = req.param(feed ? "uidType" : "matchCode", ""), player = feed ? req.param("m_code", "") : "";
            String from = req.param(feed ? "matchCode" : "m_code", "");
            boolean on = from.isEmpty();
            JsonArray list = new JsonArray();
            double turnover = 0;
            int bs = 0;
            for (JsonElement me : data.getAsJsonArray("matches")) {
                JsonObject m = me.getAsJsonObject();
                if (!no.isEmpty() && !no.equals(m.get("matchno").getAsString())) continue; // no match named: all of them
                turnover += turnover(m);
                bs += m.getAsJsonArray("trades").size();
                for (int k = 0; k < m.getAsJsonArray("trades").size(); k++) {
                    JsonObject t = m.getAsJsonArray("trades").get(k).getAsJsonObject().deepCopy();
                    t.addProperty("mdid", m.get("matchno").getAsString() + "-" + k);
                    on |= from.equals(t.get("mdid").getAsString());
                    if (!on || list.size() >= req.intParam("orderType", 20)) continue;
                    if (!player.isEmpty() && !player.equals(t.get("uid").getAsString())) continue;
                    Market.Instrument i = s.market.get(t.get("code").getAsString());
                    t.addProperty("name", i == null ? t.get("code").getAsString() : i.name(req.lang()));
                    t.addProperty("matchno", m.get("matchno").getAsString());
                    list.add(t);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.addProperty("turnover", fmt(turnover));
            d.addProperty("unit", "");
            d.addProperty("bs", String.valueOf(bs));
            return d;
        });
        // the players of a match by return, a page from "start" (ProfitRankFragment3 sends start, orderby
        // and count in the places of the award ranking's direction, lastid and pagesize)
        s.http.route("/jybapp/Match/ProfitRankList", req -> {
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            List<JsonObject> players = ranked(m);
            int from = Math.min(req.intParam("direction", 0), players.size());
            JsonArray list = new JsonArray();
            for (JsonObject e : players.subList(from, Math.min(from + req.intParam("pagesize", 20), players.size()))) {
                JsonObject o = player(s, m, e);
                o.add("total_amount", account(m, e.get("uid").getAsString()).get("total_amount"));
                list.add(o);
            }
            return list(list);
        });
        // the players who won prizes, by rank, after the last id shown (a row's id is its rank)
        s.http.route("/jybapp/Match/AwardRankList", req -> {
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            JsonArray list = new JsonArray();
            for (JsonObject e : ranked(m)) {
                JsonObject o = player(s, m, e);
                if (won(e) <= 0 || o.get("rank").getAsInt() <= req.intParam("lastid", 0) || list.size() >= req.intParam("pagesize", 20)) continue;
                o.add("id", o.get("rank"));
                o.addProperty("award", fmt(won(e)));
                list.add(o);
            }
            return list(list);
        });
        // the contest reports, one per player and match, from the rid named (matchCode carries the
        // last rid shown; GameReportActivity drops that repeat), at most m_type of them
        s.http.route("/jybapp/Match/MatchReport", req -> {
            String from = req.param("matchCode", "");
            JsonArray list = new JsonArray();
            boolean on = from.isEmpty();
            for (JsonElement me : data.getAsJsonArray("matches")) {
                JsonObject m = me.getAsJsonObject();
                for (JsonObject e : ranked(m)) {
                    JsonObject r = player(s, m, e);
                    r.addProperty("rid", m.get("matchno").getAsString() + "-" + r.get("uid").getAsString());
                    on |= from.equals(r.get("rid").getAsString());
                    if (!on || list.size() >= req.intParam("m_type", 20)) continue;
                    r.addProperty("profit", r.remove("pfr").getAsString() + "%");
                    r.addProperty("content", r.get("unm").getAsString() + " is number " + r.get("rank").getAsString() + " of "
                            + m.get("name").getAsString() + " with a return of " + r.get("profit").getAsString());
                    list.add(r);
                }
            }
            return list(list);
        });
        // the user's prizes and invitation bonus in a match (the award notice's result page)
        s.http.route("/jybapp/Match/MyAllPrize", req -> {
            Users.User u = req.user();
            JsonObject m = match(req);
            JsonObject entry = entry(req, u.uid);
            if (m == null || entry == null) return Reply.fail(-1, "not registered");
            JsonArray prizes = new JsonArray();
            for (JsonElement p : entry.has("prizes") ? entry.getAsJsonArray("prizes") : new JsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("rank", String.valueOf(rank(m, entry)));
                o.add("bonus", p.getAsJsonObject().get("amount"));
                o.add("prizetype", p.getAsJsonObject().get("prizetype"));
                prizes.add(o);
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("validnumber", invited(m, u.uid));
            invite.addProperty("bonus", invited(m, u.uid) * m.get("invitebonus").getAsDouble());
            JsonObject d = new JsonObject();
            d.addProperty("allbonus", won(entry) + invite.get("bonus").getAsDouble());
            d.addProperty("cooperator", "");
            d.addProperty("image", "");
            d.addProperty("url", "");
            d.add("prizes", prizes);
            d.add("inviteprize", invite);
            return d;
        });
        // cash taken out of the prizes the user won in all matches, up to what is left
        s.http.route("/jybapp/Match/TakeoutCash", req -> {
            Users.User u = req.user();
            double coin = Double.parseDouble(req.param("coin", "0")), left = -taken.getOrDefault(u.uid, 0.0);
            for (Map<String, JsonObject> in : entries.values()) left += in.containsKey(u.uid) ? won(in.get(u.uid)) : 0;
            if (coin <= 0 || coin > left) return Reply.fail(-1, "the prizes left are " + fmt(left));
            taken.merge(u.uid, coin, Double::sum);
            return message("took out " + fmt(coin) + ", " + fmt(left - coin) + " left");
        });
        // the stocks a match lets its players trade, a page from "from"
        s.http.route("/jybapp/Match/TradeStockList", req -> {
            JsonObject m = match(req);
            if (m == null) return Reply.fail(-1, "no such match");
            JsonArray list = new JsonArray();
            JsonArray pool = m.getAsJsonArray("pool");
            for (int i = req.intParam("from", 0); i < Math.min(pool.size(), req.intParam("from", 0) + req.intParam("size", 20)); i++) {
                Market.Instrument stock = s.market.get(pool.get(i).getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("code", stock.code);
                o.addProperty("name", stock.name(req.lang()));
                o.addProperty("type", stock.type);
                list.add(o);
            }
            return list(list);
        });
        // the broker a match recommends for a market, with its open-account page
        s.http.route("/jybapp/Match/MatchBrokerConfig", req -> {
            JsonObject m = match(req);
            JsonObject broker = m == null ? null : m.getAsJsonObject("brokers").getAsJsonObject(req.param("marketCode", "").toLowerCase(java.util.Locale.US));
            if (broker == null) return Reply.fail(-1, "no broker for this market");
            JsonObject d = new JsonObject();
            d.add("firm", broker.get("firm"));
            d.addProperty("url", s.url() + broker.get("path").getAsString());
            return d;
        });
        // contest news: notices (mc_news), school news (le_news) and videos (mc_videos) of the match named
        // (every match when none), newest first, a page of pageSize; recommands: all of them
        s.http.route("/jybapp/match/news/*", req -> {
            String kind = req.path.substring("/jybapp/match/news/".length()), no = req.param("matchCode", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement me : data.getAsJsonArray("matches")) {
                if (!no.isEmpty() && !no.equals(me.getAsJsonObject().get("matchno").getAsString())) continue;
                for (JsonElement n : me.getAsJsonObject().getAsJsonArray("news")) {
                    if ("recommands".equals(kind) || kind.equals(n.getAsJsonObject().get("kind").getAsString())) found.add(n.getAsJsonObject());
                }
            }
            found.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            int size = req.intParam("pageSize", 20), from = Math.min(found.size(), (req.intParam("pageNum", 1) - 1) * size);
            JsonArray list = new JsonArray();
            for (JsonObject n : found.subList(from, Math.min(found.size(), from + size))) list.add(pick(n, "nid", "title", "time", "from"));
            if (!"recommands".equals(kind)) return list(list);
            JsonObject d = new JsonObject();
            d.add("news", list);
            return d;
        });
    }

    public static JsonObject load() {
        try {
            java.io.File f = new java.io.File(DATA_FILE);
            java.io.InputStream in = f.exists() ? new java.io.FileInputStream(f) : ShellRoutes.class.getResourceAsStream("/shell/shell.json");
            try (java.io.Reader r = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
                return new com.google.gson.JsonParser().parse(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    /** Issues a new six-digit code for the phone, replacing one sent before. */
    private void sendCode(String phone) {
        SENT_CODES.put(phone, String.format(java.util.Locale.US, "%06d", random.nextInt(1000000)));
    }

    /** Whether the code is the one sent to the phone; a code is taken once. */
    private static boolean codeTaken(String phone, String code) {
        return !code.isEmpty() && SENT_CODES.remove(phone, code);
    }

    /** BindMobile and ChangeMobile: "sendCode" sends a code to the new phone; any other method binds it with that code. */
    private Object bindMobile(Req req) {
        Users.User u = req.user();
        String phone = req.param("m_newMobile", "");
        JsonObject out = new JsonObject();
        if (phone.isEmpty()) {
            out.addProperty("m_result", -1);
            out.addProperty("m_msg", "phone required");
        } else if ("sendCode".equals(req.param("m_method", ""))) {
            sendCode(phone);
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
        } else if (!codeTaken(phone, req.param("m_verify_code", ""))) {
            out.addProperty("m_result", -1);
            out.addProperty("m_msg", "wrong code");
        } else {
            u.phone = phone;
            out.addProperty("m_result", 1);
            out.addProperty("m_msg", "");
        }
        return Reply.json(out);
    }

    /** The new stocks of the request's market (marketType "HK", "mkt_hk", ...; all when none) at a stage. */
    private JsonArray newStocks(Req req, String stage) {
        String market = req.param("marketType", "").toLowerCase(java.util.Locale.US).replace("mkt_", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("newstocks")) {
            JsonObject o = e.getAsJsonObject();
            if (stage.equals(o.get("stage").getAsString()) && (market.isEmpty() || market.equals(o.get("market").getAsString()))) out.add(o);
        }
        return out;
    }

    private static JsonArray codes(JsonArray stocks) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stocks) out.add(e.getAsJsonObject().get("code"));
        return out;
    }

    /** The stock's trade-ring room: its messages, and as many members as wrote in it. */
    private JsonObject chatroom(StubServer s, String code) {
        JsonArray said = data.getAsJsonObject("chatrooms").has(code) ? data.getAsJsonObject("chatrooms").getAsJsonArray(code) : new JsonArray();
        JsonArray records = new JsonArray();
        java.util.Set<String> members = new java.util.HashSet<>();
        for (JsonElement e : said) {
            JsonObject m = e.getAsJsonObject();
            members.add(m.get("uid").getAsString());
            JsonObject content = new JsonObject();
            content.addProperty("text", m.get("text").getAsString());
            JsonObject elem = new JsonObject();
            elem.addProperty("type", "TIMTextElem");
            elem.add("content", content);
            JsonArray elems = new JsonArray();
            elems.add(elem);
            JsonObject r = new JsonObject();
            r.addProperty("msgId", code + "-" + records.size());
            r.addProperty("seq", records.size() + 1);
            r.addProperty("groupId", "ring-" + code);
            r.addProperty("fromAccount", m.get("uid").getAsString());
            r.addProperty("time", m.get("time").getAsInt());
            r.addProperty("fromAccountNick", m.get("nick").getAsString());
            r.addProperty("fromAccountHeadurl", s.url() + "/jybapp/user-settings/headimg?uid=" + m.get("uid").getAsString());
            r.add("elems", elems);
            records.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupId", "ring-" + code);
        d.addProperty("name", code);
        d.addProperty("stockId", code);
        d.addProperty("roomNum", String.valueOf(members.size()));
        d.addProperty("stockCode", code);
        d.add("messageRecord", records);
        return d;
    }

    /** The user's collection of a kind, as kept for that user. */
    private JsonArray collection(Req req, String kind) {
        return collections.computeIfAbsent(req.user().uid + "/" + kind, k -> new JsonArray()).deepCopy();
    }

    /** The match the request names (matchCode, matchno or matchNo), or null. */
    private JsonObject match(Req req) {
        String no = req.param("matchCode", req.param("matchno", req.param("matchNo", "")));
        for (JsonElement e : data.getAsJsonArray("matches")) {
            if (no.equals(e.getAsJsonObject().get("matchno").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The entry of the uid in the request's match, or null. */
    private JsonObject entry(Req req, String uid) {
        JsonObject m = match(req);
        return m == null ? null : entries.get(m.get("matchno").getAsString()).get(uid);
    }

    /** The simulated tries the player has left: the match's tries until one is used. */
    private static int tries(JsonObject m, JsonObject entry) {
        return (entry.has("tries") ? entry : m).get("tries").getAsInt();
    }

    /** 1 + the number of players of the match with a higher return. */
    private int rank(JsonObject m, JsonObject entry) {
        int rank = 1;
        for (JsonObject e : entries.get(m.get("matchno").getAsString()).values()) {
            if (pfr(m, e) > pfr(m, entry)) rank++;
        }
        return rank;
    }

    /** The player's simulated account: the cash, the total with the stocks held at their last price, and the return on the capital. */
    private JsonObject account(JsonObject m, String uid) {
        double cash = cash(m, uid), total = cash;
        for (JsonElement code : m.getAsJsonArray("pool")) total += held(m, uid, code.getAsString()) * market.get(code.getAsString()).last();
        JsonObject d = new JsonObject();
        d.addProperty("total_amount", fmt(total));
        d.addProperty("available_balance", fmt(cash));
        d.addProperty("pfr", fmt((total / m.get("capital").getAsDouble() - 1) * 100));
        d.add("list", new JsonArray());
        return d;
    }

    /** The player's return in the match, in percent. */
    private double pfr(JsonObject m, JsonObject entry) {
        return account(m, entry.get("uid").getAsString()).get("pfr").getAsDouble();
    }

    /** The player's cash in the match: the capital less the buys plus the sells of the player's trades. */
    private static double cash(JsonObject m, String uid) {
        double cash = m.get("capital").getAsDouble();
        for (JsonElement e : m.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(t.get("uid").getAsString())) cash -= (t.get("oside").getAsInt() == 1 ? 1 : -1) * t.get("vol").getAsDouble() * t.get("price").getAsDouble();
        }
        return cash;
    }

    /** The stocks the player's trades of the match hold: volume, mean buying price, last price and return. */
    private static JsonArray positions(Market market, JsonObject m, String uid, String lang) {
        Map<String, double[]> held = new java.util.LinkedHashMap<>(); // code -> {volume held, volume bought, money paid}
        for (JsonElement e : m.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (!uid.equals(t.get("uid").getAsString())) continue;
            double[] h = held.computeIfAbsent(t.get("code").getAsString(), k -> new double[3]);
            double vol = t.get("vol").getAsDouble();
            boolean buy = t.get("oside").getAsInt() == 1;
            h[0] += buy ? vol : -vol;
            h[1] += buy ? vol : 0;
            h[2] += buy ? vol * t.get("price").getAsDouble() : 0;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> h : held.entrySet()) {
            Market.Instrument i = market.get(h.getKey());
            if (i == null || h.getValue()[0] <= 0) continue;
            double cost = h.getValue()[2] / h.getValue()[1];
            JsonObject p = new JsonObject();
            p.addProperty("code", i.code);
            p.addProperty("name", i.name(lang));
            p.addProperty("vol", String.valueOf((long) h.getValue()[0]));
            p.addProperty("cost", fmt(cost));
            p.addProperty("price", fmt(i.last()));
            p.addProperty("pfr", fmt((i.last() - cost) / cost * 100));
            list.add(p);
        }
        return list;
    }

    /** The volume of the stock that the uid's trades of the match hold. */
    private static long held(JsonObject m, String uid, String code) {
        long vol = 0;
        for (JsonElement e : m.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(t.get("uid").getAsString()) && code.equals(t.get("code").getAsString())) {
                vol += (t.get("oside").getAsInt() == 1 ? 1 : -1) * t.get("vol").getAsLong();
            }
        }
        return vol;
    }

    /** The entries of the match, the highest return first. */
    private List<JsonObject> ranked(JsonObject m) {
        List<JsonObject> out = new ArrayList<>(entries.get(m.get("matchno").getAsString()).values());
        out.sort((a, b) -> Double.compare(pfr(m, b), pfr(m, a)));
        return out;
    }

    /** A player's row of the rankings: rank, uid, name and return. */
    private JsonObject player(StubServer s, JsonObject m, JsonObject entry) {
        Users.User u = s.users.byUid(entry.get("uid").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank(m, entry));
        o.add("uid", entry.get("uid"));
        o.addProperty("unm", u == null ? entry.get("uid").getAsString() : u.nick.isEmpty() ? u.name : u.nick);
        o.add("pfr", account(m, entry.get("uid").getAsString()).get("pfr"));
        return o;
    }

    /** The sum of the prizes the entry won. */
    private static double won(JsonObject entry) {
        double sum = 0;
        for (JsonElement p : entry.has("prizes") ? entry.getAsJsonArray("prizes") : new JsonArray()) sum += p.getAsJsonObject().get("amount").getAsDouble();
        return sum;
    }

    /** How many players of the match the uid invited. */
    private int invited(JsonObject m, String uid) {
        int n = 0;
        for (JsonObject e : entries.get(m.get("matchno").getAsString()).values()) if (uid.equals(str(e, "parentid", ""))) n++;
        return n;
    }

    /** The match as its detail page and the user's match show it, with the entry's state (null: none). */
    private JsonObject detail(StubServer s, JsonObject m, JsonObject entry) {
        JsonObject d = pick(m, "matchno", "name", "simp", "configuration");
        d.addProperty("description", s.url() + m.get("description").getAsString());   // the rules page
        d.addProperty("sharepicurl", "");
        d.addProperty("cooperator", "");
        d.addProperty("showpool", false);
        d.addProperty("stockpooldesc", "");
        d.add("matchtime", pick(m, "start", "end"));
        d.add("matchstatus", pick(m, "gamecode", "registcode"));
        JsonObject user = new JsonObject();
        user.addProperty("registstatus", entry != null);
        user.addProperty("ranking", entry == null ? 0 : rank(m, entry));
        d.add("usermatchstatus", user);
        return d;
    }

    private static double turnover(JsonObject m) {
        double sum = 0;
        for (JsonElement e : m.getAsJsonArray("trades")) {
            sum += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("vol").getAsDouble();
        }
        return sum;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static Reply message(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("msg", msg);
        o.addProperty("data", "");
        return Reply.json(o);
    }

    private static Reply page(JsonObject page) {
        String title = page.get("title").getAsString();
        return Reply.bytes("text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + page.get("body").getAsString() + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject session(Users.User u, String session) {
        JsonObject d = new JsonObject();
        d.addProperty("session", session);
        d.addProperty("uid", u.uid);
        d.addProperty("unn", u.nick == null || u.nick.isEmpty() ? u.name : u.nick);
        d.addProperty("level", u.level);
        d.addProperty("phone", u.phone);
        return d;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", list.size());
        return d;
    }

    /** A path of this server as an address; another link (a match number) as it is. */
    private static String link(StubServer s, String path) {
        return path.startsWith("/") ? s.url() + path : path;
    }

    /** The configuration of the broker the request names (shell.json "brokers"); -9000 for another. */
    private Object brokerConfig(StubServer s, String key) {
        JsonObject b = data.getAsJsonObject("brokers").getAsJsonObject(key);
        if (b == null) return Reply.fail(-9000, "no configuration for broker " + key);
        JsonObject d = pick(b, "brokerno", "brokername", "broker_news_channel", "trade_chat", "ClosureIcon");
        d.addProperty("logo", "");
        d.addProperty("bklogo", "");
        d.addProperty("reglinksite", link(s, b.get("reglinksite").getAsString()));
        for (String k : new String[]{"comment_module", "quote_sh", "quote_hk", "quote_hk_ten", "quote_sh_tong", "quote_hk_tong",
                "quote_hk_tong_ten", "quote_us", "trade_sim", "trade_a", "trade_hk"}) {
            d.addProperty(k, 1);
        }
        for (String k : new String[]{"quote_hk_delay", "quote_hk_bmp", "quote_hk_tong_delay", "quote_hk_tong_bmp"}) {
            d.addProperty(k, 0);
        }
        d.addProperty("SharingPictures", "");
        d.addProperty("SharingUrl", s.url() + "/download");
        d.add("phonelist", new JsonObject());
        return d;
    }

    /** The menu icons of the page the request names (Location), for its org, platform (mode) and language: shell.json "icons". */
    private JsonObject iconList(StubServer s, Req req) {
        JsonObject b = body(req);
        String location = str(b, "Location", "0"), mode = str(b, "mode", ""), org = req.param("org", ""), lang = req.lang();
        JsonArray list = new JsonArray();
        JsonArray icons = data.getAsJsonObject("icons").getAsJsonArray(location);
        for (int i = 0; icons != null && i < icons.size(); i++) {
            JsonObject icon = icons.get(i).getAsJsonObject();
            if (!str(icon, "org", org).equals(org) || !str(icon, "mode", mode).equals(mode)) continue;
            JsonObject names = icon.getAsJsonObject("name");
            JsonObject o = new JsonObject();
            o.addProperty("Mode", location);
            o.addProperty("IconNo", location + "-" + (i + 1));
            o.addProperty("ResourceType", icon.get("type").getAsString());
            o.addProperty("Sorting", list.size() + 1);
            o.addProperty("RedirectLink", str(icon, "link", "").replace("{server}", s.url()));
            // The name in the language asked for; the grid shows ChtName in traditional Chinese.
            o.addProperty("ChsName", str(names, lang, str(names, "chs", "")));
            o.addProperty("ChtName", str(names, "cht", ""));
            o.addProperty("MenuIcon", "");
            o.addProperty("MenuIconNew", "");
            o.addProperty("BrowserWay", "0");
            o.addProperty("RecommendIcon", "");
            o.addProperty("org", str(icon, "org", ""));
            o.addProperty("Version", "");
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
