package com.evdevan.comm.event;

public class AwardEvent {
}
