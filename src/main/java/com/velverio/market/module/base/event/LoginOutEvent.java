package com.velverio.market.module.base.event;

/**
 * Carries no data: the user has logged out.
 */
public class LoginOutEvent {
    public LoginOutEvent() {
    }
}
