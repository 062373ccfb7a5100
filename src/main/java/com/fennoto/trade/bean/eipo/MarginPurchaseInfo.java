/*
 * Holds a financing support flag that defaults to "0" and an amount that starts as an empty
 * string.
 */
package com.fennoto.trade.bean.eipo;

/**
 * 是否支持融资信息
 */
public class MarginPurchaseInfo extends ResultBase {
    public String purchase = "0";//是否支持融资[0:不支持；1:支持;]
    public String marginValue = "";//support 为1的时候，有值，为融资金额
}
