/*
 * Serializable stock identity of name, code and market code; the shorter constructors leave any
 * field they skip as an empty string rather than null.
 */
package com.ixnelia.gmm.comm.model;

import java.io.Serializable;

public class StockInfo2 implements Serializable {
	public String stockName = "";
	public String stockCode = "";
	public String marketCode = "";

	public StockInfo2() {
	}

	public StockInfo2(String stockName, String stockCode) {
		this.stockName = stockName;
		this.stockCode = stockCode;
	}

	public StockInfo2(String stockName, String stockCode, String marketCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.marketCode = marketCode;
    }
}
