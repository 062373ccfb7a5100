/*
 * Carries a purchase value as a string, which defaults to "0" when it is not set.
 */
package com.fennoto.eipo.financing;

public class PurchaseResponse extends BaseResponse {
    public String purchase = "0"; //购买力
}
