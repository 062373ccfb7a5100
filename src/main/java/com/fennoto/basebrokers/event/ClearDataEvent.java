package com.fennoto.basebrokers.event;

/** The broker's account data shown on the trade screens is to be cleared. */
public class ClearDataEvent {
}
