/*
 * Holds one margin option: its display name and its margin rate, both strings.
 */
package com.ixnelia.eipo.versionB.hunds.bean;

public class HUNDS_MarginTypeItem {
    public String marginRate;
    public String name;
    public HUNDS_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
