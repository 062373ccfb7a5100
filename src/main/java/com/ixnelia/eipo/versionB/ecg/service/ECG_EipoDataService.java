package com.ixnelia.eipo.versionB.ecg.service;

import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.eipo.financing.BaseResponse;
import com.fennoto.eipo.financing.MarginOrder;
import com.fennoto.eipo.financing.PurchaseResponse;
import com.fennoto.eipo.loan.StockMoneyLoanResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * The broker ecg's calls on its AFE back-end: buying power, an IPO's quantity and loan tiers for
 * an application date, one application's detail, and a new application. They are ecg's own
 * calls, not those of AFE_EipoDataService, so they go to the back-end's "ecg" path.
 */
public class ECG_EipoDataService extends EipoBaseDataService {
    private static ECG_EipoDataService instance;

    private ECG_EipoDataService() {
        super("ecg");
    }

    public static synchronized ECG_EipoDataService getInstance() {
        if (instance == null) {
            instance = new ECG_EipoDataService();
        }
        return instance;
    }

    /** The screens (SNP_EipoBaseActivity) force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public PurchaseResponse getFundsInfo() {
        return call("funds", null, PurchaseResponse.class);
    }

    public StockMoneyLoanResponse getIpoQtyCostInfo(String market, String stockCode, String fromDate, String toDate,
                                                    String remark) {
        return call("tiers", params("market", market, "stockCode", stockCode, "fromDate", fromDate, "toDate", toDate,
                "remark", remark), StockMoneyLoanResponse.class);
    }

    public MarginOrder getMyIpoStockDetailInfo(String stockCode, String orderId) {
        return call("detail", params("stockCode", stockCode, "orderId", orderId), MarginOrder.class);
    }

    /** financeType "2" with a loan of loanRate percent, "0" cash. */
    public BaseResponse addNewIpo(String stockCode, String market, String qty, String amount, String loanRate,
                                  String remark, String financeType, String channel) {
        return call("apply", params("stockCode", stockCode, "market", market, "qty", qty, "amount", amount,
                "loanRate", loanRate, "remark", remark, "type", financeType, "channel", channel), BaseResponse.class);
    }
}
