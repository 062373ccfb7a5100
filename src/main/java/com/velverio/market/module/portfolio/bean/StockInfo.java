package com.velverio.market.module.portfolio.bean;

/** A code on the watchlist screen with its security type (S, I, ETF, W, ...). */
public class StockInfo {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
