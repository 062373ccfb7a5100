/*
 * An event with one public flag, isNight, false until assigned.
 */
package com.evdevan.comm.event;

public class ChangeSkinEvent extends BaseEvent {
    public boolean isNight;
}
