/*
 * Plain holder pairing a string key with a string value.
 */
package com.ixnelia.gmm.comm.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
