package com.ixnelia.gmm;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.ui.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import gmm.GmmTradeServer;

/**
 * Starts the stand-in trade server with one account (HKD 100,000 and USD 5,000, 800 HSBC shares)
 * and points the module's server list at it, as the login screen's server choice does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public abstract class GmmTestSupport {

	protected GmmTradeServer server;
	protected GmmTradeServer.Account alice;
	protected LoginSession session;

	@Before
	public void startServer() throws Exception {
		server = new GmmTradeServer();
		alice = server.addAccount("ALICE", "abc123", "Alice Chan");
		alice.idCardNo = "A1234567";
		alice.email = "a***e@mail";
		server.deposit(alice, "HKD", "100000");
		server.deposit(alice, "USD", "5000");
		server.addStock("00700", "TENCENT", "HKG", "HKD", "300", 100);
		server.addStock("00005", "HSBC", "HKG", "HKD", "60", 400);
		server.addStock("AAPL", "APPLE", "USA", "USD", "180", 1);
		server.addPosition(alice, "00005", 800, "55");
		AppGlobals.reset();
		AppGlobals.serverList = new ArrayList<SelectableItem>();
		AppGlobals.serverList.add(new SelectableItem("127.0.0.1", server.port(), "local"));
		AppGlobals.serverIndex = 0;
		LoginSession.resetInstance();
		session = LoginSession.waitForReply();
	}

	@After
	public void stopServer() throws Exception {
		session.logout();
		server.close();
		LoginSession.resetInstance();
	}

	protected AccountSettings login() {
		return session.login("ALICE", "abc123", "Pixel", "device-1");
	}

	protected static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
