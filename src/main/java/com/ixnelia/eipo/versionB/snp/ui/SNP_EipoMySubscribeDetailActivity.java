/*
 * Shows the details of one subscription order passed in the starting Intent: code, name,
 * quantities, amounts, status and dates. It adds a financing section for non-cash applications and
 * a fee breakdown that a tap toggles. onCreate must run setView, setListener and initData in that
 * order, because the last two use views that setView looks up. initData copies the order into the
 * views and picks the cash or margin layout, and setLoanInfo derives the financing ratio for the
 * margin case.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * Handles its own clicks, but only the fee-detail label is registered.
 */
public class SNP_EipoMySubscribeDetailActivity extends SNP_EipoBaseActivity implements View.OnClickListener {

	public static final String TAG = "SNP_EipoMySubscribeDetailActivity";

	private TextView tvStockApplyExpand;
	/**
	 * The first five rows hold the fee breakdown toggled by onClick. The margin rows hold
	 * financing data and are shown only for non-cash applications.
	 */
	private RelativeLayout rlApplyCommission, rlApplyCharge, rlApplyLevy, rlApplyFees, rlApplyFrcAmt;
	private RelativeLayout rlMraginRate, rlMraginRatio, rlMraginDays, rlMraginInterest, rlMraginMoney;
	private TextView tvStockCode, tvStockName, tvApplyType, tvApplyNum, tvAllApplyCash, tvNeededPayCash,
			tvNumOfSigns, tvApplyStatus, tvApplyDay, tvDebiteDay,
			tvApplyCommission, tvApplyCharge, tvApplyLevy, tvApplyFees, tvApplyFrcAmt; //总的费用
	private TextView tvMarginRate, tvInterestRate, tvMarginDays, tvStockInterest, tvLoanMoney; //融资信息

	/**
	 * True while the fee rows and their divider lines are shown. Only onClick flips it, and it
	 * starts false, so the first tap shows them.
	 */
	private boolean expanded = false;
	/**
	 * Holds the order being displayed. initData replaces this empty instance with the one from the
	 * Intent before any view is filled.
	 */
	private OrderMyApplyRow mySubscribeStockInfo = new OrderMyApplyRow();

