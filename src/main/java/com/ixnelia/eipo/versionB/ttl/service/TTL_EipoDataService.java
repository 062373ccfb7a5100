/*
 * Each public method sends one named back-end action through the base class's call, pairing its
 * arguments into key-value parameters with params and naming the reply type. A caller lists IPOs,
 * reads the tiers and financing terms for the chosen entitlement id, then applies. Applications
 * already made are then read, changed or cancelled by subscription id. One lazily built instance
 * is shared.
 */
package com.ixnelia.eipo.versionB.ttl.service;

import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.FinancingRateInfo;
import com.fennoto.eipo.subscription2.MySubscribeStockMain;
import com.fennoto.eipo.subscription2.NewStockMain;
import com.fennoto.eipo.subscription2.StockMoneyAmountInfo;
import com.fennoto.eipo.subscription2.SubscriptionBaseResponse;
import com.fennoto.eipo.subscription2.UsableFundsInfo;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * The TTL family's e-IPO back-end. An IPO is named by its entitlement id: its quantity tiers
 * (with the handling and financing fees, and the tiers a loan ratio allows), its financing terms
 * (interest rates, lending percentages, lot spreads), and applications as subscription ids. A
 * margin application carries flag "I" and its lending percentage. Replies carry result "1" on
 * success, else errMsg.
 */
public class TTL_EipoDataService extends EipoBaseDataService {
    /**
     * Set once by the first getInstance and never replaced afterwards.
     */
    private static TTL_EipoDataService instance;

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private TTL_EipoDataService() {
        super("ttl");
    }

    /**
     * synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized TTL_EipoDataService getInstance() {
        if (instance == null) {
            instance = new TTL_EipoDataService();
        }
        return instance;
    }

    /** The screens (SNP_EipoBaseActivity) force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        // The event carries only the error message, and any subscriber on the default bus receives
        // it.
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public NewStockMain getIpoListInfo() {
        return call("list", null, NewStockMain.class);
    }

    /**
     * Source of the applications that the detail, modify and cancel calls act on.
     */
    public MySubscribeStockMain getMyIpoListInfo() {
        return call("mylist", null, MySubscribeStockMain.class);
    }

    public UsableFundsInfo getUsableMoney() {
        return call("funds", null, UsableFundsInfo.class);
    }

    public StockMoneyAmountInfo getGearAndMoney(String entitlementId, String stockCode) {
        // Empty lot size and lending percent ask for the tiers without a loan ratio.
        return getGearAndMoney(entitlementId, stockCode, "", "");
    }

    /** The tiers; with a lending percentage ("90"), those a loan of that share allows. */
    public StockMoneyAmountInfo getGearAndMoney(String entitlementId, String stockCode, String lotSize, String lendingPercent) {
        // Every value is sent unchanged as a string. lotSize and lendingPercent travel together
        // and are empty in the plain form above.
        return call("gears", params("entitlementId", entitlementId, "stockCode", stockCode, "lotSize", lotSize,
                "lendingPercent", lendingPercent), StockMoneyAmountInfo.class);
    }

    public FinancingRateInfo getFinancingRate(String entitlementId) {
        return call("financing", params("entitlementId", entitlementId), FinancingRateInfo.class);
    }

    public FinancingRateInfo getCashRate(String entitlementId) {
        // Cash and margin screens read the same financing reply; this class has no separate cash
        // action.
        return getFinancingRate(entitlementId);
    }

    public EipoMySubscribeDetail getEipoMyApplyStockDetailInfo(String entitlementId, String stockCode) {
        // Sends no subscription id; the overload below adds one when a single application must be
        // named.
        return call("detail", params("entitlementId", entitlementId, "stockCode", stockCode), EipoMySubscribeDetail.class);
    }

    /** One application's detail, named by its subscription id (the css variant). */
    public EipoMySubscribeDetail getEipoMyApplyStockDetailInfo(String entitlementId, String stockCode, String subscriptionId) {
        return call("detail", params("entitlementId", entitlementId, "stockCode", stockCode, "subscriptionId", subscriptionId),
                EipoMySubscribeDetail.class);
    }

    /**
     * Entitlement id, stock code and market pick the IPO, and fixedCharge is the fee. For margin,
     * marginFlag is "I" with the lending percentage and the interest terms from getFinancingRate.
     */
    public SubscriptionBaseResponse sendSubscribeRequest(String entitlementId, String stockCode, String marketId,
                                                         String qty, String marginFlag, String fixedCharge,
                                                         String lendingPercent, String interestRateBasis, String interestRate) {
        return call("apply", params("entitlementId", entitlementId, "stockCode", stockCode, "marketId", marketId,
                "qty", qty, "marginFlag", marginFlag, "fixedCharge", fixedCharge, "lendingPercent", lendingPercent,
                "interestRateBasis", interestRateBasis, "interestRate", interestRate), SubscriptionBaseResponse.class);
    }

    public SubscriptionBaseResponse ipoModify(String entitlementId, String stockCode, String subscriptionId,
                                              String marketId, String qty, String marginFlag, String fixedCharge,
                                              String lendingPercent, String interestRateBasis, String interestRate) {
        // Takes the same fields as sendSubscribeRequest plus the subscription id of the
        // application being changed. Every field is resent, not only the changed ones.
        return call("modify", params("entitlementId", entitlementId, "stockCode", stockCode, "subscriptionId",
                subscriptionId, "marketId", marketId, "qty", qty, "marginFlag", marginFlag, "fixedCharge", fixedCharge,
                "lendingPercent", lendingPercent, "interestRateBasis", interestRateBasis, "interestRate", interestRate),
                SubscriptionBaseResponse.class);
    }

    public SubscriptionBaseResponse ipoCancel(String entitlementId, String subscriptionId) {
        // A cancel sends only the entitlement and subscription ids.
        return call("cancel", params("entitlementId", entitlementId, "subscriptionId", subscriptionId),
                SubscriptionBaseResponse.class);
    }
}
