/*
 * Pairs a margin option's display name with its margin rate, both kept as strings.
 */
package com.ixnelia.eipo.versionB.hunds2nd.bean;

public class HUNDS2ND_MarginTypeItem {
    public String marginRate;
    public String name;
    public HUNDS2ND_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
