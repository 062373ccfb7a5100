package com.velverio.market.module.contest.event;

/**
 * Carries no data: the user registered for the match from its detail page.
 */
public class RegisterMatchSuccessFromDetail {
    public RegisterMatchSuccessFromDetail() {
    }
}
