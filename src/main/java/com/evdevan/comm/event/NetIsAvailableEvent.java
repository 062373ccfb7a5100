package com.evdevan.comm.event;

/**
 * The network came back; the type as JNetUtil.getNetworkType gives it.
 */
public class NetIsAvailableEvent extends BaseEvent {
    public int netWorkType;

    public NetIsAvailableEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public int getNetWorkType() {
        return netWorkType;
    }
}
