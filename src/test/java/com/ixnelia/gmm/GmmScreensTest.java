package com.ixnelia.gmm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennoto.basebrokers.common.ApiException;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.core.MessagePacket;
import com.ixnelia.gmm.core.RsaSocketConn;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.HttpFetcher;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.TradeResponseParser;
import com.ixnelia.gmm.tradebookmodule.util.ClickGuard;
import com.ixnelia.gmm.ui.AppGlobals;
import com.ixnelia.gmm.ui.CancelOrderDialog;
import com.ixnelia.gmm.ui.ConfirmDialog;
import com.ixnelia.gmm.ui.EditOrderDialog;
import com.ixnelia.gmm.ui.GMM_CancelBindActivity;
import com.ixnelia.gmm.ui.GMM_ChangePwdActivity;
import com.ixnelia.gmm.ui.GMM_DisclaimerActivity;
import com.ixnelia.gmm.ui.GMM_DrawingsActivity;
import com.ixnelia.gmm.ui.GMM_MoreActivity;
import com.ixnelia.gmm.ui.GMM_MutiCashActivity;
import com.ixnelia.gmm.ui.GMM_OrderActivity;
import com.ixnelia.gmm.ui.GMM_ResetPwdActivity;
import com.ixnelia.gmm.ui.GMM_SettingActivity;
import com.ixnelia.gmm.ui.GMM_TradeActivity;
import com.ixnelia.gmm.ui.GMM_TradeLoginActivity;
import com.ixnelia.gmm.ui.GMM_VerificationCodeActivity;
import com.ixnelia.gmm.ui.adapter.StockHoldingExpandAdapter;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import gmm.GmmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as the app opens them: log in on the bundled server list or the one picked, unbind the device,
 * the account overview of the trade tab, modify and cancel an order, withdraw,
 * the currencies, change or reset the password, the disclaimer and log out from the
 * settings. The broker order screen places no order (README, broker order screen); the order query,
 * transfer record and stock movement screens open from no entry, nor does today's cash moves (README).
 */
public class GmmScreensTest extends GmmTestSupport {

	@Before
	public void endClickGuard() {
		ClickGuard.isFastClick(View.NO_ID); // a tap elsewhere ends the guard window of an earlier test's tap
	}

