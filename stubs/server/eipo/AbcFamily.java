/*
 * The ABC family's replies of the e-IPO back-end stand-in (stubs/server/eipo), in the field names
 * of com.fennoto.eipo.ipo2: IPO list (newStockInfoList), my applications
 * (mySubscribeStockInfoList), account balance, an IPO's detail (its dates as "yyyyMMdd") and its
 * quantity multiples, and a cash application answered with {eipoNo, state "SUC"}.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AbcFamily implements EipoServer.Family {

    @Override
    public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
        String lang = CmspFamily.lang(body);
        switch (action) {
            case "list": {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", i.code);
                    o.addProperty("stockName", i.name(lang));
                    o.addProperty("issuedPrice", i.ceiling);
                    o.addProperty("ipoNo", i.code);
                    o.addProperty("tradingDate", i.listingDay());
                    o.addProperty("internalDeadLine", i.closeDay());
                    o.addProperty("cutoffTime", i.closeDay());
                    list.add(o);
                }
                JsonObject r = CmspFamily.ok("newStockInfoList", list);
                r.addProperty("ipoQty", String.valueOf(list.size()));
                return r;
            }
            case "mylist": {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) {
                    EipoServer.Ipo i = s.ipo(a.code);
                    JsonObject o = new JsonObject();
                    o.addProperty("eipoNo", a.orderId);
                    o.addProperty("ipoNo", i.code);
                    o.addProperty("stockCode", i.code);
                    o.addProperty("stock_name", i.name(lang));
                    o.addProperty("stockQty", String.valueOf(a.qty));
                    o.addProperty("stockAmount", a.amount.toPlainString());
                    o.addProperty("applyFee", a.fee.toPlainString());
                    o.addProperty("noApplyFee", a.fee.toPlainString());
                    o.addProperty("loanAmount", a.loanAmount.toPlainString());
                    o.addProperty("applyDate", a.time);
                    o.addProperty("closeDate", i.closeDay());
                    o.addProperty("listindDate", i.listingDay());
                    o.addProperty("statusCheck", a.status);
                    list.add(o);
                }
                JsonObject r = CmspFamily.ok("mySubscribeStockInfoList", list);
                r.addProperty("eipoQty", String.valueOf(list.size()));
                return r;
            }
            case "funds": {
                JsonObject o = CmspFamily.ok(null, null);
                o.addProperty("availableBalance", acct.available().toPlainString());
                o.addProperty("totalCash", acct.cash.toPlainString());
                return o;
            }
            case "detail": {
                EipoServer.Ipo i = s.known(EipoServer.str(body, "stockCode"));
                JsonObject d = new JsonObject();
                d.addProperty("ipoNo", i.code);
                d.addProperty("stockCode", i.code);
                d.addProperty("stockName", i.name(lang));
                d.addProperty("lotSize", String.valueOf(i.lot));
                d.addProperty("maxPrice", i.ceiling);
                d.addProperty("sellAmount", i.ceiling);
                d.addProperty("closeDate", IzFamilies.compact(i.closeDay()));
                d.addProperty("listindDate", IzFamilies.compact(i.listingDay()));
                d.addProperty("cutofftime", IzFamilies.compact(i.closeDay()));
                d.addProperty("internaldeadline", IzFamilies.compact(i.closeDay()));
                d.addProperty("refundDate", IzFamilies.compact(i.listingDay()));
                d.addProperty("applyFee", s.cashFee.toPlainString());
                d.addProperty("noApplyFee", s.cashFee.toPlainString());
                JsonArray list = new JsonArray();
                list.add(d);
                return CmspFamily.ok("listDetailForWebResponseRecordList", list);
            }
            case "multiples": {
                EipoServer.Ipo i = s.known(EipoServer.str(body, "stockCode"));
                JsonArray list = new JsonArray();
                for (long q : s.tiers(i)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("ipoNo", i.code);
                    m.addProperty("quantity", String.valueOf(q));
                    m.addProperty("amount", s.amount(i, q).toPlainString());
                    list.add(m);
                }
                return CmspFamily.ok("shareMultipleForwebResponseRecordList", list);
            }
            case "apply": {
                EipoServer.Application a = s.apply(acct, null, EipoServer.str(body, "stockCode"), EipoServer.str(body, "qty"), "0");
                JsonObject r = CmspFamily.ok(null, null);
                r.addProperty("eipoNo", a.orderId);
                r.addProperty("state", "SUC");
                return r;
            }
            default:
                return null;
        }
    }

}
