/*
 * Builds a block ranking query for a market, with sort field, direction, start row, row count and
 * language.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSMarketBlockRank extends BaseRDSRequestBean{
    public String market;//市场
    public String blockID;//板块ID
    public int sortID;//排序字段Id
    public int asc ;
    public int start;//开始行
    public int count;//行数

    public RequestRDSMarketBlockRank(String verify, String market, String blockID, int sortID, int asc, int start, int count) {
        // Passes the block ID as the stock code, so stockCode in the JSON holds the block ID,
        // while the query carries it as blockid.
        super(blockID,verify);
        this.market = market;
        this.blockID = blockID;
        this.sortID = sortID;
        this.asc = asc;
        this.start = start;
        this.count = count;
        setStext(RDSPkgTypeMethods.RDS_METHOD_MARKETBLOCKRANK);
    }

    @Override
    public void setStext(String method) {
        // Sets lang first because the query ends with it.
        setLang();
        stext = "RDS.do?pkgtype=" + method + "&market=" + this.market + "&blockid=" + this.blockID + "&sortid=" + this.sortID +
                "&asc=" + this.asc + "&start=" + this.start + "&count=" + this.count+ "&lang=" + lang;
    }
}
