package com.velverio.market.module.base.event;

/**
 * An ETF block was chosen: its id and name.
 */
public class ETFStockInfoEvent {
    private String blockID;
    private String name;

    public ETFStockInfoEvent(String blockID, String name) {
        this.blockID = blockID;
        this.name = name;
    }

    public String getBlockID() {
        return blockID;
    }

    public String getName() {
        return name;
    }
}
