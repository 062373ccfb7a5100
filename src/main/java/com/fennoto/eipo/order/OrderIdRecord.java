package com.fennoto.eipo.order;

/**
 * 订单号
 */
public class OrderIdRecord extends OrderBaseResponse
{
    /** 订单号 */
    public String orderId = "";
}
