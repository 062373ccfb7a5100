package com.evdevan.comm.event;

/**
 * An award of this type is waiting for the user.
 */
public class AwardEvent extends BaseEvent {
    public int awardType;

    public AwardEvent(int awardType) {
        this.awardType = awardType;
    }

    public int getAwardType() {
        return awardType;
    }
}
