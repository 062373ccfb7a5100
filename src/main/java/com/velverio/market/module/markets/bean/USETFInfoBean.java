/*
 * Holds one entry of the US ETF list: a block id and its en, chs, cht and show names, each set
 * through its own setter.
 */
package com.velverio.market.module.markets.bean;

/**
 * One section of the US ETF file: its block id (3 characters for a header) and its names.
 */
public class USETFInfoBean {
    private String blockID;
    private String enName;
    private String chsName;
    private String chtName;
    private String showName;

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    /**
     * Returns enName, the value setEnName stores; the shown name comes only from getShowName.
     */
    public String getName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getChsName() {
        return chsName;
    }

    public void setChsName(String chsName) {
        this.chsName = chsName;
    }

    public String getChtName() {
        return chtName;
    }

    public void setChtName(String chtName) {
        this.chtName = chtName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
