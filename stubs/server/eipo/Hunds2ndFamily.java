/*
 * The HUNDS2ND family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field
 * names of com.fennoto.ipo.financing2: the IPO list (newStockList), my list (mySubscribeStockList),
 * buying power, quantity tiers (stockMoneyAmountList), financing rates, interest, and subscribe
 * requests. A request names the IPO by its code (one
 * application per IPO); direction "1" applies, "2" changes, "3" cancels. The lists' cashRatio is
 * the loan share, the requests' the own-cash share of a financed application.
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
            case "list": {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", i.code);
                    o.addProperty("stockName", i.name(CmspFamily.lang(body)));
                    o.addProperty("marketCode", "HKG");
                    o.addProperty("issuedPrice", i.ceiling);
                    o.addProperty("applyBeginDate", i.openDay());
                    o.addProperty("applyEndDate", i.closeDay());
                    o.addProperty("tradingDate", i.listingDay());
                    o.addProperty("financeingBeginDate", i.closeDay());
                    o.addProperty("financeingEndDate", i.listingDay());
                    // the IPO's highest loan share
                    o.addProperty("cashRatio", new BigDecimal(i.maxLoan).movePointLeft(2).toPlainString());
                    o.addProperty("handlingCharge", s.cashFee.toPlainString());
                    o.addProperty("financingHandleFee", s.marginFee.toPlainString());
                    o.addProperty("minFinancingInterest", "0");
                    list.add(o);
                }
                return CmspFamily.ok("newStockList", list);
            }
            case "mylist": {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", a.code);
                    o.addProperty("stockName", s.ipo(a.code).name(CmspFamily.lang(body)));
                    o.addProperty("marketCode", "HKG");
                    o.addProperty("apply_qty", String.valueOf(a.qty));
                    o.addProperty("applyBalance", a.amount.toPlainString());
                    o.addProperty("applyType", a.loanRate.signum() > 0 ? "1" : "0");
                    o.addProperty("financingType", a.loanRate.signum() > 0 ? "1" : "0");
                    o.addProperty("cashRatio", a.loanRate.movePointLeft(2).toPlainString());
                    o.addProperty("compFinancingBalance", a.loanAmount.toPlainString());
                    o.addProperty("handling_fee", a.fee.toPlainString());
                    o.addProperty("allottedQty", "0");
                    o.addProperty("status", "0");
                    list.add(o);
                }
                return CmspFamily.ok("mySubscribeStockList", list);
            }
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
                EipoServer.Application current = HundsFamily.pending(acct, i.code, "3".equals(direction) || "2".equals(direction));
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
