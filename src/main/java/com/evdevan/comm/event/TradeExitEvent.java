package com.evdevan.comm.event;

/**
 * The trade session ended after the no-operation time.
 */
public class TradeExitEvent extends BaseEvent {
}
