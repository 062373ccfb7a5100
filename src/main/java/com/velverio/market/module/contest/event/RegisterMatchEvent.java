package com.velverio.market.module.contest.event;

/**
 * The outcome of a registration for a match made outside its detail page.
 */
public class RegisterMatchEvent {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
