/*
 * Serializable pair of a display name and a code for a condition, both set once through the
 * constructor.
 */
package com.ixnelia.gmm.comm.model;

import java.io.Serializable;

public class Condition implements Serializable {
    public String conditionName;
    public String conditionCode;

    public Condition(String conditionName, String conditionCode) {
        this.conditionName = conditionName;
        this.conditionCode = conditionCode;
    }

}
