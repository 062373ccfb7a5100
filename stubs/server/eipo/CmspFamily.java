/*
 * The replies of the CMSP* families (CMSPAYERS, CMSPETT, CMSPHUNDS, CMSPIASIA) of the e-IPO
 * back-end stand-in (stubs/server/eipo). Their beans (com.fennoto.eipo.ipo, a.a.margin,
 * trade.bean.eipo, trade.bean.legacy) share one shape: an IPO list (newStockList), my list
 * (mySubscribeStockList), purchase power, the detail with quantity tiers and loan tiers, and
 * {result, errMsg}, result "1" on success. Each IPO and application carries the field names of
 * all four. The loan ratio of an application comes as a percentage, or as a fraction
 * (loanRateScale 100) for CMSPHUNDS; an application's strLoanRatio and ipoIntrate go out as
 * fractions, an IPO's and its tiers' loanInterest as fractions for the forms that reckon with them
 * (CMSPHUNDS, XYA), else as percentages; an IPO's financing days (dateBegins_sf, dateEnds_sf) as "yyyy/MM/dd".
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class CmspFamily implements EipoServer.Family {

    private final String loanRateScale;
    private final boolean rateFractions;

    CmspFamily(String loanRateScale, boolean rateFractions) {
        this.loanRateScale = loanRateScale;
        this.rateFractions = rateFractions;
    }

    /** A loan interest rate (percent) in the form the family's forms read. */
    private String interest(String percent) {
        return rateFractions ? new BigDecimal(percent).movePointLeft(2).toPlainString() : percent;
    }

    static String lang(JsonObject body) {
        String lang = EipoServer.str(body, "lang");
        return "1".equals(lang) ? "en" : "3".equals(lang) ? "cht" : "chs";
    }

    private String loanRate(JsonObject body) {
        return EipoServer.num(EipoServer.str(body, "loanRate")).multiply(new BigDecimal(loanRateScale)).toPlainString();
    }

    static JsonArray tiers(EipoServer s, EipoServer.Ipo i) {
        JsonArray nums = new JsonArray();
        for (long q : s.tiers(i)) {
            JsonObject n = new JsonObject();
            n.addProperty("stock_code", "HKG:" + i.code);
            n.addProperty("qty", String.valueOf(q));
            n.addProperty("exchange_amt", s.amount(i, q).toPlainString());
            nums.add(n);
        }
        return nums;
    }

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        String lang = lang(body);
        switch (action) {
            case "list": {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) list.add(stock(s, i, lang));
                return ok("newStockList", list);
            }
            case "mylist": {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) list.add(record(s, a, lang));
                return ok("mySubscribeStockList", list);
            }
            case "funds": {
                JsonObject o = ok(null, null);
                o.addProperty("purchase", acct.available().toPlainString());
                o.addProperty("marginValue", acct.available().toPlainString());
                return o;
            }
            case "detail": {
                // one IPO's detail, or (empty code) those of all the broker's open IPOs
                String code = EipoServer.str(body, "stockCode");
                java.util.List<EipoServer.Ipo> ipos = new java.util.ArrayList<>();
                if (code.isEmpty()) {
                    ipos.addAll(s.openIpos(acct.broker));
                } else {
                    ipos.add(s.known(code));
                }
                JsonArray details = new JsonArray();
                for (EipoServer.Ipo i : ipos) details.add(detail(s, i, lang));
                return ok("eipoNewStockDetailInfoList", details);
            }
            case "financing": {
                EipoServer.Ipo i = s.known(EipoServer.str(body, "stockCode"));
                JsonArray rates = new JsonArray();
                for (int k = 0; k < i.loanTiers.size(); k++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("stock_code", i.code);
                    r.addProperty("financing_amount_begin", i.loanTiers.get(k).get("amount"));
                    r.addProperty("financing_amount_end", k + 1 < i.loanTiers.size() ? i.loanTiers.get(k + 1).get("amount") : "");
                    r.addProperty("interest_rate", i.loanTiers.get(k).get("rate"));
                    rates.add(r);
                }
                return ok("financingRateList", rates);
            }
            case "apply":
                s.apply(acct, null, EipoServer.str(body, "stockCode"), EipoServer.str(body, "qty"), loanRate(body));
                return ok(null, null);
            case "modify":
                s.apply(acct, EipoServer.str(body, "orderId"), EipoServer.str(body, "stockCode"), EipoServer.str(body, "qty"), loanRate(body));
                return ok(null, null);
            case "cancel":
                s.cancel(acct, EipoServer.str(body, "orderId"));
                return ok(null, null);
            default:
                return null;
        }
    }

    static JsonObject ok(String listName, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("errMsg", "");
        if (listName != null) o.add(listName, list);
        return o;
    }

    JsonObject detail(EipoServer s, EipoServer.Ipo i, String lang) {
        JsonObject d = new JsonObject();
        d.addProperty("marketCode", "HKG");
        d.addProperty("stockCode", i.code);
        d.addProperty("stockName", i.name(lang));
        JsonArray money = new JsonArray();
        for (long q : s.tiers(i)) {
            JsonObject m = new JsonObject();
            m.addProperty("stockCode", i.code);
            m.addProperty("sharedApplied", String.valueOf(q));
            m.addProperty("appliedAmount", s.amount(i, q).toPlainString());
            money.add(m);
        }
        d.add("newStockSubMoneyList", money);
        JsonArray loans = new JsonArray();
        for (java.util.Map<String, String> t : i.loanTiers) {
            JsonObject l = new JsonObject();
            l.addProperty("loanAmount", t.get("amount"));
            l.addProperty("loanInterest", interest(t.get("rate")));
            loans.add(l);
        }
        d.add("loanInfoAmountList", loans);
        return d;
    }

    JsonObject stock(EipoServer s, EipoServer.Ipo i, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("marketCode", "HKG");
        o.addProperty("stockCode", i.code);
        o.addProperty("stockName", i.name(lang));
        o.addProperty("currency", "HKD");
        o.addProperty("offerPrice", i.ceiling);
        o.addProperty("issuedPrice", i.floor.equals(i.ceiling) ? i.ceiling : i.floor + "-" + i.ceiling);
        o.addProperty("startTime", i.openDay());
        o.addProperty("stopTime", i.closeDay());
        o.addProperty("loanStopTime", i.closeDay());
        o.addProperty("dateBegins_sf", i.closeDay().replace('-', '/'));
        o.addProperty("dateEnds_sf", i.listingDay().replace('-', '/'));
        o.addProperty("tradeDate", i.listingDay());
        o.addProperty("loanPercentage", i.maxLoan);
        o.addProperty("loanInterest", interest(i.loanRate));
        o.addProperty("loanDay", String.valueOf(s.loanDays));
        o.addProperty("cashAmount", s.cashFee.toPlainString());
        o.addProperty("loanAmount", s.marginFee.toPlainString());
        o.addProperty("allowWebCancel", "Y");
        o.addProperty("allowCancelCash", "Y");
        o.addProperty("allowCancelMargin", "Y");
        o.addProperty("ipoId", i.code);
        o.addProperty("ccyCode", "HKD");
        o.addProperty("ipoInterestRate", i.loanRate);
        o.addProperty("highestPrice", i.ceiling);
        o.addProperty("lowestPrice", i.floor);
        o.addProperty("version", "1");
        o.addProperty("subStatus", i.isOpen() ? "Y" : "N");
        boolean margin = new BigDecimal(i.maxLoan).signum() > 0;
        JsonArray marginRates = new JsonArray();
        if (margin) marginRates.add(new BigDecimal(i.maxLoan).movePointLeft(2).toPlainString());
        o.add("marginRateList", marginRates);
        o.addProperty("marginCutoff", margin ? "N" : "Y");
        o.addProperty("marginStatus", margin ? "Y" : "N");
        o.add("newStockNumList", tiers(s, i));
        return o;
    }

    static JsonObject record(EipoServer s, EipoServer.Application a, String lang) {
        EipoServer.Ipo i = s.ipo(a.code);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", a.orderId);
        o.addProperty("marketCode", "HKG");
        o.addProperty("stockCode", a.code);
        o.addProperty("stockName", i.name(lang));
        o.addProperty("orderPrice", i.ceiling);
        o.addProperty("applyTime", a.time);
        o.addProperty("status", a.status);
        o.addProperty("originStatus", a.status);
        o.addProperty("applyType", a.type);
        o.addProperty("orderQty", String.valueOf(a.qty));
        o.addProperty("apply_qty", String.valueOf(a.qty));
        o.addProperty("ipoId", a.code);
        o.addProperty("ccyCode", "HKD");
        o.addProperty("strLoanRatio", a.loanRate.movePointLeft(2).toPlainString());
        o.addProperty("ipoIntrate", s.loanRate(i, a.loanAmount).movePointLeft(2).toPlainString());
        o.addProperty("originLoanType", a.loanRate.signum() > 0 ? "MR" : "C");
        o.addProperty("chargeCash", s.cashFee.toPlainString());
        o.addProperty("chargeLoan", s.marginFee.toPlainString());
        o.addProperty("intRate", s.loanRate(i, a.loanAmount).toPlainString());
        o.addProperty("loanDays", String.valueOf(s.loanDays));
        o.addProperty("orderAmount", a.amount.toPlainString());
        o.addProperty("lotQty", String.valueOf(i.lot));
        o.addProperty("loanRatio", a.loanRate.toPlainString());
        o.addProperty("loanPercentage", a.loanRate.toPlainString());
        o.addProperty("loanAmount", a.loanAmount.toPlainString());
        o.addProperty("loanInterest", s.loanRate(i, a.loanAmount).toPlainString());
        o.addProperty("loanDay", String.valueOf(s.loanDays));
        o.addProperty("interest", s.interest(i, a.loanAmount).toPlainString());
        o.addProperty("loanFee", s.interest(i, a.loanAmount).toPlainString());
        o.addProperty("applyFee", a.fee.toPlainString());
        o.addProperty("cashCharge", s.cashFee.toPlainString());
        o.addProperty("loanCharge", s.marginFee.toPlainString());
        o.addProperty("currency", "HKD");
        o.addProperty("listDate", i.listingDay());
        o.addProperty("allowWebCancel", "Y");
        o.addProperty("returnCash", BigDecimal.ZERO.toPlainString());
        return o;
    }
}
