/*
 * Mutable holder of one public string, empty unless one is given.
 */
package com.fennoto.basebrokers.model;

public class TextHolder {
    public String text = "";

    public TextHolder() {
    }

    public TextHolder(String text) {
        this.text = text;
    }
}
