package com.fennoto.basebrokers.event;

/** The trade screens go back to their first state (e.g. another account was chosen). */
public class TradeResetEvent {
}
