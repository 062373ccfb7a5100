/*
 * Decodes the RDS JSON answers carried by StockSocketByteEvent and merges them into the stock
 * page's shared ResponseReportAndOL, ResponseReportAndKLine or index snapshot list, then signals
 * the page's Handler with a message code. answer() filters by protocol type and parses the frame,
 * data() unwraps stext and checks its result flag, and parseRDSData dispatches on pkgtype.
 * Whole-answer packages (ticks, broker and price statistics) are handed on as Gson beans, while
 * the others are matched against the page's itemCode before being merged. Answers to particular
 * requests are recognised by removing their verify id from JNZUuids or fiveDayUuid, so each
 * registered id is consumed once.
 */
package com.velverio.market.service.stockSocket.config;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.module.base.event.NDayFSEvent;
import com.velverio.market.module.markets.bean.StockDetailCache;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.StockSocketParser;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.response.ItemBrokerStatisticsDataResponse;
import com.velverio.market.service.stockSocket.response.RDSBrokerItemDataResponse;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;
import com.velverio.market.service.stockSocket.response.ResponseItemSnapshotBA;
import com.velverio.market.service.stockSocket.response.ResponseTradeDetailInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the RDS JSON answers (frame 19101) of the stock page into its data and tells its
 * handler what changed: quote 100, intraday line 400, kline 200, index snapshots 300, broker
 * data 1400, broker statistics 1600, price distribution 1700, ticks 1801, US extended-hours
 * snapshot 1804 (the code), market status 1805, the underlying of a JNZ 2300; the 5-day line is
 * posted as NDayFSEvent. MyStockFragment gets its bottom indices (300).
 */
public class RDSSocketParser {
    /** Requests whose rp answer is the underlying of a JNZ. */
    public static final List<String> JNZUuids = new CopyOnWriteArrayList<>();
    /** Requests whose MinuteKLine answer is the 5-day line. */
    public static final List<String> fiveDayUuid = new CopyOnWriteArrayList<>();
    /** The 5-day line is complete. */
    public static volatile boolean isOver;
    /** Days still to load for the 5-day line. */
    public static volatile int needLoadMoreDays;

    /**
     * One shared parser; its only instance state is the Gson used to map whole answers onto beans.
     */
    private static final RDSSocketParser INSTANCE = new RDSSocketParser();
    private final Gson gson = new Gson();

