/*
 * Shows the details of one IPO subscription order. onCreate binds the views, then initData reads
 * the SubscribeOrder passed under "STOCK_INFO" and fills the fields that order already carries,
 * then execMysubscribeDetail fetches the order's MarginOrder by ORDER_ID on a background thread
 * and fills the cash, charge, interest and margin fields on the UI thread. The call order matters:
 * initData writes to views that setView looks up, and the fetch reads the order id that initData
 * stores. The fetched fields stay as laid out until the fetch returns a result code of "1".
 */
package com.ixnelia.eipo.versionB.qhs.ui;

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

public class QHS_EipoMySubscribeDetailActivity  extends AFE_EipoBaseActivity {
	
	public static final String TAG = "AFE_EipoMySubscribeDetailActivity";
	/**
	 * Shared service instance that runs the detail query inside doInBackground.
	 */
	private AFE_EipoDataService mDataService = AFE_EipoDataService.getInstance();
	/**
	 * Replaced in initData by the order from the intent; both the request and the all-cash figure
	 * read it.
	 */
	private SubscribeOrder mySubscribeStockInfo = new SubscribeOrder();
	private NewStockInfo newStockInfo = new NewStockInfo();
	/**
	 * Overwritten from the background thread with the fetched detail; onPostExecute works from the
	 * returned value rather than this field.
	 */
	private MarginOrder mySubscribeStockDetailInfo = new MarginOrder();

	private TextView tvStockCode;
	private TextView tvOrderId;
	private TextView tvApplyType;
	private TextView tvApplyNum;
	private TextView tvNeedCash;
	private TextView tvAmount;
	private TextView tvStatus;
	private TextView tvApplyDay;
	
	/**
	 * 	  原申请金额 =  总金额 - 利息 
	 */
	private TextView tvAllCash;
	private TextView tvCharge;
	private TextView tvInterest;
	private TextView tvMarginRate;
	private TextView tvMarginCash;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.qhs_eipo_activity_mysubscribe_detail);
        setView();
        initData();
        execMysubscribeDetail();
        Logger2.debug(TAG, "  onCreate ....");
    }
    

    private void setView() {
    	setStatusBarDrawable();
    	// tvTitle and setStatusBarDrawable are inherited from the base activity.
    	this.tvTitle.setText(getResources().getString(R.string.afe_eipo_mysub_detail_activity_title));
    	
    	this.tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
    	this.tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
    	this.tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
    	this.tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
    	this.tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
    	this.tvAmount = (TextView) findViewById(R.id.tv_eipo_mysub_amount);
    	this.tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
    	this.tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
    	
    	this.tvAllCash = (TextView) findViewById(R.id.tv_eipo_mysub_all_cash);
    	this.tvCharge = (TextView) findViewById(R.id.tv_eipo_mysub_charge);
    	this.tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
    	this.tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
    	this.tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
    	
    	
    }
    
    private void execMysubscribeDetail() {
		AsyncTask<Void, Void, MarginOrder> task = new AsyncTask<Void, Void, MarginOrder>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected MarginOrder doInBackground(Void... params) {
				// The request carries only the order id, under the key "ORDER_ID".
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("ORDER_ID", mySubscribeStockInfo.orderId);
				mySubscribeStockDetailInfo = mDataService
						.getMyIpoStockDetailInfo(httpParams);
				return mySubscribeStockDetailInfo;
			}

			@Override
			protected void onPostExecute(MarginOrder result) {
				super.onPostExecute(result);
				// A null detail leaves every fetched field unchanged.
				if (result == null) {
					return;
				}
				// Only a result code of "1" fills the views; any other code leaves them as
				// initData and the layout set them.
				if (result.result.equals("1")) {
					// Apply type "F" is shown as a cash application: only the charge is filled,
					// while interest and both margin fields show "--". Any other type takes the
					// margin branch.
					if("F".equals(result.applyType)){
						tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_cash);
						// Charge and interest keep three decimal places, while the totals below
						// keep two.
						tvCharge.setText(StringHelper.keepDecimal(result.charge, 3));
						tvInterest.setText("--");
						tvMarginRate.setText("--");
						tvMarginCash.setText("--");
					}else{
						tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_margin);
						tvInterest.setText(StringHelper.keepDecimal(result.interest, 3));
						tvCharge.setText(StringHelper.keepDecimal(result.charge, 3));
						if(result.marginType.equals("R")){ // 有保证金比例
							// Here applyAmount is a fraction: "0.1" times 100 gives 10, shown as
							// "10.00%". A product that does not parse falls back to 0.0 and shows
							// "0.00%".
							String str = StringHelper.decimalFormatNoGrouping(
									NumberUtil.getDouble(StringHelper.multiply(result.applyAmount,"100"),0.0),2);
							tvMarginRate.setText(str+"%");
							// Margin cash is that fraction times the order amount, e.g. 0.1 ×
							// 50000 = 5000.00.
							tvMarginCash.setText(
									StringHelper.decimalFormat(
											NumberUtil.getDouble(StringHelper.multiply(result.applyAmount,result.amount), 0.0),2)
									
									);
							
						}else if(result.marginType.equals("A")){
							String str = StringHelper.decimalFormatNoGrouping(
									NumberUtil.getDouble(result.applyAmount, 0.0),2);
							tvMarginRate.setText("--");
							tvMarginCash.setText(str);
						}
						
					}
					// totalPayment comes from the intent's order and interest from the fetched
					// detail, e.g. 10100.50 − 100.50 = 10000.00, shown with grouping commas as
					// "10,000.00".
					tvAllCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(StringHelper.sub(mySubscribeStockInfo.totalPayment, result.interest),2),2));
					tvNeedCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(result.needCash,2),2));
					tvAmount.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(result.amount,2),2));
				}
			}
		};
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// queuing behind them serially.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
    

	private void initData() {
		// The order must arrive as a Serializable SubscribeOrder under "STOCK_INFO"; every line
		// below dereferences it.
		mySubscribeStockInfo = (SubscribeOrder) getIntent().getSerializableExtra("STOCK_INFO");
		// Linear scan of the globally cached new-stock list. If several entries share the stock
		// code the last one wins; with no match the default NewStockInfo remains.
		for (int i = 0; i < AFE_DataGlobal.newStockMain.newStockList.size(); i++) {
			NewStockInfo tempNewStockInfo = AFE_DataGlobal.newStockMain.newStockList.get(i);
			if (tempNewStockInfo.stockCode.equals(mySubscribeStockInfo.stockCode)) {
				newStockInfo = tempNewStockInfo;
			}
		}
		
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		tvOrderId.setText(mySubscribeStockInfo.orderId);
		tvApplyNum.setText(StringHelper.formatIntegerWithComma(mySubscribeStockInfo.orderQty));
		// The order's status code is looked up in a map built from the qhs_eipo_status array; a
		// code missing from the map yields null as the text.
		Map<?, ?> statusMap = AFE_ResHelper.getEipoStatusMap(context, R.array.qhs_eipo_status);
		String status = (String) statusMap.get(mySubscribeStockInfo.status);
		tvStatus.setText(status);
		tvApplyDay.setText(mySubscribeStockInfo.inputDate);
	}
    
	
	
}
