/*
 * The HUNDS and HSG families' replies of the e-IPO back-end stand-in (stubs/server/eipo).
 * HUNDS speaks the field names of com.fennoto.ipo.financing: the IPO list (newStockList), my list
 * (mySubscribeStockList), buying power, quantity tiers (stockMoneyAmountList) and financing rates;
 * one subscribe call applies (operType "0"), changes ("1") or cancels ("2") the application of an
 * IPO, its financed share (depositRate) as a fraction. HSG speaks com.fennoto.ipo.buy: the IPO
 * list (newStockList) with the loan terms, my list (buyList), buying power, tiers with the loan
 * terms, apply, and modify, which answers an empty result on success.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class HundsFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        String lang = CmspFamily.lang(body);
        String code = EipoServer.str(body, "stockCode");
        switch (action) {
            case "list": {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", i.code);
                    o.addProperty("stockName", i.name(lang));
                    o.addProperty("issuedPrice", i.ceiling);
                    o.addProperty("maxPrice", i.ceiling);
                    o.addProperty("eiposubscribeEndtime", IzFamilies.compact(i.closeDay()) + "120000");
                    o.addProperty("dateBegins_sf", IzFamilies.compact(i.closeDay()));
                    o.addProperty("dateEnds_sf", IzFamilies.compact(i.listingDay()));
                    o.addProperty("tradingDate", IzFamilies.compact(i.listingDay()));
                    o.addProperty("deposit_rate", new BigDecimal(i.maxLoan).movePointLeft(2).toPlainString());
                    o.addProperty("handlingCharge", s.cashFee.toPlainString());
                    o.addProperty("applicationfee_sf", s.marginFee.toPlainString());
                    o.addProperty("cashHandlingFee", s.cashFee.toPlainString());
                    o.addProperty("financingHandlingFee", s.marginFee.toPlainString());
                    o.addProperty("minFinancingInterest", "0");
                    o.addProperty("ipoInterestRate", new BigDecimal(i.loanRate).movePointLeft(2).toPlainString());
                    o.addProperty("muliplesof", String.valueOf(i.lot));
                    o.addProperty("currencyType", "HKD");
                    list.add(o);
                }
                return CmspFamily.ok("newStockList", list);
            }
            case "mylist": {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) {
                    EipoServer.Ipo i = s.ipo(a.code);
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", a.code);
                    o.addProperty("stockName", i.name(lang));
                    o.addProperty("apply_qty", String.valueOf(a.qty));
                    o.addProperty("apply_amount", a.amount.toPlainString());
                    o.addProperty("handling_fee", a.fee.toPlainString());
                    o.addProperty("deposit_rate", a.loanRate.movePointLeft(2).toPlainString());
                    o.addProperty("deposit_amount", a.loanAmount.toPlainString());
                    o.addProperty("apply_type", a.loanRate.signum() > 0 ? "1" : "0");
                    o.addProperty("ipo_interest_rate", s.loanRate(i, a.loanAmount).movePointLeft(2).toPlainString());
                    o.addProperty("quantity_allotted", "0");
                    o.addProperty("status", "0");
                    o.addProperty("status_check", "");
                    o.addProperty("business_date", IzFamilies.compact(a.time));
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
                    o.addProperty("sharedApplied", String.valueOf(q));
                    o.addProperty("appliedAmount", s.amount(i, q).toPlainString());
                    list.add(o);
                }
                return CmspFamily.ok("stockMoneyAmountList", list);
            }
            case "financing": {
                EipoServer.Ipo i = s.known(code);
                JsonArray list = new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("stock_code", i.code);
                o.addProperty("financing_amount_begin", "0");
                o.addProperty("financing_amount_end", "");
                o.addProperty("interest_rate", new BigDecimal(i.loanRate).movePointLeft(2).toPlainString());
                list.add(o);
                return CmspFamily.ok("financingRateList", list);
            }
            case "subscribe": {
                EipoServer.Ipo i = s.known(code);
                String operType = EipoServer.str(body, "operType");
                EipoServer.Application current = pending(acct, i.code, "1".equals(operType) || "2".equals(operType));
                if ("2".equals(operType)) {
                    s.cancel(acct, current.orderId);
                } else {
                    String loanRate = EipoServer.num(EipoServer.str(body, "depositRate")).movePointRight(2).toPlainString();
                    s.apply(acct, "1".equals(operType) ? current.orderId : null, i.code, EipoServer.str(body, "qty"), loanRate);
                }
                return CmspFamily.ok(null, null);
            }
            default:
                return null;
        }
    }

    /** The account's pending application of the IPO, which a change or a cancel (needed) must find. */
    static EipoServer.Application pending(EipoServer.Account acct, String code, boolean needed) throws EipoServer.EipoError {
        EipoServer.Application current = null;
        for (EipoServer.Application a : acct.active()) if (a.code.equals(code)) current = a;
        if (needed && current == null) throw new EipoServer.EipoError("no pending application for " + code);
        return current;
    }

    /** HSG (com.fennoto.ipo.buy). */
    static class Hsg implements EipoServer.Family {

        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
            String lang = CmspFamily.lang(body);
            switch (action) {
                case "list": {
                    JsonArray list = new JsonArray();
                    for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("market_code", "HKG");
                        o.addProperty("stock_code", i.code);
                        o.addProperty("stock_name", i.name(lang));
                        o.addProperty("ccy", "HKD");
                        o.addProperty("start_time", i.openDay());
                        o.addProperty("stop_time", i.closeDay() + " 12:00");
                        o.addProperty("trade_date", i.listingDay());
                        o.addProperty("lowest_price", i.floor);
                        o.addProperty("highest_price", i.ceiling);
                        o.addProperty("lot_size", String.valueOf(i.lot));
                        o.addProperty("loan_percentage", i.maxLoan);
                        o.addProperty("loan_interest", i.loanRate);
                        o.addProperty("loan_day", String.valueOf(s.loanDays));
                        o.addProperty("eiponum", i.code);
                        list.add(o);
                    }
                    return CmspFamily.ok("newStockList", list);
                }
                case "mylist": {
                    JsonArray list = new JsonArray();
                    for (EipoServer.Application a : acct.active()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("order_id", a.orderId);
                        o.addProperty("market_code", "HKG");
                        o.addProperty("stock_code", a.code);
                        o.addProperty("stock_name", s.ipo(a.code).name(lang));
                        o.addProperty("order_qty", String.valueOf(a.qty));
                        o.addProperty("order_amount", a.amount.toPlainString());
                        o.addProperty("loan_amount", a.loanAmount.toPlainString());
                        o.addProperty("loan_ratio", a.loanRate.toPlainString());
                        o.addProperty("apply_fee", a.fee.toPlainString());
                        o.addProperty("status", a.status);
                        list.add(o);
                    }
                    return CmspFamily.ok("buyList", list);
                }
                case "funds": {
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("purchase", acct.available().toPlainString());
                    return o;
                }
                case "gears": {
                    EipoServer.Ipo i = s.known(EipoServer.str(body, "stockCode"));
                    JsonArray amounts = new JsonArray();
                    for (long q : s.tiers(i)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("apply_qty", String.valueOf(q));
                        o.addProperty("apply_amount", s.amount(i, q).toPlainString());
                        amounts.add(o);
                    }
                    JsonArray loans = new JsonArray();
                    for (java.util.Map<String, String> t : i.loanTiers) {
                        JsonObject o = new JsonObject();
                        o.addProperty("loan_amount", t.get("amount"));
                        o.addProperty("loan_interest", t.get("rate"));
                        loans.add(o);
                    }
                    JsonObject o = CmspFamily.ok("stockMoneyAmountList", amounts);
                    o.add("stockMoneyLoanInfos", loans);
                    o.addProperty("market_code", "HKG");
                    o.addProperty("stock_code", i.code);
                    o.addProperty("ccy", "HKD");
                    return o;
                }
                case "apply": {
                    s.apply(acct, null, EipoServer.str(body, "stockCode"), EipoServer.str(body, "qty"), EipoServer.str(body, "loanRate"));
                    return CmspFamily.ok(null, null);
                }
                case "modify": {
                    s.apply(acct, EipoServer.str(body, "orderId"), null, EipoServer.str(body, "qty"), EipoServer.str(body, "loanRate"));
                    JsonObject o = new JsonObject();
                    o.addProperty("result", "");
                    o.addProperty("errMsg", "");
                    return o;
                }
                default:
                    return null;
            }
        }
    }
}
