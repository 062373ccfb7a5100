package com.velverio.market.module.markets.stock.bean;

/**
 * The title of one tab of a sticky tab strip.
 */
public class TabTitleEntity {
    public String title;

    public TabTitleEntity(String title) {
        this.title = title;
    }
}
