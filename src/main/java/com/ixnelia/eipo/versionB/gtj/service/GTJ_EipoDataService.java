/*
 * Provides one shared client for the GTJ family's e-IPO back-end, built on EipoBaseDataService
 * under the key "gtj". Each public method makes one named call with no parameters and returns the
 * reply parsed into the given response class.
 */
package com.ixnelia.eipo.versionB.gtj.service;

import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.IpoStockResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The GTJ family's e-IPO back-end: the open IPOs and my applications.
 */
public class GTJ_EipoDataService extends EipoBaseDataService {
    private static GTJ_EipoDataService instance;

    private GTJ_EipoDataService() {
        super("gtj");
    }

    /**
     * Synchronized so two threads that both see null cannot each build a separate instance.
     */
    public static synchronized GTJ_EipoDataService getInstance() {
        if (instance == null) {
            instance = new GTJ_EipoDataService();
        }
        return instance;
    }

    public IpoStockResponse getIpoListInfo() {
        return call("list", null, IpoStockResponse.class);
    }

    public BuyListResponse getMyIpoListInfo() {
        return call("mylist", null, BuyListResponse.class);
    }
}
