package com.evdevan.comm.match;

/**
 * A stock that the contest target-pool page hands to the app.
 */
public class ResponseTargetPoolWeb {
    public String name = "";
    public String code = "";
    public String type = "";

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
