package com.fennoto.ipo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class BuyOrderResponseTest {

    private static NewStockInfo stock(String num, String code, String name) {
        NewStockInfo s = new NewStockInfo();
        s.num = num;
        s.stockCode = code;
        s.stockNameEN = name;
        s.marketCode = "HK";
        s.lotsize = "500";
        s.currency = "HKD";
        return s;
    }

    private static BuyOrder order(String eipoNum) {
        BuyOrder o = new BuyOrder();
        o.eipoNum = eipoNum;
        return o;
    }

    @Test
    public void ordersTakeTheDetailsOfTheStockWithTheirIpoNumber() {
        NewStockResponse stocks = new NewStockResponse();
        stocks.newStockList.addAll(Arrays.asList(stock("E1", "02800", "Tracker"), stock("E2", "09988", "Baba")));
        BuyOrderResponse orders = new BuyOrderResponse();
        BuyOrder first = order("E2");
        BuyOrder unknown = order("E9");
        orders.buyList.addAll(Arrays.asList(first, unknown));

        orders.setStockInfo(stocks);

        assertEquals("09988", first.stockCode);
        assertEquals("Baba", first.stockName);
        assertEquals("500", first.lotsize);
        assertNull(unknown.stockCode);
        assertEquals(Arrays.asList("09988"), orders.getStockCodeList());
    }
}
