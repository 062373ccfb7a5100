/*
 * Event object that carries a stock code and an application id. Both are set together in the
 * constructor and can be read or replaced afterwards through plain getters and setters.
 */
package com.evdevan.comm.event;

public class FinshJYQH5Event extends BaseEvent {

    private String stockCode;
    private String applicationId;

    /**
     * Calls the BaseEvent constructor first. Neither value is checked, so a null is stored as
     * given.
     */
    public FinshJYQH5Event(String stockCode, String applicationId) {
        super();
        this.stockCode = stockCode;
        this.applicationId = applicationId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
