package com.evdevan.comm.event;

public class ChangeChannelTabEvent {
}
