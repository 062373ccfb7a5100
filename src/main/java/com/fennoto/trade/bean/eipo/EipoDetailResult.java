/*
 * Holds detail records for new stock offers, one per stock, alongside the inherited result and
 * error fields.
 */
package com.fennoto.trade.bean.eipo;

import java.util.ArrayList;

/**
 *  ipo 详情列表
 */
public class EipoDetailResult extends ResultBase {
    public ArrayList<NewStockDetail> eipoNewStockDetailInfoList = new ArrayList<NewStockDetail>();
}
