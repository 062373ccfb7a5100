/*
 * Fetches the HUNDS family's e-IPO data through the base service's call, using one lazily created
 * instance shared by every caller. The IPO list and my-applications replies are read twice: first
 * whole into their response types, then row by row into the richer row types, which replace the
 * plain rows. The other queries and the subscribe request return call's typed result directly.
 * Each passes its inputs to params as name and value pairs.
 */
package com.ixnelia.eipo.versionB.hunds.service;

import com.fennoto.eipo.loan2.MySubscribeStockInfo;
import com.fennoto.eipo.loan2.NewStockFinancingInfo;
import com.fennoto.ipo.financing.AllotmentResponse;
import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.FinancingRateResponse;
import com.fennoto.ipo.financing.MarginResponse;
import com.fennoto.ipo.financing.MySubscribeResponse;
import com.fennoto.ipo.financing.MySubscribeRow;
import com.fennoto.ipo.financing.NewStockListResponse;
import com.fennoto.ipo.financing.NewStockRow;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * The HUNDS family's e-IPO back-end: IPO list, my applications, buying power, an IPO's quantity
 * tiers and financing rates, and one subscribe call that applies, changes or cancels by its
 * operation type.
 */
public class HUNDS_EipoDataService extends EipoBaseDataService {
    /**
     * Set by the first getInstance call and reused by every later one.
     */
    private static HUNDS_EipoDataService instance;
    /** MySubscribeStockInfo declares status again (hiding MySubscribeRow's), which Gson refuses: the row's is read. */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only a field named status whose declaring class is MySubscribeStockInfo is skipped;
            // the same name on any other class, MySubscribeRow included, is still filled.
            return f.getDeclaringClass() == MySubscribeStockInfo.class && "status".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is excluded, so every exclusion here is by field.
            return false;
        }
    }).create();

    /**
     * Private, so getInstance is the only way to get an instance; "hunds" is passed to
     * EipoBaseDataService's constructor.
     */
    private HUNDS_EipoDataService() {
        super("hunds");
    }

    /**
     * Synchronized, so two threads making the first call at the same time cannot each create an
     * instance.
     */
    public static synchronized HUNDS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new HUNDS_EipoDataService();
        }
        return instance;
    }

    /** The rows carry the financing fees too (a.a.loan2.NewStockFinancingInfo), which RFG's form reads. */
    public NewStockListResponse getIpoListInfo() {
        // Asked for as a raw JsonObject so that the rows can be parsed a second time below.
        JsonObject reply = call("list", null, JsonObject.class);
        // When call gives null, null is passed on and no parsing is tried.
        if (reply == null) {
            return null;
        }
        // Fills the top-level fields such as result; whatever rows this builds are replaced on the
        // next line.
        NewStockListResponse list = gson.fromJson(reply, NewStockListResponse.class);
        // Each row is parsed again as NewStockFinancingInfo, which must be a NewStockRow subtype
        // for this list to compile, so the fee fields are kept; a reply without newStockList gets
        // an empty list, not null.
        list.newStockList = new ArrayList<NewStockRow>(rows(reply, "newStockList", NewStockFinancingInfo.class));
        return list;
    }

    /** The rows carry the dates and status too (a.a.loan2.MySubscribeStockInfo), which RFG's form reads on a change. */
    public MySubscribeResponse getMyIpoListInfo() {
        JsonObject reply = call("mylist", null, JsonObject.class);
        if (reply == null) {
            return null;
        }
        MySubscribeResponse list = gson.fromJson(reply, MySubscribeResponse.class);
        // The same second pass for applications; it uses this Gson, so the status skip above
        // applies to every row.
        list.mySubscribeStockList = new ArrayList<MySubscribeRow>(rows(reply, "mySubscribeStockList", MySubscribeStockInfo.class));
        return list;
    }

    /**
     * Parses each element of the named array with this Gson into type, keeping reply order; a
     * reply without that name yields an empty list.
     */
    private <T> List<T> rows(JsonObject reply, String name, Class<T> type) {
        List<T> rows = new ArrayList<>();
        if (reply.has(name)) {
            for (JsonElement row : reply.getAsJsonArray(name)) {
                rows.add(gson.fromJson(row, type));
            }
        }
        return rows;
    }

    public MarginResponse getUsableMoney() {
        return call("funds", null, MarginResponse.class);
    }

    public AllotmentResponse getGearAndMoney(String stockCode, String market) {
        // Sends the stock code and its market as the two request parameters.
        return call("gears", params("stockCode", stockCode, "market", market), AllotmentResponse.class);
    }

    public FinancingRateResponse getFinancingRate(String stockCode, String market) {
        return call("financing", params("stockCode", stockCode, "market", market), FinancingRateResponse.class);
    }

    public BaseResponse sendSubscribeRequest(String stockCode, String qty, String amount, String depositRate,
                                             String depositAmount, String applyType, String operType) {
        // Every value is sent as given, so the empty amount passed by the confirm screen's change
        // path goes out as an empty parameter.
        return call("subscribe", params("stockCode", stockCode, "qty", qty, "amount", amount, "depositRate", depositRate,
                "depositAmount", depositAmount, "applyType", applyType, "operType", operType), BaseResponse.class);
    }
}
