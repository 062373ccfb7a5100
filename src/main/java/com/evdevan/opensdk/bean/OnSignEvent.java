package com.evdevan.opensdk.bean;

/**
 * EventBus event: the signature is confirmed and is to be saved.
 */
public class OnSignEvent {
}