	/** The broker login that the home grid's first trade cell asks for. */
	private static GMM_TradeLoginActivity loginScreen(String account, String password) throws Exception {
		Intent intent = homeCell(Robolectric.buildActivity(MainTabActivity.class).setup().visible().get(), "Deposit");
		GMM_TradeLoginActivity activity = Robolectric.buildActivity(GMM_TradeLoginActivity.class, intent).setup().get();
		// the server list of the app's setting (gmm_trade_server_update_url), from the stand-in
		await(() -> ShellTestApp.server.http.hits("/gmm/servers") > 0);
		((EditText) activity.findViewById(R.id.et_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		activity.findViewById(R.id.bt_login).performClick();
		return activity;
	}

	/** The broker settings, from the trade tab's settings button, once the tab's account overview has drawn the account. */
	private static GMM_SettingActivity settings(MainTabActivity main) throws Exception {
		// a logout while the overview's refresh is still out would have it draw the logged-out account
		overviewDrawn(main);
		next(main);
		main.findViewById(com.fennoto.basebrokes.R.id.ib_setting).performClick();
		return Robolectric.buildActivity(GMM_SettingActivity.class, next(main)).setup().get();
	}

	/** Waits until the trade tab's account overview has drawn the account and its refresh is no longer out. */
	private static void overviewDrawn(MainTabActivity main) throws Exception {
		await(() -> ((TextView) main.findViewById(R.id.tv_account_id)).getText().toString().endsWith("ALICE-01")
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginScreenLogsInOnTheBundledServer() throws Exception {
		loginScreen("gmm001", "abc123");
		await(() -> AppGlobals.loaded);
		assertEquals("GMM001", AppGlobals.accountId);
		assertEquals("abc123", AppGlobals.accountNo);
		assertEquals("1", LoginSession.waitForReply().checkSession().result);
	}

	/** The trade tab's login: its server choice lists the server list, and the login goes to the server picked there. */
	@Test
	public void serverPickedOnTheTradeTabIsTheOneTheLoginUses() throws Exception {
		View tab = loginTab().get().getCurFragment().getView();
		await(() -> AppGlobals.serverList.size() == 2); // the stand-in's list, fetched as the tab shows
		tab.findViewById(R.id.tv_server_list).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(((ImageButton) popup.getContentView().findViewById(R.id.ib_cancel)).getDrawable());
		ListView servers = (ListView) popup.getContentView().findViewById(R.id.lv_server_list);
		servers.performItemClick(servers.getAdapter().getView(1, null, servers), 1, 1);
		assertEquals("Local trade server 2", ((TextView) tab.findViewById(R.id.tv_server_list)).getText().toString());

		((EditText) tab.findViewById(R.id.et_account)).setText("ALICE");
		((EditText) tab.findViewById(R.id.et_pwd)).setText("abc123");
		tab.findViewById(R.id.bt_login).performClick();
		await(() -> AppGlobals.loaded);
		assertEquals(AppGlobals.serverList.get(1).index, alice.loginPort);
		assertNotEquals(server.port(), alice.loginPort);
	}

	/** A server list server that takes the connection and never answers fails the fetch in time, in place of holding it for good. */
	@Test
	public void serverListFromAServerThatNeverAnswersFails() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			FutureTask<String> fetch = new FutureTask<>(() -> HttpFetcher.httpGet("http://localhost:" + silent.getLocalPort() + "/gmm/servers"));
			Thread fetcher = new Thread(fetch);
			fetcher.setDaemon(true);
			fetcher.start();
			ExecutionException failed = assertThrows(ExecutionException.class, () -> fetch.get(60, TimeUnit.SECONDS));
			assertTrue(failed.getCause() instanceof ApiException);
		}
	}

	@Test
	public void loginToastTellsTheLastLoginsOutcome() throws Exception {
		GMM_TradeLoginActivity screen = loginScreen("alice", "wrong1");
		// the wrong password's own answer (the stand-in's err_msg), not an earlier toast: the next login starts once it is shown
		await(() -> alice.failures == 1 && "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		ClickGuard.isFastClick(View.NO_ID); // a tap elsewhere ends the guard window
		((EditText) screen.findViewById(R.id.et_pwd)).setText("abc123");
		screen.findViewById(R.id.bt_login).performClick();
		final String failed = screen.getString(R.string.gmm_2FA_last_login_status_fail);
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(failed));
	}

	@Test
	public void aPasswordAboutToExpireIsPromptedWithItsDate() throws Exception {
		alice.passwordExpiry = "2027-01-05";
		loginScreen("alice", "abc123");
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertTrue(prompt.getText().toString(), prompt.getText().toString().endsWith("It expires on 2027-01-05"));
	}

	/** No line of the app opens the broker's trade screen (README): started directly, it shows its tabs, its more opens the more screen and its exit asks to confirm. */
	@Test
	public void theTradeScreenStartedDirectlyShowsItsTabsAndOpensMore() throws Exception {
		GMM_TradeActivity screen = Robolectric.buildActivity(GMM_TradeActivity.class).setup().visible().get();
		RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_trade_tab);
		assertEquals("[Trade, Holdings, Account, More]", ShellTestApp.texts(tabs).toString());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		screen.findViewById(R.id.ib_more).performClick();
		Robolectric.buildActivity(GMM_MoreActivity.class, next(screen)).setup().visible();
		screen.findViewById(R.id.bt_exit).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void newDeviceGoesThroughTheCodeScreen() throws Exception {
		final GMM_TradeLoginActivity login = loginScreen("gmm002", "abc123");
		final Intent[] next = new Intent[1];
		await(() -> {
			if (next[0] == null) {
				next[0] = shadowOf(login).getNextStartedActivity();
			}
			return next[0] != null;
		});
		assertEquals(GMM_VerificationCodeActivity.class.getName(), next[0].getComponent().getClassName());

		GMM_VerificationCodeActivity code = Robolectric.buildActivity(GMM_VerificationCodeActivity.class, next[0]).setup().get();
		((EditText) code.findViewById(R.id.et_otp_code)).setText(GmmRoutes.trade().lastOtp("GMM002"));
		code.findViewById(R.id.bt_send).performClick();
		await(() -> AppGlobals.loaded);
		assertEquals("1", LoginSession.waitForReply().queryFunds().result);
	}

	@Test
	public void anUnreachableServerIsReportedAndLeavesNoAccount() throws Exception {
		server.close();
		loginScreen("alice", "abc123");
		await(() -> ErrorMessages.getInstance().getMessage(TradeResponseParser.NO_REPLY).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppGlobals.loaded);
		assertEquals("", AppGlobals.accountId);
	}

	@Test
	public void disclaimerShowsTheBrokerTextAndTheQuoteDisclaimer() throws Exception {
		// the trade tab's login makes the app user; logged out of the broker again, the tab's login offers the disclaimer
		ActivityController<MainTabActivity> main = tradeTab();
		tap(settings(main.get()).getWindow().getDecorView(), R.string.personal_logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.pause().resume();
		tap(main.get().getCurFragment().getView(), R.string.mian_ze_sheng_ming);
		GMM_DisclaimerActivity activity = Robolectric.buildActivity(GMM_DisclaimerActivity.class, next(main.get())).setup().get();
		final TextView text = (TextView) activity.findViewById(R.id.trade_disclaimer);
		// the price server's quote disclaimer follows the broker's text
		final String full = activity.getString(R.string.gmm_disclaimer_text) + "\n\n\tQuotes shown with a broker login";
		await(() -> text.getText().toString().startsWith(full));
	}

	@Test
	public void passwordChangeLogsOutToTheLoginScreen() throws Exception {
		GMM_SettingActivity settings = settings(tradeTab().get());
		tap(settings.getWindow().getDecorView(), R.string.gmm_change_pwd);
		final GMM_ChangePwdActivity screen = Robolectric.buildActivity(GMM_ChangePwdActivity.class, next(settings)).setup().get();
		((EditText) screen.findViewById(R.id.et_old_pwd)).setText("abc123");
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText("xyz789");
		((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText("xyz789");
		screen.findViewById(R.id.bt_change_pwd).performClick();
		await(() -> screen.isFinishing());
		assertEquals(GMM_TradeLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("xyz789", alice.password);
	}

	@Test
	public void resetScreenSetsAPasswordToChangeAtTheNextLogin() throws Exception {
		MainTabActivity main = loginTab().get();
		tap(main.getCurFragment().getView(), R.string.gmm_reset_pwd);
		final GMM_ResetPwdActivity screen = Robolectric.buildActivity(GMM_ResetPwdActivity.class, next(main)).setup().get();
		((EditText) screen.findViewById(R.id.et_client_number)).setText("alice");
		((EditText) screen.findViewById(R.id.et_id_card_num)).setText("A1234567");
		((EditText) screen.findViewById(R.id.et_reset_number)).setText("reset1");
		screen.findViewById(R.id.bt_confirm).performClick();
		await(() -> screen.isFinishing());
		assertEquals("reset1", alice.password);
		assertTrue(alice.firstLogin); // to be changed at the next login
	}

	@Test
	public void settingsLogOut() throws Exception {
		GMM_SettingActivity settings = settings(tradeTab().get());
		tap(settings.getWindow().getDecorView(), R.string.personal_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the main looper
		assertFalse(AppGlobals.loaded);
		assertEquals("", AppGlobals.accountId);
		await(() -> !LoginSession.instance.isLoggedIn());
	}

	@Test
	public void withdrawalIsConfirmedAndSent() throws Exception {
		final GMM_DrawingsActivity screen = Robolectric.buildActivity(GMM_DrawingsActivity.class, homeCell(tradeTab().get(), "Withdraw")).setup().get();
		await(() -> ((TextView) screen.findViewById(R.id.tv_select_bank_id)).getText().toString().contains("ALICE-B01"));
		((EditText) screen.findViewById(R.id.et_drawings_cash)).setText("1000");
		screen.findViewById(R.id.bt_confirm).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.gmm_confirm);
		await(() -> "99000".equals(session.queryCurrencyFunds().getFundsInfo("HKD").usableBal));
	}

	@Test
	public void everyCurrencyIsListed() throws Exception {
		GMM_MutiCashActivity screen = Robolectric.buildActivity(GMM_MutiCashActivity.class, homeCell(tradeTab().get(), "Funds")).setup().get();
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_in_out);
		await(() -> list.getAdapter().getItemCount() == 2);
	}

	/** Today's orders of the trade tab's account overview: an order's row, opened, offers modify and cancel. */
	@Test
	public void todaysOrderIsModifiedThenCancelled() throws Exception {
		ActivityController<MainTabActivity> main = tradeTab();
		session.placeOrder("HKG", "00700", "290", "100", "Buy", "1", "0", "");
		main.pause().stop().restart().start().resume(); // today's orders load again as the window comes back
		final MainTabActivity host = main.get();
		await(() -> host.findViewById(R.id.elv_today_order) != null
				&& ((ExpandableListView) host.findViewById(R.id.elv_today_order)).getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListView orders = (ExpandableListView) host.findViewById(R.id.elv_today_order);
		tap(orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders), R.string.gmm_edit_cancle_acitvity_tab_title_edit);
		await(() -> ShadowDialog.getLatestDialog() instanceof EditOrderDialog);
		Dialog edit = ShadowDialog.getLatestDialog();
		tap(edit.getWindow().getDecorView(), R.string.gmm_confirm);
		assertEquals(host.getString(R.string.gmm_order_error_warning), ShadowToast.getTextOfLatestToast());
		ClickGuard.isFastClick(View.NO_ID); // a tap elsewhere ends the guard window
		tap(edit.getWindow().getDecorView(), R.string.gmm_add_number); // one lot more
		tap(edit.getWindow().getDecorView(), R.string.gmm_confirm);
		await(() -> "200".equals(session.queryTodayOrders().orderList.get(0).orderQuantity));

		tap(orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders), R.string.gmm_edit_cancle_acitvity_tab_title_cancel);
		await(() -> ShadowDialog.getLatestDialog() instanceof CancelOrderDialog);
		ClickGuard.isFastClick(View.NO_ID);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.gmm_confirm);
		await(() -> "4".equals(session.queryTodayOrders().orderList.get(0).orderStatus));
	}

	/** Today's order opened for a change, and the window left before the order's quote comes: no change dialog opens on the gone window. */
	@Test
	public void orderLeftBeforeItsQuoteComesOpensNoDialog() throws Exception {
		ActivityController<MainTabActivity> main = tradeTab();
		session.placeOrder("HKG", "00700", "290", "100", "Buy", "1", "0", "");
		main.pause().stop().restart().start().resume();
		final MainTabActivity host = main.get();
		await(() -> host.findViewById(R.id.elv_today_order) != null
				&& ((ExpandableListView) host.findViewById(R.id.elv_today_order)).getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListView orders = (ExpandableListView) host.findViewById(R.id.elv_today_order);
		tap(orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders), R.string.gmm_edit_cancle_acitvity_tab_title_edit);
		main.pause().stop().destroy(); // the window closes while the quote is asked for
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> pool.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof EditOrderDialog);
	}

	@Test
	public void unbindScreenSendsACodeAndUnbinds() throws Exception {
		alice.devices.add("device-1"); // a device bound earlier
		GMM_SettingActivity settings = settings(tradeTab().get());
		tap(settings.getWindow().getDecorView(), R.string.gmm_unbind_device);
		final GMM_CancelBindActivity screen = Robolectric.buildActivity(GMM_CancelBindActivity.class, next(settings)).setup().get();
		// the screen asks for a code as it opens
		await(() -> server.lastOtp("ALICE") != null);
		final TextView tip = (TextView) screen.findViewById(R.id.tv_unbind_tip_2);
		await(() -> "The code was sent to: a***e@mail".equals(tip.getText().toString()));
		((EditText) screen.findViewById(R.id.et_otp_code)).setText(server.lastOtp("ALICE"));
		screen.findViewById(R.id.bt_send).performClick();
		await(() -> screen.isFinishing());
		assertTrue(alice.devices.isEmpty());
	}

	@Test
	public void tradeTabShowsTheAccountOverviewAndReconnects() throws Exception {
		alice.accountType = "0"; // a cash account
		ActivityController<MainTabActivity> main = tradeTab();
		session.placeOrder("HKG", "00700", "290", "100", "Buy", "1", "0", "");
		main.pause().stop().restart().start().resume(); // today's orders load again as the window comes back
		final MainTabActivity host = main.get();
		// funds, then the holdings and today's orders tabs, each from the trade server
		await(() -> {
			ExpandableListView holdings = (ExpandableListView) host.findViewById(R.id.elv_stock_holding);
			ExpandableListView orders = (ExpandableListView) host.findViewById(R.id.elv_today_order);
			return "71,000.00".equals(((TextView) host.findViewById(R.id.tv_usable_balance)).getText().toString())
					// 800 HSBC at 60, in the account's currency by the rates
					&& "48,000.00".equals(((TextView) host.findViewById(R.id.tv_all_market_value)).getText().toString())
					&& holdings != null && holdings.getExpandableListAdapter().getGroupCount() == 1
					&& orders != null && orders.getExpandableListAdapter().getGroupCount() == 1;
		});

		// a cash account has no margin; the eye masks the amounts and shows them again
		final TextView usable = (TextView) host.findViewById(R.id.tv_usable_balance);
		assertEquals("N/A", ((TextView) host.findViewById(R.id.tv_margin_value)).getText().toString());
		host.findViewById(R.id.img_eye).performClick();
		assertEquals("**", usable.getText().toString());
		host.findViewById(R.id.img_eye).performClick();
		assertEquals("71,000.00", usable.getText().toString());

		// the connection monitor logs in again when the link drops
		LoginSession.tradeClient.close();
		await(() -> LoginSession.instance.isLoggedIn());
		await(() -> "1".equals(session.checkSession().result));
	}

	@Test
	public void holdingsTradeOfAnAShareOpensTheOrderScreenOnTheFirstMarket() throws Exception {
		server.addPosition(alice, "600519", 100, "1600");
		final MainTabActivity host = tradeTab().get();
		await(() -> host.findViewById(R.id.elv_stock_holding) != null
				&& ((ExpandableListView) host.findViewById(R.id.elv_stock_holding)).getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListView holdings = (ExpandableListView) host.findViewById(R.id.elv_stock_holding);
		StockHoldingExpandAdapter rows = (StockHoldingExpandAdapter) holdings.getExpandableListAdapter();
		int row = "600519".equals(rows.getStock(0).stockCode) ? 0 : 1;
		rows.getChildView(row, 0, true, null, holdings).findViewById(R.id.tv_trade).performClick();

		// the order screen's list lacks an A-share's market (CNY): it opens on the list's first, MAMK
		Intent intent = next(host);
		assertEquals("B600519", intent.getStringExtra("stockCode"));
		Activity order = Robolectric.buildActivity(GMM_OrderActivity.class, intent).setup().get();
		assertEquals("Shanghai", ((TextView) order.findViewById(R.id.tv_market)).getText().toString());
	}

	@Test
	public void loginOnAnotherDeviceEndsTrading() throws Exception {
		ActivityController<MainTabActivity> host = tradeTab();
		overviewDrawn(host.get()); // a refresh still out would be told of the other login too
		RsaSocketConn other = new RsaSocketConn(RsaSocketConn.MODE_POLL, new SelectableItem("127.0.0.1", server.port(), ""), null);
		MessagePacket login = new MessagePacket(TradeResponseParser.REQUEST, "login");
		login.addProperty("loginId", "ALICE");
		login.addProperty("password", "abc123");
		other.sendAndReceive2(login.toBytes());
		other.close();

		host.pause().resume(); // the account screen refreshes as it comes back
		final String told = host.get().getString(R.string.gmm_tv_login_repeat);
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && told.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppGlobals.loaded);
		assertEquals("", AppGlobals.accountId);
		await(() -> !LoginSession.tradeClient.isConnected());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // told once
	}

}
