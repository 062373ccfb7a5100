/*
 * Holds only the financing support flag, which defaults to "0".
 */
package com.fennoto.trade.bean.ipoquery;

/**
 * 是否支持融资
 */
public class PurchaseInfoQuery extends QueryResultBase {

    public String purchase = "0";//是否支持融资[0:不支持；1:支持;]

}
