/*
 * Wraps the order_id of a placed IPO order, which starts as an empty string instead of null.
 */
package com.fennoto.eipo.ipo.response;

public class IpoOrderIdInfo extends BaseResponse {
    public String order_id;

    public IpoOrderIdInfo() {
        super();

        order_id = "";
    }
}
