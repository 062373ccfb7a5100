/*
 * One row pairing a share quantity with its discount amount, both as strings.
 */
package com.fennoto.eipo.subscription2;

public class StockMoneyAmountRow extends SubscriptionBaseResponse {

    public String OverrideAmount; // 折让金钱
    public String Quantity; // quantity

}
