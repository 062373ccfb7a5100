/*
 * The CPY family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field names
 * of com.fennoto.trade.bean.ipoquery: the new-issue query (list) of the broker's open IPOs, with
 * each IPO's quantity tiers (gearInfoList) and financing-rate tiers (financingAmountRates); an
 * application (apply: STOCK_CODE, QTY and LOAN_RATIO percent) answered with its IpoApplicationRecord;
 * and the account's applications (mylist, BuyStockResult's buyList: amount the quantity, moneyneed
 * the amount).
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class CpyFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        if ("apply".equals(action)) return record(s, acct, body, s.apply(acct, null, EipoServer.str(body, "STOCK_CODE"),
                EipoServer.str(body, "QTY"), EipoServer.str(body, "LOAN_RATIO")));
        if ("mylist".equals(action)) {
            JsonArray list = new JsonArray();
            for (EipoServer.Application a : acct.active()) {
                JsonObject o = new JsonObject();
                o.addProperty("stockcode", a.code);
                o.addProperty("stockname", s.ipo(a.code).name(CmspFamily.lang(body)));
                o.addProperty("ipoPrice", s.ipo(a.code).ceiling);
                o.addProperty("amount", String.valueOf(a.qty));
                o.addProperty("moneyneed", a.amount.toPlainString());
                o.addProperty("allotted_qty", "0");
                o.addProperty("buystate", a.status);
                list.add(o);
            }
            return CmspFamily.ok("buyList", list);
        }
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

    /** The placed application as IpoApplicationRecord: amounts, the loan and its interest over the loan days. */
    private static JsonObject record(EipoServer s, EipoServer.Account acct, JsonObject body, EipoServer.Application a) {
        EipoServer.Ipo i = s.ipo(a.code);
        JsonObject o = CmspFamily.ok(null, null);
        o.addProperty("CLIENT_CODE", acct.id);
        o.addProperty("EXCHANGE_CODE", "HKG");
        o.addProperty("STOCK_CODE", a.code);
        o.addProperty("STOCK_NAME", i.name(CmspFamily.lang(body)));
        o.addProperty("ISSUE_PRICE", i.ceiling);
        o.addProperty("QTY", String.valueOf(a.qty));
        o.addProperty("APPLICATION_AMT", a.amount.toPlainString());
        o.addProperty("LOAN_AMOUNT", a.loanAmount.toPlainString());
        o.addProperty("TOTAL_AMT", a.amount.add(a.fee).toPlainString());
        o.addProperty("LOAN_RATIO", a.loanRate.toPlainString());
        o.addProperty("STATUS", a.status);
        o.addProperty("APPLY_DATE", a.time);
        o.addProperty("INTEREST_RATE", s.loanRate(i, a.loanAmount).toPlainString());
        o.addProperty("INTEREST_DAY", i.closeDay());
        o.addProperty("INTEREST", s.interest(i, a.loanAmount).toPlainString());
        o.addProperty("INTERNET_IPO_FEE", a.fee.toPlainString());
        return o;
    }
}
