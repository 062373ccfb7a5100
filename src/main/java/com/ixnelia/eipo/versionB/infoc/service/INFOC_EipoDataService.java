package com.ixnelia.eipo.versionB.infoc.service;

import com.fennoto.ipo.allot.BaseResponse;
import com.fennoto.ipo.allot.NewStockResponse;
import com.fennoto.ipo.allot.SubscribeStockResponse;
import com.fennoto.basebrokers.model.TextHolder;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The INFOC family's e-IPO back-end: IPO list (with each IPO's quantity tiers and financing
 * ratios), my applications, an application (stockCode, marketCode, seqNo, appQty, and
 * the loan as finRatio or finAmt) answered {result "1", errMsg}; exit ends the session. A session
 * the back-end ended is posted for the screens' forced exit.
 */
public class INFOC_EipoDataService extends EipoBaseDataService {
    private static INFOC_EipoDataService instance;

    public INFOC_EipoDataService() {
        super("infoc");
    }

    public static synchronized INFOC_EipoDataService getInstance() {
        if (instance == null) {
            instance = new INFOC_EipoDataService();
        }
        return instance;
    }

    /** INFOC's screens (INFOC_EipoBaseActivity) force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public NewStockResponse getIpoListInfo() {
        return call("list", null, NewStockResponse.class);
    }

    public SubscribeStockResponse getMyIpoListInfo() {
        return call("mylist", null, SubscribeStockResponse.class);
    }

    public BaseResponse addNewIpo(Map<String, String> request) {
        return call("apply", request, BaseResponse.class);
    }

    @Override
    public void exit() {
        super.exit();
    }
}
