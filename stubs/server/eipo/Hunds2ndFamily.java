/*
 * The HUNDS2ND family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field
 * names of com.fennoto.ipo.financing2: buying power, quantity tiers (stockMoneyAmountList),
 * financing rates, interest, and subscribe requests. A request names the IPO by its code (one
 * application per IPO); direction "1" applies, "2" changes, "3" cancels; cashRatio is the own-cash
 * share of a financed application.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class Hunds2ndFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        String code = EipoServer.str(body, "stockCode");
        switch (action) {
            case "funds": {
                JsonObject o = CmspFamily.ok(null, null);
                o.addProperty("purchase", acct.available().toPlainString());
                o.addProperty("marginValue", acct.available().toPlainString());
                return o;
            }
            case "gears": {
                EipoServer.Ipo i = s.known(code);
                JsonArray list = new JsonArray();
                for (long q : s.tiers(i)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", i.code);
                    o.addProperty("marketCode", "HKG");
                    o.addProperty("applyQty", String.valueOf(q));
                    o.addProperty("applyBalance", s.amount(i, q).toPlainString());
                    list.add(o);
                }
                return CmspFamily.ok("stockMoneyAmountList", list);
            }
            case "financing": {
                EipoServer.Ipo i = s.known(code);
                JsonArray list = new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("stock_code", i.code);
                o.addProperty("marketCode", "HKG");
                o.addProperty("ipoInterest", s.loanRate(i, EipoServer.num(EipoServer.str(body, "amount"))).toPlainString());
                o.addProperty("financingBeginBalance", "0");
                list.add(o);
                return CmspFamily.ok("financingRateList", list);
            }
            case "interest": {
                EipoServer.Ipo i = s.known(code);
                BigDecimal amount = s.amount(i, Long.parseLong(EipoServer.str(body, "qty").replace(",", "").trim()));
                BigDecimal loan = "1".equals(EipoServer.str(body, "queryFlag"))
                        ? amount.subtract(amount.multiply(EipoServer.num(EipoServer.str(body, "cashRatio")))).setScale(2, BigDecimal.ROUND_HALF_UP)
                        : BigDecimal.ZERO;
                JsonObject o = new JsonObject();
                o.addProperty("interest", s.interest(i, loan).toPlainString());
                o.addProperty("totalAmount", amount.toPlainString());
                o.addProperty("financingAmount", loan.toPlainString());
                JsonArray list = new JsonArray();
                list.add(o);
                return CmspFamily.ok("financingInterestList", list);
            }
            case "subscribe": {
                EipoServer.Ipo i = s.known(code);
                String direction = EipoServer.str(body, "direction");
                EipoServer.Application current = null;
                for (EipoServer.Application a : acct.active()) if (a.code.equals(i.code)) current = a;
                if ("3".equals(direction) || "2".equals(direction)) {
                    if (current == null) throw new EipoServer.EipoError("no pending application for " + i.code);
                }
                if ("3".equals(direction)) {
                    s.cancel(acct, current.orderId);
                } else {
                    String cashRatio = EipoServer.str(body, "cashRatio");
                    String loanRate = cashRatio.isEmpty() ? "0"
                            : BigDecimal.ONE.subtract(EipoServer.num(cashRatio)).movePointRight(2).toPlainString();
                    s.apply(acct, "2".equals(direction) ? current.orderId : null, i.code, EipoServer.str(body, "qty"), loanRate);
                }
                return CmspFamily.ok(null, null);
            }
            default:
                return null;
        }
    }

}
