/*
 * Response carrying an order id string that starts empty.
 */
package com.fennoto.ipo.query;

public class OrderResponse extends BaseResponse {
	/**返回订单ID*/
	public String order_id = "";
}
