/*
 * Response type that adds one public orderId string to BaseResponse.
 */
package com.ixnelia.gmm.model;

public class OrderCancelInfo extends BaseResponse {
    public String orderId;
}
