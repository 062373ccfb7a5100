package com.evdevan.opensdk.bean;

/**
 * EventBus event of the account-opening page.
 */
public class ConvertChsOrChtEvent {
    public String type;

    public ConvertChsOrChtEvent(String type) {
        this.type = type;
    }
}
