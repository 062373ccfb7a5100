/*
 * Shows the details of one existing IPO subscription. The SubscribeStockInfo passed as the
 * STOCK_INFO serializable extra fills the text views, with type and status codes turned into
 * localized labels. onCreate sets the layout, setView binds the views, then initData reads the
 * extra, looks up the matching entry in the global new-stock list and fills the views.
 */
package com.ixnelia.eipo.versionB.gni.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.List;

public class GNI_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity {
	public static final String TAG = "GNI_EipoMySubscribeDetailActivity";

	private TextView tvStockCode, tvOrderId, tvApplyType, tvApplyCharge,
			tvApplyNum, tvNeedCash, tvMarginRate, tvMarginCash, tvAllotNum,
			tvStatus, tvApplyDay, tvMarginType;

	private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();
	/**
	 * Replaced in initData by the cached entry whose code matches the subscription, and kept as
	 * the empty default when none matches.
	 */
	private NewStockInfo newStockInfo = new NewStockInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iasia_eipo_activity_mysubscribe_detail);

		setView();
		initData();
		Logger2.debug(TAG, "  onCreate ....");
	}

	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(
				R.string.iasia_eipo_mysub_detail_activity_title));

		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
		tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
		tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_mysub_apply_charge);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvAllotNum = (TextView) findViewById(R.id.tv_eipo_mysub_allot_num);
		tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
		tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
		tvMarginType = (TextView) findViewById(R.id.tv_eipo_mysub_margin_type);
	}

	private void initData() {

		mySubscribeStockInfo = (SubscribeStockInfo) getIntent()
				.getSerializableExtra("STOCK_INFO");
		
		// Needs the global new-stock list to be loaded and STOCK_INFO to be present. The loop has
		// no break, so if codes repeat, the last match wins.
		List<NewStockInfo> mList = IASIA_DataGlobal.newStockMain.newStockList;
		for (NewStockInfo mStock : mList) {
			if (mStock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = mStock;
			}
		}

		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvOrderId.setText(mySubscribeStockInfo.orderId);
		// F shows the margin label and C the cash label; any other code is shown as received.
		if ("F".equals(mySubscribeStockInfo.subscribeType)) {
			tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);
		} else if ("C".equals(mySubscribeStockInfo.subscribeType)) {
			tvApplyType.setText( R.string.iasia_eipo_apply_type_cash_2);
		} else {
			tvApplyType.setText(mySubscribeStockInfo.subscribeType);
		}
		tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice);
		// Share counts use zero decimals, while cash amounts below are parsed with a 0 fallback
		// and shown with two.
		tvApplyNum.setText(StringHelper
				.decimalFormat(mySubscribeStockInfo.subscribeAmount,0));
		tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.totalCash,0), 2));
		tvMarginRate.setText(mySubscribeStockInfo.finan_percent + "%");
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0), 2));
		tvAllotNum.setText(StringHelper.decimalFormat(mySubscribeStockInfo.amount,0));
		// The status code is looked up in a map built from the rgn_eipo_status array; a code
		// missing from that map yields null, which is then set as the text.
		String status = IASIA_ResHelper.getEipoStatusMap(context,
				R.array.rgn_eipo_status).get(
				mySubscribeStockInfo.subscribeStatus);
		tvStatus.setText(status);
		tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);
		tvMarginType.setText(mySubscribeStockInfo.financingType);
	}

}
