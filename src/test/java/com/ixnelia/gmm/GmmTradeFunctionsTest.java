package com.ixnelia.gmm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.utils.AccountUtils;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoDisclaimerActivity;
import com.ixnelia.eipo.versionB.gmm.ui.GMM_EipoApplyStockFillActivity;
import com.ixnelia.gmm.ui.GMM_OrderActivity;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.newstock.activity.NewStockTradeRingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade functions other screens reach through BaseTradeAgent and GMM_Agent: the new-stock page's
 * subscription, the trade ring's buy (from the ring of a new-stock page that the home grid's new stocks
 * list opens) and the sell of the stock page (from the home tab's stock search) from its labelled buy,
 * sell and cancel sheet (the home grid's trade cells: GmmScreensTest).
 */
public class GmmTradeFunctionsTest extends GmmTestSupport {

	/**
	 * The home grid's e-IPO: the broker's disclaimer, then its lists; an open IPO's row opens the stock's
	 * IPO page, whose subscribe shows the disclaimer with the broker's text for the stock, and its confirm
	 * opens the broker's order form.
	 */
	@Test
	public void newStockPageSubscribesThroughTheBrokersEipoDisclaimer() throws Exception {
		MainTabActivity home = tradeTab().get();
		await(() -> AccountUtils.isLogin(home)); // the trade login makes the app user
		((RadioButton) home.findViewById(com.velverio.market.R.id.rb_home)).setChecked(true);
		View root = home.getWindow().getDecorView();
		assertTrue(ShellTestApp.waitShown(root, "e-IPO", 8000));
		next(home);
		HomeAndNewsTabsTest.cell(root, "e-IPO").performClick();
		Activity disclaimer = EipoTestSupport.open(next(home));
		disclaimer.findViewById(com.ixnelia.eipo.R.id.bt_eipo_disclaimer_confirm).performClick();
		Activity ipos = EipoTestSupport.open(next(disclaimer));
		ListView open = EipoTestSupport.list(ipos, com.ixnelia.eipo.R.id.lv_eipo_new_stock_list);
		await(() -> EipoTestSupport.rows(open) != null && EipoTestSupport.rows(open).getCount() > 0);
		int row = 0;
		while (!((NewStockInfo) EipoTestSupport.rows(open).getItem(row)).stockCode.equals("02501")) row++;
		open.performItemClick(null, open.getHeaderViewsCount() + row, 0);
		Activity page = Robolectric.buildActivity(NewStockDetailsActivity.class, next(ipos)).setup().get();

		ShellTestApp.byWord(page.getWindow().getDecorView(), com.velverio.market.R.string.subscribe_newstock_service).performClick();
		Activity forStock = EipoTestSupport.open(next(page));
		assertEquals(CMSPAYERS_EipoDisclaimerActivity.class, forStock.getClass());
		assertEquals(forStock.getString(com.ixnelia.eipo.R.string.gmm_eipo_disclaimer_text),
				((TextView) forStock.findViewById(com.ixnelia.eipo.R.id.eipo_trade_disclaimer)).getText().toString());
		while (next(forStock) != null) ; // the screens started so far (the app's login, which replies during the trade login asked for)
		forStock.findViewById(com.ixnelia.eipo.R.id.bt_eipo_disclaimer_confirm).performClick();
		assertTrue(forStock.isFinishing());
		await(() -> shadowOf(forStock).peekNextStartedActivity() != null);
		Intent form = next(forStock);
		assertEquals(GMM_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("02501", ((NewStockInfo) form.getSerializableExtra("STOCK_INFO")).stockCode);
	}

	@Test
	public void tradeRingBuyOpensTheOrderScreenWithTheStock() throws Exception {
		Activity stocks = EipoTestSupport.open(homeCell(tradeTab().get(), "New stocks")); // the home grid's new stocks
		ListView rows = (ListView) ((ViewGroup) stocks.findViewById(com.velverio.market.R.id.newstock_common_container)).getChildAt(0);
		await(() -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		Activity stock = Robolectric.buildActivity(NewStockDetailsActivity.class, next(stocks)).setup().get();
		stock.findViewById(com.velverio.market.R.id.tradering_layout).performClick(); // the page's trade ring entry
		Activity ring = Robolectric.buildActivity(NewStockTradeRingActivity.class, next(stock)).setup().get();
		Object page = shadowOf((WebView) ring.findViewById(com.velverio.market.R.id.webview)).getJavascriptInterface("");

		Method goToBuy = page.getClass().getMethod("goToBuy", String.class);
		goToBuy.setAccessible(true);
		goToBuy.invoke(page, "{\"stockid\":\"E00700\",\"stockname\":\"TENCENT\",\"type\":1}");
		Intent order = next(ring);
		assertEquals(GMM_OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("E00700", order.getStringExtra("stockCode"));
		assertEquals("TENCENT", order.getStringExtra("stockName"));
	}

	@Test
	public void stockPageTradeButtonSellsThroughTheBroker() throws Exception {
		MainTabActivity main = tradeTab().get();
		// ARouter, which opens the stock page, keeps the application it was first set up with (an earlier test's)
		Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
		router.setAccessible(true);
		router.set(null, RuntimeEnvironment.getApplication());
		((RadioButton) main.findViewById(com.velverio.market.R.id.rb_home)).setChecked(true);
		main.findViewById(com.velverio.market.R.id.et_search).performClick(); // the home tab's stock search
		Activity search = EipoTestSupport.open(next(main));
		((EditText) search.findViewById(com.velverio.market.R.id.et_search_stock)).setText("00700");
		ListView found = (ListView) search.findViewById(com.velverio.market.R.id.lv_search_stock);
		await(() -> found.getAdapter().getCount() > 0 && String.valueOf(found.getAdapter().getItem(0)).contains("E00700"));
		found.performItemClick(null, 0, 0);
		Activity page = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, next(search)).setup().get();

		page.findViewById(com.velverio.market.R.id.tv_bottom_trade).performClick();
		View sell = null;
		for (Dialog sheet : ShadowDialog.getShownDialogs()) {
			sell = sheet.isShowing() && sheet.findViewById(com.velverio.market.R.id.iv_sell) != null
					? sheet.findViewById(com.velverio.market.R.id.iv_sell) : sell;
		}
		assertEquals(Arrays.asList("Buy", "Sell", "Cancel"), ShellTestApp.texts(sell.getRootView()));
		sell.performClick();
		Intent order = next(page);
		assertEquals(GMM_OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("E00700", order.getStringExtra("stockCode"));
		assertEquals(page.getString(R.string.gmm_trade_order_type_sell), order.getStringExtra("orderType"));
	}
}
