/*
 * A field-less event; subscribers react only to its class.
 */
package com.evdevan.comm.event;

public class RDSLoginSuccessEvent extends BaseEvent {
}
