/*
 * Holds a margin type and the name shown for it; the constructor takes the name first, then the
 * type.
 */
package com.ixnelia.eipo.versionB.snp.bean;

public class SNP_MarginTypeItem {

    public SNP_MarginTypeItem(String name, String marginType){
        this.marginType = marginType;
        this.name = name;
    }

    public String marginType;

    public String name;
}
