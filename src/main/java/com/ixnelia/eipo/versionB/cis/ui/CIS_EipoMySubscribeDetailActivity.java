/*
 * Shows the details of one existing IPO subscription. onCreate sets the layout, setView looks up
 * the text views, and initData reads the SubscribeStockInfo passed as the "STOCK_INFO" extra and
 * fills each view from it. setView must run before initData because initData writes into the views
 * it finds.
 */
package com.ixnelia.eipo.versionB.cis.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

public class CIS_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity{
	
	//Log tag
	public static final String TAG = "CIS_EipoMySubscribeDetailActivity";
	private TextView tvStockCode, tvStockName, tvOrderId, tvApplyType, 
					tvApplyCharge, tvApplyNum, tvNeedCash, tvMarginRate,
					tvMarginCash, tvAllotNum, tvStatus, tvApplyDay,
					tvMarginType;
	/**
	 * Replaced in initData by the deserialized Intent extra.
	 */
	private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();
	
	// 当前详情对应的新股信息
	private NewStockInfo newStockInfo = new NewStockInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cis_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}
	
	private void setView(){
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.iasia_eipo_mysub_detail_activity_title));
		
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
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

	private void initData(){
		mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		// Scans the global new-stock list for the same stock code. There is no break, so the last
		// match wins; with no match the default empty NewStockInfo stays.
		for (NewStockInfo nsi : IASIA_DataGlobal.newStockMain.newStockList) {
			if (nsi.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = nsi;
			}
		}
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		// An empty stock name leaves the name view unset. Otherwise language type 3 converts it to
		// Simplified Chinese and all other types to Traditional.
		if(!TextUtils.isEmpty(mySubscribeStockInfo.stockName)){
			if(LanguageUtil.getInstance().getLanguageType() == 3){
				tvStockName.setText(StockNameUtil.convertToSimplified(mySubscribeStockInfo.stockName));
			}else{
				tvStockName.setText(StockNameUtil.convertToTraditional(mySubscribeStockInfo.stockName));
			}
		}
		tvOrderId.setText(mySubscribeStockInfo.orderId);
		
		// "FINANCING" and "CASH" map to localized labels; any other subscribe type is shown as the
		// raw server value.
		if ("FINANCING".equals(mySubscribeStockInfo.subscribeType)) {
			tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);
		} else if ("CASH".equals(mySubscribeStockInfo.subscribeType)) {
			tvApplyType.setText(R.string.iasia_eipo_apply_type_cash_2);
		} else {
			tvApplyType.setText(mySubscribeStockInfo.subscribeType);
		}
		
		tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice);
		tvApplyNum.setText(mySubscribeStockInfo.subscribeAmount);
		// Parsed with 0 as the getDouble fallback and shown with two decimals and no grouping,
		// e.g. "12345.6" is shown as "12345.60".
		tvNeedCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.totalCash, 0), 2));
		// The percentage is shown as received, with "%" appended and no decimal formatting, unlike
		// the margin cash below.
		tvMarginRate.setText(mySubscribeStockInfo.finan_percent + "%");
		tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0), 2));
		tvAllotNum.setText(mySubscribeStockInfo.amount);
		
		// Map the subscribe status code to its display text
		String converted = IASIA_ResHelper.getEipoStatusMap(context, R.array.iasia_eipo_status).get(mySubscribeStockInfo.subscribeStatus);
		// The status code is looked up in a map built from the iasia_eipo_status string array, and
		// the matching display text is shown.
		tvStatus.setText(converted);
		tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);
		tvMarginType.setText(mySubscribeStockInfo.financingType);
	}
}
