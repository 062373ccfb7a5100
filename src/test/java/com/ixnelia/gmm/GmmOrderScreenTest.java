package com.ixnelia.gmm;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.view.TradePieView;
import com.ixnelia.gmm.ui.GMM_OrderActivity;
import com.ixnelia.gmm.ui.GMM_OrderFragment;
import com.ixnelia.gmm.ui.GMM_SearchStockActivity;
import com.velverio.market.module.base.ui.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker order screen as a new user reaches it, from the trade tab's login and the account
 * overview's buy: its code field with the in-app keyboards, its market picker and its stock search.
 */
public class GmmOrderScreenTest extends GmmTestSupport {

	private MainTabActivity main;
	private ActivityController<GMM_OrderActivity> screen;

	private Activity orderScreen() throws Exception {
		main = tradeTab().get();
		next(main);
		await(() -> main.findViewById(R.id.bt_buy) != null);
		main.findViewById(R.id.bt_buy).performClick();
		Intent intent = next(main);
		assertEquals(GMM_OrderActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(GMM_OrderActivity.class, intent).setup().visible();
		return screen.get();
	}

	/** The order screen made again from its saved state, as a turn of the phone does, shows one order form. */
	@Test
	public void aTurnedOrderScreenKeepsOneOrderForm() throws Exception {
		orderScreen();
		int forms = 0;
		for (Fragment f : screen.recreate().get().getSupportFragmentManager().getFragments()) {
			forms += f instanceof GMM_OrderFragment ? 1 : 0;
		}
		assertEquals(1, forms);
	}

	@Test
	public void codeTypedOnTheInAppKeyboardIsLookedUpWhenTheFieldIsLeft() throws Exception {
		Activity order = orderScreen();
		EditText code = (EditText) order.findViewById(R.id.et_stock_code_name);
		code.requestFocus();
		code.performClick();
		KeyboardView digits = (KeyboardView) order.findViewById(R.id.keyboard_symbol_view);
		assertEquals(View.VISIBLE, digits.getVisibility());
		Method keys = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener"); // what a key tap calls
		keys.setAccessible(true);
		KeyboardView.OnKeyboardActionListener tap = (KeyboardView.OnKeyboardActionListener) keys.invoke(digits);
		for (char c : "00700".toCharArray()) {
			tap.onKey(c, null);
		}
		assertEquals("00700", code.getText().toString());
		tap.onKey(900003, null); // OK leaves the field
		assertEquals(View.GONE, code.getVisibility());
		assertEquals(View.GONE, digits.getVisibility());
		// the quote is asked for; the order screen's check of the reply (a blanked literal) refuses it
		final String refused = order.getString(R.string.gmm_input_code_error);
		await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void marketPickerSwitchesTheMarket() throws Exception {
		Activity order = orderScreen();
		TextView market = (TextView) order.findViewById(R.id.tv_market);
		market.performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) picker.getContentView().findViewById(R.id.lv_comm_list);
		assertEquals("Hong Kong", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.text1)).getText().toString());
		rows.performItemClick(null, 1, 1);
		assertEquals("Hong Kong", market.getText().toString());
	}

	/** The six-digit form of a Shenzhen code (prefix B) drops its prefix, as that of a Shanghai one (prefix A) does. */
	@Test
	public void sixDigitCodesDropTheirMarketPrefix() {
		assertEquals("600000", MarketCodeUtil.padToSixDigits("A600000"));
		assertEquals("000001", MarketCodeUtil.padToSixDigits("B000001"));
	}

	/** New values on a pie that is shown draw it again. */
	@Test
	public void pieShownRedrawsWithNewValues() {
		TradePieView pie = new TradePieView(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(pie);
		shadowOf(pie).clearWasInvalidated();
		pie.setPieValue(1, "1", 2, "1", 3, "2");
		assertTrue(shadowOf(pie).wasInvalidated());
	}

	@Test
	public void stockSearchFindsAStockOfTheScreensMarket() throws Exception {
		Activity order = orderScreen();
		order.findViewById(R.id.tv_stock_code_name).performClick();
		Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals("MAMK", intent.getStringExtra("marketCode"));
		GMM_SearchStockActivity search = Robolectric.buildActivity(GMM_SearchStockActivity.class, intent).setup().get();
		EditText field = (EditText) search.findViewById(R.id.et_search);
		field.performClick(); // the tap opens the in-app keyboards, as the system one is kept off
		assertEquals(View.VISIBLE, search.findViewById(R.id.keyboard_symbol_view).getVisibility());
		field.setText("PING");
		final ListView list = (ListView) search.findViewById(R.id.lv_stock_search);
		await(() -> list.getAdapter().getCount() > list.getFooterViewsCount()
				&& "B000001".equals(((StockInfo2) list.getAdapter().getItem(0)).stockCode));
	}
}
