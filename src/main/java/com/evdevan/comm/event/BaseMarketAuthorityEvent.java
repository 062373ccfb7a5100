/*
 * An event with no fields; posting it conveys only its type.
 */
package com.evdevan.comm.event;

public class BaseMarketAuthorityEvent extends BaseEvent {
}
