package com.ixnelia.gmm;

import com.ixnelia.gmm.model.BankInfo;
import com.ixnelia.gmm.model.BankListResponse;
import com.ixnelia.gmm.model.BankRecord;
import com.ixnelia.gmm.model.BankRecordList;
import com.ixnelia.gmm.model.BusinessFlag;
import com.ixnelia.gmm.model.CashQueryResponse;
import com.ixnelia.gmm.model.ExchangeRate;
import com.ixnelia.gmm.model.FundsBalanceResponse;
import com.ixnelia.gmm.model.StockRecordList;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 8-13: account overview, deposit, withdrawal, transfer records, currencies, cash and stock movements. */
public class GmmFundsTest extends GmmTestSupport {

	@Before
	public void logIn() {
		login();
	}

	private static ArrayList<String> one(String s) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(s);
		return list;
	}

	@Test
	public void overviewHasFundsRatesAndHoldings() {
		FundsBalanceResponse funds = session.queryFunds();
		assertEquals(2, funds.fundsList.size());
		assertEquals("HKD", funds.getDefaultFundsInfo().ccyCode);
		assertEquals("100000", funds.getDefaultFundsInfo().balance);
		assertEquals("148000", funds.getFundsInfo("HKD").total_asset);
		boolean usd = false;
		for (ExchangeRate rate : session.queryRate().rateList) {
			usd |= "USD".equals(rate.currency) && "7.80".equals(rate.rate);
		}
		assertTrue(usd);
		assertEquals("800", session.queryPositions().stockList.get(0).qty);
		assertEquals("HSBC", session.queryQuotes(one("E00005"), null).get("00005").id);
	}

	@Test
	public void depositWithProofIsRecordedForApproval() {
		BankListResponse banks = session.queryBankList("2", "Deposit");
		BankInfo hsbc = banks.bankList.get(0);
		assertEquals("HKD", hsbc.ccy);
		assertEquals("1", session.deposit(hsbc.bankUserId, "5000", hsbc.ccy, hsbc.bankId, "salary", today(),
				one("aW1hZ2U="), one("jpg"), "", "1").result);
		assertEquals("-61", session.deposit(hsbc.bankUserId, "5000", hsbc.ccy, hsbc.bankId, "", today(),
				new ArrayList<String>(), new ArrayList<String>(), "", "1").result);

		BankRecordList records = session.queryCashIo(today(), today());
		assertEquals(1, records.bankRecordInfos.size());
		BankRecord record = records.bankRecordInfos.get(0);
		assertEquals("1", record.cash_io_type);
		assertEquals("N", record.status); // pending, as the transfer records show it
		assertEquals("5000", record.occur_balance);
		// the cash arrives once the broker approves the proof
		assertEquals("100000", session.queryFunds().getFundsInfo("HKD").balance);
	}

	@Test
	public void withdrawalTakesCashWithinTheWithdrawable() {
		assertEquals("1", session.withdraw("B01", "ALICE-B01", "HKD", "1000", "1", "").result);
		assertEquals("-57", session.withdraw("B01", "ALICE-B01", "HKD", "1000000", "1", "").result);
		assertEquals("-51", session.withdraw("B01", "BOB-B01", "HKD", "10", "1", "").result);
		assertEquals("99000", session.queryCurrencyFunds().getFundsInfo("HKD").usableBal);

		BankRecordList records = session.queryCashIo(today(), today());
		assertEquals("2", records.bankRecordInfos.get(0).cash_io_type);
		assertEquals("-8888", session.queryCashIo("20991231", today()).result);
	}

	@Test
	public void cashAndStockMovementsOfATrade() {
		session.placeOrder("HKG", "00700", "300", "100", "Buy", "1", "0", "");
		session.withdraw("B01", "ALICE-B01", "HKD", "1000", "1", "");

		CashQueryResponse today = session.queryTodayCashMoves();
		assertEquals(2, today.cashList.size());
		assertTrue(today.cashList.get(0).occur_amount.startsWith("-30"));
		assertEquals("-1000", today.cashList.get(1).occur_amount);
		assertTrue(today.cashFlowTypeList.contains(new BusinessFlag("4001", "Buy")));
		assertEquals(2, session.getHistoryCashMovement(today(), today()).cashList.size());

		StockRecordList stocks = session.getHistoryStockMovement(today(), today());
		assertEquals(1, stocks.stockList.size());
		assertEquals("00700", stocks.stockList.get(0).stock_code);
		assertEquals("100", stocks.stockList.get(0).qty);
	}
}
