/*
 * Stand-in replies of the markets part (com.velverio.market.module.markets) on the loopback servers
 * (stubs/server), computed from the running Market and the users' state: the RDS packages whose
 * layout the markets client fixes, a market's head page and block ranks (MarketsLogic), trade ticks
 * (/jybapp/price/TradeDetails), the stock page's HTTP quotes (reportandol, reportandkline,
 * tradingsignal), a stock's notices, the "other markets" grid, the ETF index file
 * (/jybapp/price/etf.ini), price alerts (/jybapp/tips/add, delete).
 */
package markets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.Market;
import stubs.server.RdsPackages;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;
import stubs.server.Users;

public class MarketsRoutes implements StubServer.Part {
    /** Price alerts by user id, then code: {up, down}. */
    private final Map<String, Map<String, double[]>> tips = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        // The members of an ETF block, sorted (sortid 0 change %, 1 change, 2 last, 3 volume,
        // 4 turnover; asc), a page from start: rows of quote texts as ResponseMarketBlockRankInfo reads
        // them. The ids of etf.ini name their market's ETFs (header id, or market letter + "ETF");
        // "ETF" the ETFs of the market asked, another id a group of it.
        s.rds.pkgtype("MarketBlockRank", (c, q) -> {
            String market = q.getOrDefault("market", "E");
            String block = q.getOrDefault("blockid", "");
            boolean whole = block.endsWith("ETF");
            for (Map.Entry<String, String[]> e : ETF_MARKETS.entrySet()) {
                if (block.equals(e.getKey() + "ETF") || block.equals(e.getValue()[0])) {
                    market = e.getKey();
                    whole = true;
                }
            }
            String[] fields = {"zdf", "zd", "xj", "zl", "ze"};
            int sort = intOf(q.get("sortid"), 0);
            List<Market.Instrument> list = new ArrayList<>();
            for (Market.Instrument i : ranked(s.market, market, fields[sort >= 0 && sort < fields.length ? sort : 0], "1".equals(q.get("asc")))) {
                if ("ETF".equals(i.type) && (whole || groups(i).contains(block))) list.add(i);
            }
            int start = Math.max(0, intOf(q.get("start"), 0));
            int count = intOf(q.get("count"), 20);
            JsonArray rows = new JsonArray();
            for (int k = start; k < list.size() && k < start + count; k++) {
                Market.Instrument i = list.get(k);
                JsonObject r = new JsonObject();
                r.addProperty("code", i.code);
                r.addProperty("name", i.name(q.get("lang") == null ? "chs" : "0".equals(q.get("lang")) ? "en" : "2".equals(q.get("lang")) ? "cht" : "chs"));
                r.addProperty("type", i.type);
                r.addProperty("xj", String.valueOf(i.last()));
                r.addProperty("zd", String.valueOf(Market.round(i.change())));
                r.addProperty("zdf", String.valueOf(Market.round(i.changePct())));
                r.addProperty("zl", String.valueOf(i.volume()));
                r.addProperty("zf", String.valueOf(Market.round(i.prevClose() == 0 ? 0 : (i.high() - i.low()) / i.prevClose() * 100)));
                for (String none : new String[]{"hs", "lb", "sy", "sz", "wb"}) r.addProperty(none, "--");
                rows.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            data.addProperty("total", list.size());
            return RdsPackages.ok(data);
        });
        // The rank screens' lists (StockRankActivity, the market pages) as RequestRDSTopN and
        // RequestRDSRank send them; code is the list type, not a selector.
        s.rds.pkgtype("TopN", (c, q) -> listPage(topN(s.market, q), q, RdsPackages.ok(new JsonObject())));
        s.rds.pkgtype("Rank", (c, q) -> listPage(ranked(board(s.market, q.get("group"), q.getOrDefault("security", ""), intOf(q.get("subsec"), 0)),
                q.getOrDefault("field", "zdf"), "1".equals(q.get("asc"))), q, RdsPackages.fail(1, "")));
        s.http.route("/jybapp/price/stocknotice", req -> stockNotices(s, req));
        s.http.route("/jybapp/price/reportandol", req -> reportAndOL(s.market, req));
        s.http.route("/jybapp/price/reportandkline", req -> reportAndKLine(s.market, req));
        s.http.route("/jybapp/price/tradingsignal", req -> tradingSignals(s.market, req));
        s.http.route("/jybapp/price/etf.ini", req -> Reply.text(etfIni(s.market)));
        s.http.route("/jybapp/price/headpage", req -> headPage(s.market, req));
        s.http.route("/jybapp/price/blocksort", req -> blockSort(s.market, req));
        s.http.route("/jybapp/price/TradeDetails", req -> tradeDetails(s.market, req));
        s.http.route("/jybapp/price/mkt_other/index", req -> otherIndex(s.market));
        s.http.route("/jybapp/price/mkt_other/rank", req -> otherRank(s.market, req));
        s.http.route("/jybapp/price/getfundsflow", req -> fundsFlow(s.market, req));
        s.http.route("/jybapp/price/gethistoryfundsflow", req -> historyFundsFlow(s.market, req));
        s.http.route("/jybapp/F10Service/HistoryMoneyFlows", req -> historyMoneyFlows(s.market, req));
        s.http.route("/jybapp/price/ActiveStock", req -> activeStock(s.market, req));
        s.http.route("/jybapp/F10Service/FinanceDetail", req -> financeDetail(s.market, req));
        s.http.route("/jybapp/F10Service/GetBrokerItemData", req -> brokerItemData(s.market, req));
        s.http.route("/jybapp/tips/add", req -> {
            Users.User u = req.user();
            JsonObject body = req.jsonObject();
            String code = body.has("code") ? body.get("code").getAsString() : "";
            if (s.market.get(code) == null) {
                return Reply.fail(-1, "unknown code " + code);
            }
            double up = body.has("up") ? body.get("up").getAsDouble() : 0;
            double down = body.has("down") ? body.get("down").getAsDouble() : 0;
            if (up <= 0 && down <= 0) {
                return Reply.fail(-2, "no price");
            }
            tips.computeIfAbsent(u.uid, k -> new ConcurrentHashMap<>()).put(code, new double[]{up, down});
            return Reply.json(envelope());
        });
        s.http.route("/jybapp/tips/delete", req -> {
            Users.User u = req.user();
            Map<String, double[]> mine = tips.get(u.uid);
            if (mine != null) {
                mine.remove(req.param("code", ""));
            }
            return Reply.json(envelope());
        });
        // The price distribution as StockMingXiFenJiaViewHolder reads it: rows [price, buy, sell,
        // neutral] (ticks of dir 1, dir 2, any other dir; of the US session that period names),
        // highest price first, and the totals of each side in info {cjlwp, cjlnp, cjlzxp}.
        s.rds.pkgtype("ItemPriceStatisticsData", (c, q) -> {
            Market.Instrument i = s.market.get(q.get("code"));
            if (i == null) {
                return RdsPackages.fail(-1, "unknown code " + q.get("code"));
            }
            TreeMap<Double, long[]> byPrice = new TreeMap<>(Comparator.reverseOrder());
            long[] total = new long[3];
            for (Market.Tick t : i.ticks) {
                if (!RdsPackages.inSession(s.market, i, q.get("period"), t.time)) continue;
                int side = t.dir == 1 ? 0 : t.dir == 2 ? 1 : 2;
                byPrice.computeIfAbsent(t.price, k -> new long[3])[side] += t.vol;
                total[side] += t.vol;
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Double, long[]> e : byPrice.entrySet()) {
                JsonArray row = new JsonArray();
                row.add(String.valueOf(e.getKey()));
                for (long v : e.getValue()) row.add(String.valueOf(v));
                list.add(row);
            }
            JsonObject info = new JsonObject();
            info.addProperty("cjlwp", String.valueOf(total[0]));
            info.addProperty("cjlnp", String.valueOf(total[1]));
            info.addProperty("cjlzxp", String.valueOf(total[2]));
            JsonObject data = new JsonObject();
            data.addProperty("code", i.code);
            data.addProperty("zl", String.valueOf(total[0] + total[1] + total[2]));
            data.add("list", list);
            data.add("info", info);
            return RdsPackages.ok(data);
        });
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("msg", "");
        return o;
    }

