/*
 * The replies of the e-IPO back-end stand-in (stubs/server/eipo) for the families of the brokers
 * i to z: IASIA (field names of com.fennoto.ipo.subscribe), INFOC (com.fennoto.ipo.allot), SNP
 * (com.fennoto.eipo.ipo.order), TTL (com.fennoto.eipo.subscription2), AFE (com.fennoto.eipo.financing) and XYA (the CMSP shape with its sub-accounts). Applying, changing and cancelling use the shared
 * rules of EipoServer; each family answers in its own fields.
 */
package eipo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

class IzFamilies {

    static void register(Map<String, EipoServer.Family> families) {
        families.put("iasia", new Iasia());
        families.put("infoc", new Infoc());
        families.put("xya", new Xya());
        families.put("snp", new Snp());
        families.put("ttl", new Ttl());
        families.put("afe", new Afe());
    }

    static String first(JsonObject body, String... keys) {
        for (String k : keys) {
            String v = EipoServer.str(body, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static String compact(String day) {
        return day.replace("-", "");
    }

    /**
     * IASIA: lists with each IPO's quantity tiers ("qty~amount@...", also as data_list) and loan
     * rate tiers; submissions answer responseResult "Y" ("1" for the RGN back-end) with the
     * message in errMsg_CN/TW/EN. update with operation_type "D", or without a quantity, cancels.
     */
    static class Iasia implements EipoServer.Family {

        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) {
            String lang = CmspFamily.lang(body);
            boolean rgn = "rgn".equals(acct.broker);
            try {
                switch (action) {
                    case "list": {
                        JsonObject o = CmspFamily.ok(null, null);
                        JsonArray list = new JsonArray(), gears = new JsonArray(), rates = new JsonArray();
                        for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                            list.add(stock(s, i, lang, rgn));
                            gears.add(gear(s, i, lang));
                            rates.add(rates(i));
                        }
                        o.add("newStockList", list);
                        o.add("gearInfoList", gears);
                        o.add("financingAmountRates", rates);
                        return o;
                    }
                    case "mylist": {
                        JsonObject o = CmspFamily.ok(null, null);
                        JsonArray list = new JsonArray(), gears = new JsonArray(), rates = new JsonArray();
                        for (EipoServer.Application a : acct.active()) {
                            EipoServer.Ipo i = s.ipo(a.code);
                            list.add(record(s, a, i, lang, rgn));
                            gears.add(gear(s, i, lang));
                            rates.add(rates(i));
                        }
                        o.add("buyList", list);
                        o.add("gearInfoList", gears);
                        o.add("financingAmountRates", rates);
                        return o;
                    }
                    case "funds": {
                        JsonObject o = CmspFamily.ok(null, null);
                        o.addProperty("purchase", acct.available().toPlainString());
                        o.addProperty("buyCapacity", acct.available().toPlainString());
                        o.addProperty("cashOnHold", acct.cash.subtract(acct.available()).toPlainString());
                        o.addProperty("accountType", "2");
                        return o;
                    }
                    case "gear": {
                        EipoServer.Ipo i = ipo(s, EipoServer.str(body, "stock_code"));
                        JsonObject o = gear(s, i, lang);
                        o.addProperty("response_result", "Y");
                        return o;
                    }
                    case "deadline": {
                        EipoServer.Ipo i = ipo(s, EipoServer.str(body, "stock_code"));
                        JsonObject o = CmspFamily.ok(null, null);
                        o.addProperty("responseResult", "Y");
                        o.addProperty("cashApplyEndTime", compact(i.closeDay()) + "120000");
                        o.addProperty("financingApplyEndTime", compact(i.closeDay()) + "120000");
                        return o;
                    }
                    case "apply":
                        s.apply(acct, null, EipoServer.str(body, "stock_code"), EipoServer.str(body, "subscribe_amount"),
                                EipoServer.str(body, "financing_proportion"));
                        return done(rgn, null);
                    case "update": {
                        String orderId = first(body, "subscribe_number", "orderId");
                        String qty = EipoServer.str(body, "subscribe_amount");
                        if ("D".equals(EipoServer.str(body, "operation_type")) || qty.isEmpty()) {
                            s.cancel(acct, orderId);
                        } else {
                            s.apply(acct, orderId, first(body, "stock_code", "symbol"), qty, EipoServer.str(body, "financing_proportion"));
                        }
                        return done(rgn, null);
                    }
                    default:
                        return null;
                }
            } catch (EipoServer.EipoError e) {
                return done(rgn, e.getMessage());
            }
        }

        static JsonObject done(boolean rgn, String error) {
            JsonObject o = new JsonObject();
            o.addProperty("result", error == null ? "1" : "-1");
            o.addProperty("responseResult", error == null ? (rgn ? "1" : "Y") : "N");
            o.addProperty("errMsg", error == null ? "" : error);
            for (String k : new String[]{"errMsg_CN", "errMsg_TW", "errMsg_EN"}) o.addProperty(k, error == null ? "" : error);
            return o;
        }

        static EipoServer.Ipo ipo(EipoServer s, String code) throws EipoServer.EipoError {
            EipoServer.Ipo i = s.ipo(code);
            if (i == null) throw new EipoServer.EipoError("unknown IPO " + code);
            return i;
        }

        static JsonObject gear(EipoServer s, EipoServer.Ipo i, String lang) {
            JsonObject g = new JsonObject();
            g.addProperty("stock_code", i.code);
            g.addProperty("stock_name", i.name(lang));
            StringBuilder text = new StringBuilder();
            JsonArray rows = new JsonArray();
            for (long q : s.tiers(i)) {
                String money = s.amount(i, q).toPlainString();
                if (text.length() > 0) text.append('@');
                text.append(q).append('~').append(money);
                JsonObject r = new JsonObject();
                r.addProperty("amount", String.valueOf(q));
                r.addProperty("money", money);
                r.addProperty("stockcode", i.code);
                r.addProperty("stockname", i.name(lang));
                rows.add(r);
            }
            g.addProperty("qty_init_amt", text.toString());
            g.addProperty("max_apply_quantity", String.valueOf(s.tiers(i).get(s.tiers(i).size() - 1)));
            g.addProperty("there_after", String.valueOf(s.tiers(i).get(s.tiers(i).size() - 1) / i.lot));
            g.add("data_list", rows);
            g.add("concurrent_data_list", rows);
            return g;
        }

        static JsonObject rates(EipoServer.Ipo i) {
            JsonObject r = new JsonObject();
            r.addProperty("stock_code", i.code);
            StringBuilder text = new StringBuilder();
            for (Map<String, String> t : i.loanTiers) {
                if (text.length() > 0) text.append('@');
                text.append(t.get("amount")).append('~').append(t.get("rate"));
            }
            r.addProperty("fin_amount_rate", text.length() > 0 ? text.toString() : "0~" + i.loanRate);
            return r;
        }

        static void dates(JsonObject o, EipoServer s, EipoServer.Ipo i, boolean rgn) {
            o.addProperty("stockCode", i.code);
            o.addProperty("tradingDate", i.listingDay());
            o.addProperty("ipoPrice", i.ceiling);
            o.addProperty("applyDate", compact(i.closeDay()));
            o.addProperty("applyLastTime", rgn ? i.closeDay().replace('-', '/') : compact(i.closeDay()) + "120000");
            o.addProperty("fin_apply_last_time", compact(i.closeDay()) + "120000");
            o.addProperty("fin_rate", i.loanRate);
            o.addProperty("cash_apply_fee", s.cashFee.toPlainString());
            o.addProperty("fin_apply_fee", s.marginFee.toPlainString());
        }

        static JsonObject stock(EipoServer s, EipoServer.Ipo i, String lang, boolean rgn) {
            JsonObject o = new JsonObject();
            o.addProperty("stockName", i.name(lang));
            dates(o, s, i, rgn);
            o.addProperty("pricing_date", i.closeDay());
            o.addProperty("allot_date", i.listingDay());
            o.addProperty("fin_percent", i.maxLoan);
            return o;
        }

        static JsonObject record(EipoServer s, EipoServer.Application a, EipoServer.Ipo i, String lang, boolean rgn) {
            JsonObject o = new JsonObject();
            o.addProperty("stockName", i.name(lang));
            dates(o, s, i, rgn);
            boolean margin = a.loanAmount.signum() > 0;
            o.addProperty("orderId", a.orderId);
            o.addProperty("subscribeType", margin ? "1" : "2");
            o.addProperty("financingType", margin ? "P" : "C");
            o.addProperty("subscribeAmount", String.valueOf(a.qty));
            o.addProperty("subscribeStatus", a.status);
            o.addProperty("subscribeDate", a.time);
            o.addProperty("subscribePrice", a.frozen.toPlainString());
            o.addProperty("amount", "0");
            o.addProperty("totalCash", a.amount.add(a.fee).toPlainString());
            o.addProperty("finan_money", a.loanAmount.toPlainString());
            o.addProperty("finan_percent", a.loanRate.toPlainString());
            o.addProperty("fin_max_percent", i.maxLoan);
            return o;
        }
    }

    /**
     * INFOC: the IPO list (newStockList, each with its quantity tiers and financing ratios) and my
     * list (mySubscribeStockList); an application of appQty shares with a loan given as finRatio
     * (percent) or as finAmt (an amount); replies {result "1", errMsg}.
     */
    static class Infoc implements EipoServer.Family {
        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
            String lang = CmspFamily.lang(body);
            if ("list".equals(action)) {
                JsonArray list = new JsonArray();
                for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("seqNo", i.code);
                    o.addProperty("stockCode", i.code);
                    o.addProperty("marketCode", "HKEX");
                    o.addProperty("stockName", i.name(lang));
                    o.addProperty("issuePriceMin", i.floor);
                    o.addProperty("issuePriceMax", i.ceiling);
                    o.addProperty("onlineEndDate", i.closeDay());
                    o.addProperty("listDate", i.listingDay());
                    o.addProperty("lotSize", String.valueOf(i.lot));
                    o.addProperty("onlineHandlingFee", s.cashFee.toPlainString());
                    o.addProperty("finHandlingFee", s.marginFee.toPlainString());
                    o.addProperty("finInd", new BigDecimal(i.maxLoan).signum() > 0 ? "true" : "false");
                    o.addProperty("finRatioList", i.maxLoan);
                    o.addProperty("finIntRate", i.loanRate);
                    JsonArray tiers = new JsonArray();
                    for (long q : s.tiers(i)) {
                        JsonObject t = new JsonObject();
                        t.addProperty("qty", String.valueOf(q));
                        t.addProperty("amount", s.amount(i, q).toPlainString());
                        tiers.add(t);
                    }
                    o.add("stockMoneyAmountList", tiers);
                    list.add(o);
                }
                return CmspFamily.ok("newStockList", list);
            }
            if ("mylist".equals(action)) {
                JsonArray list = new JsonArray();
                for (EipoServer.Application a : acct.active()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("seqNo", a.code);
                    o.addProperty("refNo", a.orderId);
                    o.addProperty("stockCode", a.code);
                    o.addProperty("stockName", s.ipo(a.code).name(lang));
                    o.addProperty("appQty", String.valueOf(a.qty));
                    o.addProperty("appAmount", a.amount.toPlainString());
                    o.addProperty("finAmount", a.loanAmount.toPlainString());
                    o.addProperty("finRatio", a.loanRate.toPlainString());
                    o.addProperty("status", a.status);
                    list.add(o);
                }
                return CmspFamily.ok("mySubscribeStockList", list);
            }
            if (!"apply".equals(action)) return null;
            String code = EipoServer.str(body, "stockCode");
            String qty = EipoServer.str(body, "appQty");
            BigDecimal ratio = EipoServer.num(EipoServer.str(body, "finRatio"));
            BigDecimal loan = EipoServer.num(EipoServer.str(body, "finAmt"));
            EipoServer.Ipo i = s.ipo(code);
            if (ratio.signum() == 0 && loan.signum() > 0 && i != null) {
                BigDecimal amount = s.amount(i, (long) EipoServer.num(qty).doubleValue());
                if (amount.signum() > 0) ratio = loan.multiply(new BigDecimal(100)).divide(amount, 2, RoundingMode.HALF_UP);
            }
            s.apply(acct, null, code, qty, ratio.toPlainString());
            return CmspFamily.ok(null, null);
        }
    }

    /**
     * XYA: the CMSP replies (loan ratio as a percentage) and the user's trading accounts: the main
     * one and its margin sub-account ("-M"), each with its own cash and applications.
     */
    static class Xya implements EipoServer.Family {
        private final CmspFamily cmsp = new CmspFamily("1", true);

        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
            if ("accounts".equals(action)) {
                String main = acct.id.endsWith("-M") ? acct.id.substring(0, acct.id.length() - 2) : acct.id;
                JsonArray list = new JsonArray();
                list.add(main);
                list.add(main + "-M");
                return CmspFamily.ok("accountList", list);
            }
            return cmsp.answer(s, acct, action, body);
        }
    }

    /**
     * SNP: IPOs and applications in date windows ("yyyy/MM/dd", the IPOs' days in device dates), times as "yyyy/MM/dd HH:mm"
     * (applications close at 12:00 on the last day), each quantity tier with its brokerage and
     * levies, loan ratio and interest terms; replies {result "1", errMsg}, apply and change add
     * order_id.
     */
    static class Snp implements EipoServer.Family {
        static final BigDecimal BROKERAGE = new BigDecimal("0.01"), SFC = new BigDecimal("0.000027"),
                TRADE = new BigDecimal("0.00005");

        /**
         * The day offset days from the device's today: the app's window (SNP_DateUtil) is counted in
         * device dates, and the device is this machine.
         */
        static String day(int offset) {
            return java.time.LocalDate.now(java.time.ZoneId.systemDefault()).plusDays(offset).format(EipoServer.DAY);
        }

        static String time(String day, String hhmm) {
            return day.replace('-', '/') + " " + hhmm;
        }

        static boolean within(String day, String from, String to) {
            String d = day.replace("-", ""), f = from.replace("/", ""), t = to.replace("/", "");
            return (f.isEmpty() || d.compareTo(f) >= 0) && (t.isEmpty() || d.compareTo(t) <= 0);
        }

        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
            String lang = CmspFamily.lang(body);
            String from = EipoServer.str(body, "from"), to = EipoServer.str(body, "to");
            switch (action) {
                case "list": {
                    JsonArray rows = new JsonArray();
                    if ("HKG".equals(EipoServer.str(body, "market"))) {
                        for (EipoServer.Ipo i : s.openIpos(acct.broker)) {
                            if (within(day(i.open), from, to)) rows.add(row(s, i, lang));
                        }
                    }
                    return CmspFamily.ok("rowList", rows);
                }
                case "mylist": {
                    JsonArray rows = new JsonArray();
                    for (EipoServer.Application a : acct.active()) {
                        if (within(a.time, from, to)) rows.add(mine(s, a, lang));
                    }
                    return CmspFamily.ok("ipoMyApplyRowList", rows);
                }
                case "funds": {
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("purchase", "HKD".equals(EipoServer.str(body, "ccy")) ? acct.available().toPlainString() : "0");
                    return o;
                }
                case "detail":
                    return detail(s, Iasia.ipo(s, EipoServer.str(body, "stockCode")), lang);
                case "apply":
                case "modify": {
                    EipoServer.Application a = s.apply(acct, "modify".equals(action) ? EipoServer.str(body, "orderId") : null,
                            EipoServer.str(body, "stockCode"), EipoServer.str(body, "qty"), EipoServer.str(body, "loanRatio"));
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("order_id", a.orderId);
                    return o;
                }
                case "cancel":
                    s.cancel(acct, EipoServer.str(body, "orderId"));
                    return CmspFamily.ok(null, null);
                default:
                    return null;
            }
        }

        static JsonObject row(EipoServer s, EipoServer.Ipo i, String lang) {
            JsonObject o = new JsonObject();
            o.addProperty("market_code", "HKG");
            o.addProperty("stock_code", i.code);
            o.addProperty("stock_name", i.name(lang));
            o.addProperty("ccy", "HKD");
            o.addProperty("fin_status", new BigDecimal(i.maxLoan).signum() > 0 ? "Y" : "N");
            o.addProperty("start_time", time(day(i.open), "09:00"));
            o.addProperty("stop_time", time(day(i.close), "12:00"));
            o.addProperty("loan_stop_time", time(day(i.close), "12:00"));
            o.addProperty("trade_date", day(i.listing).replace('-', '/'));
            o.addProperty("payment_date", day(i.close).replace('-', '/'));
            o.addProperty("offer_price", i.ceiling);
            o.addProperty("highest_price", i.ceiling);
            o.addProperty("lowest_price", i.floor);
            o.addProperty("loan_interest", i.loanRate);
            o.addProperty("loan_percentage", i.maxLoan);
            o.addProperty("cash_amount", s.cashFee.toPlainString());
            o.addProperty("loan_amount", s.marginFee.toPlainString());
            o.addProperty("iorder_handle_fee", s.cashFee.toPlainString());
            return o;
        }

        static JsonObject detail(EipoServer s, EipoServer.Ipo i, String lang) {
            JsonObject o = row(s, i, lang);
            o.addProperty("result", "1");
            o.addProperty("errMsg", "");
            o.addProperty("open_date", time(day(i.open), "09:00"));
            o.addProperty("cutoff_dt", time(day(i.close), "12:00"));
            o.addProperty("listed_dt", day(i.listing).replace('-', '/'));
            o.addProperty("allot_price", i.ceiling);
            o.addProperty("fin_max_rate", i.maxLoan);
            o.addProperty("fin_int_rate", i.loanRate);
            o.addProperty("fin_int_days", String.valueOf(s.loanDays));
            o.addProperty("brokerage_rate", BROKERAGE.toPlainString());
            o.addProperty("sfc_levy_rate", SFC.toPlainString());
            o.addProperty("trade_fee_rate", TRADE.toPlainString());
            JsonArray apps = new JsonArray();
            for (long q : s.tiers(i)) {
                BigDecimal principal = new BigDecimal(i.ceiling).multiply(BigDecimal.valueOf(q));
                JsonObject a = new JsonObject();
                a.addProperty("apply_qty", String.valueOf(q));
                a.addProperty("apply_amount", principal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                a.addProperty("subs_amt", s.amount(i, q).toPlainString());
                a.addProperty("brokerage_amt", principal.multiply(BROKERAGE).setScale(2, RoundingMode.HALF_UP).toPlainString());
                a.addProperty("sfc_levy_amt", principal.multiply(SFC).setScale(2, RoundingMode.HALF_UP).toPlainString());
                a.addProperty("trade_fee_amt", principal.multiply(TRADE).setScale(2, RoundingMode.HALF_UP).toPlainString());
                a.addProperty("frc_levy_amt", "0");
                a.addProperty("handle_fee", s.cashFee.toPlainString());
                apps.add(a);
            }
            o.add("appInfoRowList", apps);
            JsonArray loans = new JsonArray(), percents = new JsonArray();
            for (Map<String, String> t : i.loanTiers) {
                JsonObject l = new JsonObject();
                l.addProperty("loan_amount", Float.parseFloat(t.get("amount")));
                l.addProperty("loan_interest", Float.parseFloat(t.get("rate")));
                loans.add(l);
            }
            if (new BigDecimal(i.maxLoan).signum() > 0) {
                JsonObject p = new JsonObject();
                p.addProperty("loan_percentage", i.maxLoan);
                p.addProperty("loan_interest", i.loanRate);
                p.addProperty("fin_max_rate", i.maxLoan);
                p.addProperty("fin_min_rate", "10");
                p.addProperty("int_rate", i.loanRate);
                percents.add(p);
            }
            o.add("loanInfoRowList", loans);
            o.add("loanInfoPercentageRowList", percents);
            return o;
        }

        static JsonObject mine(EipoServer s, EipoServer.Application a, String lang) {
            EipoServer.Ipo i = s.ipo(a.code);
            BigDecimal principal = new BigDecimal(i.ceiling).multiply(BigDecimal.valueOf(a.qty));
            JsonObject o = new JsonObject();
            o.addProperty("order_id", a.orderId);
            o.addProperty("SEQ_NO", a.orderId);
            o.addProperty("market_code", "HKG");
            o.addProperty("stock_code", a.code);
            o.addProperty("stock_name", i.name(lang));
            o.addProperty("ccy", "HKD");
            o.addProperty("apply_type", a.loanAmount.signum() > 0 ? "2" : "1"); // SNP_EipoMySubscribeDetailActivity reads "1" as cash
            o.addProperty("origin_loan_type", a.loanAmount.signum() > 0 ? "M" : "C");
            o.addProperty("status", a.status);
            o.addProperty("origin_status", a.status);
            o.addProperty("changable", "Y");
            o.addProperty("order_qty", String.valueOf(a.qty));
            o.addProperty("lot_qty", String.valueOf(i.lot));
            o.addProperty("order_price", i.ceiling);
            o.addProperty("order_amount", a.amount.toPlainString());
            o.addProperty("DEPOSIT_AMT", a.amount.subtract(a.loanAmount).toPlainString());
            o.addProperty("PAYABLE_AMT", a.amount.add(a.fee).toPlainString());
            o.addProperty("loan_amount", a.loanAmount.toPlainString());
            o.addProperty("loan_ratio", a.loanRate.toPlainString());
            o.addProperty("loan_days", String.valueOf(s.loanDays));
            o.addProperty("fin_int_rate", s.loanRate(i, a.loanAmount).toPlainString());
            o.addProperty("loan_fee", s.interest(i, a.loanAmount).toPlainString());
            o.addProperty("FIN_INT_AMT", s.interest(i, a.loanAmount).toPlainString());
            o.addProperty("Brokerage_Fee", principal.multiply(BROKERAGE).setScale(2, RoundingMode.HALF_UP).toPlainString());
            o.addProperty("levy", principal.multiply(SFC).setScale(2, RoundingMode.HALF_UP).toPlainString());
            o.addProperty("trade_fee", principal.multiply(TRADE).setScale(2, RoundingMode.HALF_UP).toPlainString());
            o.addProperty("frc_levy_amt", "0");
            o.addProperty("apply_fee", a.fee.toPlainString());
            o.addProperty("apply_time", time(a.time, "10:00"));
            o.addProperty("Order_Date", a.time.replace('-', '/'));
            o.addProperty("open_date", time(day(i.open), "09:00"));
            o.addProperty("close_dt", time(day(i.close), "12:00"));
            return o;
        }
    }

    /**
     * TTL: an IPO is named by its entitlement id (here its code), an application by its
     * subscription id; quantity tiers as Quantity / OverrideAmount (those a loan of the given
     * lending percentage allows when one is given), financing terms as interest rate rows, lending
     * percentages and lot spreads (the fixed charge of a tier's loan; for CSS each tier with its
     * amount, which its screens show and send back). A margin application has
     * flag "I" and its lending percentage.
     */
    static class Ttl implements EipoServer.Family {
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
                    for (EipoServer.Application a : acct.active()) list.add(mine(s, a, lang));
                    return CmspFamily.ok("mySubscribeStockList", list);
                }
                case "funds": {
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("purchase", acct.available().toPlainString());
                    return o;
                }
                case "gears": {
                    EipoServer.Ipo i = Iasia.ipo(s, first(body, "entitlementId", "stockCode"));
                    BigDecimal lend = EipoServer.num(EipoServer.str(body, "lendingPercent"));
                    JsonArray rows = new JsonArray();
                    for (long q : s.tiers(i)) {
                        BigDecimal amount = s.amount(i, q);
                        BigDecimal own = amount.subtract(amount.multiply(lend).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
                        if (lend.signum() > 0 && own.compareTo(acct.available()) > 0) continue;
                        JsonObject r = new JsonObject();
                        r.addProperty("Quantity", String.valueOf(q));
                        r.addProperty("OverrideAmount", amount.toPlainString());
                        rows.add(r);
                    }
                    JsonObject o = CmspFamily.ok("stockMoneyAmountList", rows);
                    o.addProperty("handle_fee", s.cashFee.toPlainString());
                    o.addProperty("finance_fee", s.marginFee.subtract(s.cashFee).toPlainString()); // on top of handle_fee
                    o.addProperty("drawable_bal", acct.available().toPlainString());
                    return o;
                }
                case "financing": {
                    EipoServer.Ipo i = Iasia.ipo(s, first(body, "entitlementId", "stockCode"));
                    JsonObject o = CmspFamily.ok(null, null);
                    JsonArray rates = new JsonArray(), percents = new JsonArray(), spreads = new JsonArray();
                    for (int k = 0; k < i.loanTiers.size(); k++) {
                        JsonObject r = new JsonObject();
                        r.addProperty("interestratebasis", "P");
                        r.addProperty("loanamtlessthan", k + 1 < i.loanTiers.size() ? i.loanTiers.get(k + 1).get("amount") : "");
                        r.addProperty("interestrate", i.loanTiers.get(k).get("rate"));
                        rates.add(r);
                    }
                    BigDecimal max = new BigDecimal(i.maxLoan);
                    for (BigDecimal p = new BigDecimal(50); max.signum() > 0 && p.compareTo(max) <= 0; p = p.add(BigDecimal.TEN)) {
                        JsonObject l = new JsonObject();
                        l.addProperty("leadingpercent", p.toPlainString());
                        percents.add(l);
                    }
                    boolean css = "css".equals(acct.broker); // CSS's lot spreads are its tiers, each with its amount
                    if (max.signum() > 0 || css) {
                        for (long q : s.tiers(i)) {
                            JsonObject l = new JsonObject();
                            l.addProperty("applyqty", String.valueOf(q));
                            l.addProperty("overrideamount", (css ? s.amount(i, q) : s.marginFee).toPlainString());
                            spreads.add(l);
                        }
                    }
                    o.add("interestrateList", rates);
                    o.add("fixedchargeList", new JsonArray());
                    o.add("lendingpercentList", percents);
                    o.add("lotspreadList", spreads);
                    return o;
                }
                case "detail": {
                    EipoServer.Application found = null;
                    for (EipoServer.Application a : acct.active()) {
                        if (a.code.equals(first(body, "entitlementId", "stockCode"))) found = a;
                    }
                    if (found == null) throw new EipoServer.EipoError("no application for " + EipoServer.str(body, "stockCode"));
                    EipoServer.Ipo i = s.ipo(found.code);
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("stockCode", found.code);
                    o.addProperty("stockName", i.name(lang));
                    o.addProperty("AppliedQty", String.valueOf(found.qty));
                    o.addProperty("AppliedAmount", found.amount.toPlainString());
                    o.addProperty("AppliedConsideration", found.frozen.toPlainString());
                    o.addProperty("MarginFinancingType", found.loanAmount.signum() > 0 ? "I" : "");
                    o.addProperty("LendingPercentage", found.loanRate.toPlainString());
                    o.addProperty("FinancingPlanType", found.loanAmount.signum() > 0 ? "P" : "");
                    o.addProperty("AppliedFeeAmount", found.fee.toPlainString());
                    o.addProperty("InterestRate", s.loanRate(i, found.loanAmount).toPlainString());
                    o.addProperty("Status", status(found));
                    o.addProperty("InputDate", found.time);
                    return o;
                }
                case "apply":
                case "modify": {
                    String lend = "I".equals(EipoServer.str(body, "marginFlag")) ? EipoServer.str(body, "lendingPercent") : "0";
                    s.apply(acct, "modify".equals(action) ? EipoServer.str(body, "subscriptionId") : null,
                            first(body, "entitlementId", "stockCode"), EipoServer.str(body, "qty"), lend);
                    return CmspFamily.ok(null, null);
                }
                case "cancel":
                    s.cancel(acct, EipoServer.str(body, "subscriptionId"));
                    return CmspFamily.ok(null, null);
                default:
                    return null;
            }
        }

        static JsonObject stock(EipoServer s, EipoServer.Ipo i, String lang) {
            JsonObject o = new JsonObject();
            o.addProperty("stockCode", i.code);
            o.addProperty("stockName", i.name(lang));
            o.addProperty("EntitlementID", i.code);
            o.addProperty("MarketID", "HKEX");
            o.addProperty("currencyType", "HKD");
            o.addProperty("maxPrice", i.ceiling);
            o.addProperty("minPrice", i.floor);
            o.addProperty("issuedPrice", i.floor.equals(i.ceiling) ? i.ceiling : i.floor + "-" + i.ceiling);
            o.addProperty("applicationBegins", i.openDay());
            o.addProperty("strEIPOStartTime", i.openDay() + " 09:00:00");
            o.addProperty("EIPOEndDate", i.closeDay());
            o.addProperty("EIPOEndTime", "12:00:00");
            o.addProperty("ListingDate", i.listingDay());
            o.addProperty("EstAllotmentDate", i.listingDay());
            o.addProperty("EstRefundDate", i.listingDay());
            o.addProperty("Status", "O");
            o.addProperty("Lotsize", String.valueOf(i.lot));
            o.addProperty("EnableMargin", new BigDecimal(i.maxLoan).signum() > 0 ? "Y" : "N");
            return o;
        }

        /** TTL's status codes: "I" inputted (pending), "X" cancelled. */
        static String status(EipoServer.Application a) {
            return EipoServer.PENDING.equals(a.status) ? "I" : "X";
        }

        static JsonObject mine(EipoServer s, EipoServer.Application a, String lang) {
            EipoServer.Ipo i = s.ipo(a.code);
            JsonObject o = new JsonObject();
            o.addProperty("stockCode", a.code);
            o.addProperty("stockName", i.name(lang));
            o.addProperty("MarketID", "HKEX");
            o.addProperty("CurrencyID", "HKD");
            o.addProperty("SubscriptionID", a.orderId);
            o.addProperty("EntitlementID", a.code);
            o.addProperty("ApplyQty", String.valueOf(a.qty));
            o.addProperty("MaxOfferPrice", i.ceiling);
            o.addProperty("MinOfferPrice", i.floor);
            o.addProperty("Status", status(a));
            o.addProperty("InputDate", a.time);
            o.addProperty("ClientID", a.orderId);
            o.addProperty("AllotmentDate", i.listingDay());
            return o;
        }
    }

    /**
     * AFE: field codes MK market, SC code, QTY quantity, AT "F" cash / "T" financed, FT "R" a
     * loan ratio (percent) or "A" a loan amount in RA; CODE names an IPO, ORDER_ID an application.
     * Ratios in the lists (rateMin / rateMax) are fractions, percentages for ecg, whose form reads them so.
     */
    static class Afe implements EipoServer.Family {
        @Override
        public Object answer(EipoServer s, EipoServer.Account acct, String action, JsonObject body) throws EipoServer.EipoError {
            String lang = CmspFamily.lang(body);
            switch (action) {
                case "list": {
                    JsonArray list = new JsonArray();
                    for (EipoServer.Ipo i : s.openIpos(acct.broker)) list.add(stock(s, i, lang, "ecg".equals(acct.broker)));
                    return CmspFamily.ok("newStockList", list);
                }
                case "mylist": {
                    JsonArray list = new JsonArray();
                    for (EipoServer.Application a : acct.active()) list.add(order(s, a, lang));
                    return CmspFamily.ok("mySubscribeStockList", list);
                }
                case "funds": {
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("purchase", acct.available().toPlainString());
                    return o;
                }
                case "fee": {
                    EipoServer.Ipo i = Iasia.ipo(s, EipoServer.str(body, "SC"));
                    BigDecimal amount = s.amount(i, (long) EipoServer.num(EipoServer.str(body, "QTY")).doubleValue());
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("fee", ("T".equals(EipoServer.str(body, "AT")) ? s.marginFee : s.cashFee).toPlainString());
                    o.addProperty("needCash", amount.toPlainString());
                    return o;
                }
                case "financing": {
                    EipoServer.Ipo i = Iasia.ipo(s, EipoServer.str(body, "CODE"));
                    JsonArray rates = new JsonArray();
                    for (Map<String, String> t : i.loanTiers) {
                        JsonObject r = new JsonObject();
                        r.addProperty("applyMoney", t.get("amount"));
                        r.addProperty("rate", t.get("rate"));
                        rates.add(r);
                    }
                    return CmspFamily.ok("eipoFinancingList", rates);
                }
                case "apply": {
                    String code = EipoServer.str(body, "SC");
                    String qty = EipoServer.str(body, "QTY").replaceFirst("\\.0+$", "");
                    BigDecimal ratio = BigDecimal.ZERO;
                    if ("T".equals(EipoServer.str(body, "AT"))) {
                        BigDecimal ra = EipoServer.num(EipoServer.str(body, "RA"));
                        if ("A".equals(EipoServer.str(body, "FT"))) {
                            EipoServer.Ipo i = Iasia.ipo(s, code);
                            BigDecimal amount = s.amount(i, (long) EipoServer.num(qty).doubleValue());
                            ratio = ra.multiply(new BigDecimal(100)).divide(amount, 2, RoundingMode.HALF_UP);
                        } else {
                            ratio = ra;
                        }
                    }
                    s.apply(acct, null, code, qty, ratio.stripTrailingZeros().toPlainString());
                    return CmspFamily.ok(null, null);
                }
                case "detail": {
                    EipoServer.Application a = acct.applications.get(EipoServer.str(body, "ORDER_ID"));
                    if (a == null) throw new EipoServer.EipoError("no application " + EipoServer.str(body, "ORDER_ID"));
                    EipoServer.Ipo i = s.ipo(a.code);
                    JsonObject o = CmspFamily.ok(null, null);
                    o.addProperty("orderId", a.orderId);
                    o.addProperty("marginType", a.loanAmount.signum() > 0 ? "R" : "");
                    o.addProperty("applyType", a.loanAmount.signum() > 0 ? "T" : "F");
                    // a financed application gives its loan ratio as a fraction, a cash one its amount
                    o.addProperty("applyAmount", a.loanAmount.signum() > 0
                            ? a.loanRate.movePointLeft(2).toPlainString() : a.amount.toPlainString());
                    o.addProperty("needCash", a.frozen.toPlainString());
                    o.addProperty("deposiamt", a.amount.subtract(a.loanAmount).toPlainString());
                    o.addProperty("interest", s.interest(i, a.loanAmount).toPlainString());
                    o.addProperty("charge", a.fee.toPlainString());
                    o.addProperty("amount", a.amount.toPlainString());
                    o.addProperty("status", a.status);
                    return o;
                }
                default:
                    return null;
            }
        }

        static JsonObject stock(EipoServer s, EipoServer.Ipo i, String lang, boolean percent) {
            JsonObject o = new JsonObject();
            o.addProperty("stockCode", i.code);
            o.addProperty("stockName", i.name(lang));
            o.addProperty("marketCode", "HKEX");
            o.addProperty("orderPrice", i.ceiling);
            o.addProperty("issuedPrice", i.ceiling);
            o.addProperty("lotSize", String.valueOf(i.lot));
            o.addProperty("closingDate", i.closeDay() + " 12:00:00");
            o.addProperty("endDate", i.closeDay());
            o.addProperty("loan_stop_time", i.closeDay() + " 12:00:00");
            o.addProperty("inputDate", i.openDay());
            BigDecimal max = new BigDecimal(i.maxLoan).movePointLeft(2);
            o.addProperty("financalFlag", max.signum() > 0 ? "T" : "F");
            o.addProperty("rateMin", max.signum() > 0 ? (percent ? "50" : "0.5") : "0");
            o.addProperty("rateMax", percent ? i.maxLoan : max.toPlainString());
            o.addProperty("amtMin", "0");
            o.addProperty("amtMax", s.amount(i, s.tiers(i).get(s.tiers(i).size() - 1)).multiply(max).setScale(2, RoundingMode.DOWN).toPlainString());
            o.addProperty("intd", String.valueOf(s.loanDays));
            o.addProperty("cash_amount", s.cashFee.toPlainString());
            o.addProperty("loan_amount", s.marginFee.toPlainString());
            JsonArray nums = new JsonArray();
            for (long q : s.tiers(i)) {
                JsonObject n = new JsonObject();
                n.addProperty("orderId", i.code + "-" + q);
                n.addProperty("qty", String.valueOf(q));
                n.addProperty("exchange_amt", s.amount(i, q).toPlainString());
                nums.add(n);
            }
            o.add("newStockNumList", nums);
            return o;
        }

        static JsonObject order(EipoServer s, EipoServer.Application a, String lang) {
            EipoServer.Ipo i = s.ipo(a.code);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", a.orderId);
            o.addProperty("stockCode", a.code);
            o.addProperty("stockName", i.name(lang));
            o.addProperty("marketCode", "HKEX");
            o.addProperty("apply_type", a.loanAmount.signum() > 0 ? "T" : "F");
            o.addProperty("orderQty", String.valueOf(a.qty));
            o.addProperty("orderAmount", a.amount.toPlainString());
            o.addProperty("apply_fee", a.fee.toPlainString());
            o.addProperty("totalPayment", a.frozen.toPlainString());
            o.addProperty("loan_ratio", a.loanRate.toPlainString());
            o.addProperty("loan_amount", a.loanAmount.toPlainString());
            o.addProperty("loan_fee", s.interest(i, a.loanAmount).toPlainString());
            o.addProperty("inputDate", a.time);
            o.addProperty("endTime", i.closeDay() + " 12:00:00");
            o.addProperty("status", a.status);
            return o;
        }
    }
}
