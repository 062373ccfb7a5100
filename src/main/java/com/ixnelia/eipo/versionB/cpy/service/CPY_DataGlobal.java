package com.ixnelia.eipo.versionB.cpy.service;

import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;

/**
 * The CPY family's cached new-issue query: the IPOs, their quantity tiers (gears) and financing
 * rate tiers.
 */
public class CPY_DataGlobal {
    public static NewStockQueryResult newStockMain = new NewStockQueryResult();
}
