/*
 * Wraps the full list of per-tier subscription amounts, which starts empty.
 */
package com.fennoto.trade.bean.eipo;

import java.util.ArrayList;

/**
 * 新股認購金錢的大列表
 */
public class StockMoneyAmountResult extends ResultBase {
    public ArrayList<NewStockSubMoney> stockMoneyAmountList = new ArrayList<NewStockSubMoney>();

}
