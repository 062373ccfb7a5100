package com.ixnelia.eipo.versionB.cpy.service;

import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

/**
 * The CPY family's e-IPO back-end: the new-issue query, the open IPOs with their quantity tiers
 * (gears) and financing-rate tiers.
 */
public class CPY_EipoDataService extends EipoBaseDataService {
    private static CPY_EipoDataService instance;

    private CPY_EipoDataService() {
        super("cpy");
    }

    public static synchronized CPY_EipoDataService getInstance() {
        if (instance == null) {
            instance = new CPY_EipoDataService();
        }
        return instance;
    }

    public NewStockQueryResult getIpoListInfo() {
        return call("list", null, NewStockQueryResult.class);
    }
}
