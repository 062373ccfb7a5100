/*
 * Wraps the HUNDS2ND back-end as one lazily created instance. Each method is a single call to the
 * base service with a fixed request name, its parameters and a reply type. Unlike the HUNDS
 * service, replies are parsed straight into their types with no second pass. Both subscribe
 * methods use the same "subscribe" request, and the loan version only adds the loan fields.
 */
package com.ixnelia.eipo.versionB.hunds2nd.service;

import com.fennoto.ipo.financing2.BaseResponse;
import com.fennoto.ipo.financing2.FinancingRateResult;
import com.fennoto.ipo.financing2.GearMoneyResult;
import com.fennoto.ipo.financing2.MarginInterestResult;
import com.fennoto.ipo.financing2.NewStockResponse;
import com.fennoto.ipo.financing2.SubscribeStockResponse;
import com.fennoto.ipo.financing2.UsableFundsInfo;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The HUNDS2ND family's e-IPO back-end: IPO list, my applications, buying power, an IPO's
 * quantity tiers, financing rates and interest, and subscribe requests (direction "1" new, "2" change, "3" cancel), with or
 * without a loan.
 */
public class HUNDS2ND_EipoDataService extends EipoBaseDataService {
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static HUNDS2ND_EipoDataService instance;

    /**
     * Private, so instances come only from getInstance; "hunds2nd" is passed to the base
     * constructor.
     */
    private HUNDS2ND_EipoDataService() {
        super("hunds2nd");
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized HUNDS2ND_EipoDataService getInstance() {
        if (instance == null) {
            instance = new HUNDS2ND_EipoDataService();
        }
        return instance;
    }

    public NewStockResponse getIpoListInfo() {
        // Returns call's result as it is, so a null from call reaches the caller.
        return call("list", null, NewStockResponse.class);
    }

    public SubscribeStockResponse getMyIpoListInfo() {
        return call("mylist", null, SubscribeStockResponse.class);
    }

    public UsableFundsInfo getUsableMoney() {
        return call("funds", null, UsableFundsInfo.class);
    }

    public GearMoneyResult getGearAndMoney(String stockCode, String market) {
        return call("gears", params("stockCode", stockCode, "market", market), GearMoneyResult.class);
    }

    public FinancingRateResult getFinancingRate(String stockCode, String market, String amount) {
        // Unlike the HUNDS version, the rate query also sends the amount.
        return call("financing", params("stockCode", stockCode, "market", market, "amount", amount), FinancingRateResult.class);
    }

    /** cashRatio is the own-cash share (1 - loan ratio); queryFlag "1" asks for a loan. */
    public MarginInterestResult getFinancingInterest(String stockCode, String market, String qty, String cashRatio,
                                                     String queryFlag) {
        // By the cashRatio rule above, a loan ratio of 0.9 means a cashRatio of 0.1; queryFlag is
        // passed through unchanged.
        return call("interest", params("stockCode", stockCode, "market", market, "qty", qty, "cashRatio", cashRatio,
                "queryFlag", queryFlag), MarginInterestResult.class);
    }

    public BaseResponse sendSubscribeRequest(String stockCode, String market, String qty, String direction) {
        // Cash subscribe: only the code, market, quantity and direction are sent.
        return call("subscribe", params("stockCode", stockCode, "market", market, "qty", qty, "direction", direction),
                BaseResponse.class);
    }

    public BaseResponse sendLoanSubscribeRequest(String stockCode, String market, String qty, String direction,
                                                 String interestRate, String neededCash, String cashRatio) {
        // Same request name as the cash subscribe, with interestRate, neededCash and cashRatio
        // added for the loan.
        return call("subscribe", params("stockCode", stockCode, "market", market, "qty", qty, "direction", direction,
                "interestRate", interestRate, "neededCash", neededCash, "cashRatio", cashRatio), BaseResponse.class);
    }
}
