/*
 * The replies of the e-IPO back-end stand-in (stubs/server/eipo) to the broker ecg's own calls on
 * its AFE back-end (ECG_EipoDataService): buying power, an IPO's quantity tiers with its loan bands
 * (com.fennoto.eipo.loan.StockMoneyLoanResponse), one application's detail (a.a.financing.MarginOrder)
 * and a new application, financed (type "2") at loanRate percent or in cash ("0"). Lists, detail
 * and applying use the AFE family's fields and rules.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class EcgFamily implements EipoServer.Family {

    private final EipoServer.Family afe = new IzFamilies.Afe();

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        switch (action) {
            case "funds":
                return afe.answer(s, acct, "funds", body);
            case "tiers": {
                EipoServer.Ipo i = s.known(EipoServer.str(body, "stockCode"));
                JsonArray amounts = new JsonArray();
                for (long q : s.tiers(i)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("apply_qty", String.valueOf(q));
                    o.addProperty("apply_amount", s.amount(i, q).toPlainString());
                    amounts.add(o);
                }
                JsonArray loans = new JsonArray();
                // each band "low-high" (the last one up to the largest loan) at "Rate x%"
                for (int k = 0; k < i.loanTiers.size(); k++) {
                    Map<String, String> t = i.loanTiers.get(k);
                    String high = k + 1 < i.loanTiers.size() ? i.loanTiers.get(k + 1).get("amount") : "999999999";
                    JsonObject o = new JsonObject();
                    o.addProperty("loan_amount", t.get("amount"));
                    o.addProperty("loan_amount_ex", t.get("amount") + "-" + high);
                    o.addProperty("rate", t.get("rate"));
                    o.addProperty("ipo_interest_rate", "Rate " + t.get("rate") + "%");
                    loans.add(o);
                }
                JsonObject o = CmspFamily.ok("stockMoneyAmountList", amounts);
                o.add("stockMoneyLoanInfos", loans);
                o.addProperty("market_code", "HKEX");
                o.addProperty("stock_code", i.code);
                o.addProperty("ccy", "HKD");
                return o;
            }
            case "detail": {
                JsonObject b = new JsonObject();
                b.addProperty("ORDER_ID", EipoServer.str(body, "orderId"));
                return afe.answer(s, acct, "detail", b);
            }
            case "apply": {
                boolean financed = "2".equals(EipoServer.str(body, "type"));
                JsonObject b = new JsonObject();
                b.addProperty("SC", EipoServer.str(body, "stockCode"));
                b.addProperty("QTY", EipoServer.str(body, "qty"));
                b.addProperty("AT", financed ? "T" : "F");
                b.addProperty("FT", "R");
                b.addProperty("RA", financed ? EipoServer.str(body, "loanRate") : "0");
                return afe.answer(s, acct, "apply", b);
            }
            default:
                return null;
        }
    }
}
