/*
 * An empty event; only its class tells receivers what happened.
 */
package com.evdevan.comm.event;

public class ChangeTradeTypeEvent extends BaseEvent {
}
