package com.ixnelia.eipo.versionB.gtj.service;

import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.IpoStockResponse;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;

import java.util.HashMap;

/**
 * The GTJ family's cached lists, of its own beans; the quote server's names and price ranges are
 * CMSPAYERS_DataGlobal's.
 */
public class GTJ_DataGlobal extends CMSPAYERS_DataGlobal {

    public static IpoStockResponse newStockMain = new IpoStockResponse();
    public static BuyListResponse mySubscribeStockMain = new BuyListResponse();

    public static void clear() {
        newStockMain = new IpoStockResponse();
        mySubscribeStockMain = new BuyListResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
