package com.velverio.market.service.payService.request;

import java.util.ArrayList;

/**
 * The JSON body of a new order: the merchant, the pay type, a remark and the priced items.
 */
public class RequestCreateOrder {
    public int merchantId;
    public int paytype;
    public String remark;
    public ArrayList<RequestCreateOrder.PricesBean> prices;

    public RequestCreateOrder(int merchantId, int paytype, String remark, ArrayList<RequestCreateOrder.PricesBean> prices) {
        this.merchantId = merchantId;
        this.paytype = paytype;
        this.remark = remark;
        this.prices = prices;
    }

    /** One priced item of the order. */
    public static class PricesBean {
        public int priceId;
        public int count;
    }
}
