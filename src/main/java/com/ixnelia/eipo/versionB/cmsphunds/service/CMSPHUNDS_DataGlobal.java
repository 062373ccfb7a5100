package com.ixnelia.eipo.versionB.cmsphunds.service;

import com.fennoto.trade.bean.eipo.MySubscribeStockResult;
import com.fennoto.trade.bean.eipo.NewStockListResult;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;

import java.util.HashMap;

/**
 * The CMSPHUNDS family's cached lists, of its own beans; the quote server's names and price ranges are
 * CMSPAYERS_DataGlobal's.
 */
public class CMSPHUNDS_DataGlobal extends CMSPAYERS_DataGlobal {

    public static NewStockListResult newStockMain = new NewStockListResult();
    public static MySubscribeStockResult mySubscribeStockMain = new MySubscribeStockResult();

    public static void clear() {
        newStockMain = new NewStockListResult();
        mySubscribeStockMain = new MySubscribeStockResult();
        jybNewStockInfos = new HashMap<>();
    }
}
