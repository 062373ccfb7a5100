package com.fennoto.basebrokers.event;

/** The broker's trade login ended (password changed, logged out): trade screens drop their data. */
public class BrokerLogoutEvent {
}
