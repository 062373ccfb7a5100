/*
 * Shows the detail of one IPO subscription the user has already placed. onCreate binds the views,
 * then initData fills the summary fields from the SubscribeOrder passed in the "STOCK_INFO" intent
 * extra. Then execMysubscribeDetail fetches the MarginOrder for that order id on a pool thread and
 * fills the fee, interest and margin fields when the result returns. initData has to run before
 * the fetch because the background task reads mySubscribeStockInfo.orderId.
 */
package com.ixnelia.eipo.versionB.hni.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.afe.utils.AFE_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.financing.MarginOrder;
import com.fennoto.eipo.financing.SubscribeOrder;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 我认购的新股详情
 */
public class HNI_AFE_EipoMySubscribeDetailActivity extends AFE_EipoBaseActivity {
	public static final String TAG = "HNI_AFE_EipoMySubscribeDetailActivity";

	private TextView tvStockCode;// 股票代码
	private TextView tvOrderId;// 申购单号
	private TextView tvApplyNum;// 申购数量
	private TextView tvNeedCash;// 所需认购资金
	private TextView tvStatus;// 状态
	private TextView tvApplyDay;// 申购日期
	private TextView tvAllCash;// 总金额
	private TextView tvApplyType;//申购类型：现金、融资

	private TextView tvCharge;// 手续费
	private TextView tvInterest;// 利息
	private TextView tvMarginRate;// 融资比率
	private TextView tvMarginCash;// 融资金额

	/**
	 * Replaced by the intent extra in initData; the empty instance only exists until then.
	 */
	private SubscribeOrder mySubscribeStockInfo = new SubscribeOrder(); // 我的认购新股信息
	/**
	 * Overwritten from the worker thread in doInBackground; the UI code uses the value passed to
	 * onPostExecute instead.
	 */
	private MarginOrder mySubscribeStockDetailInfo = new MarginOrder(); // 申购详情信息
	private NewStockInfo newStockInfo = new NewStockInfo(); // 将要申购的新股信息

	private AFE_EipoDataService mDataService = AFE_EipoDataService.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hni_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		execMysubscribeDetail();
		Logger2.log(TAG, "  onCreate ....");
	}

	/**
	 * 初始化控件
	 */
	private void setView() {
		setStatusBarDrawable();
		// 标题
		tvTitle.setText(getResources().getString(R.string.afe_eipo_mysub_detail_activity_title));

		// 股票代码
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);

		// 申购单号
		tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);

		tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);

		// 申购数量
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);

		// 所需认购资金
		tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);

		// 状态
		tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);

		// 申购日期
		tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);

		// 总金额
		tvAllCash = (TextView) findViewById(R.id.tv_eipo_mysub_all_cash);

		// 手续费
		tvCharge = (TextView) findViewById(R.id.tv_eipo_mysub_charge);
		tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
		tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
	}

	/**
	 * Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so it does not wait
	 * behind other AsyncTasks; onPostExecute applies the result on the UI thread.
	 */
	private void execMysubscribeDetail() {
		new AsyncTask<Void, Void, MarginOrder>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MarginOrder doInBackground(Void... params) {
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("ORDER_ID", mySubscribeStockInfo.orderId);
				mySubscribeStockDetailInfo = mDataService.getMyIpoStockDetailInfo(paramsMap);
				return mySubscribeStockDetailInfo;
			}

			@Override
			protected void onPostExecute(MarginOrder responseInfo) {
				super.onPostExecute(responseInfo);
				// A null response leaves every detail field as the layout defines it.
				if (responseInfo == null) {
					return;
				}

				// Only a result of "1" fills the fields; any other value leaves them unchanged.
				if (responseInfo.result.equals("1")) {
					//现金
					if ("F".equals(responseInfo.applyType)){
						// 类型：现金
						tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_cash);
						//手续费
						tvCharge.setText(StringHelper.keepDecimal(responseInfo.charge, 3));
						//利息
						tvInterest.setText("--");
						//融资比率
						tvMarginRate.setText("--");
						//融资金额
						tvMarginCash.setText("--");
					}else{
						// 融资
						tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_margin);
						//利息
						tvInterest.setText(StringHelper.keepDecimal(responseInfo.interest, 3));
						//手续费
						tvCharge.setText(StringHelper.keepDecimal(responseInfo.charge, 3));
						// "R" margin stores a fraction in applyAmount, so it is multiplied by 100
						// before formatting and shown with "%"; an unparsable product becomes 0.
						if(responseInfo.marginType.equals("R")){ // 按比例
							String marginRateStr = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.multiply(responseInfo.applyAmount, "100"), 0.00d), 2);
							tvMarginRate.setText(marginRateStr + "%");
							tvMarginCash.setText("--");
						}else if(responseInfo.marginType.equals("A")){//按金额
							String marginCashStr = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(responseInfo.applyAmount, 0.00d), 2);
							tvMarginRate.setText("--");
							tvMarginCash.setText(marginCashStr);
						}
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initData() {
		// The extra must be a SubscribeOrder; everything below dereferences it without a null
		// check.
		mySubscribeStockInfo = (SubscribeOrder) getIntent().getSerializableExtra("STOCK_INFO");
		// 查找对应股票信息
		for(NewStockInfo itemNewStockInfo : AFE_DataGlobal.newStockMain.newStockList){
			// If codes repeat, the last match wins; with no match the empty NewStockInfo created
			// at field init stays.
			if(itemNewStockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)){
				newStockInfo = itemNewStockInfo;
			}
		}
		// 股票代码
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		// 申购单号
		tvOrderId.setText(mySubscribeStockInfo.orderId); 
		// 申购数量
		tvApplyNum.setText(StringHelper.formatIntegerWithComma(mySubscribeStockInfo.orderQty));
		//所需认购资金
		tvNeedCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount, 2),2));
		//申购状态
		String resStatusStr = AFE_ResHelper.getEipoStatusMap(context, R.array.afe_eipo_status).get(mySubscribeStockInfo.status);
		// The status code is looked up in a map built from the afe_eipo_status array resource; a
		// code not in the map yields null and an empty label.
		tvStatus.setText(resStatusStr);
		//申购日期
		tvApplyDay.setText(mySubscribeStockInfo.inputDate);
		//总金额
		tvAllCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(mySubscribeStockInfo.totalPayment, 2),2));
	}

}
