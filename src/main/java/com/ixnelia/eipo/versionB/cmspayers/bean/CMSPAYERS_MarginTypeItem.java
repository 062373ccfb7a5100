/*
 * Holds one margin option as a display name and a rate, both kept as strings.
 */
package com.ixnelia.eipo.versionB.cmspayers.bean;

public class CMSPAYERS_MarginTypeItem {
    public String marginRate;
    public String name;
    public CMSPAYERS_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
