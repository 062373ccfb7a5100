package com.fennoto.basebrokers.holders;

/** The e-IPO route manager finished routing; the disclaimer page that started it closes. */
public class RouteFinishEvent {
}
