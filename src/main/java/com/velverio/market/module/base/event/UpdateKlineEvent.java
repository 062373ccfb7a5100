/*
 * Event holding one public type string, set when it is built.
 */
package com.velverio.market.module.base.event;

public class UpdateKlineEvent {
    public String type;

    public UpdateKlineEvent(String type) {
        this.type = type;
    }
}
