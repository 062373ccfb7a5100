package com.ixnelia.gmm.comm.model;

/**
 * One row of the holdings lists, with its figures already formatted for display. The adapters
 * read the same figure under different names (e.g. the current price is mainData1, mainValue,
 * lastPrice and nominalPrice), so the constructor fills every name of each figure.
 */
public class StockHolding {
	public String stockName, stockCode;
	public String market, marketCode, stockMarket;
	/** close price, shown when the current price is zero */
	public String mainData1Alt, mainData1Fallback, fallbackMainValue;
	public String marketValue, stockValue;
	/** current price */
	public String mainData1, mainValue, lastPrice, nominalPrice;
	/** average cost price */
	public String subData1, subValue;
	/** quantity held */
	public String mainData2, mainValue2;
	/** quantity that may be sold */
	public String subData2, subValue2;
	public String profit, profitValue, profitLoss;
	public String profitRate, profitPercent, profitLossRate;
	public String itemType = "";
	public int index, orderIndex;

	public StockHolding(String stockName, String stockCode, String market, String closePrice, String marketValue,
			String nowPrice, String avgPrice, String qty, String useQty, String profit, String profitRate) {
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.market = this.marketCode = this.stockMarket = market;
		this.mainData1Alt = this.mainData1Fallback = this.fallbackMainValue = closePrice;
		this.marketValue = this.stockValue = marketValue;
		this.mainData1 = this.mainValue = this.lastPrice = this.nominalPrice = nowPrice;
		this.subData1 = this.subValue = avgPrice;
		this.mainData2 = this.mainValue2 = qty;
		this.subData2 = this.subValue2 = useQty;
		this.profit = this.profitValue = this.profitLoss = profit;
		this.profitRate = this.profitPercent = this.profitLossRate = profitRate;
	}
}
