/*
 * Drives the main window to its trade tab under Robolectric and checks the broker's login and
 * open-account flows against the test app's server. openTradeTab builds the window, keeps its
 * controller in main and selects the trade tab. closeMainWindow then tears that window down after
 * each test. The login test fills and submits the login form, waits for the loading dialog to
 * close, checks the server-side binding, the restarted main window and the session reply, then
 * resumes the window to find the trade screen. The open-account test fetches the page the started
 * screen is given, posts its form over HTTP and logs in with the account number the reply names.
 */
package com.fennoto.basebrokers.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brirovo.sdk.activity.KwlOpenActivity;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.fennoto.basebrokes.R;
import com.ixnelia.gmm.GmmTestSupport;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.ui.GMM_MainTradeFragment;
import com.ixnelia.gmm.ui.GMM_TradeLoginFragment;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main window's trade tab with the app's broker (gmm): its login, its trade with the e-IPO tab, its open-account page. */
public class TradeFragmentBrokerTest extends GmmTestSupport {

	/**
	 * Set only by openTradeTab, so each test must call it before teardown reads this field.
	 */
	private ActivityController<MainTabActivity> main;

	@After
	public void closeMainWindow() {
		// Runs the window down through its lifecycle so the next test builds a new one.
		main.pause().stop().destroy();
	}

	private TradeFragmentBroker openTradeTab() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup();
		((RadioButton) main.get().findViewById(R.id.rb_trade)).setChecked(true);
		// Checking the tab posts the fragment switch to the main looper, and idling runs it so
		// getCurFragment returns the trade tab's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (TradeFragmentBroker) main.get().getCurFragment();
	}

	@Test
	public void loginFinishesOnBothServersAndTheTradeShowsWithItsEipoTab() throws Exception {
		final TradeFragmentBroker tab = openTradeTab();
		assertTrue(tab.curFragment instanceof GMM_TradeLoginFragment);
		((EditText) tab.getView().findViewById(R.id.et_account)).setText("gmm001");
		((EditText) tab.getView().findViewById(R.id.et_pwd)).setText("abc123");
		tab.getView().findViewById(R.id.bt_login).performClick();
		// Taken right after the click so the wait below watches the loading dialog this login
		// opened.
		final Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		// the app user is now the broker identity on the price server, and the main window comes back
		JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		// Looks up the server-side user by the session string the app stored under "session" and
		// reads what that user has bound under "trade".
		assertEquals("GMM.GMM001", ShellTestApp.server.users.bySession(user.getString("session", "")).bound.get("trade"));
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", LoginSession.waitForReply().checkSession().result);

		// Pausing and resuming lets the tab rebuild with the logged-in state, and its login
		// fragment gives way to the trade fragment.
		main.pause().resume();
		assertTrue(tab.curFragment instanceof GMM_MainTradeFragment);
		assertTrue(tab.getView().findViewById(R.id.rg_broker_trade_tab).isShown());
		assertFalse(tab.getView().findViewById(R.id.trade_title).isShown());
	}

	@Test
	public void openAccountButtonOpensTheBrokersPageWhichOpensAnAccount() throws Exception {
		TradeFragmentBroker tab = openTradeTab();
		tab.getView().findViewById(R.id.ib_open_account).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		// the open-account SDK's H5 host (KwlOpenActivityTest runs it)
		assertEquals(KwlOpenActivity.class.getName(), next.getComponent().getClassName());

		// the page the host loads, and its form sent as the page sends it
		URL page = new URL(next.getStringExtra("openUrl"));
		assertTrue(read(page.openStream()).contains("<form method=\"post\">"));
		// A second connection to the same URL sends the fields URL-encoded in a POST, as the
		// page's form would send them.
		HttpURLConnection post = (HttpURLConnection) page.openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = post.getOutputStream()) {
			out.write("name=Lee+Ka+Yan&idCardNo=C1112223&email=l***e%40mail&password=pw4567".getBytes("UTF-8"));
		}
		// The reply names the new account as GMM followed by digits, and group 1 captures that
		// number.
		Matcher opened = Pattern.compile("Account <b>(GMM\\d+)</b> opened").matcher(read(post.getInputStream()));
		assertTrue(opened.find());
		// Logging in with the new number and the posted password returns the name sent in the
		// form, showing the server stored the account.
		assertEquals("Lee Ka Yan", session.login(opened.group(1), "pw4567", "Pixel", "device-1").userName);
	}

	private static String read(InputStream in) {
		// With the \A delimiter, Scanner returns the whole stream as a single token, and an empty
		// stream makes next throw NoSuchElementException.
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.next();
		}
	}
}
