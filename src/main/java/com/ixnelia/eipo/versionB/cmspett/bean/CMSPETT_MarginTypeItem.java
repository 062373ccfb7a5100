/*
 * Plain holder pairing a financing type's name with its margin rate, both kept as public strings;
 * the constructor takes the name first.
 */
package com.ixnelia.eipo.versionB.cmspett.bean;

/**
 * 融资类型对象
 */
public class CMSPETT_MarginTypeItem {
    /**
     * 此融资类型的融资利息保证金比率
     */
    public String marginRate;
    /**
     * 融资类型名称
     */
    public String name;

    public CMSPETT_MarginTypeItem(String name, String marginRate) {
        this.marginRate = marginRate;
        this.name = name;
    }
}
