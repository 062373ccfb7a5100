package com.ixnelia.gmm;

import com.ixnelia.gmm.comm.quote.DepthBook;
import com.ixnelia.gmm.comm.quote.QuoteData;
import com.ixnelia.gmm.model.FeeInfo;
import com.ixnelia.gmm.model.FundsBalance;
import com.ixnelia.gmm.model.MaxTradeLimit;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.model.OrderDetailList;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.model.PortfolioPositions;
import com.ixnelia.gmm.model.StockPosition;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 5-7: placing, modifying and cancelling orders, and querying them. */
public class GmmOrderTest extends GmmTestSupport {

	@Before
	public void logIn() {
		login();
	}

	private OrderInfo order(String orderId) {
		for (OrderInfo o : session.queryTodayOrders().orderList) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	private StockPosition position(String code) {
		for (StockPosition p : session.queryPositions().stockList) {
			if (p.stock_code.equals(code)) {
				return p;
			}
		}
		return null;
	}

	private BigDecimal available(String ccy) {
		return new BigDecimal(session.queryFunds().getFundsInfo(ccy).availBalance);
	}

	@Test
	public void buyAtTheMarketPriceFillsAndPaysTheFees() {
		QuoteData quote = session.queryQuote("E00700", null);
		assertEquals(100, quote.lotSize);
		assertEquals(300f, quote.nowPrice, 0f);
		assertEquals("HKD", quote.currency);
		MaxTradeLimit max = session.queryMaxTrade("HKD", "HKG", "00700", "1", "", "300", "100");
		assertEquals("300", max.maxBuy);
		FeeInfo fee = session.queryOrderFee("00700", "HKD", "HKG", "300", "100", "Buy", "1");
		assertEquals("1", fee.result);
		// 0.25% commission (min 50), 0.1% stamp rounded up, levy, trading fee, FRC and CCASS
		assertEquals("75.00", fee.commissionFee);
		assertEquals("30", fee.stampFee);
		BigDecimal total = new BigDecimal(fee.totalFee);

		OrderCancelInfo placed = session.placeOrder("HKG", "00700", "300", "100", "Buy", "1", "0", "");
		assertEquals("1", placed.result);
		OrderInfo filled = order(placed.orderId);
		assertEquals("3", filled.orderStatus);
		assertEquals("100", filled.filledQuantity);
		assertEquals("100", position("00700").qty);
		assertEquals(0, new BigDecimal("70000").subtract(total).compareTo(available("HKD")));
	}

	@Test
	public void restingOrderIsModifiedThenCancelled() {
		OrderCancelInfo placed = session.placeOrder("HKG", "00700", "290", "100", "Buy", "1", "0", "");
		assertEquals("2", order(placed.orderId).orderStatus);
		assertEquals(0, new BigDecimal("71000").compareTo(available("HKD")));

		// the modify request goes out under the same name as a new order
		OrderCancelInfo modified = session.placeOrder(placed.orderId, "00700", "HKG", "295", "200", "Buy");
		assertEquals("1", modified.result);
		assertEquals("200", order(placed.orderId).orderQuantity);
		assertEquals(0, new BigDecimal("41000").compareTo(available("HKD")));

		assertEquals("1", session.cancelOrder(placed.orderId, "00700", "HKG", "295", "200", "Buy").result);
		assertEquals("4", order(placed.orderId).orderStatus);
		assertEquals(0, new BigDecimal("100000").compareTo(available("HKD")));
		assertEquals("-54", session.cancelOrder(placed.orderId, "00700", "HKG", "295", "200", "Buy").result);
		assertEquals("-53", session.cancelOrder("404", "00700", "HKG", "295", "200", "Buy").result);
	}

	@Test
	public void ordersBreakingTheRulesAreRefused() {
		assertEquals("-58", session.placeOrder("HKG", "00005", "60", "1200", "Sell", "1", "0", "").result);
		assertEquals("-57", session.placeOrder("HKG", "00700", "300", "10000", "Buy", "1", "0", "").result);
		assertEquals("-55", session.placeOrder("HKG", "00700", "300", "50", "Buy", "1", "0", "").result);
		assertEquals("-56", session.placeOrder("HKG", "00700", "0", "100", "Buy", "1", "0", "").result);
		assertEquals("-52", session.placeOrder("HKG", "09988", "80", "100", "Buy", "1", "0", "").result);
		assertEquals(0, session.queryTodayOrders().orderList.size());
	}

	@Test
	public void depthHasTenLevelsAroundThePrice() {
		DepthBook book = session.fetchQuote(null, "E00700");
		assertEquals(1, book.depthLevels);
		assertEquals(10, book.bids.size());
		assertEquals(10, book.asks.size());
		assertEquals("300.2", book.asks.get(0).price);
		assertEquals("299.8", book.bids.get(0).price);
		assertEquals(0, session.fetchQuote(null, "E09988").depthLevels);
	}

	@Test
	public void historyAndFillsOfTheDay() {
		OrderCancelInfo placed = session.placeOrder("HKG", "00700", "300", "100", "Buy", "1", "0", "");
		OrderListResponse history = session.queryOrderHistory(today(), today());
		assertEquals(1, history.orderList.size());
		assertEquals("-8888", session.queryOrderHistory("20991231", today()).result);
		// the screens send yyyy/MM/dd, yyyy-MM-dd or yyyyMMdd
		String slashed = today().substring(0, 4) + "/" + today().substring(4, 6) + "/" + today().substring(6);
		assertEquals(1, session.queryOrderHistory(slashed, slashed).orderList.size());

		history.orderList.get(0).stockName = "";
		assertEquals("TENCENT", session.fillOrderNames(history, null).orderList.get(0).stockName);

		OrderDetailList fills = session.queryOrderDetail(placed.orderId);
		assertEquals(1, fills.orderDetails.size());
		assertEquals("300", fills.orderDetails.get(0).fillPrice);
		assertEquals("100", fills.orderDetails.get(0).filledQuantity);
	}

	@Test
	public void holdingsValueUsesTheRates() {
		PortfolioPositions positions = session.queryPositions();
		assertEquals("48000.00", positions.getAllStockValue(session.queryRate().rateList, "HKD"));
		FundsBalance hkd = session.queryFunds().getFundsInfo("HKD");
		assertEquals("48000", hkd.marketValue);
		assertNull(session.queryFunds().getFundsInfo("EUR"));
	}
}
