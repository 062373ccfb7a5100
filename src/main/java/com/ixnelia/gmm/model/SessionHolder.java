/*
 * Holds one OrderListResponse instance, created when the holder is constructed.
 */
package com.ixnelia.gmm.model;

public class SessionHolder {
    public OrderListResponse session = new OrderListResponse();
}
