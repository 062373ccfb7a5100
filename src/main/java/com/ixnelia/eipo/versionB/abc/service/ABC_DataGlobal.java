package com.ixnelia.eipo.versionB.abc.service;

import com.fennoto.eipo.ipo2.MySubscribeStockResponse;
import com.fennoto.eipo.ipo2.NewStockResponse;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;

import java.util.HashMap;

/**
 * The ABC family's cached lists, of its own beans; the quote server's names and price ranges are
 * CMSPAYERS_DataGlobal's.
 */
public class ABC_DataGlobal extends CMSPAYERS_DataGlobal {

    public static NewStockResponse newStockMain = new NewStockResponse();
    public static MySubscribeStockResponse mySubscribeStockMain = new MySubscribeStockResponse();

    public static void clear() {
        newStockMain = new NewStockResponse();
        mySubscribeStockMain = new MySubscribeStockResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
