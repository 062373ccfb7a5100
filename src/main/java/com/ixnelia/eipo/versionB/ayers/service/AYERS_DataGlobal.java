package com.ixnelia.eipo.versionB.ayers.service;

import com.fennoto.eipo.subscription.NewStockListResult;
import com.fennoto.eipo.subscription.SubscribeStockList;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;

import java.util.HashMap;

/**
 * The AYERS family's cached lists, of its own beans; the quote server's names and price ranges are
 * CMSPAYERS_DataGlobal's.
 */
public class AYERS_DataGlobal extends CMSPAYERS_DataGlobal {

    public static NewStockListResult newStockMain = new NewStockListResult();
    public static SubscribeStockList mySubscribeStockMain = new SubscribeStockList();

    public static void clear() {
        newStockMain = new NewStockListResult();
        mySubscribeStockMain = new SubscribeStockList();
        jybNewStockInfos = new HashMap<>();
    }
}
