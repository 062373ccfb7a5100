package com.velverio.market.module.portfolio.bean;

/** An entry of the watchlist's market filter: its label, its key (all, gg, hs, mg, cc, qstb) and its stock count. */
public class BeanMarket {
    public String name = "";
    public String jgh = "";
    public int num;
}
