/*
 * Entry of EipoNewStockDetail.newStockSubMoneyList: applied and allotted amounts per stockCode.
 */
package com.fennoto.eipo.ipo;

public class SubMoneyInfo extends BaseResponse {
    public String stockCode;
    public String allottedAmount;
    public String appliedAmount;
    public String sharedApplied;

}
