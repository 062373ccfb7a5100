/*
 * Holds a display name and its margin-type code; the constructor takes the name first.
 */
package com.ixnelia.eipo.versionB.iasia.bean;

public class IASIA_MarginTypeItem {

    public IASIA_MarginTypeItem(String name, String marginType){
        this.marginType = marginType;
        this.name = name;
    }

    public String marginType;

    public String name;
}
