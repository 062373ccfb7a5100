/*
 * Plain data holder for one stock: market, lot size, stock code, currency code and name, each kept
 * as a String with a getter and setter and no checks.
 */
package com.evdevan.comm.db.bean;

public class ANJ_StockInfo {

    private String marketCode;
    /**
     * Stored as text, so callers must parse it before any arithmetic on lot counts.
     */
    private String lotSize;
    private String stockCode;
    private String ccyCode;
    private String stockName;

    public ANJ_StockInfo(String marketCode, String lotSize, String stockCode,
            String ccyCode, String stockName) {
        this.marketCode = marketCode;
        this.lotSize = lotSize;
        this.stockCode = stockCode;
        this.ccyCode = ccyCode;
        this.stockName = stockName;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public ANJ_StockInfo() {
    }

    public String getMarketCode() {
        return marketCode;
    }
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }
    public String getLotSize() {
        return lotSize;
    }
    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }
    public String getStockCode() {
        return stockCode;
    }
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
    public String getCcyCode() {
        return ccyCode;
    }
    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }
    public String getStockName() {
        return stockName;
    }
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
