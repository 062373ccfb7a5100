package com.evdevan.comm.event;

/**
 * The A-share trade account binding changed; bindStates tells how.
 */
public class BaseTradeAOldBind extends BaseEvent {
    public String bindStates = "";

    public void setBindStates(String bindStates) {
        this.bindStates = bindStates;
    }
}
