/*
 * A field-less event: receivers learn nothing beyond its class.
 */
package com.evdevan.comm.event;

public class BrokeReconnectEvent extends BaseEvent {
}
