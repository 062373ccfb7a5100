/*
 * Plain holder pairing a display label with a string value.
 */
package com.ixnelia.gmm.comm.model;

public class LabelValue {
    public String label;
    public String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
