package com.fennoto.basebrokers.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokes.R;
import com.ixnelia.gmm.GmmTestSupport;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.ui.AppGlobals;
import com.ixnelia.gmm.ui.GMM_MainTradeFragment;
import com.ixnelia.gmm.ui.GMM_OpenAccountWebViewActivity;
import com.ixnelia.gmm.ui.GMM_TradeLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11, jobs 1 and 2: the trade tab of the app's broker (gmm) and its open-account button. */
public class TradeFragmentBrokerTest extends GmmTestSupport {

	private ActivityController<FragmentActivity> host;
	private TradeFragmentBroker tab;

	private void openTradeTab() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		tab = TradeFragmentBroker.newInstance();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
	}

	private Fragment shownChild() {
		return tab.curFragment;
	}

	@Test
	public void tradeTabShowsLoginThenTradeFragment() throws Exception {
		assertEquals("gmm", BrokerConfig.currentBrokerKey);
		ArrayList<SelectableItem> ours = AppGlobals.serverList;
		openTradeTab();
		assertTrue(shownChild() instanceof GMM_TradeLoginFragment);
		assertEquals(host.get().getString(R.string.gmm_trade_login_title),
				((TextView) tab.getView().findViewById(R.id.trade_title)).getText().toString());

		// the login screen fetches the server list (none here, so the bundled 127.0.0.1 list); the
		// stand-in server may have another port
		for (int i = 0; i < 500 && AppGlobals.serverList == ours; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		assertEquals("127.0.0.1", AppGlobals.serverList.get(AppGlobals.serverIndex).label);
		AppGlobals.serverList.get(AppGlobals.serverIndex).index = server.port();
		assertEquals("1", login().result);
		AppGlobals.loaded = true; // set by the login screen on success
		host.pause().resume();

		assertTrue(shownChild() instanceof GMM_MainTradeFragment);
		assertTrue(shownChild().isAdded());
		assertEquals(host.get().getString(R.string.gmm_trade_title),
				((TextView) tab.getView().findViewById(R.id.trade_title)).getText().toString());
	}

	@Test
	public void openAccountButtonOpensTheBrokerPage() {
		openTradeTab();
		tab.getView().findViewById(R.id.ib_open_account).performClick();

		Intent next = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(GMM_OpenAccountWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(host.get().getString(R.string.gmm_default_open_account_url), next.getStringExtra("url"));
	}
}
