/*
 * Shows the detail page for one of the user's IPO subscriptions. onCreate inflates the layout,
 * setView binds the title and text views, and initData fills them, so setView must run first.
 * initData reads the SubscribeStock passed in the intent under "STOCK_INFO" and matches it by
 * stock code against the global new-stock list to get the listing date and fee fields. setCostCash
 * then combines the user's own cash part with a fee chosen by waiver flag and by cash or margin
 * application.
 */
package com.ixnelia.eipo.versionB.lff.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.StockNameUtil;

/**
 * 我的认购详情
 * 
 */
public class LFF_EipoMySubscribeDetailActivity extends AYERS_EipoBaseActivity {

	private SubscribeStock mySubscribeStockInfo = new SubscribeStock();// 当前申购的新股信息
	/**
	 * Stays an empty NewStockDetail when no stock in the global list matches, so the listing date
	 * and fee fields then come from a blank object.
	 */
	private NewStockDetail newStockInfo = new NewStockDetail();
	private TextView tvStockCode, tvStockName, tvApplyNum, tvApplyCash,
			tvMarginCash, tvCostCash, tvInterest, tvListingDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_eipo_activity_mysubscribe_detail);
		setView();
		// Needs the views bound by setView, since it writes to every one of them.
		initData();
	}

	private void setView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(
				R.string.ayers_eipo_mysub_detail_activity_title));
		tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
		tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_apply_cash);
		tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
		tvCostCash = (TextView) findViewById(R.id.tv_eipo_mysub_cost_cash);
		tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
		tvListingDay = (TextView) findViewById(R.id.tv_eipo_mysub_listing_day);

	}

	private void initData() {
		mySubscribeStockInfo = (SubscribeStock) getIntent().getSerializableExtra("STOCK_INFO");
		// The loop never breaks, so if several entries share the stock code, the last match wins.
		for (NewStockDetail newSotckDetail : AYERS_DataGlobal.newStockMain.newStockList) {
			if(newSotckDetail.stockCode.equals(mySubscribeStockInfo.stockCode)){
				newStockInfo = newSotckDetail;
			}
		}
		tvStockCode.setText(mySubscribeStockInfo.stockCode);
		// Language type 3 shows the traditional-character name; every other type shows the
		// simplified one.
		if(LanguageUtil.getInstance().getLanguageType() == 3){
			tvStockName.setText(StockNameUtil.getTraditionalName(mySubscribeStockInfo.stockName));
		}else {
			tvStockName.setText(StockNameUtil.getSimplifiedName(mySubscribeStockInfo.stockName));
		}
		// The share count is formatted with no decimals, while the money amounts below use two.
		tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.number, 0), 0));
		tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.price, 0), 2));
		tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0), 2));
		tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.interest, 0), 2));
		tvListingDay.setText(newStockInfo.listingDate);
		setCostCash();
	
	
	}
	/*
	 * 自己计算总成本
	 * */
	private void setCostCash() {
		String allchange = "";
		// Fee choice: with waiveWebCharge "Y", a cash application (loanCash parses to 0) pays
		// "0.00" and a margin one pays loanCharge only. Otherwise cash pays charge and margin pays
		// charge plus loanCharge. An empty flag is treated the same as not waived. Example: flag
		// "N", loanCash "5000", charge "50", loanCharge "100" → 150.00.
		if(!TextUtils.isEmpty(newStockInfo.waiveWebCharge)){
			if("Y".equals(newStockInfo.waiveWebCharge)){//豁免
				if(0.0 ==	NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0)){//现金
					allchange = 	"0.00";
				}else{//融资
					allchange = 	newStockInfo.loanCharge;
				}
			}else{//不豁免
				if(0.0 ==	NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0)){//现金
					allchange = 	newStockInfo.charge;
				}else{//融资
					allchange = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2), StringHelper.keepDecimal(newStockInfo.loanCharge,2));
				}
			}
		}else{//不豁免
			if(0.0 ==	NumberUtil.getDouble(mySubscribeStockInfo.loanCash, 0)){//现金
				allchange = 	newStockInfo.charge;
			}else{//融资
				allchange = StringHelper.add(StringHelper.keepDecimal(newStockInfo.charge,2), StringHelper.keepDecimal(newStockInfo.loanCharge,2));
			}
		
		}
		// The cash part is price less loanCash, with each operand cut to two decimals first; the
		// chosen fee is then added to give the total cost shown.
		String godCash = StringHelper.sub(StringHelper.keepDecimal(mySubscribeStockInfo.price,2), StringHelper.keepDecimal(mySubscribeStockInfo.loanCash,2));
		String finCash = StringHelper.keepDecimal(godCash,2); 
		String finchange = StringHelper.keepDecimal(allchange,2);
		String allcash = StringHelper.add(finCash, finchange);
		tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(allcash, 0), 2));
		
	}
}
