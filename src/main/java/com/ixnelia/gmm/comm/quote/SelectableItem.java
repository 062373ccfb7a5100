/*
 * Option entry pairing a display label with its index and value, plus a selection flag.
 */
package com.ixnelia.gmm.comm.quote;

public class SelectableItem {
    public String label;
    public int index;
    public String value;
    public boolean selected = false; //default value is false

    public SelectableItem(String label, int index, String value) {
        this.label = label;
        this.index = index;
        this.value = value;
    }
}
