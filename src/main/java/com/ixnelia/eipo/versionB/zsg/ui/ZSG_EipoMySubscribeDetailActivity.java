/*
 * Displays one subscription record received as the Serializable extra "STOCK_INFO". The listing
 * date comes from the matching entry in the global new-stock list, looked up by stock code.
 * onCreate runs setView and then initData, which fills the views and calls setInterest and
 * setCostCash. Amounts are parsed with a 0.0 fallback and formatted to 0 or 2 decimals, and the
 * status code is turned into text through a configured array.
 */
package com.ixnelia.eipo.versionB.zsg.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.Map;

//我的申购详情页面
public class ZSG_EipoMySubscribeDetailActivity extends
		CMSPAYERS_EipoBaseActivity {

	public static final String TAG = "ZSG_EipoMySubscribeDetailActivity";
	private TextView tvOrderId;
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvMarginCash;
	private TextView tvCostCash;
	private TextView tvInterest;
	private TextView tvListingDay; // 上市日期
	private TextView tvAllotNum;
	private TextView tvStatus;
	private TextView tvDate;
	private TextView tvType;
	private TextView tvMarginRate;
	private TextView tvPoundage; 

	/**
	 * This default is replaced by the record from the Intent in initData.
	 */
	private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
	/**
	 * Kept when no listed stock has the record's code, so the listing date is then read from this
	 * default object.
	 */
	private NewStockInfo newStockInfo = new NewStockInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsg_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(
				R.string.cmspayers_eipo_mysub_detail_activity_title));

		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_apply_cash);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvCostCash = (TextView) findViewById(R.id.tv_eipo_mysub_cost_cash);
		tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
		tvListingDay = (TextView) findViewById(R.id.tv_eipo_mysub_listing_day);
		tvAllotNum = (TextView) findViewById(R.id.tv_eipo_mysub_allot_num);
		tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
		tvDate = (TextView) findViewById(R.id.tv_eipo_mysub_date);
		tvType = (TextView) findViewById(R.id.tv_eipo_mysub_type);
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
		tvPoundage = (TextView) findViewById(R.id.tv_eipo_mysub_poundage);
		tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_order_id);
	}

	private void initData() {

		// 获取上一个页面传来的申购记录
		mySubscribeStockInfo = (SubscribeRecord) getIntent()
				.getSerializableExtra("STOCK_INFO");
		 // 从全局新股列表中找到对应的新股信息
		for (NewStockInfo stock : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
			// The loop does not stop at a match, so if a code appears twice the last entry wins.
			if (stock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = stock;
			}
		}
		// 显示之前保存的数值
		tvOrderId.setText(mySubscribeStockInfo.orderId);
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvStockName.setText(mySubscribeStockInfo.stockName);
		tvApplyNum.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0.0), 0));
		tvApplyCash.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
		tvMarginCash.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0.0), 2));

		// 从新股信息中取出上市日期
		tvListingDay.setText(newStockInfo.tradeDate);

		setInterest();
		setCostCash();
		// 中签数量，
		tvAllotNum.setText(mySubscribeStockInfo.lot_qty);

		// 状态文字取自配置的数组
		Map<String, String> serialMap = ResHelper.getCommMap(context,
				R.array.haa_eipo_status);
		// A status code that is not in the map gives null, and the status view then shows no text.
		String serial = serialMap.get(mySubscribeStockInfo.status);
		tvStatus.setText(serial);
		tvDate.setText(mySubscribeStockInfo.applyTime);
		tvType.setText(mySubscribeStockInfo.applyType);
		tvMarginRate.setText(mySubscribeStockInfo.loanRatio);
		tvPoundage.setText(mySubscribeStockInfo.applyFee);
	}


	private void setInterest() {
		// The loan fee is shown with 2 decimals, and 0.00 when it cannot be parsed.
		tvInterest.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0.0), 2));
	}
	
	/**
	 * 总交易成本=申请认购额-融资金额+申购费
	 */
	private void setCostCash() {
		// Each term is cut to 2 decimals before the arithmetic. For example 10000.00 − 9000.00
		// gives 1000.00, plus a fee of 50.00 gives 1050.00.
		String all = StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2);
		String margin = StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2);
		String allss = StringHelper.sub(all, margin);
		String interest = StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2);
		String result = StringHelper.add(StringHelper.keepDecimal(allss, 2), interest);
		// The string result is parsed again with a 0.0 fallback and formatted to 2 decimals.
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result, 0.0), 2));
	}

}
