package com.evdevan.opensdk.bean;

/**
 * EventBus event of the account-opening page.
 */
public class ShowButtonBean {
    public boolean isShow;

    public ShowButtonBean(boolean isShow) {
        this.isShow = isShow;
    }
}
