/*
 * Holds an account's stock positions and derives live figures from them. updateMarketInfo writes
 * each position's price, currency, profit and market value from a quote map, and the two total
 * methods then convert those per-position values through the exchange rate list into one sum in
 * the login currency. Because the totals read market_value, profitLoss and currencyCode, they
 * reflect fresh quotes only after updateMarketInfo has run. getStockCodes builds one prefixed code
 * per position from its market and stock code.
 */
package com.ixnelia.gmm.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;

/**
 * 持仓信息列表
 * 
 */
public class PortfolioPositions extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String accountId;

	public List<StockPosition> stockList = new ArrayList<StockPosition>();
	
	public String getAllStockValue(ArrayList<ExchangeRate> rates,String LoginCcy){
		String marketValue = "0";
		try{
			if (stockList.size() <= 0)
				return "0";

			for (StockPosition spos : stockList) {
				String temRate = "1";
				// The rate used is the last entry whose currency equals the position's
				// currencyCode; if nothing matches, or currencyCode is null, the value is taken at
				// rate 1.
				for(int j=0;j<rates.size();j++){
					if(spos.currencyCode!=null&&spos.currencyCode.equals(rates.get(j).currency)){
						temRate=rates.get(j).rate;
					}
				}
				// For example, a market_value of 100 at rate 7.8 plus a second position of 50 with
				// no matching rate sums to 830.
				marketValue = new BigDecimal(NumberUtils.add(marketValue, NumberUtils.multiply(spos.market_value,temRate))).toPlainString();
			}
			// The sum is then divided by the login currency's rate, with 2 as the third argument;
			// if no rate matches the login currency, the sum is returned undivided.
			for(int i=0;i<rates.size();i++){
				if(LoginCcy.equals(rates.get(i).currency)&&rates.get(i).rate!=null){
					marketValue=NumberUtils.divide(marketValue,rates.get(i).rate,2);
				}
			}
		}catch(Exception e){
			// Any exception is printed and the value built so far is returned: a null rates list
			// gives "0", and a null LoginCcy gives the undivided sum.
			e.printStackTrace();
		}
		return marketValue;
	}
	
	/**
	 * Uses the same conversion as getAllStockValue but sums profitLoss, so profits of 200 at rate
	 * 1 and -10 at rate 7.8 give 122 before the division by the login currency rate.
	 */
	public String getAllProfit(ArrayList<ExchangeRate> rates,String LoginCcy){
		String profit = "0";
		try{
			if (stockList.size() <= 0)
				return "0";

			for (StockPosition spos : stockList) {
				String temRate = "1";
				for(int j=0;j<rates.size();j++){
					if(spos.currencyCode!=null&&spos.currencyCode.equals(rates.get(j).currency)){
						temRate=rates.get(j).rate;
					}
				}
				profit = new BigDecimal(NumberUtils.add(profit, NumberUtils.multiply(spos.profitLoss,temRate))).toPlainString();
			}
			for(int i=0;i<rates.size();i++){
				if(LoginCcy.equals(rates.get(i).currency)&&rates.get(i).rate!=null){
					profit=NumberUtils.divide(profit,rates.get(i).rate,2);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return profit;
	}
	

	public ArrayList<String> getStockCodes() {
		ArrayList<String> stockCodeList = new ArrayList<String>();
		for (StockPosition stockItem : stockList) {

			// Each entry is the region string from MarketCodeUtil followed by stock_code, one per
			// position in list order.
			String marketRegion = MarketCodeUtil.getMarketRegion(stockItem.market_code);
			stockCodeList.add(marketRegion + stockItem.stock_code);
		}
		return stockCodeList;
	}
	
	/**
	 * 更新实时报价数据
	 * 
	 * @param updateData
	 */
	public void updateMarketInfo(HashMap<String, QuoteSnapshot> updateData) {

		QuoteSnapshot quoteItem;
		for (StockPosition stockItem : stockList) {			
			
			// Quotes are looked up by the bare stock_code, not by the prefixed form getStockCodes
			// builds, so the map's keys must be bare codes for a match.
			quoteItem = updateData.get(stockItem.stock_code);
			if (quoteItem != null) {
				// The quote's id replaces stockName unless it is empty or the literal 未知股票; its
				// code becomes the nominal price, which falls back to close_price when it is zero
				// or unparseable; its price becomes currencyCode and its time becomes itemType.
				if (!"".equals(quoteItem.id)&&!"未知股票".equals(quoteItem.id))
					stockItem.stockName = quoteItem.id;
				stockItem.nominalPrice = quoteItem.code;
				if(NumberUtils.toDouble(quoteItem.code, 0.0)==0)
					stockItem.nominalPrice=stockItem.close_price;
				stockItem.currencyCode=quoteItem.price;
				stockItem.itemType=quoteItem.time;
			}else{
				// Without a quote, the position falls back to its close price and its own
				// currency, and itemType is set to "A".
				stockItem.nominalPrice=stockItem.close_price;
				stockItem.currencyCode=stockItem.currency;
				stockItem.itemType="A";
			}
			//赋值完实时报价的现价后再来算实时的类容
			if (NumberUtils.toDouble(stockItem.nominalPrice, 0) == 0){
				// A zero or unparseable price sets profit, profit rate and market value to "0"
				// rather than computing them.
				stockItem.profitLoss = "0";
				stockItem.profitLossRate = "0";
				stockItem.market_value = "0";
			}else{
				stockItem.profitLoss = "0";
				// Profit is computed only when both price and cost are positive; for example qty
				// 100, cost 10 and price 12 give 200.
				if(NumberUtils.toDouble(stockItem.nominalPrice, 0)>0&&NumberUtils.toDouble(stockItem.costPrice, 0)>0)
				{
					stockItem.profitLoss = new BigDecimal(NumberUtils.multiply(stockItem.qty, NumberUtils.subtract(stockItem.nominalPrice,stockItem.costPrice))).toPlainString();
				}
				
				// posQty here holds the parsed cost price; the rate is (price - cost) / cost *
				// 100, formatted with 3, so cost 10 and price 12 give 20, and a cost at or below
				// 0.00001 gives "0".
				double posQty = NumberUtils.toDouble(stockItem.costPrice, 0);
				if (posQty > 0.00001) {
					stockItem.profitLossRate = NumberUtils.formatDecimal(
							NumberUtils.toDouble(String.valueOf((NumberUtils.toDouble(stockItem.nominalPrice, 0) - posQty)/ posQty * 100), 0), 3);
				}else{
					stockItem.profitLossRate = "0";
				}
				// Market value is price times quantity, for example 12 x 100 = 1200. These
				// formulas repeat those in StockPosition's getters, which are not called here, so
				// a change to one place needs the same change in the other.
				stockItem.market_value = new BigDecimal(NumberUtils.multiply(stockItem.nominalPrice, stockItem.qty)).toPlainString();
			}
		}
	}	
}
