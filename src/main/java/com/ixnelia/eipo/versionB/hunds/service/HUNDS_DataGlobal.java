package com.ixnelia.eipo.versionB.hunds.service;

import com.fennoto.ipo.financing.MySubscribeResponse;
import com.fennoto.ipo.financing.NewStockListResponse;
import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;

import java.util.HashMap;

/**
 * The HUNDS family's cached lists: open IPOs, my applications and the quote server's names and
 * price ranges.
 */
public class HUNDS_DataGlobal {
    public static NewStockListResponse newStockMain = new NewStockListResponse();
    public static MySubscribeResponse mySubscribeStockMain = new MySubscribeResponse();
    public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<>();

    public static void clear() {
        newStockMain = new NewStockListResponse();
        mySubscribeStockMain = new MySubscribeResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
