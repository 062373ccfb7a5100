package com.evdevan.comm.event;

/**
 * The base of the EventBus events.
 */
public class BaseEvent {
}