	//分割线
	private View tvLine1,tvLine2,tvLine3,tvLine4,tvLine5,tvLine6,tvLine7,tvLine8,tvLine12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snp_eipo_activity_mysubscribe_detail);

		setView();
		setListener();
		initData();

		Logger2.log(TAG, "  onCreate ....");
	}

	private void setView() {
		
		setStatusBarDrawable();
		
		tvTitle.setText(getResources().getString(R.string.snp_eipo_mysub_detail_activity_title));
		
		tvStockCode = findViewById(R.id.tv_eipo_mysub_stock_code);
		tvStockName = findViewById(R.id.tv_eipo_mysub_stock_name);
		tvApplyType = findViewById(R.id.tv_eipo_mysub_apply_type);
		tvApplyNum = findViewById(R.id.tv_eipo_mysub_apply_num);
		tvAllApplyCash = findViewById(R.id.tv_eipo_mysub_all_apply_cash);
		tvNeededPayCash = findViewById(R.id.tv_eipo_mysub_needed_pay_cash);
		tvNumOfSigns = findViewById(R.id.tv_eipo_mysub_num_of_signs);
		tvApplyStatus = findViewById(R.id.tv_eipo_mysub_apply_status);
		tvApplyDay = findViewById(R.id.tv_eipo_mysub_apply_day);
		tvDebiteDay = findViewById(R.id.tv_eipo_mysub_debite_day);

		tvStockApplyExpand = findViewById(R.id.tv_eipo_confirm_apply_cash_expand);	//展开明细

		rlApplyCommission = findViewById(R.id.rl_eipo_confirm_apply_commission);	//佣金
		rlApplyCharge = findViewById(R.id.rl_eipo_confirm_apply_charge); //收费
		rlApplyLevy = findViewById(R.id.rl_eipo_confirm_apply_trade_levy); //交易征费
		rlApplyFees = findViewById(R.id.rl_eipo_confirm_apply_trade_fees); //交易费
		rlApplyFrcAmt = findViewById(R.id.rl_eipo_confirm_apply_frc_amt); //投资征费

		tvApplyCommission = findViewById(R.id.tv_eipo_confirm_apply_commission);	//佣金
		tvApplyCharge = findViewById(R.id.tv_eipo_confirm_apply_charge); //收费
		tvApplyLevy = findViewById(R.id.tv_eipo_confirm_apply_trade_levy); //交易征费
		tvApplyFees = findViewById(R.id.tv_eipo_confirm_apply_trade_fees); //交易费
		tvApplyFrcAmt = findViewById(R.id.tv_eipo_confirm_apply_frc_amt); //投资征费

		//融资信息
		rlMraginRate = findViewById(R.id.rl_eipo_confirm_margin_rate);
		rlMraginRatio = findViewById(R.id.eipo_fill_margin_interest_rate);
		rlMraginDays = findViewById(R.id.eipo_fill_margin_days);
		rlMraginInterest = findViewById(R.id.eipo_fill_interest_group);
		rlMraginMoney = findViewById(R.id.eipo_fill_apply_charge);

		tvMarginRate = findViewById(R.id.tv_eipo_confirm_margin_rate); //融资比例
		tvInterestRate = findViewById(R.id.eipo_fill_tv_margin_interest_rate); //融资利率
		tvMarginDays = findViewById(R.id.eipo_fill_tv_margin_days); // 融资天数
		tvStockInterest = findViewById(R.id.tv_eipo_confirm_interest); //利息
		tvLoanMoney = findViewById(R.id.eipo_fill_tv_apply_charge); //融资金额

		//初始化线条
		tvLine1 = findViewById(R.id.tv_line1);
		tvLine2 = findViewById(R.id.tv_line2);
		tvLine3 = findViewById(R.id.tv_line3);
		tvLine4 = findViewById(R.id.tv_line4);
		tvLine5 = findViewById(R.id.tv_line5);
		tvLine6 = findViewById(R.id.tv_line6);
		tvLine7 = findViewById(R.id.tv_line7);
		tvLine8 = findViewById(R.id.tv_line8);
		tvLine12 = findViewById(R.id.tv_line12);
	}

	private void setListener() {

		this.tvStockApplyExpand.setOnClickListener(this);
	}

	private void initData() {

		// The caller must put a OrderMyApplyRow under "STOCK_INFO". This replaces the empty
		// instance from the field, and a missing extra leaves null for every line below.
		mySubscribeStockInfo = (OrderMyApplyRow) getIntent().getSerializableExtra("STOCK_INFO");
		// These views show the raw fields, except the two quantities, which are formatted with no
		// decimals, and the two amounts, which are formatted to 2 decimals.
		tvStockCode.setText(mySubscribeStockInfo.stock_code);
		tvStockName.setText(mySubscribeStockInfo.stock_name);
		tvApplyNum.setText(StringHelper.decimalFormat(mySubscribeStockInfo.order_qty, 0));
		tvAllApplyCash.setText(StringHelper.decimalFormat(mySubscribeStockInfo.PAYABLE_AMT, 2));
		tvNeededPayCash.setText(StringHelper.decimalFormat(mySubscribeStockInfo.DEPOSIT_AMT, 2));
		tvNumOfSigns.setText(StringHelper.decimalFormat(mySubscribeStockInfo.lot_qty, 0));
		tvApplyStatus.setText(mySubscribeStockInfo.origin_status);
		tvApplyDay.setText(mySubscribeStockInfo.apply_time);
		tvDebiteDay.setText(mySubscribeStockInfo.close_dt);

		// Any apply_type other than "1" takes the margin branch and shows the financing rows. That
		// includes null, because the literal comes first and equalsIgnoreCase(null) returns false.
		if ("1".equalsIgnoreCase(mySubscribeStockInfo.apply_type)) {
			tvApplyType.setText(getString(R.string.snp_eipo_mysub_detail_activity_apply_by_cash));
			tvLine5.setVisibility(View.GONE);
			tvLine6.setVisibility(View.GONE);
			tvLine7.setVisibility(View.GONE);
			tvLine8.setVisibility(View.GONE);

			rlMraginRate.setVisibility(View.GONE);
			rlMraginRatio.setVisibility(View.GONE);
			rlMraginDays.setVisibility(View.GONE);
			rlMraginInterest.setVisibility(View.GONE);
			rlMraginMoney.setVisibility(View.GONE);
		} else {
			tvApplyType.setText(getString(R.string.snp_eipo_mysub_detail_activity_apply_by_margin));
			tvLine5.setVisibility(View.VISIBLE);
			tvLine6.setVisibility(View.VISIBLE);
			tvLine7.setVisibility(View.VISIBLE);
			tvLine8.setVisibility(View.VISIBLE);

			rlMraginRate.setVisibility(View.VISIBLE);
			rlMraginRatio.setVisibility(View.VISIBLE);
			rlMraginDays.setVisibility(View.VISIBLE);
			rlMraginInterest.setVisibility(View.VISIBLE);
			rlMraginMoney.setVisibility(View.VISIBLE);

			// The financing fields are read only here, after their rows have been made visible.
			setLoanInfo();
		}
	}

	/**
	 * 融资信息
	 */
	private void setLoanInfo() {

		// The loan is divided by the payable amount net of the application fee, to 3 decimals, and
		// the result becomes a whole percent rounded up. Example: loan_amount 7350, PAYABLE_AMT
		// 10050 and apply_fee 50 give 7350 / 10000 = 0.735; times 100 that is 73.5, and Math.ceil
		// turns it into 74, shown as "74%".
		String rateFloat = StringHelper.divide(mySubscribeStockInfo.loan_amount,
				StringHelper.sub(mySubscribeStockInfo.PAYABLE_AMT, mySubscribeStockInfo.apply_fee),
				3);
		rateFloat = StringHelper.multiply(rateFloat, "100");
		String rate = StringHelper.decimalFormatNoGrouping(Math.ceil(NumberUtil.getDouble(rateFloat, 0)), 0);
		tvMarginRate.setText(rate + "%");

		tvInterestRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.fin_int_rate, 0), 2) + "%");//利率不需要乘以100

		// Days go through cutInteger, while the two amounts below are formatted to 2 decimals.
		tvMarginDays.setText(StringHelper.cutInteger(mySubscribeStockInfo.loan_days));

		tvStockInterest.setText(StringHelper.decimalFormat(mySubscribeStockInfo.FIN_INT_AMT, 2));
		tvLoanMoney.setText(StringHelper.decimalFormat(mySubscribeStockInfo.loan_amount, 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_eipo_confirm_apply_cash_expand == id) {
			if (this.expanded) {
				this.expanded = false;
				this.tvLine1.setVisibility(View.GONE);
				this.tvLine2.setVisibility(View.GONE);
				this.tvLine3.setVisibility(View.GONE);
				this.tvLine4.setVisibility(View.GONE);
				this.tvLine12.setVisibility(View.GONE);

				this.rlApplyCommission.setVisibility(View.GONE);
				this.rlApplyCharge.setVisibility(View.GONE);
				this.rlApplyLevy.setVisibility(View.GONE);
				this.rlApplyFees.setVisibility(View.GONE);
				this.rlApplyFrcAmt.setVisibility(View.GONE);
			} else {
				// Expanding shows the same lines and rows and rewrites every fee value from
				// mySubscribeStockInfo on each expand, so the values shown match the order object
				// as it is at that moment.
				this.expanded = true;
				this.tvLine1.setVisibility(View.VISIBLE);
				this.tvLine2.setVisibility(View.VISIBLE);
				this.tvLine3.setVisibility(View.VISIBLE);
				this.tvLine4.setVisibility(View.VISIBLE);
				this.tvLine12.setVisibility(View.VISIBLE);

				this.rlApplyCommission.setVisibility(View.VISIBLE);
				this.rlApplyCharge.setVisibility(View.VISIBLE);
				this.rlApplyLevy.setVisibility(View.VISIBLE);
				this.rlApplyFees.setVisibility(View.VISIBLE);
				this.rlApplyFrcAmt.setVisibility(View.VISIBLE);


				tvApplyCommission.setText(StringHelper.decimalFormat(mySubscribeStockInfo.Brokerage_Fee, 2)); //佣金
				// apply_fee is parsed to a double and formatted to 2 decimals, and that string is
				// then formatted to 2 decimals again. The other fees are formatted straight from
				// their fields.
				tvApplyCharge.setText(StringHelper.decimalFormat(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.apply_fee, 0), 2), 2)); //收费，也就是申购费用
				tvApplyLevy.setText(StringHelper.decimalFormat(mySubscribeStockInfo.levy, 2));
				tvApplyFees.setText(StringHelper.decimalFormat(mySubscribeStockInfo.trade_fee, 2));
				tvApplyFrcAmt.setText(StringHelper.decimalFormat(mySubscribeStockInfo.frc_levy_amt, 2));

			}
		}
	}

	private void setCostCash() {
	}

}
