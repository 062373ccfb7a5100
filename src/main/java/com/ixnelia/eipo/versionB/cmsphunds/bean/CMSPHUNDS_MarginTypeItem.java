/*
 * A margin option's display name and rate, as strings. The constructor takes the name first.
 */
package com.ixnelia.eipo.versionB.cmsphunds.bean;

public class CMSPHUNDS_MarginTypeItem {
    public String marginRate;
    public String name;
    public CMSPHUNDS_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
