package com.evdevan.comm.match;

public class MatchEvent {
}
