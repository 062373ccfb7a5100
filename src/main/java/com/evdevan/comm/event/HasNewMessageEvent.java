/*
 * An event declaring no fields; its type is the whole message.
 */
package com.evdevan.comm.event;

public class HasNewMessageEvent extends BaseEvent {
}
