/*
 * One lot-spread row pairing an applied share quantity with its discount amount.
 */
package com.fennoto.eipo.subscription2;

public class LotSpreadInfo extends SubscriptionBaseResponse {
    public String applyqty; //申購股數
    public String overrideamount;//折讓金额

}
