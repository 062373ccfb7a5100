package com.ixnelia.gmm;

import com.ixnelia.gmm.model.BankInfo;
import com.ixnelia.gmm.model.BankListResponse;
import com.ixnelia.gmm.model.BankRecord;
import com.ixnelia.gmm.model.BankRecordList;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Job 8, deposit, as the deposit screen sends it (the screen needs the album's camera in the manifest to take its proof). */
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
	public void depositWithProofIsRecordedForApproval() {
		BankListResponse banks = session.queryBankList("2", "Deposit");
		BankInfo hsbc = banks.bankList.get(0);
		assertEquals("1", session.deposit(hsbc.bankUserId, "5000", hsbc.ccy, hsbc.bankId, "salary", today(),
				one("aW1hZ2U="), one("jpg"), "", "1").result);

		BankRecordList records = session.queryCashIo(today(), today());
		assertEquals(1, records.bankRecordInfos.size());
		BankRecord record = records.bankRecordInfos.get(0);
		assertEquals("1", record.cash_io_type);
		assertEquals("5000", record.occur_balance);
	}
}
