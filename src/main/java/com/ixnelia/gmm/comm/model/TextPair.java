/*
 * Plain holder for two related strings, first and second.
 */
package com.ixnelia.gmm.comm.model;

public class TextPair {
    public String first;
    public String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
