package com.ixnelia.eipo.versionB.afe.service;

import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.eipo.financing.BaseResponse;
import com.fennoto.eipo.financing.EipoFinancingResponse;
import com.fennoto.eipo.financing.FeeInfo;
import com.fennoto.eipo.financing.MarginOrder;
import com.fennoto.eipo.financing.NewStockList;
import com.fennoto.eipo.financing.PurchaseResponse;
import com.fennoto.eipo.financing.SubscribeOrderList;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The AFE family's e-IPO back-end, spoken in its field codes: MK market, SC stock code, QTY
 * quantity, AT application type ("F" cash, "T" financed), FT financing by ratio ("R") or amount
 * ("A"), RA that ratio or amount; CODE an IPO, ORDER_ID an application. IPO list, my
 * applications, buying power, an application's fee and needed cash, the financing rate tiers,
 * apply, and one application's detail. Replies carry result "1" on success, else errMsg.
 */
public class AFE_EipoDataService extends EipoBaseDataService {
    private static AFE_EipoDataService instance;

    private AFE_EipoDataService() {
        super("afe");
    }

    public static synchronized AFE_EipoDataService getInstance() {
        if (instance == null) {
            instance = new AFE_EipoDataService();
        }
        return instance;
    }

    /** The screens (SNP_EipoBaseActivity) force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public NewStockList getIpoListInfo() {
        return call("list", null, NewStockList.class);
    }

    public SubscribeOrderList getMyIpoListInfo() {
        return call("mylist", null, SubscribeOrderList.class);
    }

    public PurchaseResponse getFundsInfo() {
        return call("funds", null, PurchaseResponse.class);
    }

    public FeeInfo getIpoFee(Map<String, Object> request) {
        return call("fee", request, FeeInfo.class);
    }

    public EipoFinancingResponse getFinancing(Map<String, Object> request) {
        return call("financing", request, EipoFinancingResponse.class);
    }

    public BaseResponse addNewIpo(Map<String, Object> request) {
        return call("apply", request, BaseResponse.class);
    }

    public MarginOrder getMyIpoStockDetailInfo(Map<String, Object> request) {
        return call("detail", request, MarginOrder.class);
    }
}
