package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: title, sortBy, pageIndex, pageSize, status.
 */
public class RequestNewStockTable {
    public String title;
    public String sortBy;
    public int pageIndex;
    public int pageSize;
    public String status;

    public RequestNewStockTable(String title, String sortBy, int pageIndex, int pageSize, String status) {
        this.title = title;
        this.sortBy = sortBy;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.status = status;
    }
}
