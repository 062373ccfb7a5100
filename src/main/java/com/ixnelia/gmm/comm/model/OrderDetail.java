/*
 * Serializable record of one order, with every field kept as a string that starts empty so readers
 * never see null unless a caller assigns it; the market alone defaults to HKG.
 */
package com.ixnelia.gmm.comm.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay readable while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    public String accountId = "";
    public String editOrderId = "";
    public String cancelOrderId = "";
    public String stockName = "";
    public String stockCode = "";
    public String stockMarket = "HKG";
    public String ccyCode = "";
    public String priceType = "";
    public String orderType = "";
    public String delegationPrice = "";
    public String averagePrice = "";
    public String fillPrice = "";
    public String mDelegationNumber = "";
    public String mTradeNumber = "";
    public String mDateTime = "";
    public String mDelegationState = "";
    public String mStatus = "";
    public String pos_str = "";
}
