/*
 * Pairs a nation value with a stock code; it is serializable but does not extend QueryResultBase.
 */
package com.fennoto.trade.bean.ipoquery;

import java.io.Serializable;

public class CpyNationInfo implements Serializable {
    public String nation;//當地
    public String StockCode;
}
