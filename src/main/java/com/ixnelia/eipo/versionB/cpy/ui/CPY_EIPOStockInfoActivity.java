/*
 * Shows the details of one IPO, chosen by the stock code of the IpoIssueInfo passed in the
 * "STOCK_INFO" extra. onCreate binds the views and styles the title bar. Each onResume re-reads
 * the extra and rebuilds the screen from CPY_DataGlobal.newStockMain. That rebuild filters three
 * lists by the code: the issue list, the gear list and the financing-rate tiers. The next button
 * passes the same extra object and the current broker key on to the confirm screen.
 */
package com.ixnelia.eipo.versionB.cpy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.utils.CPY_EipoConfirmFirstActivityFactory;
import com.fennoto.trade.bean.ipoquery.FinancingAmountRate;
import com.fennoto.trade.bean.ipoquery.GearInfo;
import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CPY_EIPOStockInfoActivity extends CPY_EipoBaseActivity implements View.OnClickListener {
	
	/**
	 * Number of decimal places for amounts and prices; interest rates use one more, so three.
	 */
	private int accuracy = 2;

	private TextView tvLoginId;
	private TextView tv_stockCode;
	private TextView tv_stockName;
	private TextView tv_submoneydate;
	private TextView tv_returnDate;
	private TextView tv_interest;
	private TextView tv_cash_handfee;
	private TextView tv_financing_handfee;
	private TextView tv_financing_rate;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_trade_date;
	private Button bt_next;
	private IpoIssueInfo newStockInfo = new IpoIssueInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpy_eipo_new_stock_info_layout);
		initView();
		setListener();
		setStatusBarDrawable();
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvLoginId = (TextView) findViewById(R.id.tv_eipo_loginId);
		tv_stockCode = (TextView) findViewById(R.id.tv_eipo_new_stock_info_stockcode);
		tv_stockName = (TextView) findViewById(R.id.tv_eipo_new_stock_info_stockname);
		tv_submoneydate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_submoneydate);
		tv_returnDate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_return_money_date);
		tv_interest = (TextView) findViewById(R.id.tv_eipo_new_stock_info_epo_interest);
		tv_cash_handfee = (TextView) findViewById(R.id.tv_eipo_new_stock_info_cash_handfee);
		tv_financing_handfee = (TextView) findViewById(R.id.tv_eipo_new_stock_info_financing_handfee);
		tv_financing_rate = (TextView) findViewById(R.id.tv_eipo_new_stock_info_max_financing_rate);
		tv_start_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_apply_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_apply_end_date);
		tv_trade_date = (TextView) findViewById(R.id.tv_eipo_new_stock_info_trade_date);
		bt_next = (Button) findViewById(R.id.bt_eipo_next);
		tvTitle.setText(context.getString(R.string.cpy_IPOs));
		// The login id is looked up with the lowercased current broker key.
		tvLoginId.setText(BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
	}
	
	private void setListener(){
		bt_next.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without extras the field keeps its empty IpoIssueInfo, whose null stockCode matches no
		// entry in any list.
		if(null != getIntent().getExtras()){
			newStockInfo = (IpoIssueInfo) getIntent().getSerializableExtra("STOCK_INFO");
		}
		setData();
	}

	private void setData() {
		// With no global data loaded, every view keeps its layout text.
		if (CPY_DataGlobal.newStockMain != null) {
			// Stock info
			IpoIssueInfo nsi = new IpoIssueInfo();
			// If several entries match, the last one wins. With no match, nsi stays an empty
			// IpoIssueInfo and its null fields are shown.
			for (IpoIssueInfo newStock: CPY_DataGlobal.newStockMain.newStockList) {
				if (newStockInfo.stockCode != null && newStockInfo.stockCode.equals(newStock.stockCode)) {
					nsi = newStock;
				}
			}
			// Gear with the smallest quantity
			GearInfo min = null;
			List<GearInfo> minList = new ArrayList<GearInfo>();
			// Collects every gear of this stock, so the next loop can pick the smallest.
			for (GearInfo g: CPY_DataGlobal.newStockMain.gearInfoList) {
				if (newStockInfo.stockCode != null && newStockInfo.stockCode.equals(g.stock_code)) {
					minList.add(g);
				}
			}
			for (GearInfo gear: minList) {
				// Quantities are compared as parsed by NumberUtil.getInt. For "500", "1000" and
				// "200" the gear with 200 wins. The strict comparison keeps the earlier gear on a
				// tie.
				if (min == null || NumberUtil.getInt(min.qty, 0, 10) > NumberUtil.getInt(gear.qty, 0, 10)) {
					min = gear;
				}
			}
			// Financing rate
			List<FinancingAmountRate> loanRate = new ArrayList<FinancingAmountRate>();
			for (FinancingAmountRate loanRateFilter: CPY_DataGlobal.newStockMain.financingAmountRates) {
				if (newStockInfo.stockCode != null && newStockInfo.stockCode.equals(loanRateFilter.stock_code)) {
					loanRate.add(loanRateFilter);
				}
			}
			String financeInterest = "";
			// Tiers are sorted ascending by amt. The first line pairs the amt of the second tier
			// with the interest of the first. Each later tier adds a line with its own amt and
			// interest. For tiers 0, 100000 and 500000 this gives three lines. A single tier shows
			// only its rate, and no tier leaves the text empty.
			if (loanRate.size() > 1) {
				for (int i=0; i<loanRate.size(); i++) {
					// The sort runs on each pass, but the list does not change between passes, so
					// the order stays the same.
					Collections.sort(loanRate, new Comparator<FinancingAmountRate>() {
						@Override
						public int compare(FinancingAmountRate loanRate1, FinancingAmountRate loanRate2) {
							if (NumberUtil.getDouble(loanRate1.amt, 0.0) - NumberUtil.getDouble(loanRate2.amt, 0.0) > 0.0) {
								return 1;
							} else if (NumberUtil.getDouble(loanRate1.amt, 0.0) - NumberUtil.getDouble(loanRate2.amt, 0.0) < 0.0) {
								return -1;
							} else {
								return 0;
							}
						}
					});
					if (i == 0) {
						financeInterest = context.getString(R.string.cpy_total_borrow_amount_of) + 
								NumberUtil.decimalFormat(NumberUtil.getDouble(loanRate.get(i+1).amt, 0.0), accuracy) + 
								context.getString(R.string.cpy_below)+ 
								NumberUtil.decimalFormat(NumberUtil.getDouble(loanRate.get(i).interest, 0.0), accuracy+1) + "%";
					} else {
						financeInterest += "\n" + 
								context.getString(R.string.cpy_total_borrow_amount_to) + 
								NumberUtil.decimalFormat(NumberUtil.getDouble(loanRate.get(i).amt, 0.0), accuracy) + 
								context.getString(R.string.cpy_or_above) + 
								NumberUtil.decimalFormat(NumberUtil.getDouble(loanRate.get(i).interest, 0.0), accuracy+1) + "%";
					}
				}
			} else if (loanRate.size() == 1) {
				financeInterest = NumberUtil.decimalFormat(NumberUtil.getDouble(loanRate.get(0).interest, 0.0), accuracy+1) + "%";
			}
			tv_financing_rate.setText(financeInterest);
			if (min != null) {
				// This view shows the smallest gear quantity followed by the share suffix; it is
				// left unchanged when the stock has no gear.
				tv_returnDate.setText(min.qty + context.getString(R.string.cpy_share));
			}
			if (nsi != null) {
				tv_stockCode.setText(nsi.stockCode);
				tv_stockName.setText(nsi.stockname);
				tv_submoneydate.setText(nsi.ccy + " " + NumberUtil.decimalFormat(NumberUtil.getDouble(nsi.issue_price, 0.0), accuracy) + context.getString(R.string.cpy_per_share));
				tv_interest.setText(nsi.close_time);
				tv_cash_handfee.setText(nsi.margin_closetime);
				// The margin ratio is shown with no decimals, followed by a percent sign.
				tv_financing_handfee.setText(NumberUtil.decimalFormat(NumberUtil.getDouble(nsi.max_margin_ratio, 0.0), 0) + "%");
				// A margin close time of "--" clears the start-date view; otherwise that view
				// shows interest_day.
				if ("--".equals(nsi.margin_closetime)) {
					tv_start_date.setText("");
				} else {
					tv_start_date.setText(nsi.interest_day);
				}
				tv_end_date.setText(nsi.refunddate);
				tv_trade_date.setText(nsi.listdate);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_back == i) {
			finish();
		} else if (R.id.bt_eipo_next == i) {
			// This passes the object from the intent, not the matched list entry nsi.
			CPY_EipoConfirmFirstActivityFactory.startEipoConfirmFirstActivity(context, newStockInfo, EipoConfig.currentBrokerKey);
		}
	}
}
