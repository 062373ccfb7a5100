package com.ixnelia.gmm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evdevan.comm.utils.AccountUtils;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.ui.AppGlobals;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import gmm.GmmRoutes;
import gmm.GmmTradeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with its stand-ins where its settings name them (the trade server on the bundled server
 * list's 127.0.0.1:18700), and one more account on the trade server (HKD 100,000 and USD 5,000,
 * 800 HSBC shares); the module reads its server list as its login screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public abstract class GmmTestSupport {

	protected GmmTradeServer server;
	protected GmmTradeServer.Account alice;
	protected LoginSession session;

	@Before
	public void startServer() throws Exception {
		server = GmmRoutes.trade();
		alice = server.addAccount("ALICE", "abc123", "Alice Chan");
		alice.idCardNo = "A1234567";
		alice.email = "a***e@mail";
		server.deposit(alice, "HKD", "100000");
		server.deposit(alice, "USD", "5000");
		server.addStock("00700", "TENCENT", "HKG", "HKD", "300", 100);
		server.addStock("00005", "HSBC", "HKG", "HKD", "60", 400);
		server.addPosition(alice, "00005", 800, "55");
		AppGlobals.reset();
		AppGlobals.serverIndex = 0; // the first server, as at the app's start
		AppGlobals.init(RuntimeEnvironment.getApplication());
		LoginSession.resetInstance();
		session = LoginSession.waitForReply();
	}

	/**
	 * The trade ends first (not loaded), as the app's logout ends it: the trade tab's connection monitor, a
	 * timer that only the tab's onDestroy stops, then stops at its next tick. Left loaded, it takes the
	 * logged-out session for a dropped link and posts its reconnect into the next test's app, where it makes
	 * the broker store (PrefsStore) with this test's screen, and the next test's screens send this app's session.
	 */
	@After
	public void stopServer() throws Exception {
		AppGlobals.reset();
		session.logout();
		server.close();
		LoginSession.resetInstance();
	}

	protected AccountSettings login() {
		return session.login("ALICE", "abc123", "Pixel", "device-1");
	}

	/** The app's main window from its start, on the trade tab, which asks for the broker login. */
	protected static ActivityController<MainTabActivity> loginTab() {
		final ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
		((RadioButton) main.get().findViewById(com.fennoto.basebrokes.R.id.rb_trade)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The app's main window with the account logged in on its trade tab, as a user does: the tab's login
	 * screen, then the main window that the login opens again, on the trade tab's account overview.
	 */
	protected static ActivityController<MainTabActivity> tradeTab() throws Exception {
		final ActivityController<MainTabActivity> main = loginTab();
		View tab = main.get().getCurFragment().getView();
		((EditText) tab.findViewById(R.id.et_account)).setText("ALICE");
		((EditText) tab.findViewById(R.id.et_pwd)).setText("abc123");
		tab.findViewById(R.id.bt_login).performClick();
		await(() -> AppGlobals.loaded && AccountUtils.isLogin(main.get()) && shadowOf(main.get()).peekNextStartedActivity() != null);
		main.pause().resume();
		return main;
	}

	/** The screen that a cell of the home tab's grid opens. */
	protected static Intent homeCell(MainTabActivity main, String name) throws Exception {
		((RadioButton) main.findViewById(com.velverio.market.R.id.rb_home)).setChecked(true);
		View root = main.getWindow().getDecorView();
		assertTrue(ShellTestApp.texts(root).toString(), ShellTestApp.waitShown(root, name, 8000));
		next(main);
		HomeAndNewsTabsTest.cell(root, name).performClick();
		return next(main);
	}

	/** The next screen that from starts, past the main window that a login opens again. */
	protected static Intent next(Activity from) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null
				&& intent.getComponent().getClassName().equals(MainTabActivity.class.getName())) {
			// the main window coming back
		}
		return intent;
	}

	/** Taps the control under root that shows the word, once root is laid out on a phone-sized screen where it shows with a size. */
	protected static void tap(View root, int word) {
		ShellTestApp.byWord(root, word).performClick();
	}

	/** Runs the main looper (and its clock) until the condition holds, as the screens' background work finishes. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	protected static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
