/*
 * The CPY family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field names
 * of com.fennoto.trade.bean.ipoquery: the new-issue query (list) of the broker's open IPOs, with
 * each IPO's quantity tiers (gearInfoList) and financing-rate tiers (financingAmountRates).
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class CpyFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) {
        if (!"list".equals(action)) return null;
        JsonArray stocks = new JsonArray(), gears = new JsonArray(), rates = new JsonArray();
        for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
            JsonObject o = new JsonObject();
            o.addProperty("marketCode", "HKG");
            o.addProperty("stockCode", i.code);
            o.addProperty("stockname", i.name(CmspFamily.lang(body)));
            o.addProperty("ccy", "HKD");
            o.addProperty("issue_price", i.ceiling);
            o.addProperty("start_time", i.openDay());
            o.addProperty("close_time", i.closeDay());
            o.addProperty("margin_closetime", i.closeDay());
            o.addProperty("interest_day", i.closeDay());
            o.addProperty("refunddate", i.listingDay());
            o.addProperty("listdate", i.listingDay());
            o.addProperty("max_margin_ratio", i.maxLoan);
            o.addProperty("internet_ipo_fee", s.cashFee.toPlainString());
            o.addProperty("internet_ipo_fee_margin", s.marginFee.toPlainString());
            stocks.add(o);
            for (long q : s.tiers(i)) {
                JsonObject g = new JsonObject();
                g.addProperty("stock_code", i.code);
                g.addProperty("qty", String.valueOf(q));
                g.addProperty("exchange_amt", s.amount(i, q).toPlainString());
                gears.add(g);
            }
            for (Map<String, String> t : i.loanTiers) {
                JsonObject r = new JsonObject();
                r.addProperty("stock_code", i.code);
                r.addProperty("amt", t.get("amount"));
                r.addProperty("interest", t.get("rate"));
                rates.add(r);
            }
        }
        JsonObject o = CmspFamily.ok("newStockList", stocks);
        o.add("gearInfoList", gears);
        o.add("financingAmountRates", rates);
        return o;
    }
}
