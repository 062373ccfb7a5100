package com.velverio.market.service.stockSocket;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.base.BaseRDSConfig;
import com.evdevan.comm.service.reportService.stockdata.CASInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.POSInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.service.reportService.stockdata.stockEvent.StockInfoSocketReceiveEvent;
import com.velverio.market.module.markets.teletext.TeletextUtil;
import com.velverio.market.service.stockSocket.event.StockSocketByteEvent;
import com.velverio.market.service.stockSocket.event.StockSocketTradeDetailEvent;
import com.velverio.market.service.stockSocket.event.StockSocketUSAfterEvent;
import com.velverio.market.service.stockSocket.event.StockSocketVCMEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Decodes the frames of the quote socket (given without their 4 length bytes: uint16 type,
 * data type 00 01 JSON or 01 02 zlib JSON, int32 serial, body) and posts what they carry:
 * quotes (StockInfoSocketReceiveEvent 1, depth 2, list snapshot 1000100, STAR after-hours
 * 1000400), ticks (StockSocketTradeDetailEvent 3), US extended hours and VCM events.
 */
public class StockSocketParser {

    public static final int RECEIVE_TYPE_SNAP_LIST = 1000100;
    public static final int RECEIVE_TYPE_KCB_PANHOU = 1000400;

    /** The JSON text of a frame, inflated when its data type says zlib; "" when unreadable. */
    public static String parseRDSToJson(byte[] frame) {
        return BaseRDSConfig.parseRDSToJson(frame);
    }

