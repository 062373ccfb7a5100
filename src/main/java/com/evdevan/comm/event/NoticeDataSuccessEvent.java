/*
 * This event has no fields, so an instance tells a receiver nothing beyond its own type.
 */
package com.evdevan.comm.event;

public class NoticeDataSuccessEvent extends BaseEvent {
}
