package com.ixnelia.eipo.versionB.ayers.service;

import com.fennoto.eipo.subscription.NewStockListResult;
import com.fennoto.eipo.subscription.SubscribeAccount;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStockList;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.Map;

/**
 * The AYERS family's e-IPO back-end: IPO list, my applications, the account's funds, and
 * applications sent as the back-end's short keys (CAC account, ID, EC market, PC code, QT
 * quantity, LR loan ratio...). updateIpo changes an application, or cancels it when no QT is given.
 */
public class AYERS_EipoDataService extends EipoBaseDataService {
    private static AYERS_EipoDataService instance;

    private AYERS_EipoDataService() {
        super("ayers");
    }

    public static synchronized AYERS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new AYERS_EipoDataService();
        }
        return instance;
    }

    public NewStockListResult getIpoListInfo() {
        return call("list", null, NewStockListResult.class);
    }

    public SubscribeStockList getMyIpoListInfo() {
        return call("mylist", null, SubscribeStockList.class);
    }

    public SubscribeAccount getFundsInfo() {
        return call("funds", null, SubscribeAccount.class);
    }

    public SubscribeBaseResponse addNewIpo(Map<String, Object> request) {
        return call("apply", request, SubscribeBaseResponse.class);
    }

    public SubscribeBaseResponse updateIpo(Map<String, Object> request) {
        return call("update", request, SubscribeBaseResponse.class);
    }
}
