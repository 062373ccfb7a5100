package com.fennoto.trade.response;

/**
 * A row of NewStockEntrustResponse: a new-stock subscription order, the same row as EntrustItem.
 */
public class NewStockEntrustItem extends EntrustItem {
}
