/*
 * One stock holding kept as strings, with getters that recompute market value, profit and profit
 * rate from nominalPrice, qty and costPrice and store each result back into its field before
 * returning it. PortfolioPositions.updateMarketInfo sets these same fields using the same
 * formulas, so each field holds whichever computation ran last.
 */
package com.ixnelia.gmm.model;

import java.io.Serializable;
import java.math.BigDecimal;

import com.ixnelia.gmm.comm.util.NumberUtils;

/**
 * 持仓信息
 * 
 */
public class StockPosition implements Serializable {

	public String stock_code;

	public String stockName;

	public String currency;

	public String market_code;

	public String qty;

	public String close_price;

	public String avg_price;
	

	public String nominalPrice;

	public String latestPrice;

	public String costPrice;

	public String profitLoss;

	public String useQty;

	public String market_value;
	
	public String qtyBod;

	public String costPriceBod;

	// (当前价 - 成本价) / 成本价 * 100
	public String profitLossRate;

	public String getMarketValue() {
		// Calling this overwrites market_value; for example, a price of 9 and a qty of 200 give
		// 1800.
		market_value = new BigDecimal(NumberUtils.multiply(nominalPrice, qty)).toPlainString();
		return market_value;
	}

	// 盈亏 (当前价-成本价)*数量
	public String getProfitLoss() {
		// The result stays "0" unless both prices parse as positive; for example qty 200, cost 10
		// and price 9 give -200.
		profitLoss = "0";
		if(NumberUtils.toDouble(nominalPrice, 0)>0.0&&NumberUtils.toDouble(costPrice, 0.0)>0.0){
			profitLoss = new BigDecimal(NumberUtils.multiply(qty, NumberUtils.subtract(nominalPrice,costPrice))).toPlainString();
		}

		return profitLoss;
	}

	public String getProfitLossRate() {
		// posQty holds the parsed cost; cost 10 and price 9 give -10, which is then passed to
		// formatDecimal with 3. An unparseable price counts as 0 and so gives -100, and a cost of
		// 0.00001 or less yields "0" without dividing.
		double posQty = NumberUtils.toDouble(costPrice, 0);
		if (posQty > 0.00001) {
			profitLossRate = NumberUtils.formatDecimal(
					NumberUtils.toDouble(String.valueOf((NumberUtils.toDouble(nominalPrice, 0) - posQty) / posQty * 100), 0), 3);
		} else {
			profitLossRate = "0";
		}
		return profitLossRate;
	}
	
	public String sellPendingQty;
	
	public String qtyTotalSell;
	
	public String sellFilledPrice;
	
	public String todayBuyNum;
	
	public String todayBuyAmount;
	
	public String todaySellNum;
	
	public String todaySellAmount;

	/**
	 * Filled by updateMarketInfo, either from the quote or from currency; the portfolio totals
	 * match it against ExchangeRate.currency.
	 */
	public String currencyCode;
	
	/**
	 * Starts as ""; updateMarketInfo sets it from the quote, or to "A" when no quote exists.
	 */
	public String itemType="";
	
}
