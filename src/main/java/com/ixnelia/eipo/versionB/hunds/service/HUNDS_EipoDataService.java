package com.ixnelia.eipo.versionB.hunds.service;

import com.fennoto.ipo.financing.AllotmentResponse;
import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.FinancingRateResponse;
import com.fennoto.ipo.financing.MarginResponse;
import com.fennoto.ipo.financing.MySubscribeResponse;
import com.fennoto.ipo.financing.NewStockListResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The HUNDS family's e-IPO back-end: IPO list, my applications, buying power, an IPO's quantity
 * tiers and financing rates, and one subscribe call that applies, changes or cancels by its
 * operation type.
 */
public class HUNDS_EipoDataService extends EipoBaseDataService {
    private static HUNDS_EipoDataService instance;

    private HUNDS_EipoDataService() {
        super("hunds");
    }

    public static synchronized HUNDS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new HUNDS_EipoDataService();
        }
        return instance;
    }

    /** The rows carry the financing fees too (a.a.loan2.NewStockFinancingInfo), which RFG's form reads. */
    public NewStockListResponse getIpoListInfo() {
        com.google.gson.JsonObject reply = call("list", null, com.google.gson.JsonObject.class);
        if (reply == null) {
            return null;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        NewStockListResponse list = gson.fromJson(reply, NewStockListResponse.class);
        list.newStockList.clear();
        if (reply.has("newStockList")) {
            for (com.google.gson.JsonElement row : reply.getAsJsonArray("newStockList")) {
                list.newStockList.add(gson.fromJson(row, com.fennoto.a.a.loan2.NewStockFinancingInfo.class));
            }
        }
        return list;
    }

    public MySubscribeResponse getMyIpoListInfo() {
        return call("mylist", null, MySubscribeResponse.class);
    }

    public MarginResponse getUsableMoney() {
        return call("funds", null, MarginResponse.class);
    }

    public AllotmentResponse getGearAndMoney(String stockCode, String market) {
        return call("gears", params("stockCode", stockCode, "market", market), AllotmentResponse.class);
    }

    public FinancingRateResponse getFinancingRate(String stockCode, String market) {
        return call("financing", params("stockCode", stockCode, "market", market), FinancingRateResponse.class);
    }

    public BaseResponse sendSubscribeRequest(String stockCode, String qty, String amount, String depositRate,
                                             String depositAmount, String applyType, String operType) {
        return call("subscribe", params("stockCode", stockCode, "qty", qty, "amount", amount, "depositRate", depositRate,
                "depositAmount", depositAmount, "applyType", applyType, "operType", operType), BaseResponse.class);
    }
}
