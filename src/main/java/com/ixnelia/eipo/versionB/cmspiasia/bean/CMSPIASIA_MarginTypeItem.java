/*
 * Holds a display name and a margin type code, both set through the constructor in that order.
 */
package com.ixnelia.eipo.versionB.cmspiasia.bean;

public class CMSPIASIA_MarginTypeItem {

    public CMSPIASIA_MarginTypeItem(String name, String marginType){
        this.marginType = marginType;
        this.name = name;
    }

    public String marginType;

    public String name;
}
