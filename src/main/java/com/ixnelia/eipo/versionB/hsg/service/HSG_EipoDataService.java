package com.ixnelia.eipo.versionB.hsg.service;

import com.fennoto.ipo.buy.BaseResponse;
import com.fennoto.ipo.buy.BuyListResponse;
import com.fennoto.ipo.buy.NewStockListResponse;
import com.fennoto.ipo.buy.PurchaseResponse;
import com.fennoto.ipo.buy.StockMoneyResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * The HSG family's e-IPO back-end: IPO list, my applications, buying power, an IPO's quantity
 * tiers and loan terms, apply and change an application, and leave the session. A session the
 * back-end ended is posted for the screens' forced exit.
 */
public class HSG_EipoDataService extends EipoBaseDataService {
    private static HSG_EipoDataService instance;

    public HSG_EipoDataService() {
        super("hsg");
    }

    public static synchronized HSG_EipoDataService getInstance() {
        if (instance == null) {
            instance = new HSG_EipoDataService();
        }
        return instance;
    }

    /** HSG's screens (HSG_EipoBaseActivity.onEventLogout) force the exit on any String posted. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(errMsg);
    }

    public NewStockListResponse getIpoListInfo() {
        return call("list", null, NewStockListResponse.class);
    }

    public BuyListResponse getMyIpoListInfo() {
        return call("mylist", null, BuyListResponse.class);
    }

    public PurchaseResponse getUsableMoney() {
        return call("funds", null, PurchaseResponse.class);
    }

    public StockMoneyResponse getGearAndMoney(String stockCode, String market) {
        return call("gears", params("stockCode", stockCode, "market", market), StockMoneyResponse.class);
    }

    /** botype "2" margin, "0" cash; eipoNum is the IPO's number at the broker. */
    public BaseResponse addNewIpo(String stockCode, String market, String qty, String amount, String marginRate,
                                  String remark, String boType, String channel, String eipoNum) {
        return call("apply", params("stockCode", stockCode, "market", market, "qty", qty, "amount", amount,
                "loanRate", marginRate, "remark", remark, "type", boType, "channel", channel, "eipoNum", eipoNum), BaseResponse.class);
    }

    public BaseResponse editIpo(String stockCode, String market, String orderId, String qty, String amount,
                                String marginRate, String boType, String action, String remark, String refId) {
        return call("modify", params("stockCode", stockCode, "market", market, "orderId", orderId, "qty", qty,
                "amount", amount, "loanRate", marginRate, "type", boType, "action", action, "remark", remark,
                "refId", refId), BaseResponse.class);
    }

    public void Exit() {
        exit();
    }
}
