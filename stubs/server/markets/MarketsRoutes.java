/*
 * Stand-in replies of the markets part (com.velverio.market.module.markets) on the loopback servers
 * (stubs/server): the RDS packages whose layout the markets client fixes, computed from the running
 * Market.
 */
package markets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.Market;
import stubs.server.RdsPackages;
import stubs.server.StubServer;

public class MarketsRoutes implements StubServer.Part {

    @Override
    public void register(StubServer s) {
        // The price distribution as StockMingXiFenJiaViewHolder reads it: rows [price, buy, sell,
        // neutral] (ticks of dir 1, dir 2, any other dir), highest price first, and the day's
        // totals of each side in info {cjlwp, cjlnp, cjlzxp}.
        s.rds.pkgtype("ItemPriceStatisticsData", (c, q) -> {
            Market.Instrument i = s.market.get(q.get("code"));
            if (i == null) {
                return RdsPackages.fail(-1, "unknown code " + q.get("code"));
            }
            TreeMap<Double, long[]> byPrice = new TreeMap<>(Comparator.reverseOrder());
            long[] total = new long[3];
            for (Market.Tick t : i.ticks) {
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
            data.addProperty("zl", String.valueOf(i.volume()));
            data.add("list", list);
            data.add("info", info);
            return RdsPackages.ok(data);
        });
    }
}
