/*
 * Pairs a display name with a margin rate string; the constructor takes the name first.
 */
package com.ixnelia.eipo.versionB.abc.bean;

public class ABC_MarginTypeItem {
    public String marginRate;
    public String name;
    public ABC_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
