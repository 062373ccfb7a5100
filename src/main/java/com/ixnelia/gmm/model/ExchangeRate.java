/*
 * Rate entry; PortfolioPositions matches on currency and multiplies or divides by rate.
 */
package com.ixnelia.gmm.model;

/**
 * 汇率信息
 * 
 */
public class ExchangeRate extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public String currency;

    public String baseCurrency;

    public String rate;

}
