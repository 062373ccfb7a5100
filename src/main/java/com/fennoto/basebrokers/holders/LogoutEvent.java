package com.fennoto.basebrokers.holders;

import com.fennoto.basebrokers.event.BrokerLogoutEvent;

/** A broker logout posted by a trade activity; subscribers of BrokerLogoutEvent receive it. */
public class LogoutEvent extends BrokerLogoutEvent {
}
