/*
 * Holds one new stock's code and names, plus a list of buy quantities as strings that starts
 * empty.
 */
package com.fennoto.eipo.order;

import java.util.ArrayList;

public class NewStockBuyRecord extends OrderBaseResponse
{
    /** 股票代码 */
    public String stockCode;

    /** 股票名 */
    public String stockName;

    /** 股票英文名 */
    public String engName;

    /** 股数 */
    public ArrayList<String> buyQtyList = new ArrayList<String>();
}