    /** The market a request asks for: its field market, m_market or marketCode, else its first text field. */
    static String marketOf(Req req) {
        JsonObject body = req.jsonObject();
        for (String key : new String[]{"market", "m_market", "marketCode", "m_marketCode"}) {
            if (body.has(key) && body.get(key).isJsonPrimitive()) return body.get(key).getAsString();
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) return e.getValue().getAsString();
        }
        return req.param("market", "mkt_hk");
    }

    static JsonObject row(Market.Instrument i, String lang, int index) {
        JsonObject r = new JsonObject();
        r.addProperty("m_index", index);
        r.addProperty("m_code", i.code);
        r.addProperty("m_name", i.name(lang));
        r.addProperty("m_type", i.type);
        r.addProperty("m_xj", Market.round(i.last()));
        r.addProperty("m_zd", Market.round(i.change()));
        r.addProperty("m_zdf", Market.round(i.changePct()));
        r.addProperty("m_prvClose", Market.round(i.prevClose()));
        r.addProperty("m_cje", Market.round(i.turnover()));
        r.addProperty("m_cjl", i.volume());
        return r;
    }

    /**
     * A TopN list: type 8 the warrants and CBBCs over the block (an underlying, or an index's
     * members), else the block's instruments (codes, index members or a market), else the base
     * market's; by change %, descending unless asc.
     */
    private static List<Market.Instrument> topN(Market m, Map<String, String> q) {
        String block = q.getOrDefault("block", "");
        if ("8".equals(q.get("code"))) {
            java.util.Set<String> under = new java.util.HashSet<>();
            under.add(block);
            for (Market.Instrument i : m.select(block)) under.add(i.code);
            List<Market.Instrument> list = new ArrayList<>();
            for (Market.Instrument i : ranked(m, "", "zdf", "1".equals(q.get("asc")))) {
                if (("W".equals(i.type) || "CBBC".equals(i.type)) && under.contains(i.str("underlying"))) list.add(i);
            }
            return list;
        }
        List<Market.Instrument> list = block.isEmpty() ? new ArrayList<Market.Instrument>()
                : ranked(board(m, q.getOrDefault("base", ""), block, intOf(q.get("subsec"), 0)), "zdf", "1".equals(q.get("asc")));
        return list.isEmpty() ? ranked(m, q.getOrDefault("base", ""), "zdf", "1".equals(q.get("asc"))) : list;
    }

    /**
     * The page start .. start + top of list as quotes, with the total: in stext.data (into is
     * ok's reply) or in stext itself (Rank).
     */
    private static JsonObject listPage(List<Market.Instrument> list, Map<String, String> q, JsonObject into) {
        int start = Math.max(0, intOf(q.get("start"), 0));
        int top = intOf(q.get("top"), 20);
        JsonArray rows = new JsonArray();
        for (int k = start; k < list.size() && k < start + Math.max(1, top); k++) {
            rows.add(RdsPackages.quote(list.get(k), q.get("lang")));
        }
        JsonObject target = into.has("data") && into.get("data").isJsonObject() ? into.getAsJsonObject("data") : into;
        target.add("list", rows);
        target.addProperty("total", list.size());
        return into;
    }

    /** The stocks of market sorted by field (zdf, zd, xj, ze, zl), descending unless asc. */
    static List<Market.Instrument> ranked(Market m, String market, String field, boolean asc) {
        return ranked(m.select(market), field, asc);
    }

    static List<Market.Instrument> ranked(List<Market.Instrument> of, String field, boolean asc) {
        List<Market.Instrument> list = new ArrayList<>();
        for (Market.Instrument i : of) {
            if (!i.isIndex()) list.add(i);
        }
        Comparator<Market.Instrument> by = Comparator.comparingDouble(i ->
                "zd".equals(field) ? i.change() : "xj".equals(field) ? i.last()
                        : "ze".equals(field) ? i.turnover() : "zl".equals(field) ? i.volume() : i.changePct());
        list.sort(asc ? by : by.reversed());
        return list;
    }

    /** The groups of the data file that an instrument belongs to (US groups such as 016, ETF blocks such as 302004). */
    static List<String> groups(Market.Instrument i) {
        List<String> out = new ArrayList<>();
        if (i.raw.has("groups")) for (com.google.gson.JsonElement e : i.raw.getAsJsonArray("groups")) out.add(e.getAsString());
        return out;
    }

    /**
     * The instruments of a board as the rank requests name it within market (a market letter or page
     * such as E, N, mkt_hk, hs; anything else: all markets): A the stocks of the main board (no board in
     * the data), N the CBBCs, W the warrants, empty all; another code a board or group of the data (C the
     * HK GEM, K the STAR market, 016), else what it selects (codes, an index's members). subsec > 0: the
     * US exchange (data exchange: 1 NASDAQ, 2 NYSE, 3 AMEX).
     */
    static List<Market.Instrument> board(Market m, String market, String code, int subsec) {
        List<Market.Instrument> scope = m.select(market), out = new ArrayList<>();
        boolean own = code.isEmpty() || "A".equals(code) || "N".equals(code) || "W".equals(code);
        for (Market.Instrument i : m.all()) {
            boolean in = scope.isEmpty() || scope.contains(i);
            boolean hit = "A".equals(code) ? in && "S".equals(i.type) && i.str("board") == null
                    : "N".equals(code) ? in && "CBBC".equals(i.type) : "W".equals(code) ? in && "W".equals(i.type)
                    : code.isEmpty() ? in : code.equals(i.str("board")) || groups(i).contains(code);
            if (hit && (subsec <= 0 || String.valueOf(subsec).equals(i.str("exchange")))) out.add(i);
        }
        if (out.isEmpty() && !own) {
            for (Market.Instrument i : m.select(code)) if (scope.isEmpty() || scope.contains(i)) out.add(i);
        }
        return out;
    }

    /**
     * The rank blocks of each market page in the page's order (MarketListGroupTittle): group, board
     * (or a group of the data file), asc, sort field (none: the data file's order, indices kept; group
     * fx: the data file's rates whose pair holds the board), US exchange. Other pages: the market's
     * gainers, losers and turnover.
     */
    private static final Map<String, String[][]> PAGES = new TreeMap<>();
    /** The market whose indices and industries a Connect page shows. */
    private static final Map<String, String> SCOPES = new TreeMap<>();
    static {
        PAGES.put("mkt_hk", new String[][]{{"", "A", "0", "zdf", "0"}, {"", "A", "1", "zdf", "0"}, {"", "C", "0", "zdf", "0"},
                {"", "C", "1", "zdf", "0"}, {"", "N", "0", "ze", "0"}, {"", "W", "0", "ze", "0"}});
        PAGES.put("mkt_hs", new String[][]{{"", "A", "0", "zdf", "0"}, {"", "A", "1", "zdf", "0"}});
        PAGES.put("mkt_us", new String[][]{{"usgroup", "cnadr", "0", "zdf", "0"}, {"usgroup", "016", "0", "zdf", "0"},
                {"N", "A", "0", "zdf", "0"}, {"N", "A", "0", "zdf", "2"}, {"N", "A", "0", "zdf", "3"}, {"N", "A", "0", "zdf", "1"}});
        PAGES.put("ggts", new String[][]{{"ha", "bj", "0", "zdf", "0"}, {"ggt", "ggt", "0", "zdf", "0"}, {"hhsgt", "ggts", "0", "zdf", "0"}});
        PAGES.put("mkt_hgt", new String[][]{{"hgt", "hgt", "0", "zdf", "0"}, {"hgt", "hgtbzjjy", "0", "zdf", "0"}});
        PAGES.put("mkt_sgt", new String[][]{{"hhsgt", "sgt", "0", "zdf", "0"}, {"hhsgt", "sgtbzjjy", "0", "zdf", "0"}});
        PAGES.put("mkt_glob", new String[][]{{"", "cyzs", "0", "", "0"}, {"", "omzs", "0", "", "0"}, {"", "ytzs", "0", "", "0"},
                {"fx", "", "0", "", "0"}, {"fx", "CNY", "0", "", "0"}});
        SCOPES.put("ggts", "mkt_hk");
        SCOPES.put("mkt_hgt", "mkt_sh");
        SCOPES.put("mkt_sgt", "mkt_sz");
    }

    /** A market page: its indices, its hot industries and its rank blocks (PAGES). */
    private static Reply headPage(Market m, Req req) {
        String market = marketOf(req);
        String scope = SCOPES.getOrDefault(market, market);
        String lang = req.lang();
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        JsonArray index = new JsonArray();
        for (Market.Instrument i : m.select(scope)) {
            if (!i.isIndex()) continue;
            JsonObject x = new JsonObject();
            x.addProperty("m_code", i.code);
            x.addProperty("m_name", i.name(lang));
            x.addProperty("m_type", i.type);
            x.addProperty("m_price", Market.round(i.last()));
            x.addProperty("m_chg", Market.round(i.change()));
            x.addProperty("m_chgRatio", Market.round(i.changePct()));
            x.addProperty("m_zs", i.prevClose());
            index.add(x);
        }
        o.add("m_index", index);
        Map<String, List<Market.Instrument>> byIndustry = new TreeMap<>();
        for (Market.Instrument i : ranked(m, scope, "zdf", false)) {
            byIndustry.computeIfAbsent(i.industry == null ? "" : i.industry, k -> new ArrayList<>()).add(i);
        }
        JsonArray hot = new JsonArray();
        for (Map.Entry<String, List<Market.Instrument>> e : byIndustry.entrySet()) {
            double sum = 0;
            for (Market.Instrument i : e.getValue()) sum += i.changePct();
            JsonObject b = new JsonObject();
            b.addProperty("m_name", e.getKey());
            b.addProperty("m_zdf", Market.round(sum / e.getValue().size()));
            b.addProperty("m_ld_name", e.getValue().get(0).name(lang));
            b.addProperty("m_code", e.getValue().get(0).code);
            hot.add(b);
        }
        o.add("m_hotBlocks", hot);
        o.addProperty("m_HotBlockName", "");
        JsonArray blocks = new JsonArray();
        String[][] specs = PAGES.getOrDefault(market, new String[][]{{"", "", "0", "zdf", "0"}, {"", "", "1", "zdf", "0"}, {"", "", "0", "ze", "0"}});
        for (String[] spec : specs) {
            JsonObject b = new JsonObject();
            b.addProperty("m_group", spec[0]);
            b.addProperty("m_code", spec[1]);
            b.addProperty("m_asc", Integer.parseInt(spec[2]));
            b.addProperty("subsec", Integer.parseInt(spec[4]));
            b.addProperty("mMarketCode", market);
            JsonArray rows = new JsonArray();
            List<Market.Instrument> list = "fx".equals(spec[0]) ? new ArrayList<Market.Instrument>()
                    : board(m, spec[0].isEmpty() ? market : spec[0], spec[1], Integer.parseInt(spec[4]));
            if (!spec[3].isEmpty()) list = ranked(list, spec[3], "1".equals(spec[2]));
            for (int k = 0; k < list.size() && k < 10; k++) rows.add(row(list.get(k), lang, k));
            if ("fx".equals(spec[0])) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : m.doc.getAsJsonObject("fx").entrySet()) {
                    if (!e.getKey().contains(spec[1])) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("m_index", rows.size());
                    r.addProperty("m_code", e.getKey());
                    r.addProperty("m_name", e.getKey().substring(0, 3) + "/" + e.getKey().substring(3));
                    r.addProperty("m_xj", e.getValue().getAsDouble());
                    rows.add(r);
                }
            }
            b.add("m_rows", rows);
            blocks.add(b);
        }
        o.add("m_blocksSort", blocks);
        return Reply.json(o);
    }

    /**
     * A rank list: the H shares with an A share (m_group ha), each with its A share's code, last price
     * and change % (m_ahCode, m_ahXj, m_ahZdf), else the board m_code of m_market (board), sorted by
     * m_para (default zdf).
     */
    private static Reply blockSort(Market m, Req req) {
        JsonObject body = req.jsonObject();
        String lang = req.lang();
        String code = body.has("m_code") ? body.get("m_code").getAsString() : "";
        String field = body.has("m_para") && !body.get("m_para").getAsString().isEmpty() ? body.get("m_para").getAsString() : "zdf";
        boolean asc = body.has("m_asc") && "1".equals(body.get("m_asc").getAsString());
        List<Market.Instrument> of = new ArrayList<>();
        boolean ah = body.has("m_group") && "ha".equals(body.get("m_group").getAsString());
        if (ah) {
            for (Market.Instrument i : m.select("E")) if (i.str("ah") != null) of.add(i);
        } else {
            of = board(m, marketOf(req), code, body.has("m_subsec") ? body.get("m_subsec").getAsInt() : 0);
        }
        List<Market.Instrument> list = ranked(of, field, asc);
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.addProperty("m_total", String.valueOf(list.size()));
        JsonArray cols = new JsonArray();
        for (String[] c : new String[][]{{"name", "名称"}, {"xj", "最新价"}, {field, "zdf".equals(field) ? "涨跌幅" : field}}) {
            JsonObject d = new JsonObject();
            d.addProperty("m_code", c[0]);
            d.addProperty("m_name", c[1]);
            d.addProperty("m_asc", asc ? 1 : 0);
            cols.add(d);
        }
        o.add("m_colsDrscript", cols);
        JsonArray rows = new JsonArray();
        for (int k = 0; k < list.size(); k++) {
            JsonObject r = row(list.get(k), lang, k);
            Market.Instrument a = ah ? m.get(list.get(k).str("ah")) : null;
            if (a != null) {
                r.addProperty("name", "ha");
                r.addProperty("m_ahCode", a.code);
                r.addProperty("m_ahXj", Market.round(a.last()));
                r.addProperty("m_ahZdf", Market.round(a.changePct()));
            }
            rows.add(r);
        }
        o.add("m_rows", rows);
        return Reply.json(o);
    }

    /** Trade ticks of a code, oldest first, each with its 1-based position; pos gives the page before it. */
    private static Reply tradeDetails(Market m, Req req) {
        JsonObject body = req.jsonObject();
        String code = body.has("code") ? body.get("code").getAsString() : req.param("code", "");
        Market.Instrument i = m.get(code);
        if (i == null) return Reply.fail(-1, "unknown code " + code);
        int pos = body.has("pos") ? body.get("pos").getAsInt() : -1;
        int size = body.has("count") ? body.get("count").getAsInt() : 30;
        int end = pos <= 0 ? i.ticks.size() : Math.min(pos - 1, i.ticks.size());
        JsonArray list = new JsonArray();
        for (int k = Math.max(0, end - size); k < end; k++) {
            Market.Tick t = i.ticks.get(k);
            JsonArray r = new JsonArray();
            for (Object v : new Object[]{t.time, t.price, t.vol, t.dir, "", t.broker, k + 1}) r.add(String.valueOf(v));
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The markets of etf.ini by letter: header id, names in English, simplified and traditional Chinese. */
    private static final Map<String, String[]> ETF_MARKETS = new TreeMap<>();

    static {
        ETF_MARKETS.put("N", new String[]{"USA", "US", "美股", "美股"});
        ETF_MARKETS.put("E", new String[]{"HKG", "HK", "港股", "港股"});
        ETF_MARKETS.put("A", new String[]{"CHN", "A share", "A股", "A股"});
    }

    /**
     * The ETF index file: per market that has ETFs a header section (3-letter id) and one block
     * section (id market letter + "ETF"), each with its names in English (EN), simplified (GB)
     * and traditional Chinese (BIG5).
     */
    private static String etfIni(Market m) {
        StringBuilder ini = new StringBuilder();
        for (Map.Entry<String, String[]> e : ETF_MARKETS.entrySet()) {
            boolean has = false;
            for (Market.Instrument i : m.select(e.getKey())) has |= "ETF".equals(i.type);
            if (!has) continue;
            String[] n = e.getValue();
            ini.append('[').append(n[0]).append("]\nEN=").append(n[1]).append(" ETF\nGB=").append(n[2])
                    .append("ETF\nBIG5=").append(n[3]).append("ETF\n");
            ini.append('[').append(e.getKey()).append("ETF]\nEN=").append(n[1]).append(" ETF list\nGB=").append(n[2])
                    .append("ETF列表\nBIG5=").append(n[3]).append("ETF列表\n");
        }
        return ini.toString();
    }

    /** The body field m_itemcode (or code) of a quote request. */
    private static String itemCode(Req req) {
        JsonObject body = req.jsonObject();
        for (String key : new String[]{"m_itemcode", "code", "m_code"}) {
            if (body.has(key) && body.get(key).isJsonPrimitive()) return body.get(key).getAsString();
        }
        return req.param("code", "");
    }

    private static JsonObject report(Market.Instrument i, String lang) {
        JsonObject r = new JsonObject();
        r.addProperty("stockCode", i.code);
        r.addProperty("stockName", i.name(lang));
        r.addProperty("m_nominal", Market.round(i.last()));
        r.addProperty("m_prevclose", Market.round(i.prevClose()));
        r.addProperty("m_open", Market.round(i.open()));
        r.addProperty("m_high", Market.round(i.high()));
        r.addProperty("m_low", Market.round(i.low()));
        r.addProperty("m_chg", Market.round(i.change()));
        r.addProperty("m_chgPer", Market.round(i.changePct()));
        r.addProperty("m_shares", i.volume());
        r.addProperty("m_turnover", Market.round(i.turnover()));
        if (!i.ticks.isEmpty()) r.addProperty("m_time", Integer.parseInt(i.ticks.get(i.ticks.size() - 1).time));
        return r;
    }

    private static JsonObject baseInfo(Market.Instrument i, String lang) {
        JsonObject b = new JsonObject();
        b.addProperty("m_itemcode", i.code);
        b.addProperty("m_name", i.name(lang));
        b.addProperty("m_type", i.type);
        return b;
    }

    /**
     * The trading signals of a stock from m_start to m_end (yyyyMMdd): a buy (1) on a day whose close
     * breaks above every close before it, a sell (2) on one that falls below every close before it.
     */
    private static Reply tradingSignals(Market m, Req req) {
        Market.Instrument i = m.get(itemCode(req));
        if (i == null) return Reply.fail(-1, "unknown code " + itemCode(req));
        String from = req.param("m_start", ""), to = req.param("m_end", "99999999");
        JsonArray signals = new JsonArray();
        double high = Double.NaN, low = Double.NaN;
        for (Market.Bar b : i.dailyBars(m.tradeDate)) {
            int type = b.close > high ? 1 : b.close < low ? 2 : 0;
            if (type != 0 && b.date.compareTo(from) >= 0 && b.date.compareTo(to) <= 0) {
                JsonObject o = new JsonObject();
                o.addProperty("m_date", Integer.parseInt(b.date));
                o.addProperty("m_type", type);
                signals.add(o);
            }
            high = Double.isNaN(high) ? b.close : Math.max(high, b.close);
            low = Double.isNaN(low) ? b.close : Math.min(low, b.close);
        }
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.add("m_datas", signals);
        return Reply.json(o);
    }

    /** A stock's quote and today's intraday line: one unit per trade minute (last price, running average). */
    private static Reply reportAndOL(Market m, Req req) {
        Market.Instrument i = m.get(itemCode(req));
        if (i == null) return Reply.fail(-1, "unknown code " + itemCode(req));
        JsonArray units = new JsonArray();
        double amount = 0;
        long volume = 0;
        for (Market.Tick t : i.ticks) {
            amount += t.price * t.vol;
            volume += t.vol;
            JsonObject u = new JsonObject();
            u.addProperty("m_position", units.size());
            u.addProperty("m_time", Integer.parseInt(t.time.substring(0, 4)));
            u.addProperty("m_price", t.price);
            u.addProperty("m_avgPrice", Market.round(amount / volume));
            u.addProperty("m_shares", t.vol);
            units.add(u);
        }
        JsonObject ol = new JsonObject();
        ol.add("m_units", units);
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.add("m_report", report(i, req.lang()));
        o.add("m_itemBaseInfo", baseInfo(i, req.lang()));
        o.add("m_ol", ol);
        return Reply.json(o);
    }

    /** A stock's quote and its daily bars, oldest first (today's from its trades), price-adjusted as m_fq asks. */
    private static Reply reportAndKLine(Market m, Req req) {
        Market.Instrument i = m.get(itemCode(req));
        if (i == null) return Reply.fail(-1, "unknown code " + itemCode(req));
        JsonObject body = req.jsonObject();
        String fq = body.has("m_fq") ? body.get("m_fq").getAsString() : "";
        JsonArray units = new JsonArray();
        for (Market.Bar b : i.dailyBars(m.tradeDate)) {
            double f = RdsPackages.adjustment(i, b.date, fq);
            JsonObject u = new JsonObject();
            u.addProperty("m_date", Integer.parseInt(b.date));
            u.addProperty("m_open", Market.round(b.open * f));
            u.addProperty("m_high", Market.round(b.high * f));
            u.addProperty("m_low", Market.round(b.low * f));
            u.addProperty("m_close", Market.round(b.close * f));
            u.addProperty("m_shares", b.vol);
            units.add(u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.add("m_report", report(i, req.lang()));
        o.add("m_itemBaseInfo", baseInfo(i, req.lang()));
        o.add("m_units", units);
        return Reply.json(o);
    }

    /** The notices of a stock from the news data file, newest first, a page of m_pageNumber from m_page (1-based). */
    private static Reply stockNotices(StubServer s, Req req) throws java.io.IOException {
        String code = itemCode(req);
        JsonObject body = req.jsonObject();
        int page = Math.max(1, body.has("m_page") ? body.get("m_page").getAsInt() : 1);
        int size = Math.max(1, body.has("m_pageNumber") ? body.get("m_pageNumber").getAsInt() : 20);
        JsonObject doc = new com.google.gson.JsonParser().parse(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/comm_news.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> mine = new ArrayList<>();
        for (com.google.gson.JsonElement e : doc.getAsJsonArray("notices")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray notices = new JsonArray();
        for (int k = (page - 1) * size; k < mine.size() && k < page * size; k++) {
            JsonObject n = mine.get(k);
            JsonObject x = new JsonObject();
            x.addProperty("m_nid", n.get("nid").getAsString());
            x.addProperty("m_title", n.get("title").getAsString());
            x.addProperty("m_time", n.get("time").getAsString());
            x.addProperty("m_atta_url", s.url() + n.get("atta_url").getAsString());
            notices.add(x);
        }
        JsonObject o = new JsonObject();
        o.addProperty("m_result", 1);
        o.add("m_notices", notices);
        return Reply.json(o);
    }

    /** The grid of the other markets: one section per instrument type that is not a plain stock. */
    private static Reply otherIndex(Market m) {
        Map<String, List<Market.Instrument>> byType = new TreeMap<>();
        for (Market.Instrument i : m.all()) {
            if (!"S".equals(i.type)) byType.computeIfAbsent(i.type, k -> new ArrayList<>()).add(i);
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, List<Market.Instrument>> e : byType.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("type", "CBBC".equals(e.getKey()) ? "lk_CBBC" : e.getKey());
            sec.addProperty("name", e.getKey());
            JsonArray list = new JsonArray();
            Map<String, List<String>> byMarket = new TreeMap<>();
            for (Market.Instrument i : e.getValue()) byMarket.computeIfAbsent(i.market, k -> new ArrayList<>()).add(i.code);
            for (Map.Entry<String, List<String>> mk : byMarket.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", e.getKey() + " " + mk.getKey());
                item.addProperty("type", e.getKey());
                item.addProperty("list", String.join(",", mk.getValue()));
                list.add(item);
            }
            sec.add("list", list);
            sections.add(sec);
        }
        JsonObject data = new JsonObject();
        data.add("sections", sections);
        return Reply.ok(data);
    }

    // ---- fund flow, F10 and the other-market rank (MarketService) ----

    /** A tick's signed money: buys add, sells take away, others count nothing. */
    private static double signed(Market.Tick t) {
        return t.dir == 1 ? t.price * t.vol : t.dir == 2 ? -t.price * t.vol : 0;
    }

    /** The instruments a flow is about: the code's own, else the market's stocks (HSGT and the like). */
    private static List<Market.Instrument> flowOf(Market m, String code) {
        List<Market.Instrument> list = new ArrayList<>();
        Market.Instrument i = m.get(code);
        if (i != null) {
            list.add(i);
        } else {
            for (Market.Instrument x : m.select("mkt_hk")) if (!x.isIndex()) list.add(x);
        }
        return list;
    }

    /**
     * Today's money flow (units of 100 million, fix "亿"): list [HHmm, cumulative net buy] per
     * minute with trades, ts the two sessions [[930, 1200], [1300, 1600]], jye {total, rest} the
     * day's quota (total turnover) and what it leaves after the net buy; trade 1 (market open).
     */
    private static Reply fundsFlow(Market m, Req req) {
        JsonObject body = req.jsonObject();
        String code = body.has("code") ? body.get("code").getAsString() : req.param("code", "");
        TreeMap<Integer, Double> byMinute = new TreeMap<>();
        double turnover = 0;
        for (Market.Instrument i : flowOf(m, code)) {
            turnover += i.turnover();
            for (Market.Tick t : i.ticks) {
                int hhmm = intOf(t.time.length() >= 4 ? t.time.substring(0, 4) : t.time, 930);
                byMinute.merge(hhmm, signed(t), Double::sum);
            }
        }
        JsonArray list = new JsonArray();
        double sum = 0;
        for (Map.Entry<Integer, Double> e : byMinute.entrySet()) {
            sum += e.getValue();
            JsonArray r = new JsonArray();
            r.add(e.getKey());
            r.add(Market.round(sum / 1e8));
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("date", java.time.LocalDate.now().toString().replace("-", ""));
        data.addProperty("fix", "亿");
        data.addProperty("flow", Market.round(sum / 1e8));
        data.addProperty("trade", 1);
        double total = Math.max(turnover, Math.abs(sum)) / 1e8;
        data.addProperty("total_flow", Market.round(sum / 1e8));
        data.addProperty("total_jye", Market.round(total - sum / 1e8));
        JsonObject jye = new JsonObject();
        jye.addProperty("total", Market.round(total));
        jye.addProperty("rest", Market.round(total - sum / 1e8));
        data.add("jye", jye);
        data.add("list", list);
        JsonArray ts = new JsonArray();
        for (int[] p : new int[][]{{930, 1200}, {1300, 1600}}) {
            JsonArray a = new JsonArray();
            a.add(p[0]);
            a.add(p[1]);
            ts.add(a);
        }
        data.add("ts", ts);
        return Reply.ok(data);
    }

    /** A day bar's net money, by its move: (close - open) / (high - low) of its turnover, in 100 million. */
    private static double dayFlow(Market.Bar b) {
        double range = b.high - b.low;
        return range <= 0 ? 0 : (b.close - b.open) / range * b.vol * b.close / 1e8;
    }

    /** The last length days' net flow, oldest first: list [yyyyMMdd, net, 1 in / 2 out]. */
    private static Reply historyFundsFlow(Market m, Req req) {
        JsonObject body = req.jsonObject();
        String code = body.has("code") ? body.get("code").getAsString() : req.param("code", "");
        int length = body.has("length") ? body.get("length").getAsInt() : 20;
        TreeMap<String, Double> byDay = new TreeMap<>();
        for (Market.Instrument i : flowOf(m, code)) {
            for (Market.Bar b : i.bars) byDay.merge(b.date.replace("-", ""), dayFlow(b), Double::sum);
        }
        List<Map.Entry<String, Double>> days = new ArrayList<>(byDay.entrySet());
        JsonArray list = new JsonArray();
        double total = 0;
        for (Map.Entry<String, Double> e : days.subList(Math.max(0, days.size() - Math.max(1, length)), days.size())) {
            JsonArray r = new JsonArray();
            r.add(intOf(e.getKey(), 0));
            r.add(Market.round(e.getValue()));
            r.add(e.getValue() >= 0 ? 1 : 2);
            list.add(r);
            total += e.getValue();
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("fix", "亿");
        data.addProperty("total_flow", Market.round(total));
        data.addProperty("total_jye", Market.round(Math.abs(total)));
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * A stock's net inflow by period (F10MoneyActivity's bars): Type 17004 the last PageSize days
     * [yyyyMMdd, net], 17003 today's minutes with trades [HHmm, net of the minute]; units of 10 000.
     */
    private static Reply historyMoneyFlows(Market m, Req req) {
        JsonObject body = req.jsonObject();
        Market.Instrument i = m.get(body.has("code") ? body.get("code").getAsString() : "");
        if (i == null) return Reply.fail(-1, "unknown code");
        int size = intOf(body.has("PageSize") ? body.get("PageSize").getAsString() : "5", 5);
        JsonArray list = new JsonArray();
        if ("17003".equals(body.has("Type") ? body.get("Type").getAsString() : "")) {
            TreeMap<Integer, Double> byMinute = new TreeMap<>();
            for (Market.Tick t : i.ticks) {
                byMinute.merge(intOf(t.time.length() >= 4 ? t.time.substring(0, 4) : t.time, 930), signed(t), Double::sum);
            }
            for (Map.Entry<Integer, Double> e : byMinute.entrySet()) {
                JsonArray r = new JsonArray();
                r.add(e.getKey());
                r.add(Market.round(e.getValue() / 1e4));
                list.add(r);
            }
        } else {
            List<Market.Bar> bars = i.bars.subList(Math.max(0, i.bars.size() - Math.max(1, size)), i.bars.size());
            for (Market.Bar b : bars) {
                JsonArray r = new JsonArray();
                r.add(intOf(b.date.replace("-", ""), 0));
                r.add(Market.round(dayFlow(b) * 1e4));
                list.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** An amount of money in 万 (M in English), the units the app reads. */
    private static String amount(double value, String lang) {
        return "en".equals(lang) ? String.format(java.util.Locale.ROOT, "%.2fM", value / 1e6)
                : String.format(java.util.Locale.ROOT, "%.2f万", value / 1e4);
    }

    /**
     * The ten big deals of a Stock Connect channel (StockCode 0 and 2: the Shanghai and Shenzhen A
     * shares bought from Hong Kong; 1 and 3: the Hong Kong stocks bought from them): the ten most
     * traded stocks with the money bought, sold and both together (BuySell) of the day, and
     * today's totals.
     */
    private static Reply activeStock(Market m, Req req) {
        String lang = req.lang();
        String type = req.param("StockCode", "0");
        List<Market.Instrument> list = ranked(m, "0".equals(type) ? "mkt_sh" : "2".equals(type) ? "mkt_sz" : "mkt_hk", "ze", false);
        JsonArray rows = new JsonArray();
        double in = 0, out = 0;
        for (Market.Instrument i : list.subList(0, Math.min(10, list.size()))) {
            double buy = 0, sell = 0;
            for (Market.Tick t : i.ticks) {
                if (t.dir == 1) buy += t.price * t.vol;
                if (t.dir == 2) sell += t.price * t.vol;
            }
            JsonObject r = new JsonObject();
            r.addProperty("Code", i.code);
            r.addProperty("Name", i.name(lang));
            r.addProperty("BuyIn", amount(buy, lang));
            r.addProperty("SellOut", amount(sell, lang));
            r.addProperty("BuySell", amount(buy + sell, lang));
            rows.add(r);
            in += buy;
            out += sell;
        }
        JsonObject today = new JsonObject();
        today.addProperty("TBuyIn", amount(in, lang));
        today.addProperty("TSellOut", amount(out, lang));
        today.addProperty("TBuySell", amount(in + out, lang));
        JsonObject data = new JsonObject();
        data.addProperty("date", m.tradeDate);
        data.add("today", today);
        data.add("list", rows);
        return Reply.ok(data);
    }

    /** The items of each statement group (1 key figures, 2 income, 3 balance sheet, 4 cash flow): name, share of the base. */
    static final String[][][] STATEMENTS = {
            {{"营业收入", "1.0"}, {"净利润", "0.15"}, {"股东权益", "1.7"}},
            {{"营业收入", "1.0"}, {"营业成本", "0.62"}, {"毛利", "0.38"}, {"经营利润", "0.21"}, {"净利润", "0.15"}},
            {{"总资产", "3.1"}, {"总负债", "1.4"}, {"股东权益", "1.7"}},
            {{"经营现金流", "0.26"}, {"投资现金流", "-0.12"}, {"融资现金流", "-0.08"}}};

    /**
     * A stock's statement of group denomination (STATEMENTS; FinaceDetailListFragment sends the group
     * there) as a table of text: the first row the report dates (R_MDY_Type 5 or 1 the annual reports,
     * 2 the interims, else both), then one row per item, its name first. The figures are derived
     * from the stock's price and lot so that they stay the same between runs.
     */
    private static Reply financeDetail(Market m, Req req) {
        JsonObject body = req.jsonObject();
        Market.Instrument i = m.get(body.has("code") ? body.get("code").getAsString() : "");
        if (i == null) return Reply.fail(-1, "unknown code");
        int type = body.has("R_MDY_Type") ? body.get("R_MDY_Type").getAsInt() : 0;
        int group = body.has("denomination") ? body.get("denomination").getAsInt() : 0;
        if (group < 1 || group > STATEMENTS.length) return Reply.fail(-1, "unknown statement " + group);
        boolean annual = type == 5 || type == 1;
        List<String> dates = new ArrayList<>();
        for (int y = 2025; dates.size() < 4; y--) {
            if (type != 2) dates.add(y + "-12-31");
            if (!annual && dates.size() < 4) dates.add(y + "-06-30");
        }
        JsonArray list = new JsonArray();
        JsonArray head = new JsonArray();
        head.add("");
        for (String d : dates) head.add(d);
        list.add(head);
        double base = i.prevClose() * i.lot * 1000;
        for (String[] item : STATEMENTS[group - 1]) {
            JsonArray r = new JsonArray();
            r.add(item[0]);
            for (int k = 0; k < dates.size(); k++) {
                double v = base * Double.parseDouble(item[1]) * (dates.get(k).endsWith("06-30") ? 0.48 : 1) * Math.pow(0.93, k);
                r.add(String.format(java.util.Locale.ROOT, "%.2f", v / 1e4));
            }
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The brokers of an HK stock's ticks: {broker, name, buy, sell, vol (net)} per broker number, busiest first. */
    private static Reply brokerItemData(Market m, Req req) {
        JsonObject body = req.jsonObject();
        Market.Instrument i = m.get(body.has("code") ? body.get("code").getAsString() : req.param("code", ""));
        if (i == null) return Reply.fail(-1, "unknown code");
        Map<Integer, long[]> byBroker = new java.util.HashMap<>();
        for (Market.Tick t : i.ticks) {
            if (t.broker == 0) continue;
            long[] v = byBroker.computeIfAbsent(t.broker, k -> new long[2]);
            v[t.dir == 2 ? 1 : 0] += t.vol;
        }
        List<Map.Entry<Integer, long[]>> brokers = new ArrayList<>(byBroker.entrySet());
        brokers.sort((a, b) -> Long.compare(b.getValue()[0] + b.getValue()[1], a.getValue()[0] + a.getValue()[1]));
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, long[]> e : brokers) {
            JsonObject r = new JsonObject();
            r.addProperty("broker", String.valueOf(e.getKey()));
            r.addProperty("name", "Broker " + e.getKey());
            r.addProperty("buy", e.getValue()[0]);
            r.addProperty("sell", e.getValue()[1]);
            r.addProperty("vol", e.getValue()[0] - e.getValue()[1]);
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** One list of the other-markets grid (body: its item with code, start, top, asc): its instruments by change, paged. */
    private static Reply otherRank(Market m, Req req) {
        JsonObject body = req.jsonObject();
        String code = body.has("code") ? body.get("code").getAsString() : req.param("code", "");
        int start = body.has("start") ? body.get("start").getAsInt() : 0;
        int adding = body.has("top") ? body.get("top").getAsInt() : 20;
        boolean asc = body.has("asc") && body.get("asc").getAsInt() == 1;
        String lang = req.lang();
        List<Market.Instrument> list = new ArrayList<>();
        for (Market.Instrument i : m.all()) {
            if (code.equals(i.market) || code.equals(i.type) || code.equals(i.str("group"))) list.add(i);
        }
        if (list.isEmpty()) list.addAll(ranked(m, "mkt_hk", "zdf", false));
        Comparator<Market.Instrument> byChange = Comparator.comparingDouble(Market.Instrument::changePct);
        list.sort(asc ? byChange : byChange.reversed());
        JsonArray rows = new JsonArray();
        for (int k = Math.max(0, start); k < list.size() && k < start + Math.max(1, adding); k++) {
            rows.add(row(list.get(k), lang, k));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", rows);
        return Reply.ok(data);
    }
}
