/*
 * Holds a legacy response with a list of new stock details, which starts empty.
 */
package com.fennoto.trade.bean.legacy;

import java.util.ArrayList;

/**
 *  ipo 详情列表
 */
public class LegacyEipoDetailResult extends ApplyResponse {
    public ArrayList<LegacyNewStockDetail> eipoNewStockDetailInfoList = new ArrayList<LegacyNewStockDetail>();
}
