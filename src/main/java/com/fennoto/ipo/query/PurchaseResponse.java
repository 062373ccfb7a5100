/*
 * Response carrying available funds as a string, defaulting to "0".
 */
package com.fennoto.ipo.query;

public class PurchaseResponse extends BaseResponse {
    /**
     * 可用资金
     */
    public String purchase = "0";
}
