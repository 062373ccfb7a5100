package com.velverio.market.module.base.event;

/**
 * Carries no data: the user has logged in.
 */
public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
