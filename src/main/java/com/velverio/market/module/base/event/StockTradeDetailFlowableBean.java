package com.velverio.market.module.base.event;

/**
 * Asks the stock page for the next batch of trade ticks when update is true.
 */
public class StockTradeDetailFlowableBean {
    private boolean update;

    public StockTradeDetailFlowableBean(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
