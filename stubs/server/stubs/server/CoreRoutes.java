/*
 * Core endpoints of the stand-in HTTP server (stubs/server): the config server (servers domain,
 * trademode.ini, the warning JSON), logins and sessions, the quote permissions, stock search and
 * stock names. Each answer is computed from the server's state.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

class CoreRoutes implements StubServer.Part {

    /** Servers-domain query of the config client (IConfigServer_Impl.queryServersDomain). */
    static final String SERVERS_DOMAIN = "/jybapp/Config/ServersDomain";

    @Override
    public void register(StubServer s) {
        s.http.route(SERVERS_DOMAIN, req -> Reply.json(serversDomain(s, req.param("type", ""))));
        Http.Handler ini = req -> Reply.text(tradeMode(s));
        s.http.route("/tttscweb/trademode.ini", ini);
        s.http.route("/tttscwebtest/trademode.ini", ini);
        s.http.route("/jybbverapp/json/Jyb_New_Warning.json", req -> Reply.json(s.market.doc.get("warning")));

        s.http.route("/jybapp/login/3rd-login", req -> {
            JsonObject b = req.jsonObject();
            String type = str(b, "_3rd_type"), uid = str(b, "_3rd_uid");
            if (type.isEmpty() || uid.isEmpty() || str(b, "_3rd_token").isEmpty()) {
                return Reply.fail(-1, "third-party login needs _3rd_type, _3rd_uid and _3rd_token");
            }
            Users.User me = req.userOrNull(); // a signed-in user gets the third party bound to them
            if (me != null) me.bound.put(type, uid);
            return Reply.ok(login(s, req, me != null ? me : s.users.bind(type, uid, type + "_" + uid)));
        });
        s.http.route("/jybapp/Login/QuotationByLogin", req -> {
            JsonObject b = req.jsonObject();
            String key = str(b, "key"), uid = str(b, "uid"), token = str(b, "token");
            if (uid.isEmpty() || token.isEmpty()) return Reply.fail(-1, "broker login needs uid and token");
            Users.User u = s.users.bind("trade", key.toUpperCase(Locale.ROOT) + "." + uid, uid);
            u.name = key.toUpperCase(Locale.ROOT) + "." + uid; // the RDS user name the app stores (key_UserName)
            u.password = token;
            u.level = Math.max(u.level, 1);
            return Reply.ok(login(s, req, u));
        });
        s.http.route("/jybapp/service/price", req -> permissions(req.user()));
        s.http.route("/jybapp/user-settings/headimg", req -> {
            Users.User u = s.users.byUid(req.param("uid"));
            if (u == null) return Reply.status(404, "no user");
            if (u.head != null) return Reply.bytes("image/jpeg", u.head);
            return Reply.bytes("image/png", avatar(u, req.intParam("w", 100), req.intParam("h", 100)));
        });
        s.http.route("/jybapp/price/search", req -> {
            List<Market.Instrument> hits = s.market.search(req.param("key", ""));
            String market = req.param("market", req.param("sectype", ""));
            List<Market.Instrument> allowed = s.market.select(market);
            JsonArray list = new JsonArray();
            int size = req.intParam("size", 20);
            for (Market.Instrument i : hits) {
                if (list.size() >= size) break;
                if (!market.isEmpty() && !allowed.contains(i)) continue;
                list.add(item(i, req.lang(), true));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        s.http.route("/jybapp/price/stock/base", req -> {
            JsonArray list = new JsonArray();
            for (String code : req.param("code", "").split(";")) {
                Market.Instrument i = s.market.get(code.trim());
                if (i != null) list.add(item(i, req.lang(), false));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject item(Market.Instrument i, String lang, boolean withType) {
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("name", i.name(lang));
        if (withType) o.addProperty("type", i.type);
        return o;
    }

    /** The reply in the fields of ResponseServersDomain; every server is this loopback server. */
    static JsonObject serversDomain(StubServer s, String type) {
        String url = s.url();
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.addProperty("m_msg", "");
        for (String k : new String[]{"m_priceServers", "m_newsServers", "h5_server", "cloudh5_server", "tradingring_server",
                "m_f10Servers", "m_payServer", "m_jybServers", "m_gateServers", "m_gameServers", "m_mainServers",
                "m_sslServer", "m_cloudApiServer"}) {
            o.addProperty(k, url);
        }
        o.addProperty("m_rdsServers", s.rds.address());
        o.addProperty("m_ggt", 1);
        o.addProperty("m_showloginPage", 0);
        o.addProperty("m_country", type.isEmpty() ? "hk" : type);
        o.add("rdstcp_server", rdsList(s, 0));
        o.add("rdstcp_delay_server", rdsList(s, 1));
        return o;
    }

    private static JsonArray rdsList(StubServer s, int delayType) {
        JsonObject r = new JsonObject();
        r.addProperty("name", delayType == 0 ? "Loopback" : "Loopback (delayed)");
        r.addProperty("ip", s.rds.address());
        r.addProperty("total", s.rds.connections().size());
        r.addProperty("isDown", false);
        r.addProperty("delayType", delayType);
        JsonArray a = new JsonArray();
        a.add(r);
        return a;
    }

    /** INI whose [CMS_ALL_Server_1] section gives, on its 3rd and 4th lines, the simulation trade server. */
    static String tradeMode(StubServer s) {
        String a = s.address("trade");
        int colon = a.lastIndexOf(':');
        return "[Version]\nVer=\"1\"\n\n[CMS_ALL_Server_1]\nName=\"Loopback\"\nType=\"Simulation\"\nIP=\""
                + a.substring(0, colon) + "\"\nPort=\"" + a.substring(colon + 1) + "\"\n";
    }

    private static JsonObject login(StubServer s, Req req, Users.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("session", s.users.open(u));
        d.addProperty("uid", u.uid);
        JsonObject profile = new JsonObject();
        profile.addProperty("unn", u.nick);
        profile.addProperty("head_url", s.url() + "/jybapp/user-settings/headimg?uid=" + u.uid);
        d.add("profile", profile);
        JsonObject p = new JsonObject();
        p.addProperty("ph", u.phone);
        p.addProperty("ph_verified", u.phone.isEmpty() ? 0 : 1);
        p.addProperty("mail", u.mail);
        p.addProperty("mail_verified", u.mail.isEmpty() ? 0 : 1);
        p.addProperty("un", u.name);
        p.addProperty("has_pass", u.password == null ? 0 : 1);
        JsonObject bind = new JsonObject();
        for (java.util.Map.Entry<String, String> e : u.bound.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("uid", e.getValue());
            b.addProperty("unn", u.nick);
            bind.add(e.getKey(), b);
        }
        p.add("_3rd_bind", bind);
        d.add("passport", p);
        return d;
    }

    /** Quote permissions by the user's level: 0 delayed, 1 real-time, 2 real-time with the level-2 package. */
    static JsonObject permissions(Users.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("pl", u.level);
        d.addProperty("pt", u.level > 0 ? 1 : 0);
        d.addProperty("ggt", "1");
        d.addProperty("country_id", "HK");
        d.addProperty("IPAddress", "127.0.0.1");
        d.addProperty("ChinaUser", "0");
        d.addProperty("authorityMsg", u.level > 0 ? "" : "delayed quotes");
        JsonArray pkg = new JsonArray();
        if (u.level >= 2) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "L2");
            p.addProperty("date", "20271231");
            p.addProperty("total", 1);
            pkg.add(p);
        }
        d.add("pkg", pkg);
        JsonArray mk = new JsonArray();
        JsonArray powers = new JsonArray();
        for (String m : new String[]{"E", "N", "A", "B"}) {
            mk.add(m);
            JsonObject p = new JsonObject();
            p.addProperty("Market", m);
            p.addProperty("PowerType", u.level > 0 ? 1 : 0);
            p.addProperty("PowerLevel", u.level);
            powers.add(p);
        }
        d.add("mk", mk);
        d.add("MarketPowerList", powers);
        return d;
    }

    /** A plain one-colour avatar, its colour taken from the uid. */
    static byte[] avatar(Users.User u, int w, int h) throws java.io.IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 512)), Math.max(1, Math.min(h, 512)), BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 + (u.uid.hashCode() & 0x3f3f3f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
