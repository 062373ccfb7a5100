package com.ixnelia.eipo.versionB.afe.service;

import com.fennoto.eipo.financing.NewStockList;
import com.fennoto.eipo.financing.SubscribeOrderList;

/**
 * The AFE family's cache of the last IPO list and my applications, which the detail screens
 * join by stock code.
 */
public class AFE_DataGlobal {
    public static NewStockList newStockMain = new NewStockList();
    public static SubscribeOrderList mySubscribeStockMain = new SubscribeOrderList();

    public static void clear() {
        newStockMain = new NewStockList();
        mySubscribeStockMain = new SubscribeOrderList();
    }
}
