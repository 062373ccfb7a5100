/*
 * Wraps the order_id of a placed order, which starts as an empty string rather than null.
 */
package com.fennoto.eipo.ipo.order;

public class OrderIdInfo extends OrderBaseResponse {
    public String order_id;

    public OrderIdInfo() {
        super();

        order_id = "";
    }
}
