/*
 * Carries the available purchase balance as a string, which reads "0" until another value is
 * assigned.
 */
package com.fennoto.eipo.ipo.order;

public class OrderPurchaseInfo extends OrderBaseResponse {
    public String purchase = "0";   //当前可用 保证金

    public OrderPurchaseInfo() {
        super();


    }
}
