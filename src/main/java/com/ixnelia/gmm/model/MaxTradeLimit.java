/*
 * Three strings for the maximum buy, the maximum sell and the market code.
 */
package com.ixnelia.gmm.model;

/**
 * 最大可买卖股票数
 * 
 */
public class MaxTradeLimit extends BaseResponse {

    public String maxBuy;

    public String maxSell;
    
    public String marketCode;

}
