/*
 * Response holding a list of OrderInfo entries that starts out empty.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public ArrayList<OrderInfo> orderList = new ArrayList<>();
}
