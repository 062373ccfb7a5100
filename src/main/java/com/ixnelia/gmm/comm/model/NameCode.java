/*
 * Plain holder pairing a name string with a code string.
 */
package com.ixnelia.gmm.comm.model;

public class NameCode {
    public String name;
    public String code;

    public NameCode(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
