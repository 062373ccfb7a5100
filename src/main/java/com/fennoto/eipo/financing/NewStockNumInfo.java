/*
 * One entry of NewStockInfo.newStockNumList: an orderId with its qty and exchange_amt.
 */
package com.fennoto.eipo.financing;

public class NewStockNumInfo extends BaseResponse {

    public String orderId;
    public String qty;
    public String exchange_amt;

}
