package com.fennoto.basebrokers.holders;

/** The broker module ended its trade session; the app's activities receive it as the comm TradeExitEvent. */
public class TradeExitEvent extends com.evdevan.comm.event.TradeExitEvent {
}
