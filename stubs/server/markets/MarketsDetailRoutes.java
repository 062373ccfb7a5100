/*
 * Stand-in replies of the markets part's detail jobs (com.velverio.market.module.markets) on the
 * loopback servers (stubs/server): the stock page's money-flow tab (StockF10MoneyView), a stock's
 * money flow today split into main (large orders) and retail and its inflow and outflow by order
 * size, computed from the running Market's ticks of the day; the financials tab's summary
 * (F10CWAdapter); the stock diagnosis H5 page; the picture code asked before a phone is bound
 * (view.CaptheCodeWindow), a new random code per request.
 */
package markets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubs.server.Market;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

public class MarketsDetailRoutes implements StubServer.Part {
    /** Seven segments (a b c d e f g) lit per digit. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A trade of at least this amount counts as a main (large) order. */
    static final double MAIN = 500_000;
    /** Order sizes of the columns: names and lower bounds of the amount. */
    static final String[] LEVELS = {"特大单", "大单", "中单", "小单"};
    static final double[] BOUNDS = {1_000_000, MAIN, 100_000, 0};

    @Override
    public void register(StubServer s) {
        // ResponseStockMoney: zllr, zllc, shlr, shlc shares (0..1) of the day's turnover; zlin,
        // zlout, shin, shout the amounts in units of 10 000 ("万").
        s.http.route("/jybapp/f10/zj/brief", req -> {
            Market.Instrument i = s.market.get(req.param("code", ""));
            if (i == null) return Reply.fail(-1, "unknown code");
            double[] flow = new double[4]; // main in, main out, retail in, retail out
            for (Market.Tick t : i.ticks) {
                double amount = t.price * t.vol;
                if (t.dir != 1 && t.dir != 2) continue;
                flow[(amount >= MAIN ? 0 : 2) + (t.dir == 1 ? 0 : 1)] += amount;
            }
            double total = flow[0] + flow[1] + flow[2] + flow[3];
            String[] shares = {"zllr", "zllc", "shlr", "shlc"};
            String[] amounts = {"zlin", "zlout", "shin", "shout"};
            JsonObject zjlx = new JsonObject();
            for (int k = 0; k < 4; k++) {
                zjlx.addProperty(shares[k], total == 0 ? 0 : Market.round(flow[k] / total * 10000) / 10000);
                zjlx.addProperty(amounts[k], String.format(Locale.ROOT, "%.2f万", flow[k] / 10000));
            }
            JsonObject data = new JsonObject();
            data.add("zjlx", zjlx);
            return Reply.ok(data);
        });
        // ResponseStockFinance: a stock's financial summary, the figures of its last annual report
        // (2025-12-31) in the groups of FinanceDetail's statements (MarketsRoutes.STATEMENTS), derived from
        // its previous close and lot as those are.
        s.http.route("/jybapp/f10/cw/brief", req -> {
            Market.Instrument i = s.market.get(req.param("code", ""));
            JsonObject o = new JsonObject();
            if (i == null) {
                o.addProperty("m_result", -1);
                o.addProperty("m_msg", "unknown code");
                return Reply.json(o);
            }
            JsonArray list = new JsonArray();
            for (int g = 0; g < MarketsRoutes.STATEMENTS.length; g++) {
                JsonObject group = new JsonObject();
                group.addProperty("m_groupId", String.valueOf(g + 1));
                group.addProperty("m_date", "2025-12-31");
                JsonArray eles = new JsonArray();
                for (String[] item : MarketsRoutes.STATEMENTS[g]) {
                    JsonObject e = new JsonObject();
                    e.addProperty("m_key", item[0]);
                    e.addProperty("m_value", String.format(Locale.ROOT, "%.2f", i.prevClose() * i.lot * 1000 * Double.parseDouble(item[1]) / 1e4));
                    eles.add(e);
                }
                group.add("m_eles", eles);
                list.add(group);
            }
            o.addProperty("m_result", 1);
            o.addProperty("m_rc", i.currency);
            o.add("m_groups", list);
            return Reply.json(o);
        });
        // The stock diagnosis H5 page (BaseConfig.GGZD_URL, ?code=): the stock's last price and change, and
        // where its close stands against the average of its daily closes; with no code (the home menu's
        // link) the stocks to choose from.
        s.http.route("/ggzd", req -> {
            if (req.param("code", "").isEmpty()) {   // the home menu's link: the stocks to diagnose, each linked
                StringBuilder html = new StringBuilder();
                for (Market.Instrument i : s.market.all()) {
                    if ("S".equals(i.type)) html.append("<p><a href=\"/ggzd?code=").append(i.code).append("\">").append(i.name(req.lang())).append(" (").append(i.code).append(")</a></p>");
                }
                return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
            }
            Market.Instrument i = s.market.get(req.param("code", ""));
            if (i == null) return new Reply(404, "text/html; charset=utf-8", "<p>unknown code</p>".getBytes(StandardCharsets.UTF_8));
            double sum = 0;
            List<Market.Bar> bars = i.dailyBars(s.market.tradeDate);
            for (Market.Bar b : bars) sum += b.close;
            double average = sum / bars.size();
            String html = String.format(Locale.ROOT, "<h1>%s (%s)</h1><p>%.3f %+.2f%%</p><p>%s %.3f</p>", i.name(req.lang()), i.code,
                    i.last(), i.changePct(), i.last() >= average ? "above its average close" : "below its average close", average);
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // ResponseStockMoney_cloumn: MFIN and MFOUT [{level, value}] by order size (amounts in 10 000).
        s.http.route("/jybapp/price/StockMFByLevel", req -> {
            Market.Instrument i = s.market.get(req.param("stockcode", ""));
            if (i == null) return Reply.fail(-1, "unknown code");
            double[][] byLevel = new double[2][LEVELS.length];
            for (Market.Tick t : i.ticks) {
                if (t.dir != 1 && t.dir != 2) continue;
                double amount = t.price * t.vol;
                int level = 0;
                while (amount < BOUNDS[level]) level++;
                byLevel[t.dir - 1][level] += amount;
            }
            JsonObject data = new JsonObject();
            String[] sides = {"MFIN", "MFOUT"};
            for (int side = 0; side < 2; side++) {
                JsonArray list = new JsonArray();
                for (int level = 0; level < LEVELS.length; level++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("level", LEVELS[level]);
                    o.addProperty("value", Market.round(byLevel[side][level] / 10000));
                    list.add(o);
                }
                data.add(sides[side], list);
            }
            return Reply.ok(data);
        });
        // A PNG of four random digits (the picture code; the phone binding's route does not check it).
        s.http.route("/jybapp/user/captcha", req -> {
            StringBuilder code = new StringBuilder();
            Random random = new Random();
            for (int k = 0; k < 4; k++) code.append(random.nextInt(10));
            return Reply.bytes("image/png", digitsPng(code.toString()));
        });
    }

    /** The digits drawn as seven-segment figures, dark on light, as a PNG. */
    static byte[] digitsPng(String digits) throws IOException {
        int cw = 24, h = 40, w = cw * digits.length() + 8;
        boolean[][] ink = new boolean[h][w];
        for (int k = 0; k < digits.length(); k++) {
            int on = SEGMENTS[digits.charAt(k) - '0'], x = 6 + k * cw;
            int[][] bars = {{x, 4, 14, 3}, {x + 13, 4, 3, 16}, {x + 13, 20, 3, 16}, {x, 33, 14, 3},
                    {x, 20, 3, 16}, {x, 4, 3, 16}, {x, 19, 14, 3}};
            for (int b = 0; b < 7; b++) {
                if ((on >> b & 1) == 0) continue;
                for (int y = bars[b][1]; y < bars[b][1] + bars[b][3]; y++)
                    for (int xx = bars[b][0]; xx < bars[b][0] + bars[b][2]; xx++) ink[y][xx] = true;
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (boolean[] row : ink) {
                z.write(0);
                for (boolean dark : row) z.write(dark ? 0x20 : 0xF0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
