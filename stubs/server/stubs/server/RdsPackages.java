/*
 * The JSON packages of the stand-in RDS quote server (stubs/server): one handler per pkgtype of
 * the app's RDSPkgTypeMethods, each computing its stext from Market (the data file plus trades).
 * A reply's stext is {"result":1,"msg":"","data":...}. Unknown codes give result -1. Quote fields
 * use the app's short keys: xj last, zs previous close, jk open, hi, lo, zd change, zdf change %,
 * zl volume, ze turnover.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RdsPackages {

    private RdsPackages() {
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject st = new JsonObject();
        st.addProperty("result", 1);
        st.addProperty("msg", "");
        st.add("data", data);
        return st;
    }

    public static JsonObject fail(int result, String msg) {
        JsonObject st = new JsonObject();
        st.addProperty("result", result);
        st.addProperty("msg", msg);
        return st;
    }

    static void register(Rds rds, Market m) {
        rds.pkgtype("ItemStaticData", (c, q) -> withCode(m, q, i -> staticData(i, q.get("lang"))));
        rds.pkgtype("rp", (c, q) -> withCode(m, q, i -> {
            JsonObject o = quote(i, q.get("lang"));
            o.add("bid", depth(m, i, 1).get("bid").getAsJsonArray().get(0));
            o.add("ask", depth(m, i, 1).get("ask").getAsJsonArray().get(0));
            o.addProperty("delay", c.level == 0 ? 1 : 0);
            return o;
        }));
        rds.pkgtype("ItemDynamicData", (c, q) -> withCode(m, q, i -> dynamic(m, i, q.get("lang"))));
        rds.pkgtype("ItemTimeSharing", (c, q) -> withCode(m, q, i -> timeSharing(m, i, q.get("period"))));
        rds.pkgtype("MinuteKLine", (c, q) -> withCode(m, q, i -> minuteBars(i, intOf(q.get("min"), 1), intOf(q.get("count"), 240))));
        rds.pkgtype("hiskline", (c, q) -> withCode(m, q, i -> kline(m, i, q)));
        rds.pkgtype("16", (c, q) -> withCode(m, q, i -> index(m, i, q.get("lang"))));
        rds.pkgtype("MarketStaticData", (c, q) -> withCode(m, q, i -> {
            JsonObject o = index(m, i, q.get("lang"));
            o.addProperty("status", m.status(i.market));
            o.addProperty("count", m.select(i.code).size());
            return o;
        }));
        rds.pkgtype("ItemSnapshotBA", (c, q) -> withCode(m, q, i -> listOf(afterHours(m, i))));
        rds.pkgtype("ItemsStatus", (c, q) -> withCode(m, q, i -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", i.code);
            o.addProperty("market", i.market);
            // in the letters the app's StockUtil reads: Q pre-market, T trading, H closed or after hours
            String status = m.status(i.market);
            o.addProperty("status", "Q".equals(status) || "T".equals(status) ? status : "H");
            return o;
        }));
        rds.pkgtype("mkt_sta", (c, q) -> ok(Reply.GSON.toJsonTree(m.statuses())));
        rds.pkgtype("tk", (c, q) -> withCode(m, q, i -> {
            int pos = intOf(q.get("pos"), -1);
            return ticks(m, i, q.get("period"), pos <= 0 ? i.ticks.size() + 1 : pos, intOf(q.get("sizes"), intOf(q.get("cn"), 30)));
        }));
        rds.pkgtype("ItemBrokerStatisticsData", (c, q) -> withCode(m, q, i -> brokers(i, intOf(q.get("count"), 10))));
        rds.pkgtype("BrokerItemData", (c, q) -> withCode(m, q, i -> brokers(i, intOf(q.get("count"), 10))));
        rds.pkgtype("RankBA", (c, q) -> ok(rank(m, q.get("market"), q, "sortid")));
        rds.pkgtype("MarketRecentNewWeek52List", (c, q) -> ok(week52(m, q)));
        rds.pkgtype("ah", (c, q) -> ok(ah(m, q)));
    }

    interface Build {
        JsonElement build(Market.Instrument i);
    }

    private static JsonObject withCode(Market m, Map<String, String> q, Build b) {
        Market.Instrument i = m.get(q.get("code"));
        return i == null ? fail(-1, "unknown code " + q.get("code")) : ok(b.build(i));
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static JsonObject listOf(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("total", a.size());
        return o;
    }

    // ---- blocks shared with the pushes

    public static JsonObject quote(Market.Instrument i, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("name", i.name(lang));
        o.addProperty("type", i.type);
        o.addProperty("xj", Market.round(i.last()));
        o.addProperty("zs", Market.round(i.prevClose()));
        o.addProperty("jk", Market.round(i.open()));
        o.addProperty("hi", Market.round(i.high()));
        o.addProperty("lo", Market.round(i.low()));
        o.addProperty("zd", Market.round(i.change()));
        o.addProperty("zdf", Math.round(i.changePct() * 100) / 100.0);
        o.addProperty("zl", i.volume());
        o.addProperty("ze", Math.round(i.turnover()));
        o.addProperty("time", i.ticks.isEmpty() ? "" : i.ticks.get(i.ticks.size() - 1).time);
        return o;
    }

    static JsonObject staticData(Market.Instrument i, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("name", i.name(lang));
        o.addProperty("type", i.type);
        o.addProperty("market", i.market);
        o.addProperty("ccy", i.currency);
        o.addProperty("lot", i.lot);
        o.addProperty("industry", i.industry);
        for (String k : new String[]{"underlying", "strike", "call", "ratio", "expiry", "cp", "ah"}) {
            if (i.raw.has(k)) o.add(k, i.raw.get(k));
        }
        return o;
    }

    /** The ItemDynamicData shape of RDSItemDynamicResponse: code, name, type, comm, stock, streetgoods. */
    static JsonObject dynamic(Market m, Market.Instrument i, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("name", i.name(lang));
        o.addProperty("type", i.type);
        JsonObject comm = new JsonObject();
        comm.add("mkt_sta", Reply.GSON.toJsonTree(m.statuses()));
        comm.addProperty("xj", Market.round(i.last()));
        comm.addProperty("zs", Market.round(i.prevClose()));
        comm.addProperty("jk", Market.round(i.open()));
        comm.addProperty("lo", Market.round(i.low()));
        comm.addProperty("hi", Market.round(i.high()));
        double h52 = 0, l52 = 0;
        for (Market.Bar b : i.dailyBars(m.tradeDate)) {
            h52 = Math.max(h52, b.high);
            l52 = l52 == 0 ? b.low : Math.min(l52, b.low);
        }
        comm.addProperty("h52", String.valueOf(Market.round(h52)));
        comm.addProperty("l52", String.valueOf(Market.round(l52)));
        long avg = 0;
        for (Market.Bar b : i.bars) avg += b.vol;
        avg /= i.bars.size();
        comm.addProperty("lb", avg == 0 ? "0" : String.valueOf(Math.round(i.volume() * 100.0 / avg) / 100.0));
        comm.addProperty("bs", i.type.equals("W") || i.type.equals("CBBC") ? "1" : "0");
        o.add("comm", comm);
        JsonObject stock = new JsonObject();
        JsonObject hk = new JsonObject();
        hk.addProperty("ccyd", i.currency);
        hk.addProperty("ap", i.lot);
        stock.add("hk", hk);
        stock.addProperty("telemsg", "");
        if (i.isIndex()) {
            JsonObject idx = index(m, i, lang);
            JsonObject io = new JsonObject();
            io.addProperty("csz", idx.get("up").getAsString());
            io.addProperty("cxd", idx.get("down").getAsString());
            io.addProperty("cpp", idx.get("flat").getAsString());
            stock.add("index", io);
        }
        o.add("stock", stock);
        if (i.raw.has("underlying")) {
            Market.Instrument u = m.get(i.str("underlying"));
            double strike = i.raw.get("strike").getAsDouble(), ratio = i.raw.get("ratio").getAsDouble();
            double us = u.last();
            JsonObject sg = new JsonObject();
            // premium %: (strike + price * ratio - underlying) / underlying for a call
            sg.addProperty("yj", String.valueOf(Math.round((strike + i.last() * ratio - us) / us * 10000) / 100.0));
            sg.addProperty("ggbl", String.valueOf(Math.round(us / (i.last() * ratio) * 100) / 100.0));
            sg.addProperty("dcz", String.valueOf(Market.round(ratio)));
            if (i.raw.has("call")) {
                JsonObject cb = new JsonObject();
                double call = i.raw.get("call").getAsDouble();
                cb.addProperty("nz", String.valueOf(call));
                cb.addProperty("zbl", String.valueOf(Math.round((us - call) / us * 10000) / 100.0));
                sg.add("cbbc", cb);
            }
            o.add("streetgoods", sg);
        }
        return o;
    }

    /** Index snapshot with the counts of rising, falling and unchanged members. */
    static JsonObject index(Market m, Market.Instrument i, String lang) {
        JsonObject o = quote(i, lang);
        int up = 0, down = 0, flat = 0;
        if (i.isIndex()) {
            for (Market.Instrument s : m.select(i.code)) {
                double d = Market.round(s.change());
                if (d > 0) up++;
                else if (d < 0) down++;
                else flat++;
            }
        }
        o.addProperty("up", up);
        o.addProperty("down", down);
        o.addProperty("flat", flat);
        return o;
    }

    /** Order book laid out in price steps around the last price, sizes from the data file's depth. */
    static JsonObject depth(Market m, Market.Instrument i, int levels) {
        double step = Market.step(i), last = i.last();
        JsonArray bid = new JsonArray(), ask = new JsonArray();
        for (int k = 0; k < levels; k++) {
            long lot = Math.max(i.lot, 1);
            bid.add(Rds.arr(Market.round(last - step * k), (long) m.depth[k % m.depth.length] * lot));
            ask.add(Rds.arr(Market.round(last + step * (k + 1)), (long) m.depth[(k + 3) % m.depth.length] * lot));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.add("bid", bid);
        o.add("ask", ask);
        return o;
    }

    /**
     * Trade ticks with a position below before, oldest first, at most n: rows [time, price, vol, dir,
     * type, broker, lastpos], lastpos being the tick's 1-based position; the first row's lastpos is the
     * cursor of the next, older page.
     */
    static JsonObject ticks(Market.Instrument i, int before, int n) {
        return ticks(null, i, null, before, n);
    }

    /** The ticks of the US session that period names (inSession), before the 1-based position before; lastpos stays the day's position. */
    static JsonObject ticks(Market m, Market.Instrument i, String period, int before, int n) {
        List<Integer> in = new ArrayList<>();
        for (int k = 0; k < i.ticks.size(); k++) if (inSession(m, i, period, i.ticks.get(k).time)) in.add(k);
        int end = 0;
        while (end < in.size() && in.get(end) < before - 1) end++;
        JsonArray list = new JsonArray();
        for (int k : in.subList(Math.max(0, end - n), end)) {
            Market.Tick t = i.ticks.get(k);
            list.add(Rds.arr(t.time, String.valueOf(t.price), String.valueOf(t.vol), String.valueOf(t.dir), " ",
                    String.valueOf(t.broker), String.valueOf(k + 1)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.add("list", list);
        o.addProperty("total", in.size());
        return o;
    }

    /**
     * Whether a time (HHmm or HHmmss) lies in the US session that period names: 1 pre-market before 09:30,
     * 0 regular hours, 2 after-hours from 16:00, -1 the market's current one (its status Q pre-market, T
     * regular hours, else after-hours, as the app's StockUtil.getMarketPanHouType reads it), else all.
     */
    public static boolean inSession(Market m, Market.Instrument i, String period, String time) {
        if ("-1".equals(period)) {
            String status = m.status(i.market);
            period = "Q".equals(status) ? "1" : "T".equals(status) ? "0" : "2";
        }
        boolean pre = time.compareTo("0930") < 0, after = time.compareTo("1600") >= 0;
        return !("1".equals(period) && !pre || "0".equals(period) && (pre || after) || "2".equals(period) && !after);
    }

    /**
     * US pre/after-hours snapshot (ItemSnapshotBA rows, 11070, 11075): the day's close as previous price, trades
     * after 160000 on top, time HHmmss (0 before any), period 1 pre-market (status Q) else 2 after-hours, trigger
     * 1 while the market is not trading, and the best bid (mj0, ml0) and ask (mj1, ml1).
     */
    static JsonObject afterHours(Market m, Market.Instrument i) {
        JsonObject o = quote(i, "1");
        double close = i.last(), hi = 0, lo = 0, last = close;
        long vol = 0;
        double amount = 0;
        String time = "";
        for (Market.Tick t : i.ticks) {
            if (t.time.compareTo("160000") < 0) {
                close = t.price;
                continue;
            }
            last = t.price;
            hi = Math.max(hi, t.price);
            lo = lo == 0 ? t.price : Math.min(lo, t.price);
            vol += t.vol;
            amount += t.price * t.vol;
            time = t.time;
        }
        if (vol == 0) last = close;
        o.addProperty("zs", Market.round(close));
        o.addProperty("xj", Market.round(last));
        o.addProperty("hi", Market.round(hi));
        o.addProperty("lo", Market.round(lo));
        o.addProperty("zl", vol);
        o.addProperty("ze", Math.round(amount));
        o.addProperty("zd", Market.round(last - close));
        o.addProperty("zdf", Math.round((last - close) / close * 10000) / 100.0);
        o.addProperty("time", intOf(time, 0));
        o.addProperty("status", m.status("N"));
        o.addProperty("period", "Q".equals(m.status("N")) ? 1 : 2);
        o.addProperty("trigger", "T".equals(m.status("N")) ? 0 : 1);
        JsonObject best = depth(m, i, 1);
        JsonArray bid = best.getAsJsonArray("bid").get(0).getAsJsonArray(), ask = best.getAsJsonArray("ask").get(0).getAsJsonArray();
        o.add("mj0", bid.get(0));
        o.add("ml0", bid.get(1));
        o.add("mj1", ask.get(0));
        o.add("ml1", ask.get(1));
        return o;
    }

    /** Minute points of the day: [time HHmm, price, average price, volume]; of the US session that period names (inSession). */
    static JsonObject timeSharing(Market m, Market.Instrument i, String period) {
        JsonArray list = new JsonArray();
        double amount = 0;
        long vol = 0;
        for (Map.Entry<String, List<Market.Tick>> e : byMinute(i).entrySet()) {
            if (!inSession(m, i, period, e.getKey())) continue;
            long v = 0;
            for (Market.Tick t : e.getValue()) {
                v += t.vol;
                amount += t.price * t.vol;
            }
            vol += v;
            double p = e.getValue().get(e.getValue().size() - 1).price;
            list.add(Rds.arr(e.getKey(), p, vol == 0 ? p : Market.round(amount / vol), v));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("zs", Market.round(i.prevClose()));
        o.add("list", list);
        return o;
    }

    /** Minute bars of min minutes: [time HHmm, open, high, low, close, volume]; the last count. */
    static JsonObject minuteBars(Market.Instrument i, int min, int count) {
        Map<String, double[]> bars = new LinkedHashMap<>();
        for (Market.Tick t : i.ticks) {
            int mins = Integer.parseInt(t.time.substring(0, 2)) * 60 + Integer.parseInt(t.time.substring(2, 4));
            mins -= mins % Math.max(min, 1);
            String key = String.format("%02d%02d", mins / 60, mins % 60);
            double[] b = bars.get(key);
            if (b == null) bars.put(key, new double[]{t.price, t.price, t.price, t.price, t.vol});
            else {
                b[1] = Math.max(b[1], t.price);
                b[2] = Math.min(b[2], t.price);
                b[3] = t.price;
                b[4] += t.vol;
            }
        }
        List<JsonArray> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bars.entrySet()) {
            double[] b = e.getValue();
            rows.add(Rds.arr(e.getKey(), b[0], b[1], b[2], b[3], (long) b[4]));
        }
        // Earlier days, newest first, while the count asks for more, up to five days with today (the
        // 5-day line asks for several days of minutes): each day's bar at its session's open and
        // close, the data holding no earlier minutes.
        String close = "A".equals(i.market) || "B".equals(i.market) ? "1500" : "1600";
        for (int d = i.bars.size() - 1, days = rows.isEmpty() ? 0 : 1; d >= 0 && rows.size() < count && days < 5; d--, days++) {
            Market.Bar b = i.bars.get(d);
            rows.add(0, Rds.arr(close, b.open, b.high, b.low, b.close, b.vol - b.vol / 2));
            rows.add(0, Rds.arr("0930", b.open, b.high, b.low, b.open, b.vol / 2));
        }
        JsonArray list = new JsonArray();
        for (JsonArray r : rows.subList(Math.max(0, rows.size() - count), rows.size())) list.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.addProperty("zs", Market.round(i.prevClose()));
        o.add("list", list);
        return o;
    }

    /**
     * Day, week or month bars [date, open, high, low, close, volume], oldest first, the last count up to
     * date (when given). ktype: 1 or "day", 2 or "week", 3 or "month" (also read from "type"); fq the
     * price adjustment (adjustment).
     */
    static JsonObject kline(Market m, Market.Instrument i, Map<String, String> q) {
        String k = first(q.get("ktype"), first(q.get("type"), "1"));
        int len = k.equals("2") || k.equals("week") ? 2 : k.equals("3") || k.equals("month") ? 3 : 1;
        String until = first(q.get("date"), "99999999");
        TreeMap<String, double[]> out = new TreeMap<>();
        for (Market.Bar b : i.dailyBars(m.tradeDate)) {
            if (b.date.compareTo(until) > 0 && !until.equals("0")) continue;
            double f = adjustment(i, b.date, q.get("fq"));
            b = new Market.Bar(b.date, Market.round(b.open * f), Market.round(b.high * f), Market.round(b.low * f), Market.round(b.close * f), b.vol);
            String key = len == 1 ? b.date : len == 3 ? b.date.substring(0, 6) : weekOf(b.date);
            double[] a = out.get(key);
            if (a == null) out.put(key, new double[]{b.open, b.high, b.low, b.close, b.vol, Double.parseDouble(b.date)});
            else {
                a[1] = Math.max(a[1], b.high);
                a[2] = Math.min(a[2], b.low);
                a[3] = b.close;
                a[4] += b.vol;
                a[5] = Double.parseDouble(b.date);
            }
        }
        int count = intOf(q.get("count"), 200);
        JsonArray list = new JsonArray();
        List<double[]> rows = new ArrayList<>(out.values());
        for (double[] a : rows.subList(Math.max(0, rows.size() - count), rows.size())) {
            list.add(Rds.arr(String.valueOf((long) a[5]), a[0], a[1], a[2], a[3], (long) a[4]));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.add("list", list);
        return o;
    }

    /**
     * The price factor of a bar of date under adjustment fq (1 forward, 2 backward, else none) for the
     * cash dividends of the data ([ex-date, amount]): each scales the bars before its ex-date (forward)
     * or from it on (backward) by (last close before - amount) / last close before.
     */
    public static double adjustment(Market.Instrument i, String date, String fq) {
        double f = 1;
        if (!i.raw.has("dividends")) return f;
        for (JsonElement e : i.raw.getAsJsonArray("dividends")) {
            String ex = e.getAsJsonArray().get(0).getAsString();
            double before = 0;
            for (Market.Bar b : i.bars) if (b.date.compareTo(ex) < 0) before = b.close;
            if (before <= 0) continue;
            double r = (before - e.getAsJsonArray().get(1).getAsDouble()) / before;
            if ("1".equals(fq) && date.compareTo(ex) < 0) f *= r;
            if ("2".equals(fq) && date.compareTo(ex) >= 0) f /= r;
        }
        return f;
    }

    private static String weekOf(String yyyymmdd) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(Integer.parseInt(yyyymmdd.substring(0, 4)), Integer.parseInt(yyyymmdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyymmdd.substring(6, 8)));
        return c.getWeekYear() + "-" + c.get(java.util.Calendar.WEEK_OF_YEAR);
    }

    private static Map<String, List<Market.Tick>> byMinute(Market.Instrument i) {
        Map<String, List<Market.Tick>> m = new LinkedHashMap<>();
        for (Market.Tick t : i.ticks) m.computeIfAbsent(t.time.substring(0, 4), k -> new ArrayList<>()).add(t);
        return m;
    }

    /** Brokers ranked by traded volume: {broker, name, buy, sell, vol}; the first count, all for a count of 0 (the money tab's). */
    static JsonObject brokers(Market.Instrument i, int count) {
        Map<Integer, long[]> by = new LinkedHashMap<>();
        for (Market.Tick t : i.ticks) {
            if (t.broker == 0) continue;
            long[] v = by.computeIfAbsent(t.broker, k -> new long[2]);
            v[t.dir == 1 ? 0 : 1] += t.vol;
        }
        List<Map.Entry<Integer, long[]>> rows = new ArrayList<>(by.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue()[0] + b.getValue()[1], a.getValue()[0] + a.getValue()[1]));
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, long[]> e : rows.subList(0, count <= 0 ? rows.size() : Math.min(count, rows.size()))) {
            JsonObject r = new JsonObject();
            r.addProperty("broker", e.getKey());
            r.addProperty("name", "Broker " + e.getKey());
            r.addProperty("buy", e.getValue()[0]);
            r.addProperty("sell", e.getValue()[1]);
            r.addProperty("vol", e.getValue()[0] + e.getValue()[1]);
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", i.code);
        o.add("list", list);
        o.addProperty("total", rows.size());
        return o;
    }

    /** Sort field number: 0 change %, 1 change, 2 last, 3 volume, 4 turnover. */
    static double sortValue(Market.Instrument i, int field) {
        switch (field) {
            case 1: return i.change();
            case 2: return i.last();
            case 3: return i.volume();
            case 4: return i.turnover();
            default: return i.changePct();
        }
    }

    /**
     * Quotes of Market.select(selector), sorted and paged; a market or type selection leaves indices out
     * unless it holds nothing else, a list of codes keeps them.
     */
    static JsonObject rank(Market m, String selector, Map<String, String> q, String fieldKey) {
        List<Market.Instrument> sel = m.select(selector), rows = new ArrayList<>();
        boolean keepIndex = selector != null && (selector.contains(",") || selector.contains(";")) || allIndex(sel);
        for (Market.Instrument i : sel) if (keepIndex || !i.isIndex()) rows.add(i);
        int field = intOf(q.get(fieldKey), 0);
        boolean asc = intOf(q.get("asc"), 0) == 1;
        rows.sort((a, b) -> asc ? Double.compare(sortValue(a, field), sortValue(b, field))
                : Double.compare(sortValue(b, field), sortValue(a, field)));
        int start = Math.max(0, intOf(q.get("start"), 0));
        int count = intOf(first(q.get("cn"), q.get("count")), 20);
        JsonArray list = new JsonArray();
        for (int k = start; k < Math.min(rows.size(), start + count); k++) list.add(quote(rows.get(k), q.get("lang")));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", rows.size());
        return o;
    }

    private static boolean allIndex(List<Market.Instrument> sel) {
        for (Market.Instrument i : sel) if (!i.isIndex()) return false;
        return true;
    }

    /** Instruments of the market whose today's high (type 0) or low (type 1) is the 52-week extreme. */
    static JsonObject week52(Market m, Map<String, String> q) {
        boolean low = intOf(q.get("type"), 0) == 1;
        JsonArray list = new JsonArray();
        for (Market.Instrument i : m.select(q.get("market"))) {
            if (i.ticks.isEmpty()) continue;
            boolean hit = true;
            for (Market.Bar b : i.bars) hit &= low ? i.low() < b.low : i.high() > b.high;
            if (!hit) continue;
            JsonObject r = new JsonObject();
            r.addProperty("code", i.code);
            r.addProperty("name", i.name(q.get("lang")));
            r.addProperty("price", Market.round(low ? i.low() : i.high()));
            r.addProperty("date", m.tradeDate);
            list.add(r);
        }
        JsonObject o = new JsonObject();
        int start = intOf(q.get("start"), 0), count = intOf(q.get("count"), 20);
        JsonArray page = new JsonArray();
        for (int k = start; k < Math.min(list.size(), start + count); k++) page.add(list.get(k));
        o.add("list", page);
        o.addProperty("total", list.size());
        return o;
    }

    /**
     * A+H pairs: the H share (code, name, xj, zdf), the A share (acode, axj, azdf) and the premium of A
     * over H in %, using the CNY per HKD rate of the data file (fx.HKDCNY).
     */
    static JsonObject ah(Market m, Map<String, String> q) {
        double rate = m.doc.has("fx") ? m.doc.getAsJsonObject("fx").get("HKDCNY").getAsDouble() : 0.92;
        List<JsonObject> rows = new ArrayList<>();
        for (Market.Instrument h : m.select("E")) {
            Market.Instrument a = m.get(h.str("ah"));
            if (a == null) continue;
            JsonObject r = quote(h, q.get("lang"));
            r.addProperty("acode", a.code);
            r.addProperty("axj", Market.round(a.last()));
            r.addProperty("azdf", Math.round(a.changePct() * 100) / 100.0);
            r.addProperty("yj", Math.round((a.last() / (h.last() * rate) - 1) * 10000) / 100.0);
            rows.add(r);
        }
        boolean asc = intOf(q.get("asc"), 0) == 1;
        rows.sort((x, y) -> asc ? Double.compare(x.get("yj").getAsDouble(), y.get("yj").getAsDouble())
                : Double.compare(y.get("yj").getAsDouble(), x.get("yj").getAsDouble()));
        JsonArray list = new JsonArray();
        int start = intOf(q.get("start"), 0);
        for (int k = start; k < Math.min(rows.size(), start + intOf(q.get("cn"), 20)); k++) list.add(rows.get(k));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", rows.size());
        return o;
    }
}