    public static RDSSocketParser getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the parsed answer only for the two RDS response protocol types; any other event, an
     * unreadable frame (parseRDSToJson gives empty) or text that is not JSON yields null, and
     * callers then stop.
     */
    private static JSONObject answer(StockSocketByteEvent event) {
        if (event.protocolType != StockSocketManager.PUST_TYPE_RDS_STOCK_RESPONSE
                && event.protocolType != StockSocketManager.PUST_TYPE_RDS_STOCK_COMM_RESPONSE) {
            return null;
        }
        String json = StockSocketParser.parseRDSToJson(event.receive);
        try {
            return TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unwraps stext: a missing result counts as 1, any other result or a missing stext gives null;
     * when stext has no data object, stext itself is treated as the data, so flat answers work
     * too.
     */
    private static JSONObject data(JSONObject answer) {
        JSONObject stext = answer.optJSONObject("stext");
        if (stext == null || stext.optInt("result", 1) != 1) {
            return null;
        }
        JSONObject data = stext.optJSONObject("data");
        return data != null ? data : stext;
    }

    /**
     * A null handler drops the message; obtainMessage sets what and obj, so the page reads the
     * payload from msg.obj.
     */
    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, obj);
            handler.sendMessage(message);
        }
    }

    /**
     * reportAndOL and reportAndKLine are the page's holders and are changed in place; itemCode is
     * the stock the page shows and is used to drop answers for other stocks.
     */
    public void parseRDSData(StockSocketByteEvent event, int stockAndMarketType, ResponseReportAndOL reportAndOL,
                             ResponseReportAndKLine reportAndKLine, Handler handler, String itemCode) {
        JSONObject answer = answer(event);
        if (answer == null) {
            return;
        }
        String pkgtype = answer.optString("pkgtype");
        String verify = answer.optString("verify");
        // The whole answer text is kept because the Gson beans below and keepSnapshotBA map the
        // full envelope, not just its data.
        String json = answer.toString();
        // These four packages are tested before data(), so they reach the page without the stext
        // result check and without matching itemCode.
        if (RDSPkgTypeMethods.RDS_METHOD_TK.equals(pkgtype)) {
            send(handler, 1801, gson.fromJson(json, ResponseTradeDetailInfo.class));
            return;
        }
        if (RDSPkgTypeMethods.RDS_METHOD_ITEMPRICESTATISTICSDATA.equals(pkgtype)) {
            send(handler, 1700, gson.fromJson(json, RDSItemPriceStatisticsDataBean.class));
            return;
        }
        if (RDSPkgTypeMethods.RDS_METHOD_ITEMBROKERSTATISTICSDATA.equals(pkgtype)) {
            send(handler, 1600, gson.fromJson(json, ItemBrokerStatisticsDataResponse.class));
            return;
        }
        if (RDSPkgTypeMethods.RDS_METHOD_BROKERITEMDATA.equals(pkgtype)) {
            send(handler, 1400, gson.fromJson(json, RDSBrokerItemDataResponse.class));
            return;
        }
        JSONObject data = data(answer);
        if (data == null) {
            return;
        }
        // An answer without a code is taken as belonging to the page's stock, since the fallback
        // equals itemCode.
        String code = data.optString("code", itemCode);
        if (RDSPkgTypeMethods.RDS_Method_StockInfoRP.equals(pkgtype)) {
            ItemReport report = StockSocketParser.toItemReport(data);
            // remove returns true only for a verify registered as a JNZ underlying request and
            // consumes it, so a later answer with the same verify is treated as an ordinary quote;
            // this runs before the code check because the underlying's code differs from itemCode.
            if (JNZUuids.remove(verify)) {
                send(handler, 2300, report);
                return;
            }
            // Any other quote that is not for the page's stock is ignored.
            if (!TextUtils.equals(code, itemCode)) {
                return;
            }
            // The existing report object is reused so references the page already holds see the
            // update; copyQuote leaves the 52-week, lb and bs fields alone, so values from a
            // StockInfoDynamic answer survive later quotes.
            ItemReport target = reportAndOL.m_report == null ? new ItemReport() : reportAndOL.m_report;
            copyQuote(report, target);
            applyDepth(data, target);
            reportAndOL.m_report = target;
            send(handler, 100, null);
        } else if (RDSPkgTypeMethods.RDS_Method_StockInfoDynamic.equals(pkgtype) && TextUtils.equals(code, itemCode)) {
            // Each field falls back to its current value, so a comm object without, say, lb leaves
            // the old lb in place.
            JSONObject comm = data.optJSONObject("comm");
            ItemReport target = reportAndOL.m_report == null ? new ItemReport() : reportAndOL.m_report;
            if (comm != null) {
                target.m_h52 = (float) comm.optDouble("h52", target.m_h52);
                target.m_l52 = (float) comm.optDouble("l52", target.m_l52);
                target.m_lb = (float) comm.optDouble("lb", target.m_lb);
                target.m_bs = (float) comm.optDouble("bs", target.m_bs);
            }
            reportAndOL.m_report = target;
            send(handler, 100, null);
        } else if (RDSPkgTypeMethods.RDS_Method_StockInfoStatic.equals(pkgtype) && TextUtils.equals(code, itemCode)) {
            ItemBaseInfo info = reportAndOL.m_itemBaseInfo == null ? new ItemBaseInfo() : reportAndOL.m_itemBaseInfo;
            info.m_itemcode = code;
            info.m_name = data.optString("name", info.m_name);
            info.m_type = data.optString("type", info.m_type);
            reportAndOL.m_itemBaseInfo = info;
            // An A+H stock names its paired share.
            reportAndOL.isAhStock = !TextUtils.isEmpty(data.optString("ah"));
            // snap.m_itemcode becomes the paired code, or empty when the stock has no pair.
            reportAndOL.snap.m_itemcode = data.optString("ah");
            send(handler, 100, null);
        } else if (RDSPkgTypeMethods.RDS_Method_OLTime.equals(pkgtype) && TextUtils.equals(code, itemCode)) {
            // Intraday rows with no price take the previous close zs.
            reportAndOL.m_ol = olData(data, (float) data.optDouble("zs", 0));
            if (reportAndOL.m_report.m_prevclose == 0) {
                // The intraday reply may come before the quote and the static data: the page draws
                // it against the previous close, which the reply carries.
                reportAndOL.m_report.m_prevclose = (float) data.optDouble("zs", 0);
            }
            // Ensures base info exists with the code so the page can draw the intraday line before
            // the static answer arrives.
            if (reportAndOL.m_itemBaseInfo == null) {
                reportAndOL.m_itemBaseInfo = new ItemBaseInfo();
                reportAndOL.m_itemBaseInfo.m_itemcode = code;
            }
            send(handler, 400, null);
        } else if (RDSPkgTypeMethods.RDS_Method_StockMinuteKLine.equals(pkgtype)) {
            // A registered 5-day request is consumed; its bars become one intraday series, added
            // as the single entry of m_allUnitsArr, and the two flags mark the load as finished
            // with no days left.
            if (fiveDayUuid.remove(verify)) {
                ResponseReportAndOL days = new ResponseReportAndOL();
                float close = (float) data.optDouble("zs", 0);
                days.m_ol = fiveDays(data);
                days.m_ol.m_allUnitsArr.add(days.m_ol.m_units);
                // The 5-day holder shares the page's current report object rather than a copy; the
                // close sent with the event is the answer's zs, 0 when absent.
                days.m_report = reportAndOL.m_report;
                isOver = true;
                needLoadMoreDays = 0;
                EventBus.getDefault().post(new NDayFSEvent(days, close));
            } else if (TextUtils.equals(code, itemCode)) {
                reportAndKLine.m_units.clear();
                reportAndKLine.m_units.addAll(bars(data, true));
                withQuote(reportAndKLine, reportAndOL);
                send(handler, 200, null);
            }
        } else if (RDSPkgTypeMethods.RDS_Method_StockInfoKline.equals(pkgtype) && TextUtils.equals(code, itemCode)) {
            // Daily bars (date in the first column) likewise replace all units.
            reportAndKLine.m_units.clear();
            reportAndKLine.m_units.addAll(bars(data, false));
            withQuote(reportAndKLine, reportAndOL);
            send(handler, 200, null);
        } else if (RDSPkgTypeMethods.RDS_Method_MarketStaticData.equals(pkgtype)) {
            // No itemCode check here: every index snapshot updates or adds to the page's
            // snapIndexs, and 300 follows.
            updateSnap(reportAndOL.snapIndexs, data);
            send(handler, 300, null);
        } else if (RDSPkgTypeMethods.RDS_METHOD_ItemSnapshotBA.equals(pkgtype)) {
            // The page gets 1804 only when keepSnapshotBA actually stored a snapshot.
            String snapshotCode = keepSnapshotBA(json);
            if (snapshotCode != null) {
                send(handler, 1804, snapshotCode);
            }
        } else if (RDSPkgTypeMethods.RDS_METHOD_ItemStatus.equals(pkgtype)) {
            // The US market status is stored globally before the page is told with 1805.
            StockUtil.setUSMarkterStatus(data.optString("status"));
            send(handler, 1805, null);
        }
    }

    /** Keeps a US stock's extended-hours snapshot (ItemSnapshotBA) for its page and its watch list row; its code, or null. */
    private String keepSnapshotBA(String json) {
        // When isNotNull rejects the snapshot, nothing is stored and null is returned.
        ResponseItemSnapshotBA snapshot = gson.fromJson(json, ResponseItemSnapshotBA.class);
        if (!ResponseItemSnapshotBA.isNotNull(snapshot)) {
            return null;
        }
        // Only the first list entry is used; the cache is read, updated and saved back under that
        // entry's code so the stock page and its watch list row both see it.
        USPanHouSnapshotItemBean bean = snapshot.getStext().getData().getList().get(0);
        StockDetailCache cache = StockViewUtil.getInstance().getItemStockCache(bean.getCode());
        cache.snapshotItemBean = bean;
        StockViewUtil.getInstance().saveItemStockCache(bean.getCode(), cache);
        return bean.getCode();
    }

    /** The bars reach the page with the stock's quote and base data (the page reads both with them). */
    private static void withQuote(ResponseReportAndKLine reportAndKLine, ResponseReportAndOL reportAndOL) {
        // Fills only missing holders; the kline holder then shares the same report and base info
        // objects as reportAndOL, or gets empty ones when those are missing too.
        if (reportAndKLine.m_report == null) {
            reportAndKLine.m_report = reportAndOL.m_report != null ? reportAndOL.m_report : new ItemReport();
        }
        if (reportAndKLine.m_itemBaseInfo == null) {
            reportAndKLine.m_itemBaseInfo = reportAndOL.m_itemBaseInfo != null ? reportAndOL.m_itemBaseInfo : new ItemBaseInfo();
        }
    }

    /**
     * Index snapshots (MarketStaticData) of the watchlist's bottom bar: 300 when one changed; the US state: 1805;
     * a US stock's extended-hours snapshot: 998 with its code.
     */
    public void parseRDSIndexData(StockSocketByteEvent event, ArrayList<SnapIndex> snaps, Handler handler) {
        // The snapshot is signalled here with 998 instead of 1804, and the three pkgtype checks
        // run in turn on the one parsed answer.
        JSONObject answer = answer(event);
        if (answer != null && RDSPkgTypeMethods.RDS_METHOD_ItemSnapshotBA.equals(answer.optString("pkgtype"))) {
            String snapshotCode = keepSnapshotBA(answer.toString());
            if (snapshotCode != null) {
                send(handler, 998, snapshotCode);
            }
        }
        // The status is taken only when data() accepts the answer.
        if (answer != null && RDSPkgTypeMethods.RDS_METHOD_ItemStatus.equals(answer.optString("pkgtype")) && data(answer) != null) {
            StockUtil.setUSMarkterStatus(data(answer).optString("status"));
            send(handler, 1805, null);
        }
        // Everything past this point handles MarketStaticData only.
        if (answer == null || !RDSPkgTypeMethods.RDS_Method_MarketStaticData.equals(answer.optString("pkgtype"))) {
            return;
        }
        JSONObject data = data(answer);
        // updateSnap returns true for every data object, so 300 follows each accepted
        // MarketStaticData answer.
        if (data != null && updateSnap(snaps, data)) {
            send(handler, 300, null);
        }
    }

    /**
     * Finds the snapshot by code, keeping the last match when codes repeat, or appends a new one;
     * each field keeps its value when the answer lacks the key, so partial pushes merge into the
     * list.
     */
    private static boolean updateSnap(ArrayList<SnapIndex> snaps, JSONObject data) {
        String code = data.optString("code");
        SnapIndex target = null;
        for (SnapIndex s : snaps) {
            if (TextUtils.equals(s.code, code)) {
                target = s;
            }
        }
        if (target == null) {
            target = new SnapIndex(code);
            snaps.add(target);
        }
        target.abbrname = data.optString("name", target.abbrname);
        target.now = data.optString("xj", target.now);
        target.zdf = data.optString("zdf", target.zdf);
        target.zde = data.optString("zd", target.zde);
        target.closePrice = data.optString("zs", target.closePrice);
        target.zl = data.optDouble("zl", target.zl);
        target.ze = data.optDouble("ze", target.ze);
        return true;
    }

    /**
     * Copies only the basic quote fields; the target's depth, 52-week range and other fields are
     * left as they were.
     */
    private static void copyQuote(ItemReport from, ItemReport to) {
        to.stockCode = from.stockCode;
        to.stockName = from.stockName;
        to.m_nominal = from.m_nominal;
        to.m_prevclose = from.m_prevclose;
        to.m_open = from.m_open;
        to.m_high = from.m_high;
        to.m_low = from.m_low;
        to.m_chg = from.m_chg;
        to.m_chgPer = from.m_chgPer;
        to.m_shares = from.m_shares;
        to.m_turnover = from.m_turnover;
        to.m_time = from.m_time;
    }

    /**
     * Only a flat [price, vol] pair fills level 0; nested level arrays, as pushDepth reads them,
     * and pairs shorter than 2 are ignored here, e.g. bid [10.5, 2000] sets buy price 10.5 and
     * volume 2000.
     */
    private static void applyDepth(JSONObject data, ItemReport report) {
        JSONArray bid = data.optJSONArray("bid");
        JSONArray ask = data.optJSONArray("ask");
        // The best level; the report keeps its ten levels, as the book shows up to ten.
        if (bid != null && bid.length() >= 2 && !(bid.opt(0) instanceof JSONArray)) {
            report.m_buyPrice[0] = (float) bid.optDouble(0, 0);
            report.m_buyVol[0] = (int) bid.optLong(1, 0);
        }
        if (ask != null && ask.length() >= 2 && !(ask.opt(0) instanceof JSONArray)) {
            report.m_sellPrice[0] = (float) ask.optDouble(0, 0);
            report.m_sellVol[0] = (int) ask.optLong(1, 0);
        }
    }

    /** Rows [HHmm, price, avg, vol] as the day's intraday units. */
    private static OL_Data olData(JSONObject data, float close) {
        // m_position is the row's list index, so a skipped non-array row leaves a gap in the
        // positions.
        OL_Data ol = new OL_Data();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray row = list.optJSONArray(i);
            if (row == null) {
                continue;
            }
            OL_Unit unit = new OL_Unit();
            unit.m_position = i;
            unit.m_time = row.optInt(0);
            unit.m_price = (float) row.optDouble(1, close);
            // A missing average falls back to that minute's price.
            unit.m_avgPrice = (float) row.optDouble(2, unit.m_price);
            unit.m_shares = row.optInt(3);
            ol.m_units.add(unit);
        }
        return ol;
    }

    /**
     * The 5-day line's minute bars as intraday units, as the page turns minute bars into its
     * intraday line: each minute's close, high, low and volume, and the average of the day's closes
     * weighted by volume, a day starting where the minute goes back.
     */
    private static OL_Data fiveDays(JSONObject data) {
        // Running amount and volume give each minute the day's volume-weighted average close: bars
        // (close 10, vol 100) then (close 11, vol 300) give 4300 / 400 = 10.75 at the second
        // minute.
        OL_Data ol = new OL_Data();
        double amount = 0;
        double volume = 0;
        for (KLine_Unit bar : bars(data, true)) {
            // A minute smaller than the previous unit's, such as 930 after 1500, starts a new day
            // and resets the sums.
            if (!ol.m_units.isEmpty() && bar.m_minute < ol.m_units.lastElement().m_time) {
                amount = 0;
                volume = 0;
            }
            amount += bar.m_close * bar.m_shares;
            volume += bar.m_shares;
            OL_Unit unit = new OL_Unit();
            unit.m_position = ol.m_units.size();
            unit.m_time = bar.m_minute;
            unit.m_price = bar.m_close;
            unit.m_hight = bar.m_high;
            unit.m_low = bar.m_low;
            unit.m_shares = (int) bar.m_shares;
            // With no volume yet the average is the bar's own close, which avoids dividing by
            // zero.
            unit.m_avgPrice = volume == 0 ? bar.m_close : (float) (amount / volume);
            ol.m_units.add(unit);
        }
        return ol;
    }

    /** Rows [date or HHmm, open, high, low, close, vol] as kline bars. */
    private static Vector<KLine_Unit> bars(JSONObject data, boolean minutes) {
        // minutes picks whether the first column is read as m_minute (HHmm) or m_date; missing
        // prices read as 0 and the volume is read as an int.
        Vector<KLine_Unit> bars = new Vector<>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray row = list.optJSONArray(i);
            if (row == null) {
                continue;
            }
            KLine_Unit bar = new KLine_Unit();
            if (minutes) {
                bar.m_minute = row.optInt(0);
            } else {
                bar.m_date = row.optInt(0);
            }
            bar.m_open = (float) row.optDouble(1, 0);
            bar.m_high = (float) row.optDouble(2, 0);
            bar.m_low = (float) row.optDouble(3, 0);
            bar.m_close = (float) row.optDouble(4, 0);
            bar.m_shares = row.optInt(5);
            bars.add(bar);
        }
        return bars;
    }
}
