package com.ixnelia.gmm;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.ixnelia.gmm.ui.GMM_DisclaimerActivity;
import com.ixnelia.gmm.ui.GMM_OpenAccountWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 18: the trade disclaimer and the open-account page. */
public class GmmScreensTest extends GmmTestSupport {

	private StubServer stubs;

	@Before
	public void startStubs() {
		stubs = StubServer.start();
		ServerManager.default_jyb_server = stubs.url();
	}

	@After
	public void stopStubs() {
		stubs.stop();
	}

	@Test
	public void disclaimerShowsTheBrokerTextAndTheQuoteDisclaimer() throws Exception {
		GMM_DisclaimerActivity activity = Robolectric.buildActivity(GMM_DisclaimerActivity.class).setup().get();
		TextView text = (TextView) activity.findViewById(R.id.trade_disclaimer);
		String brokerText = activity.getString(R.string.gmm_disclaimer_text);
		assertEquals(brokerText, text.getText().toString());
		for (int i = 0; i < 250 && brokerText.equals(text.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the quote disclaimer (from the server, or the bundled one without a broker login) follows
		assertTrue(text.getText().toString().startsWith(brokerText + "\n\n\t"));
		assertTrue(text.getText().length() > brokerText.length() + 4);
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
