package com.ixnelia.eipo.versionB.iasia.service;

import com.fennoto.ipo.subscribe.ApplyDeadlineResponse;
import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.FundsInfo;
import com.fennoto.ipo.subscribe.IpoStockResponse;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.Map;

/**
 * The IASIA family's e-IPO back-end: IPO list (with quantity tiers and loan-rate tiers), my
 * applications, buying power, one IPO's tiers, and applications sent as the back-end's fields
 * (stock_code, subscribe_amount, financing_proportion...). updateIpo changes an application
 * (operation_type "E") or cancels it ("D", or no quantity given); ipoChange is RGN's change.
 * Submissions answer responseResult "Y" with errMsg_CN/TW/EN.
 */
public class IASIA_EipoDataService extends EipoBaseDataService {
    private static IASIA_EipoDataService instance;

    public IASIA_EipoDataService() {
        super("iasia");
    }

    public static synchronized IASIA_EipoDataService getInstance() {
        if (instance == null) {
            instance = new IASIA_EipoDataService();
        }
        return instance;
    }

    public IpoStockResponse getIpoListInfo() {
        return call("list", null, IpoStockResponse.class);
    }

    public BuyListResponse getMyIpoListInfo() {
        return call("mylist", null, BuyListResponse.class);
    }

    public FundsInfo getFundsInfo() {
        return call("funds", null, FundsInfo.class);
    }

    /** The account's type: "1" for a cash account, "2" for a margin one. */
    public String getAccountType() {
        com.google.gson.JsonObject funds = call("funds", null, com.google.gson.JsonObject.class);
        return funds == null || !funds.has("accountType") ? "" : funds.get("accountType").getAsString();
    }

    public StockGearInfo ipoGearDetail(Map<String, String> request) {
        return call("gear", request, StockGearInfo.class);
    }

    public ApplyDeadlineResponse ipoDetail(Map<String, String> request) {
        return call("deadline", request, ApplyDeadlineResponse.class);
    }

    public MultiLangErrorResponse addNewIpo(Map<String, String> request) {
        return call("apply", request, MultiLangErrorResponse.class);
    }

    public MultiLangErrorResponse updateIpo(Map<String, String> request) {
        return call("update", request, MultiLangErrorResponse.class);
    }

    public MultiLangErrorResponse ipoChange(Map<String, String> request) {
        return call("update", request, MultiLangErrorResponse.class);
    }

    public void Exit() {
        exit();
    }
}
