/*
 * Holds one e-IPO application as five strings. The setters without a getter of their own write the
 * same three fields as stockPrice, applyNum and date, so a record can be filled under either set
 * of names.
 */
package com.ixnelia.eipo.model;

/**
 * One e-IPO application kept in the account book: the Confirm screens append it, as Gson JSON, to
 * the preferences list "eipo_history" + user id.
 */
public class EipoHistoryRecord {
    private String stockName;
    private String stockCode;
    private String stockPrice;
    private String applyNum;
    private String date;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(String stockPrice) {
        this.stockPrice = stockPrice;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Writes stockPrice, the same field as setStockPrice and setPrice, so whichever of the three
     * is called last wins.
     */
    public void setApplyPrice(String applyPrice) {
        this.stockPrice = applyPrice;
    }

    /**
     * Writes applyNum; a later setApplyNum replaces this value.
     */
    public void setApplyQty(String applyQty) {
        this.applyNum = applyQty;
    }

    /**
     * A third setter of stockPrice.
     */
    public void setPrice(String price) {
        this.stockPrice = price;
    }

    /**
     * Writes date, the same field as setDate.
     */
    public void setApplyDate(String applyDate) {
        this.date = applyDate;
    }
}
