package com.evdevan.comm.event;

/**
 * The quote socket should reconnect after a network change.
 */
public class ReConnectSocketEvent extends BaseEvent {
    public int netWorkType;

    public ReConnectSocketEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public int getNetWorkType() {
        return netWorkType;
    }
}
