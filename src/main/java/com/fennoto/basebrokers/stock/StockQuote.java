/*
 * Serializable quote record that adds float price fields to a stock's code, name and type. The
 * three-argument constructor zeroes every number, the four-argument one also sets zdf, and the
 * no-argument one leaves the strings empty and the floats at 0.
 */
package com.fennoto.basebrokers.stock;

import java.io.Serializable;

/**
 * 股票
 */

public class StockQuote implements Serializable
{
    public String m_itemcode = ""; // 股票代码

    public String m_name = ""; // 名称

    public String m_type = ""; // 品种代码

    public float m_prevclose; // 昨日收盘

    public float zdf; // 涨跌幅

    public float m_zxj;

    public StockQuote(String _itemcode, String _name, String _type)
    {
        m_itemcode = _itemcode;
        m_name = _name;
        m_type = _type;

        m_prevclose = 0; // 昨日收盘
        zdf = 0;
        m_zxj = 0;
    }

    public StockQuote(String _itemcode, String _name, String _type, float _zdf)
    {
        m_itemcode = _itemcode;
        m_name = _name;
        m_type = _type;
        zdf = _zdf;

        m_prevclose = 0; // 昨日收盘
        m_zxj = 0;
    }

    public StockQuote()
    {
    }

}
