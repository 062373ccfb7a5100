/*
 * Holds the same five String fields as ANJ_StockInfo for one stock, with full and empty
 * constructors and plain getters and setters that neither validate nor copy.
 */
package com.evdevan.comm.db.bean;

public class ECG_StockInfo {

    private String marketCode;
    /**
     * Lot size is a String; parse it before using it as a number.
     */
    private String lotSize;
    private String stockCode;
    private String ccyCode;
    private String stockName;

    /**
     * Parameter order is market, lot size, stock code, currency, name; the stock code is third,
     * not first.
     */
    public ECG_StockInfo(String marketCode, String lotSize, String stockCode,
            String ccyCode, String stockName) {
        this.marketCode = marketCode;
        this.lotSize = lotSize;
        this.stockCode = stockCode;
        this.ccyCode = ccyCode;
        this.stockName = stockName;
    }

    /**
     * All fields stay null after this constructor until they are set one by one.
     */
    public ECG_StockInfo() {
    }


    public String getMarketCode() {
        return this.marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getLotSize() {
        return this.lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getCcyCode() {
        return this.ccyCode;
    }

    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }

    public String getStockName() {
        return this.stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
