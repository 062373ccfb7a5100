package com.ixnelia.eipo.versionB.common.bean;

/**
 * The body of the new-stock home page request: the market ("mkt_hk") and the apply code.
 */
public class EipoRequestNewStock {
    public String marketType;
    public int applyCode;

    public EipoRequestNewStock(String marketType, int applyCode) {
        this.marketType = marketType;
        this.applyCode = applyCode;
    }
}
