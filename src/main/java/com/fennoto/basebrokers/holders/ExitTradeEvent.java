package com.fennoto.basebrokers.holders;

/** A trade screen left the trade session; the app's activities receive it as the comm TradeExitEvent. */
public class ExitTradeEvent extends com.evdevan.comm.event.TradeExitEvent {
}
