/*
 * Serializable holder of a stock's code, name and type as public strings; the no-argument
 * constructor leaves all three empty.
 */
package com.fennoto.basebrokers.stock;

import java.io.Serializable;

/**
 * 股票
 */

public class StockInfo2 implements Serializable {
    public String m_itemcode = ""; // 股票代码

    public String m_name = ""; // 名称

    public String m_type = ""; // 品种代码

    public StockInfo2(String code, String name, String type) {
        this.m_itemcode = code;
        this.m_name = name;
        this.m_type = type;
    }

    public StockInfo2() {
    }

}
