package com.ixnelia.eipo.versionB.common.bean;

/**
 * A stock's code (without the "E" prefix) and name from the quote server's stock base query.
 */
public class EipoSearchStockNameBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
