package com.ixnelia.eipo.versionB.tps.service;

import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import java.util.Map;

/**
 * TPS's e-IPO back-end, an AYERS one: applications carry the fund id (CAC) of the account that
 * entered e-IPO; lists, changes and cancels go through AYERS_EipoDataService.
 */
public class TPS_EipoDataService extends EipoBaseDataService {
    private static TPS_EipoDataService instance;

    private TPS_EipoDataService() {
        super("ayers");
    }

    public static synchronized TPS_EipoDataService getInstance() {
        if (instance == null) {
            instance = new TPS_EipoDataService();
        }
        return instance;
    }

    public String getFundId() {
        return account();
    }

    public SubscribeBaseResponse addNewIpo(Map<String, Object> request) {
        return call("apply", request, SubscribeBaseResponse.class);
    }
}
