/*
 * Pairs a display name with a margin type code; the constructor takes the name first and the type
 * second.
 */
package com.ixnelia.eipo.versionB.infoc.bean;

public class INFOC_MarginTypeItem {
    public String marginType;
    public String name;

    public INFOC_MarginTypeItem(String name, String marginType) {
        this.marginType = marginType;
        this.name = name;
    }
}
