/*
 * Stand-in market data for the loopback test servers (stubs/server): the instruments of
 * stubs/server/market.json with their daily bars and today's trade ticks. Every quote field is
 * computed from these: the previous close is the last bar's close, today's open, high, low,
 * volume and turnover come from the ticks. trade() appends a tick and tells the listeners (the
 * RDS server pushes it to subscribers).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class Market {

    /** Data file, relative to the project root (the working directory of Maven and the start command). */
    public static final String DATA_FILE = "stubs/server/market.json";

    public interface Listener {
        void onTrade(Instrument ins, Tick tick);
    }

    public static class Bar {
        public final String date;
        public final double open, high, low, close;
        public final long vol;

        Bar(String date, double open, double high, double low, double close, long vol) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.vol = vol;
        }
    }

    public static class Tick {
        public final String time;   // HHmmss
        public final double price;
        public final long vol;
        public final int dir;       // 1 buy, 2 sell
        public final int broker;    // HK broker number, 0 elsewhere

        Tick(String time, double price, long vol, int dir, int broker) {
            this.time = time;
            this.price = price;
            this.vol = vol;
            this.dir = dir;
            this.broker = broker;
        }
    }

    public static class Instrument {
        public final String code, type, market, currency, industry;
        public final int lot;
        public final JsonObject raw;    // the data file entry: underlying, strike, members, ah, ...
        public final List<Bar> bars = new ArrayList<>();
        public final List<Tick> ticks = new CopyOnWriteArrayList<>();

        Instrument(JsonObject o) {
            raw = o;
            code = o.get("code").getAsString();
            type = o.get("type").getAsString();
            market = o.get("market").getAsString();
            currency = o.get("currency").getAsString();
            industry = o.get("industry").getAsString();
            lot = o.get("lot").getAsInt();
            for (JsonElement e : o.getAsJsonArray("bars")) {
                JsonArray a = e.getAsJsonArray();
                bars.add(new Bar(a.get(0).getAsString(), a.get(1).getAsDouble(), a.get(2).getAsDouble(),
                        a.get(3).getAsDouble(), a.get(4).getAsDouble(), a.get(5).getAsLong()));
            }
            for (JsonElement e : o.getAsJsonArray("ticks")) {
                JsonArray a = e.getAsJsonArray();
                ticks.add(new Tick(a.get(0).getAsString(), a.get(1).getAsDouble(), a.get(2).getAsLong(),
                        a.get(3).getAsInt(), a.get(4).getAsInt()));
            }
        }

        /** lang: "chs"/"cht"/"en", or the RDS numbers 1 chs, 2 cht, 0 en; anything else gives chs. */
        public String name(String lang) {
            JsonObject n = raw.getAsJsonObject("name");
            String key = "0".equals(lang) || "en".equals(lang) ? "en" : "2".equals(lang) || "cht".equals(lang) ? "cht" : "chs";
            return n.get(key).getAsString();
        }

        public boolean isIndex() {
            return "I".equals(type);
        }

        public String str(String key) {
            JsonElement e = raw.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public double prevClose() {
            return bars.get(bars.size() - 1).close;
        }

        public double last() {
            return ticks.isEmpty() ? prevClose() : ticks.get(ticks.size() - 1).price;
        }

        public double open() {
            return ticks.isEmpty() ? 0 : ticks.get(0).price;
        }

        public double high() {
            double h = 0;
            for (Tick t : ticks) h = Math.max(h, t.price);
            return h;
        }

        public double low() {
            double l = 0;
            for (Tick t : ticks) l = l == 0 ? t.price : Math.min(l, t.price);
            return l;
        }

        public long volume() {
            long v = 0;
            for (Tick t : ticks) v += t.vol;
            return v;
        }

        public double turnover() {
            double s = 0;
            for (Tick t : ticks) s += t.price * t.vol;
            return s;
        }

        public double change() {
            return last() - prevClose();
        }

        public double changePct() {
            return change() / prevClose() * 100;
        }

        /** Daily bars with today's bar (from the ticks) appended when there are ticks. */
        public List<Bar> dailyBars(String today) {
            List<Bar> all = new ArrayList<>(bars);
            if (!ticks.isEmpty()) all.add(new Bar(today, open(), high(), low(), last(), volume()));
            return all;
        }
    }

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Map<String, String> status = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final JsonObject doc;
    public final String tradeDate;
    public final int[] depth;

    public Market(JsonObject doc) {
        this.doc = doc;
        tradeDate = doc.get("tradeDate").getAsString();
        for (JsonElement e : doc.getAsJsonArray("instruments")) {
            Instrument i = new Instrument(e.getAsJsonObject());
            instruments.put(i.code, i);
        }
        for (Map.Entry<String, JsonElement> e : doc.getAsJsonObject("status").entrySet()) {
            status.put(e.getKey(), e.getValue().getAsString());
        }
        JsonArray d = doc.getAsJsonArray("depth");
        depth = new int[d.size()];
        for (int i = 0; i < depth.length; i++) depth[i] = d.get(i).getAsInt();
    }

    /** Loads stubs/server/market.json from the project root (or from the class path as /market.json). */
    public static Market load() {
        try {
            File f = new File(DATA_FILE);
            InputStream in = f.exists() ? new FileInputStream(f) : Market.class.getResourceAsStream("/market.json");
            if (in == null) throw new IllegalStateException("missing " + DATA_FILE);
            try {
                return new Market(new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    public Instrument get(String code) {
        return code == null ? null : instruments.get(code);
    }

    public List<Instrument> all() {
        return new ArrayList<>(instruments.values());
    }

    /**
     * Instruments whose market letter or type matches the selector: a market letter (E, N, A, B), an
     * A-share market as the broker's search names it ("A_A", "A_B": the letter after "A_"),
     * "mkt_hk"/"hk", "mkt_us"/"us", "mkt_sh", "mkt_sz", "mkt_hs"/"hs"/"cn" (both A-share markets), a type
     * (S, I, ETF, W, CBBC; "warrant", "niuxiong" for CBBC), an index code (its members), or a list of
     * codes separated by "," or ";" (those instruments). Empty: all.
     */
    public List<Instrument> select(String selector) {
        List<Instrument> out = new ArrayList<>();
        String s = selector == null ? "" : selector.trim();
        Instrument idx = get(s);
        if (idx != null && idx.raw.has("members")) {
            for (JsonElement m : idx.raw.getAsJsonArray("members")) out.add(get(m.getAsString()));
            return out;
        }
        for (String c : s.split("[,;]")) {
            if (get(c.trim()) != null) out.add(get(c.trim()));
        }
        if (!out.isEmpty()) return out;
        String l = s.toLowerCase(Locale.ROOT);
        for (Instrument i : instruments.values()) {
            boolean hit;
            if (s.isEmpty()) hit = true;
            else if (l.startsWith("a_")) hit = i.market.equalsIgnoreCase(s.substring(2));
            else if (l.endsWith("hk")) hit = i.market.equals("E");
            else if (l.endsWith("us")) hit = i.market.equals("N");
            else if (l.endsWith("sh")) hit = i.market.equals("A");
            else if (l.endsWith("sz")) hit = i.market.equals("B");
            else if (l.endsWith("hs") || l.endsWith("cn")) hit = i.market.equals("A") || i.market.equals("B");
            else if (l.equals("warrant")) hit = i.type.equals("W");
            else if (l.equals("niuxiong") || l.equals("cbbc")) hit = i.type.equals("CBBC");
            else hit = i.market.equals(s) || i.type.equalsIgnoreCase(s);
            if (hit) out.add(i);
        }
        return out;
    }

    /** Code or name (any language) containing the key, case-insensitive; codes match with or without the market letter. */
    public List<Instrument> search(String key) {
        List<Instrument> out = new ArrayList<>();
        String k = key == null ? "" : key.trim().toUpperCase(Locale.ROOT);
        if (k.isEmpty()) return out;
        for (Instrument i : instruments.values()) {
            if (i.code.contains(k) || i.name("chs").contains(key.trim()) || i.name("cht").contains(key.trim())
                    || i.name("en").toUpperCase(Locale.ROOT).contains(k)) {
                out.add(i);
            }
        }
        return out;
    }

    /** Market status letter of a market (T trading, C closed, ...); "C" when unknown. */
    public String status(String market) {
        String s = status.get(market);
        return s == null ? "C" : s;
    }

    public Map<String, String> statuses() {
        return Collections.unmodifiableMap(status);
    }

    public void setStatus(String market, String value) {
        status.put(market, value);
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    /** A trade now (exchange local time): appends a tick, so last, high, low, volume and turnover move; subscribers get pushes. */
    public Tick trade(String code, double price, long vol, int dir, int broker) {
        Instrument i = get(code);
        if (i == null) throw new IllegalArgumentException("unknown code " + code);
        SimpleDateFormat f = new SimpleDateFormat("HHmmss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(i.market.equals("N") ? "America/New_York" : "Asia/Hong_Kong"));
        Tick t = new Tick(f.format(new Date()), price, vol, dir, broker);
        i.ticks.add(t);
        for (Listener l : listeners) l.onTrade(i, t);
        return t;
    }

    /** Price step used to lay out the order book around the last price. */
    public static double step(Instrument i) {
        double p = i.last();
        if (!i.market.equals("E")) return p < 1 ? 0.001 : 0.01;
        if (p < 0.25) return 0.001;
        if (p < 0.5) return 0.005;
        if (p < 10) return 0.01;
        if (p < 20) return 0.02;
        if (p < 100) return 0.05;
        if (p < 200) return 0.1;
        if (p < 500) return 0.2;
        return 0.5;
    }

    public static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}
