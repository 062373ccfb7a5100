package com.evdevan.opensdk.bean;

/**
 * EventBus event of the account-opening page.
 */
public class JybSelectImageEvent {
    public String imageUri;

    public JybSelectImageEvent(String imageUri) {
        this.imageUri = imageUri;
    }
}
