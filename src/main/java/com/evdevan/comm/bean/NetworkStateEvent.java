package com.evdevan.comm.bean;

/**
 * The network state changed: 0 none, 1 wifi, 2 mobile.
 */
public class NetworkStateEvent {
    public int netWorkType;

    public NetworkStateEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public int getNetWorkType() {
        return netWorkType;
    }
}
