/*
 * Wraps one string behind a getter and setter; its only constructor requires the initial value.
 */
package com.fennoto.basebrokers.model;

public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ValueHolder(String value) {
        this.value = value;
    }
}
