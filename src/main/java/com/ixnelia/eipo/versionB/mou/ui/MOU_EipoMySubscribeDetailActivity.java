/*
 * Shows the details of one existing IPO subscription, passed as a serialized StockSubscribeInfo
 * under "STOCK_INFO". onCreate looks up the views, then initData copies the subscription's fields
 * into them, parsing numeric strings and reformatting them with fixed decimal places. It also
 * scans the globally held new-stock list for an entry with the same stock code. Status codes are
 * mapped to display text through a resource-backed map, with a special case for code "L".
 */
package com.ixnelia.eipo.versionB.mou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;

/**************************************************************
 * @description: 我的預約中某一支股票的詳細資料
 **************************************************************
 */
public class MOU_EipoMySubscribeDetailActivity extends CMSPIASIA_EipoBaseActivity {
	
	public static final String TAG = "MOU_EipoMySubscribeDetailActivity";
	
	private TextView tvStockCode;
	private TextView tvStockName;

	private TextView tvOrderId;
	private TextView tvApplyType;
	private TextView tvApplyCharge;
	
	private TextView tvApplyNum;
	private TextView tvNeedCash;
	
	private TextView tvMarginType;
	private TextView tvMarginRate;
	private TextView tvMarginCash;

	private TextView tvAllotNum;
	
	private TextView tvStatus;

	private TextView tvApplyDay;
	
	//data
	private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo();
	/**
	 * Both start as empty instances. initData replaces the subscription with the Intent extra, and
	 * the stock entry with a matching list item if one exists.
	 */
	private NewStockItem newStockInfo = new NewStockItem();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mou_eipo_activity_mysubscribe_detail);
		setView();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}
	
	private void setView() {
		setStatusBarDrawable();

		tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_mysub_detail_activity_title));
		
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

	private void initData() {
		mySubscribeStockInfo = (StockSubscribeInfo) getIntent().getSerializableExtra("STOCK_INFO");
		
		// The loop does not stop at the first match, so with duplicate codes the last match wins;
		// with no match, newStockInfo keeps its empty default.
		for(NewStockItem currentStockInfo : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
			if(currentStockInfo.stockCode.equals(mySubscribeStockInfo.stockCode))
				newStockInfo = currentStockInfo;
		}

		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		
		// An empty name leaves whatever text the layout defines.
		if(!TextUtils.isEmpty(mySubscribeStockInfo.stockName)) {
			tvStockName.setText(mySubscribeStockInfo.stockName);
		}
		
		tvOrderId.setText(mySubscribeStockInfo.orderId);
		
		// Loan type "C" shows the cash label in both the apply-type and margin-type views, and any
		// other non-empty value shows the margin label. An empty or null value leaves both views
		// unset.
		if(!TextUtils.isEmpty(mySubscribeStockInfo.originLoanType)) {

			if("C".equals(mySubscribeStockInfo.originLoanType)) {
				tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_cash_2);
				tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_cash_2));
			}else {
				tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_margin_2);
				tvMarginType.setText(getString(R.string.cmspiasia_eipo_apply_type_margin_2));
			}
		}
		
		// Each numeric string is parsed with 0 as the fallback, so a missing or unparsable fee,
		// amount or loan shows as a formatted zero. Quantities use no decimals; money uses two.
		tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.applyFee, 0), 2));
		
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.apply_qty, 0), 0));

		tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));

		// The ratio is shown as received with a percent sign, without rounding.
		tvMarginRate.setText(mySubscribeStockInfo.loanRatio + "%");
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0), 2));
		
		// Commas are stripped first, so an allotted quantity of "1,000" parses to 1000 and is
		// shown with no decimals.
		tvAllotNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(String.valueOf(mySubscribeStockInfo.lotQty).replace(",", ""), 0), 0));
		
		HashMap<String,String> statusHash =IASIA_ResHelper.getEipoStatusMap(context, R.array.cmspiasia_eipo_status);
        // For status "L" the text depends on the allotted quantity: "0" selects the lot_qty2
        // string, and any nonzero amount such as "2,000" selects lot_qty1. Every other code is
        // looked up in the map, and a code with no entry gives null text.
        if ("L".equals(mySubscribeStockInfo.originStatus)) {
            if (NumberUtil.getDouble(mySubscribeStockInfo.lotQty.replace(",", ""), 0.0) == 0.0) {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty2));
            } else {
                tvStatus.setText(context.getString(R.string.cmspiasia_eipo_status_lot_qty1));
            }
        } else {
            String status = statusHash.get(mySubscribeStockInfo.originStatus);
            tvStatus.setText(status);
        }

		tvApplyDay.setText(mySubscribeStockInfo.applyTime);
	}
	
	private void setCostCash() {
		
	}
	

}
