package com.ixnelia.gmm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.ui.AppGlobals;
import com.ixnelia.gmm.ui.GMM_DisclaimerActivity;
import com.ixnelia.gmm.ui.GMM_OpenAccountWebViewActivity;
import com.ixnelia.gmm.ui.GMM_OrderConfirmActivity;
import com.ixnelia.gmm.ui.GMM_TradeLoginActivity;
import com.ixnelia.gmm.ui.GMM_VerificationCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import gmm.GmmRoutes;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as the app opens them: log in (jobs 1 and 2) against the stand-in on the bundled server
 * list's address, confirm an order (job 5), the disclaimer (job 15) and the open-account page (job 18).
 */
public class GmmScreensTest extends GmmTestSupport {

	private StubServer stubs;

	@Before
	public void startStubs() {
		stubs = StubServer.start(0, 0); // a fresh gmm.json trade server on 127.0.0.1:18700
		ServerManager.default_jyb_server = stubs.url();
	}

	@After
	public void stopStubs() {
		stubs.stop();
	}

	/** Runs the main looper until the condition holds, as the screens' background work finishes. */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static GMM_TradeLoginActivity loginScreen(String account, String password) throws Exception {
		GMM_TradeLoginActivity activity = Robolectric.buildActivity(GMM_TradeLoginActivity.class).setup().get();
		// without a server-list download the bundled list is used
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppGlobals.serverList.size() > 0 && AppGlobals.serverList.get(0).index == GmmRoutes.PORT;
			}
		});
		((EditText) activity.findViewById(R.id.et_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		activity.findViewById(R.id.bt_login).performClick();
		return activity;
	}

	@Test
	public void loginScreenLogsInOnTheBundledServer() throws Exception {
		assertEquals(GmmRoutes.PORT, GmmRoutes.trade().port());
		loginScreen("gmm001", "abc123");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppGlobals.loaded;
			}
		});
		assertEquals("GMM001", AppGlobals.accountId);
		assertEquals("1", LoginSession.waitForReply().checkSession().result);
	}

	@Test
	public void newDeviceGoesThroughTheCodeScreen() throws Exception {
		final GMM_TradeLoginActivity login = loginScreen("gmm002", "abc123");
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(login).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(GMM_VerificationCodeActivity.class.getName(), next[0].getComponent().getClassName());

		GMM_VerificationCodeActivity code = Robolectric.buildActivity(GMM_VerificationCodeActivity.class, next[0]).setup().get();
		((EditText) code.findViewById(R.id.et_otp_code)).setText(GmmRoutes.trade().lastOtp("GMM002"));
		code.findViewById(R.id.bt_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppGlobals.loaded;
			}
		});
		assertEquals("1", LoginSession.waitForReply().queryFunds().result);
	}

	@Test
	public void confirmScreenPlacesTheOrder() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMM_OrderConfirmActivity.class)
				.putExtra("orderType", "Buy").putExtra("priceType", "1").putExtra("name", "TENCENT")
				.putExtra("code", "E00700").putExtra("price", "300").putExtra("number", "100").putExtra("cash", "")
				.putExtra("marketCode", "HKG").putExtra("stockCurrency", "HKD").putExtra("lot", "100")
				.putExtra("condition", "0").putExtra("conditionPrice", "");
		final Activity confirm = Robolectric.buildActivity(GMM_OrderConfirmActivity.class, intent).setup().get();
		confirm.findViewById(R.id.bt_order).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return confirm.isFinishing();
			}
		});
		assertEquals(1, shadowOf(confirm).getResultCode());
		assertEquals("100", shadowOf(confirm).getResultIntent().getStringExtra("number"));
		OrderInfo order = session.queryTodayOrders().orderList.get(0);
		assertEquals("00700", order.stockCode);
		assertEquals("3", order.orderStatus);
	}

	@Test
	public void disclaimerShowsTheBrokerTextAndTheQuoteDisclaimer() throws Exception {
		GMM_DisclaimerActivity activity = Robolectric.buildActivity(GMM_DisclaimerActivity.class).setup().get();
		final TextView text = (TextView) activity.findViewById(R.id.trade_disclaimer);
		final String brokerText = activity.getString(R.string.gmm_disclaimer_text);
		assertEquals(brokerText, text.getText().toString());
		// the quote disclaimer (from the server, or the bundled one without a broker login) follows
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.getText().toString().startsWith(brokerText + "\n\n\t") && text.getText().length() > brokerText.length() + 4;
			}
		});
	}

	@Test
	public void openAccountPageLoadsTheGivenAddress() {
		String url = stubs.url() + "/open-account";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMM_OpenAccountWebViewActivity.class).putExtra("url", url);
		GMM_OpenAccountWebViewActivity activity = Robolectric.buildActivity(GMM_OpenAccountWebViewActivity.class, intent)
				.setup().get();
		WebView web = (WebView) activity.findViewById(R.id.wb_open_broker);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
