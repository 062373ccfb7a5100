package com.ixnelia.gmm;

import com.ixnelia.gmm.bean.OtpNoticeResult;
import com.ixnelia.gmm.bean.UnbindDeviceResult;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.OrderNotice;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.ServerListCallbacks;
import com.ixnelia.gmm.ui.AppGlobals;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Jobs 1-3 and 14: log in, second factor, unbinding the device, passwords. */
public class GmmLoginTest extends GmmTestSupport {

	@Test
	public void wrongPasswordsLockTheAccount() {
		assertEquals("-3", session.login("ALICE", "nope", "Pixel", "device-1").result);
		assertEquals("-3", session.login("ALICE", "nope", "Pixel", "device-1").result);
		assertEquals("-2", session.login("ALICE", "nope", "Pixel", "device-1").result);
		assertEquals("-2", login().result);
		assertEquals("-4", session.login("BOB", "abc123", "Pixel", "device-1").result);
		// a refused login leaves no account behind for the screens
		assertEquals("", AppGlobals.accountId);
	}

	@Test
	public void serverListIsDownloadedOrFallsBack() throws Exception {
		final List<ArrayList<SelectableItem>> lists = new ArrayList<ArrayList<SelectableItem>>();
		final int[] errors = {0};
		ServerListCallbacks.DataCallback ok = new ServerListCallbacks.DataCallback() {
			@Override
			public void onResult(ArrayList<SelectableItem> list) {
				lists.add(list);
			}
		};
		ServerListCallbacks.ErrorCallback failed = new ServerListCallbacks.ErrorCallback() {
			@Override
			public void onError() {
				errors[0]++;
			}
		};
		String url = RuntimeEnvironment.getApplication().getString(R.string.gmm_trade_server_update_url);
		session.fetchServerList(url, ok, failed);
		await(() -> lists.size() == 1);
		ShellTestApp.server.stop();
		session.fetchServerList(url, ok, failed);
		await(() -> errors[0] == 1);
		SelectableItem item = lists.get(0).get(0);
		assertEquals("127.0.0.1", item.label);
		assertEquals(server.port(), item.index);
	}

	@Test
	public void firstLoginAndExpiringPasswordAreReported() {
		alice.firstLogin = true;
		assertEquals("0", login().result);
		alice.firstLogin = false;
		alice.passwordExpiry = "20991231";
		AccountSettings settings = login();
		assertEquals("2", settings.result);
		assertEquals("20991231", settings.pwd_expiry_date);
	}

	@Test
	public void unreachableServerGivesAnErrorResult() throws Exception {
		server.close();
		AccountSettings settings = login();
		assertEquals("-1", settings.result);
		assertEquals(ErrorMessages.getInstance().getMessage("-1"), settings.errMsg);
		assertFalse(session.isLoggedIn());
	}

	@Test
	public void expiredSessionAsksForAnotherLogin() {
		login();
		server.expireSessions();
		assertEquals(ErrorMessages.RE_LOGIN_RESULT, session.queryFunds().result);
	}

	@Test
	public void newDeviceIsVerifiedWithAOneTimePassword() {
		alice.twoFactor = true;
		assertEquals("TSCI_110_00004", login().result);
		assertNotNull(server.lastOtp("ALICE")); // sent with the refusal

		OrderNotice notice = session.sendVerificationCode("client", "device-1");
		assertEquals("1", notice.result);
		assertEquals("60", notice.interval);
		assertEquals(alice.email, notice.noticeAddress);

		assertEquals("OT_ER_100004", session.verifyLogin("ALICE", "abc123", "client", "device-1", "000000x").result);
		AccountSettings verified = session.verifyLogin(AppGlobals.accountId, AppGlobals.accountNo, "client", "device-1",
				server.lastOtp("ALICE"));
		assertEquals("1", verified.result);
		assertEquals("1", session.queryFunds().result);

		session.logout();
		assertEquals("1", login().result);
	}

	@Test
	public void unbindingTheDeviceNeedsTheCodeAndAsksForItAgain() {
		alice.twoFactor = true;
		alice.devices.add("device-1");
		assertEquals("1", login().result);

		OtpNoticeResult notice = session.resendOtp("token", "token");
		assertEquals("1", notice.result);
		UnbindDeviceResult wrong = session.unbindDevice("token", "token", "999999x");
		assertEquals("OT_ER_100004", wrong.result);
		assertEquals("1", session.unbindDevice("token", "token", server.lastOtp("ALICE")).result);

		session.logout();
		assertEquals("TSCI_110_00004", login().result);
	}

	@Test
	public void changeAndResetPassword() {
		login();
		assertEquals("-63", session.changePassword("wrong", "xyz789", 0).result);
		assertEquals("-331036", session.changePassword("abc123", "x1", 0).result);
		BaseResponse changed = session.changePassword("abc123", "xyz789", 0);
		assertEquals("1", changed.result);
		session.logout();
		assertEquals("-3", login().result);
		assertEquals("1", session.login("ALICE", "xyz789", "Pixel", "device-1").result);
		session.logout();

		assertEquals("-64", session.resetPassword("ALICE", "Z9999999", "reset1").result);
		assertEquals("1", session.resetPassword("ALICE", "a1234567", "reset1").result);
		// a reset password must be changed at the next login
		assertEquals("0", session.login("ALICE", "reset1", "Pixel", "device-1").result);
	}
}
