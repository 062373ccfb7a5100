package com.evdevan.opensdk.bean;

/**
 * EventBus event of the account-opening page.
 */
public class ShowProgressBarBean {
    public boolean isShow;

    public ShowProgressBarBean(boolean isShow) {
        this.isShow = isShow;
    }
}
