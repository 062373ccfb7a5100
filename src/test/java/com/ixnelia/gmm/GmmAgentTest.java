/*
 * Exercises GMM_Agent and GMM_UniversalEIPOGetData against the server from GmmTestSupport. The
 * session test reads what the agent reports, exits, then proves on a fresh connection that the old
 * token is refused. The e-IPO test adds an IPO and runs list, detail, funds, apply, change and
 * cancel through the provider, each step reading back what the one before it wrote.
 */
package com.ixnelia.gmm;

import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockListResponse;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.core.DataUtil;
import com.ixnelia.gmm.core.MessagePacket;
import com.ixnelia.gmm.core.RsaSocketConn;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.GMM_UniversalEIPOGetData;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.ui.AppGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What other modules call (GMM_Agent, the e-IPO data provider) and logging out. */
public class GmmAgentTest extends GmmTestSupport {

	@Test
	public void agentReportsTheSessionAndExitEndsIt() throws Exception {
		tradeTab();
		GMM_Agent agent = new GMM_Agent();
		assertTrue(agent.isTradeAlive());
		assertEquals("ALICE", agent.getLoginId());
		assertEquals(Arrays.asList("E", "N"), agent.getSupportMarket(RuntimeEnvironment.getApplication()));
		// The token is read before exit, which clears the account globals, so it can be replayed
		// afterwards.
		String token = AppGlobals.accountInfo.session;

		agent.exit();
		assertFalse(AppGlobals.loaded);
		assertEquals("", AppGlobals.accountId);
		// The connection closes asynchronously, so the loop polls up to 50 times at 20 ms, about
		// one second, before the assert.
		for (int i = 0; i < 50 && LoginSession.tradeClient.isConnected(); i++) {
			Thread.sleep(20);
		}
		assertFalse(LoginSession.tradeClient.isConnected());
		assertFalse(agent.isTradeAlive());

		// the exit logged the session out first: the server tells a request with it to log in again
		RsaSocketConn probe = new RsaSocketConn(RsaSocketConn.MODE_POLL, new SelectableItem("127.0.0.1", server.port(), ""), null);
		MessagePacket check = new MessagePacket(TradeResponseParser.REQUEST, "checkSession");
		check.addProperty("session", token);
		// The reply comes back without a length prefix. The next lines rebuild a frame whose first
		// 4 bytes hold the whole length, so a 60-byte body gives a 64-byte frame, which is what
		// MessagePacket.parse is given.
		byte[] body = probe.sendAndReceive2(check.toBytes());
		probe.close();
		byte[] frame = new byte[body.length + 4];
		DataUtil.copyInto(DataUtil.intToBytes(frame.length, 4), frame, 0);
		DataUtil.copyInto(body, frame, 4);
		assertEquals(ErrorMessages.RE_LOGIN_RESULT, new MessagePacket().parse(frame).getProperty("result"));
	}

	@Test
	public void languageCodesOfTheApp() {
		GMM_Agent agent = new GMM_Agent();
		// Index 2 sets languageCode to chs and index 3 sets it to cht. The result is read from
		// AppGlobals, not returned.
		agent.getCurrLanguage(RuntimeEnvironment.getApplication(), 2);
		assertEquals("chs", AppGlobals.languageCode);
		agent.getCurrLanguage(RuntimeEnvironment.getApplication(), 3);
		assertEquals("cht", AppGlobals.languageCode);
	}

	/** What the e-IPO pages read and send through the provider: the list, a detail, the HKD funds, apply, change and cancel. */
	@Test
	public void ipoApplicationsThroughTheDataProvider() {
		// The IPO is added before login so the provider's list includes it. The 500 given here
		// comes back as the first tier's sharedApplied.
		server.addIpo("09999", "NEWCO", "10", 500, today(), "20991231");
		login();
		GMM_UniversalEIPOGetData data = new GMM_UniversalEIPOGetData();

		NewStockListResponse ipos = data.getIpoListInfo();
		// The IPO just added is the last entry of the list.
		assertEquals("09999", ipos.newStockList.get(ipos.newStockList.size() - 1).stockCode);
		assertEquals("500", data.getIPODetail("HKG", "09999").eipoNewStockDetailInfoList.get(0).newStockSubMoneyList.get(0).sharedApplied);
		// compareTo ignores scale, so a purchase such as 100000.00 still matches 100000.
		assertEquals(0, new BigDecimal("100000").compareTo(new BigDecimal(data.getFunds().purchase)));

		assertEquals("1", data.ipoAdd("HKG", "09999", "1000", "0", "ALICE", "", "").result);
		MySubscribeStockResponse mine = data.getMyIpoListInfo();
		assertEquals("1000", mine.mySubscribeStockList.get(0).orderQty);
		// The change goes by the orderId from the list just read and cuts the quantity from 1000
		// to 500.
		assertEquals("1", data.ipoUpdate(mine.mySubscribeStockList.get(0).orderId, "09999", "0", "500", "ALICE", "", "").result);
		assertEquals("500", data.getMyIpoListInfo().mySubscribeStockList.get(0).orderQty);
		assertEquals("1", data.ipoCancel("HKG", "09999").result);
		assertEquals(0, data.getMyIpoListInfo().mySubscribeStockList.size());
	}
}
