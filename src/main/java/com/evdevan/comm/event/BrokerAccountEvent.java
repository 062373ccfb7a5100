/*
 * An event carrying one public int status, 0 unless assigned.
 */
package com.evdevan.comm.event;

public class BrokerAccountEvent extends BaseEvent {
    public int status;
}
