/*
 * Fills a price panel inside rootView with one stock's current price, change and change percent,
 * fetched through an RDS dynamic-data request. The constructor binds the views and issues the
 * first request. requestQuote can be called again for another code, and it first resets the fields
 * to "--". A reply is applied only if its code still matches the panel's current stockCode and the
 * market is one shown in real time for this user. Otherwise the placeholder stays or is restored.
 */
package com.ixnelia.gmm.quote;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.service.stockSocket.response.RDSItemDynamicResponse;
import com.ixnelia.gmm.R;
import com.fennoto.basebrokers.common.PrefsStore;

public class StockPricePanel {

	private String stockCode;
	private String market;
	private Context context;
	private View usPanel;
	private TextView nowPriceLabel;
	private TextView priceText;
	private TextView changeText;
	private TextView changePercentText;
	private View rootView;

	public StockPricePanel(Context context, View rootView, String stockCode, String market) {
		this.stockCode = stockCode;
		this.market = market;
		this.context = context;
		this.rootView = rootView;
		load();
	}

	/**
	 * Views are bound before the request, since requestQuote calls showPlaceholder, which writes
	 * to them.
	 */
	private void load() {
		bindViews();
		requestQuote(stockCode, market);
	}

	public void requestQuote(final String stockCode, final String market) {
		this.stockCode = stockCode;
		resetPrices();
		RDSRequestUtils.getInstance().requestStockDynamicDataByRDS(stockCode, new OnRDSResponseListener() {

			@Override
			public void onSuccess(BaseRDSResponse response) {
				// A reply for an earlier code that arrives after requestQuote switched stocks is
				// dropped, so it cannot overwrite the newer stock's figures.
				if (!TextUtils.equals(stockCode, StockPricePanel.this.stockCode)) {
					return;
				}
				RDSItemDynamicResponse dynamicResponse = (RDSItemDynamicResponse) response;
				if (RDSItemDynamicResponse.isDataNotNull(dynamicResponse)){
					// Figures are shown for USA with real-time US rights, for HKG when the
					// user_market_pt preference is 1, and for MAMK or SZMK when
					// BaseApplication.openAMarket is set; any other case shows the placeholder.
					if ((AccountUtils.isRealTimeUS(context) && market.equals("USA")) ||
							(PrefsStore.getInstance(context).getInt("user_market_pt", 0) == 1 && (market.equals("HKG"))) ||
							(BaseApplication.openAMarket) && (market.equals("MAMK") || market.equals("SZMK"))) {
						float nowPrice = dynamicResponse.stext.data.comm.xj;
						float preClose = dynamicResponse.stext.data.comm.zs;
						// For example, nowPrice 10.5 with preClose 10.0 gives change 0.5 and
						// changePercent 5.0. If both are zero, the percent is NaN and is shown as
						// "--".
						float change = nowPrice - preClose;
						float changePercent = change / preClose * 100;
						nowPriceLabel.setText(context.getString(R.string.gmm_now_price));
						int color = JNumber.getColorByPrice(change + "", context);

						priceText.setTextColor(color);
						changeText.setTextColor(color);
						changePercentText.setTextColor(color);
						String format = ReportBase.formatPrice(stockCode, nowPrice);
						// A price that formats to zero is shown as "--" rather than as 0.
						if (NumberUtils.parseDouble(format, 0.0) == 0) {
							priceText.setText("--");
						} else {
							priceText.setText(format);
						}
						setChangeText(changeText, change, "");
						setChangeText(changePercentText, changePercent, "%");
					} else {
						showPlaceholder();
					}
				}
				
			}

		});
	}

	public void resetPrices() {
		showPlaceholder();
	}

	/**
	 * Formats with the "0.00" pattern and prefixes "+" for positive values, so 0.5 with "%" gives
	 * "+0.50%"; zero and NaN show "--".
	 */
	private void setChangeText(TextView textView, float num, String appendix) {
		String r = JNumber.formatFloat(num, "0.00");
		String value;
		if (!Float.isNaN(num) && num != 0) {
			if(num>0){
				r = "+" + r;
			}
			value = r + appendix;

		} else {
			value = "--";
		}
		textView.setText(value);
	}

	/**
	 * Color follows num minus referPrice. The placeholder passes 0 and 0, so the fields get the
	 * color for no change.
	 */
	private void setPriceText(TextView textView, float num, float referPrice) {
		String str;

		if (!Float.isNaN(num) && num != 0) {
			str = ReportBase.formatPrice(stockCode, num) + "";
		} else {
			str = "--";
		}
		textView.setText(str);

		// for color
		int color = JNumber.getColorByPrice((num - referPrice) + "", context);
		textView.setTextColor(color);
	}

	public void showPlaceholder() {
		usPanel.setVisibility(View.VISIBLE);
		nowPriceLabel.setText(context.getString(R.string.gmm_now_price));
		setPriceText(priceText, 0, 0);
		setPriceText(changeText, 0, 0);
		setPriceText(changePercentText, 0, 0);
	}

	/**
	 * Views are looked up in rootView, so it must contain these ids before the panel is built, or
	 * later setText calls fail.
	 */
	private void bindViews() {
		usPanel = rootView.findViewById(R.id.usPanHouBaojia);
		nowPriceLabel = (TextView) rootView.findViewById(R.id.tv_xj);
		priceText = (TextView) rootView.findViewById(R.id.xj);
		changeText = (TextView) rootView.findViewById(R.id.zd);
		changePercentText = (TextView) rootView.findViewById(R.id.zdf);
	}
}
