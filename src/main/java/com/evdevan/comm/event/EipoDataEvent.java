package com.evdevan.comm.event;

/**
 * The e-IPO details of a new stock, or the failure message.
 */
public class EipoDataEvent extends BaseEvent {
    public boolean isSuccess;
    public String msg = "";
    public String perHand = "";
    public String stockPrice = "";
    public String stockName = "";
    public String startDate = "";
    public String endDate = "";
    public String listDate = "";

    public EipoDataEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
