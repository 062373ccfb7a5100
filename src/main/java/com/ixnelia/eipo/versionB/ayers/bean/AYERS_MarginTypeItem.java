/*
 * A margin option's display name and rate, as strings. The constructor takes the name first.
 */
package com.ixnelia.eipo.versionB.ayers.bean;

public class AYERS_MarginTypeItem {
    public String marginRate;
    public String name;
    public AYERS_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
