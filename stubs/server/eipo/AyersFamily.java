/*
 * The AYERS family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field
 * names of com.fennoto.eipo.subscription (NewStockListResult, SubscribeStockList, SubscribeAccount,
 * SubscribeBaseResponse). Applications come as the back-end's short keys: ID (the IPO's id on
 * apply, the application's on update), PC code, QT quantity, LR loan ratio; an update without QT
 * cancels.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AyersFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        String lang = CmspFamily.lang(body);
        switch (action) {
            case "list": {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) list.add(stock(s, i, lang));
                return CmspFamily.ok("newStockList", list);
            }
            case "mylist": {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) list.add(record(s, a, lang));
                return CmspFamily.ok("mySubscribeStockList", list);
            }
            case "funds": {
                JsonObject o = CmspFamily.ok(null, null);
                o.addProperty("balance", acct.cash.toPlainString());
                o.addProperty("availAmt", acct.available().toPlainString());
                o.addProperty("purchase", acct.available().toPlainString());
                return o;
            }
            case "apply":
                s.apply(acct, null, EipoServer.str(body, "PC"), EipoServer.str(body, "QT"), EipoServer.str(body, "LR"));
                return CmspFamily.ok(null, null);
            case "update":
                if (EipoServer.str(body, "QT").isEmpty()) {
                    s.cancel(acct, EipoServer.str(body, "ID"));
                } else {
                    s.apply(acct, EipoServer.str(body, "ID"), EipoServer.str(body, "PC"), EipoServer.str(body, "QT"), EipoServer.str(body, "LR"));
                }
                return CmspFamily.ok(null, null);
            default:
                return null;
        }
    }

    static JsonObject stock(EipoServer s, EipoServer.Ipo i, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.code);
        o.addProperty("marketCode", "HKG");
        o.addProperty("stockCode", i.code);
        o.addProperty("stockName", i.name(lang));
        o.addProperty("currency", "HKD");
        o.addProperty("startTime", i.openDay());
        o.addProperty("closeTime", i.closeDay());
        o.addProperty("marginColseTime", i.closeDay());
        o.addProperty("listingDate", i.listingDay());
        o.addProperty("issuedPrice", i.ceiling);
        o.addProperty("maxMarginRatio", i.maxLoan);
        o.addProperty("interestRate", i.loanRate);
        o.addProperty("interestDay", String.valueOf(s.loanDays));
        o.addProperty("charge", s.cashFee.toPlainString());
        o.addProperty("loanCharge", s.marginFee.subtract(s.cashFee).toPlainString());
        o.addProperty("waiveWebCharge", "N");
        o.addProperty("allowWebCancel", "Y");
        o.add("newStockNumList", CmspFamily.tiers(s, i));
        return o;
    }

    static JsonObject record(EipoServer s, EipoServer.Application a, String lang) {
        EipoServer.Ipo i = s.ipo(a.code);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.orderId);
        o.addProperty("marketCode", "HKG");
        o.addProperty("currency", "HKD");
        o.addProperty("stockCode", a.code);
        o.addProperty("stockName", i.name(lang));
        o.addProperty("price", a.amount.toPlainString());
        o.addProperty("number", String.valueOf(a.qty));
        o.addProperty("charge", a.fee.toPlainString());
        o.addProperty("interest", s.interest(i, a.loanAmount).toPlainString());
        o.addProperty("applyType", a.type);
        o.addProperty("applyTime", a.time);
        o.addProperty("loanCash", a.loanAmount.toPlainString());
        o.addProperty("allowWebCancel", "Y");
        return o;
    }
}
