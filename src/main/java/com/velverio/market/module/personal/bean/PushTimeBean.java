package com.velverio.market.module.personal.bean;

/**
 * The time heading a group of pushes or replies in a list.
 */
public class PushTimeBean {
    public String time;

    public PushTimeBean(String time) {
        this.time = time;
    }
}
