/*
 * Mutable pair of two strings, set through the constructor or the public fields.
 */
package com.ixnelia.gmm.model;

/**
 * 二元数列
 * 
 */
public class StringPair {

    public String first;

    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