    static JSONObject body(byte[] frame) {
        String json = parseRDSToJson(frame);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            LogUtils.e("RDS frame " + TeletextUtil.byteArrayToInt(frame, 0, 2) + " is not JSON");
            return null;
        }
    }

    /** A quote body {code, name, xj, zs, jk, hi, lo, zd, zdf, zl, ze, time} as an ItemReport. */
    public static ItemReport toItemReport(JSONObject o) {
        ItemReport report = new ItemReport();
        report.stockCode = o.optString("code");
        report.stockName = o.optString("name");
        report.m_nominal = (float) o.optDouble("xj", 0);
        report.m_prevclose = (float) o.optDouble("zs", 0);
        report.m_open = (float) o.optDouble("jk", 0);
        report.m_high = (float) o.optDouble("hi", 0);
        report.m_low = (float) o.optDouble("lo", 0);
        report.m_chg = (float) o.optDouble("zd", 0);
        report.m_chgPer = (float) o.optDouble("zdf", 0);
        report.m_shares = o.optDouble("zl", 0);
        report.m_turnover = o.optDouble("ze", 0);
        report.m_time = o.optInt("time", 0);
        report.m_h52 = (float) o.optDouble("h52", 0);
        report.m_l52 = (float) o.optDouble("l52", 0);
        return report;
    }

    static void post(int receiveType, ItemReport report) {
        StockInfoSocketReceiveEvent event = new StockInfoSocketReceiveEvent();
        event.receiveType = receiveType;
        event.itemReport = report;
        event.stockCode = report.stockCode;
        EventBus.getDefault().post(event);
    }

    static void postQuote(byte[] frame, int receiveType) {
        JSONObject o = body(frame);
        if (o != null && !TextUtils.isEmpty(o.optString("code"))) {
            post(receiveType, toItemReport(o));
        }
    }

    /** 11007 / 11008: a price push. */
    public static void pushStockPrice(byte[] frame) {
        postQuote(frame, StockSocketManager.RECEIVE_TYPE_PRICE);
    }

    /** 11010: volume and turnover of a stock, posted as a price push. */
    public static void pushMarketShareTurnover(byte[] frame) {
        postQuote(frame, StockSocketManager.RECEIVE_TYPE_PRICE);
    }

    /** 11011: one row of a subscribed list (channel 6). */
    public static void pushMarketSnapShot(byte[] frame) {
        postQuote(frame, RECEIVE_TYPE_SNAP_LIST);
    }

    /** 13003: an index snapshot, posted as a price push of the index. */
    public static void pushIndexData(byte[] frame) {
        postQuote(frame, StockSocketManager.RECEIVE_TYPE_PRICE);
    }

    /** 11013: five levels of a stock. */
    public static void pushBidAsk5(byte[] frame, String verify, int type) {
        pushDepth(frame);
    }

    /** 11012: the best bid and ask. */
    public static void pushBidAskOne(byte[] frame, String verify) {
        pushDepth(frame);
    }

    /** 11041 ten levels, 11022 US five levels. */
    public static void pushBidAskTenAndFiveExt(byte[] frame, String verify, int type) {
        pushDepth(frame);
    }

    static void pushDepth(byte[] frame) {
        JSONObject o = body(frame);
        if (o == null) {
            return;
        }
        ItemReport report = new ItemReport();
        report.stockCode = o.optString("code");
        JSONArray bid = o.optJSONArray("bid");
        JSONArray ask = o.optJSONArray("ask");
        // ItemReport's ten levels; a level the frame lacks keeps no quote (NaN).
        int nb = bid == null ? 0 : Math.min(bid.length(), report.m_buyPrice.length);
        int na = ask == null ? 0 : Math.min(ask.length(), report.m_sellPrice.length);
        for (int i = 0; i < nb; i++) {
            report.m_buyPrice[i] = (float) bid.optJSONArray(i).optDouble(0, 0);
            report.m_buyVol[i] = (int) bid.optJSONArray(i).optLong(1, 0);
        }
        for (int i = 0; i < na; i++) {
            report.m_sellPrice[i] = (float) ask.optJSONArray(i).optDouble(0, 0);
            report.m_sellVol[i] = (int) ask.optJSONArray(i).optLong(1, 0);
        }
        post(StockSocketManager.RECEIVE_TYPE_TEN_DANG, report);
    }

    /** 11040: trade ticks {code, list:[[time, price, vol, dir, type, broker, lastpos]]}, one event each. */
    public static void parseTradeTick(byte[] frame, String verify, int type) {
        JSONObject o = body(frame);
        if (o == null) {
            return;
        }
        String code = o.optString("code");
        JSONArray list = o.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray row = list.optJSONArray(i);
            if (row == null) {
                continue;
            }
            TradeTick tick = new TradeTick();
            tick.m_time = row.optInt(0);
            tick.m_price = (float) row.optDouble(1, 0);
            tick.m_vol = row.optDouble(2, 0);
            tick.m_dir = row.optInt(3);
            String tradeType = row.optString(4, "");
            tick.m_tradeType = tradeType.isEmpty() ? ' ' : tradeType.charAt(0);
            tick.m_usBrokerNumber = row.optString(5, "");
            tick.m_brokerNumber = row.optInt(5);
            tick.m_lastpos = row.optInt(6);
            EventBus.getDefault().post(new StockSocketTradeDetailEvent(StockSocketManager.RECEIVE_TYPE_TRADE_DETAIL, code, tick));
        }
    }

    /** 11047: a message about a stock (status change); returns its code. */
    public static String parseStockMessage(byte[] frame, String verify, int type) {
        JSONObject o = body(frame);
        return o == null ? "" : o.optString("code");
    }

    /** 11073: a STAR market after-hours push {code, price, vol, turnover, status}. */
    public static void parsePushRDSKCBPanHou(byte[] frame, String verify) {
        parseRDSKCBPanHouResponse(frame, verify);
    }

    /** 10095: the answer of RequestKCPanHouDataProtocol, same body as the push. */
    public static void parseRDSKCBPanHouResponse(byte[] frame, String verify) {
        JSONObject o = body(frame);
        if (o == null) {
            return;
        }
        ItemReport report = new ItemReport();
        report.stockCode = o.optString("code");
        report.m_nominal = (float) o.optDouble("price", 0);
        report.kcPanHouCJL = (float) o.optDouble("vol", 0);
        report.kcPanHouCJE = (float) o.optDouble("turnover", 0);
        report.kcPanHouStatus = o.optInt("status", 0);
        post(RECEIVE_TYPE_KCB_PANHOU, report);
    }

    /** 11102: a notification from the quote server; logged. */
    public static void pushNotificationData(byte[] frame) {
        LogUtils.d("RDS notification " + parseRDSToJson(frame));
    }

    /** 11099: the answer of a 11098 request, handed on like a 19101 answer. */
    public static void parseRDSComm(byte[] frame, String verify) {
        EventBus.getDefault().post(new StockSocketByteEvent(frame, StockSocketManager.PUST_TYPE_RDS_STOCK_COMM_RESPONSE));
    }

    /** 18022: warrants and CBBCs of an underlying, handed on raw. */
    public static void parserWarrantCBBC(byte[] frame) {
        EventBus.getDefault().post(new StockSocketByteEvent(frame, StockSocketManager.RESPONSE_WARRANT_CBBC));
    }

    /** 11070: the after-hours quote of a US stock. */
    public static void parseUSAfterHours(byte[] frame) {
        parseUSPanHouData(frame);
    }

    /** 11075: a US pre- or after-market quote push. */
    public static void parseUSPanHouData(byte[] frame) {
        JSONObject o = body(frame);
        if (o == null) {
            return;
        }
        ItemReport report = toItemReport(o);
        report.usAfterPrice = report.m_nominal;
        report.usAfterZd = report.m_chg;
        report.usAfterZdf = (float) o.optDouble("zdf", 0);
        report.usAfterAlltime = String.valueOf(report.m_time);
        report.usAfterType = o.optInt("status", 0);
        EventBus.getDefault().post(new StockSocketUSAfterEvent(StockSocketManager.RECEIVE_TYPE_PRICE, report.stockCode, report));
    }

    /** 11048 (CAS) / 11074 (POS): volatility control data of a stock. */
    public static void parsePushVcm(byte[] frame, int type) {
        String json = parseRDSToJson(frame);
        JSONObject o = body(frame);
        if (o == null) {
            return;
        }
        String code = o.optString("code");
        if (type == StockSocketManager._MDPType_TTFRAME_DATA_CAS) {
            EventBus.getDefault().post(new StockSocketVCMEvent(new Gson().fromJson(json, CASInfo.class), type, code));
        } else {
            EventBus.getDefault().post(new StockSocketVCMEvent(new Gson().fromJson(json, POSInfo.class), type, code));
        }
    }
}
