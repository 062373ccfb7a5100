/*
 * Fills in an IPO subscription form, either for a new application or to edit an existing
 * subscription, and shows the apply cash, fee, needed cash, interest and total for the chosen
 * margin option and quantity. Most figures come from a chain of background requests: quantity
 * options, then financing rate, then margin interest. Each step is started from the previous
 * step's onPostExecute, and the total is computed at the end. Picking a margin option or a
 * quantity reruns the chain from the rate step. The ensure button passes the shown figures to a
 * broker-specific confirm screen, and this screen closes when that screen reports an order success
 * or failure.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.hunds2nd.bean.HUNDS2ND_MarginTypeItem;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_DataGlobal;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoConfirmActivityFactory;
import com.fennoto.ipo.financing2.MarginInterestResult;
import com.fennoto.ipo.financing2.FinancingRateResult;
import com.fennoto.ipo.financing2.UsableFundsInfo;
import com.fennoto.ipo.financing2.MySubscribeStockInfo;
import com.fennoto.ipo.financing2.NewStockInfo;
import com.fennoto.ipo.financing2.ApplyNumInfo;
import com.fennoto.ipo.financing2.GearMoneyResult;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * Handles its own clicks. The isModify flag decides whether mySubscribeStockInfo or newStockInfo
 * supplies the stock code, name and market for every request and for the confirm intent.
 */
public class HUNDS2ND_EipoApplyStockFillActivity extends HUNDS2ND_EipoBaseActivity implements View.OnClickListener
{
	public static final String TAG = "HUNDS2ND_EipoApplyStockFillActivity";

	// stock field
	private ReflectionTextView tvAccountMoney;
	private TextView tvAccountNumber;
	private TextView tvStockName;
	private TextView tvStockCode;
	private TextView tvStockPrice;
	private TextView tvMarginType;
	private TextView tvApplyNum;
	private TextView tvApplyCash;
	private TextView tvNeededCash;// 5.融资申购时此处为认购所需现金=(申购金额-可以使用的融资融券资金):
	private TextView tvApplyCharge;// 6.融资手续费:
	private TextView tvApplyAllCash;// 7.申购所需金额合计:
	private TextView tvInterest;// 8.预估利息=申购数量*认购价格*融资比率/365*融资利率(年化,需要后台返回计算结果):
	private Button btConfirm;

	/**
	 * All remote queries go through this shared service instance, and each call is made from a
	 * task's doInBackground.
	 */
	private HUNDS2ND_EipoDataService mDataService = HUNDS2ND_EipoDataService.getInstance();

	/**
	 * Replaced by the result of getUsableMoney on the background thread; the label is updated from
	 * the returned object instead.
	 */
	private UsableFundsInfo fundsInfo = new UsableFundsInfo();
	private NewStockInfo newStockInfo = new NewStockInfo();
	private MySubscribeStockInfo mySubscribeStockInfo = new MySubscribeStockInfo();

	/**
	 * Picker labels kept index-aligned with marginTypeList. initData appends to both lists in
	 * pairs, so currentMargin indexes either one.
	 */
	private ArrayList<String> marginPopArray = new ArrayList<String>();
	private ArrayList<HUNDS2ND_MarginTypeItem> marginTypeList = new ArrayList<HUNDS2ND_MarginTypeItem>();// 融资类型(显示文字, 融资比例)
	/**
	 * Index of the chosen margin option; index 0 is always the no-margin entry whose rate is "0".
	 */
	private int currentMargin = 0;

	/**
	 * Labels built as quantity, unit text and balance, index-aligned with applyNumInfoArray. Both
	 * lists are filled only when the quantity request succeeds.
	 */
	private ArrayList<String> numberPopArray = new ArrayList<String>();
	private ArrayList<ApplyNumInfo> applyNumInfoArray = new ArrayList<ApplyNumInfo>();
	private int currentNumber = 0;

	/**
	 * Rate text taken from the first entry of a successful rate response. It stays at its previous
	 * value otherwise, is used by setInterest and is sent as INTEREST_RATE.
	 */
	private String interestRate = "";
	/**
	 * Read from the IS_MODIFY extra. In this mode only the no-margin option is offered, and fees
	 * come from the global stock list.
	 */
	private boolean isModify = false;// 是否为修改

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hunds2nd_eipo_apply_new_stock_fillinfo);
		// Views must be found before setListener attaches handlers to them. initData must fill the
		// margin lists before setDate indexes them with currentMargin.
		initView();
		setListener();
		initData();
		setDate();
		Logger2.debug(TAG, "  onCreate ....");

	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		int tempId = v.getId();
		if (R.id.ib_back == tempId)
		{
			finish();
		}
		else if (tempId == R.id.eipo_fill_et_margin_type)
		{
			showMarginTypePopWin();
		}
		else if (tempId == R.id.eipo_fill_et_number)
		{
			showApplyNumPopWin();

		}
		else if (tempId == R.id.eipo_fill_btn_ensure)
		{
			// The confirm screen opens only when checkCondition returns true.
			if (checkCondition())
			{
				onEnsureClick();
			}
		}


	}

	private void initView()
	{
		setStatusBarDrawable();
		// mIBack is declared in the base activity and gets its click handler in setListener.
		mIBack = (ImageButton) findViewById(R.id.ib_back);

		tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
		tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
		tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
		tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
		tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);

		tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);// popupWin selector

		tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);// popupWin selector
		tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
		tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
		tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
		tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
		tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);

		btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

	}

	private void setListener()
	{
		mIBack.setOnClickListener(this);
		tvMarginType.setOnClickListener(this);
		tvApplyNum.setOnClickListener(this);
		btConfirm.setOnClickListener(this);

	}

	private void initData()
	{
		setBaseParams();
		// Each later use chooses between these two objects by isModify.
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		mySubscribeStockInfo = (MySubscribeStockInfo) getIntent()
				.getSerializableExtra("MY_SUB_STOCK_INFO");
		isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
		
		if (isModify)
		{
			tvTitle.setText(getResources().getString(R.string.hunds2nd_eipo_edit_title));
		}
		else
		{
			tvTitle.setText(getResources().getString(R.string.hunds2nd_eipo_apply_title));
		}

		currentMargin = 0;
		marginPopArray.add(this.getString(R.string.hunds2nd_eipo_apply_margin_type_no_margin));
		marginTypeList.add(new HUNDS2ND_MarginTypeItem(
				this.getString(R.string.hunds2nd_eipo_apply_margin_type_no_margin), "0"));

		// The margin option is added only for a new application whose cashRatio is above zero.
		// Example: a cashRatio of 0.9 gives a stored rate of 0.9 * 100 = 90, and a label that
		// starts with that number.
		if (!isModify && NumberUtil.getDouble(newStockInfo.cashRatio, 0) > 0)
		{
			marginPopArray.add(NumberUtil.getDouble(StringHelper.multiply(newStockInfo.cashRatio, "100"), 0)
					+ this.getString(R.string.hunds2nd_eipo_apply_margin_type_loan_percent));
			marginTypeList.add(new HUNDS2ND_MarginTypeItem(NumberUtil.getDouble(
					StringHelper.multiply(newStockInfo.cashRatio, "100"), 0)
					+ this.getString(R.string.hunds2nd_eipo_apply_margin_type_loan_percent), StringHelper.multiply(
					newStockInfo.cashRatio, "100")));
		}
		// Starts on the first quantity option once the list arrives.
		currentNumber = 0;

	}

	private void setDate()
	{
		if (isModify)
		{
			// The fees must be copied in before setApplyCharge, at the end of this method, reads
			// handling_fee.
			setMySubscribeStockInfo();
		}
		// Both requests run in the background, so their results land after this method returns and
		// the labels below are set first.
		execFunds();
		execApplyNum();

		// Shows the login id stored for the current broker key in lower case.
		tvAccountNumber.setText(this.getString(R.string.hunds2nd_eipo_apply_account_id)
				+ BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

		if (isModify)
		{
			tvStockName.setText(mySubscribeStockInfo.stockName);
			tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
			// In edit mode the price label carries no price figure.
			tvStockPrice.setText(this.getString(R.string.hunds2nd_eipo_apply_issue_price) + "  HKD");
		}
		else
		{
			tvStockName.setText(newStockInfo.stockName);
			tvStockCode.setText(newStockInfo.stockCode + ".HK");
			tvStockPrice.setText(this.getString(R.string.hunds2nd_eipo_apply_issue_price) + " "
					+ newStockInfo.issuedPrice + " HKD");
		}

		// currentMargin is 0 here, so the no-margin label shows first.
		tvMarginType.setText(marginPopArray.get(currentMargin));

		// The charge is set now from data already loaded, because setApplyAllCash reads this field
		// at the end of the chain.
		setApplyCharge();

		// The quantity call starts the chain rate, then interest, then total once its result is
		// shown. The total is set only at the end of that chain.

	}

	/**
	 * Copies the fee and financing balance fields from the entry of
	 * HUNDS2ND_DataGlobal.newStockMain.newStockList with the same stock code, turning nulls into
	 * empty strings. It stops at the first match and leaves the fields unchanged when nothing
	 * matches.
	 */
	private void setMySubscribeStockInfo()
	{

		for (NewStockInfo item : HUNDS2ND_DataGlobal.newStockMain.newStockList)
		{
			if (mySubscribeStockInfo.stockCode.equals(item.stockCode))
			{
				mySubscribeStockInfo.handling_fee = item.handlingCharge == null ? "" : item.handlingCharge;
				mySubscribeStockInfo.financingHandleFee = item.financingHandleFee == null ? "" : item.financingHandleFee;
				mySubscribeStockInfo.compFinancingBalance = item.compFinancingBalance == null ? ""
						: item.compFinancingBalance;
				return;
			}
		}
	}

	/**
	 * usable fund
	 */
	private void execFunds()
	{
		// Runs apart from the quantity chain; its result changes only the account money label and
		// feeds no other figure.
		AsyncTask<Void, Void, UsableFundsInfo> task = new AsyncTask<Void, Void, UsableFundsInfo>()
		{

			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected UsableFundsInfo doInBackground(Void... params)
			{
				fundsInfo = mDataService.getUsableMoney();
				return fundsInfo;
			}

			protected void onPostExecute(UsableFundsInfo result)
			{
				super.onPostExecute(result);

				if (result == null)
				{
					return;
				}

				// A result of "1" marks success, and the purchase amount is shown with two
				// decimals. On any other result the label keeps its text.
				if (result.result.equals("1"))
				{
					tvAccountMoney
							.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase, 0), 2));
				}

			}


		};
		task.execute();
	}

	/**
	 * get apply number
	 */
	private void execApplyNum()
	{
		AsyncTask<Void, Void, GearMoneyResult> task = new AsyncTask<Void, Void, GearMoneyResult>()
		{

			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected GearMoneyResult doInBackground(Void... params)
			{
				String stockCode = "";
				String marketCode = "";
				if (isModify)
				{
					stockCode = mySubscribeStockInfo.stockCode;
					marketCode = mySubscribeStockInfo.marketCode;
				}
				else
				{
					stockCode = newStockInfo.stockCode;
					marketCode = newStockInfo.marketCode;
				}
				// Leading zeros are stripped before each request, e.g. 00700 becomes 700.
				String stockCodeTrimed = stockCode.replaceFirst("^0*", "");
				GearMoneyResult result = mDataService.getGearAndMoney(stockCodeTrimed, marketCode);
				return result;
			}

			protected void onPostExecute(GearMoneyResult result)
			{
				super.onPostExecute(result);

				if (result == null)
				{
					// Even with no response the rate step still runs, using whatever cash text the
					// field already holds.
					execGetFinancingRate();
					return;
				}

				if (result.result.equals("1"))
				{
					for (ApplyNumInfo arg : result.stockMoneyAmountList)
					{
						numberPopArray.add(arg.applyQty
								+ getString(R.string.hunds2nd_eipo_apply_margin_type_stock_HKD) + arg.applyBalance);
						applyNumInfoArray.add(arg);
					}
					// In edit mode the existing order's quantity and balance are shown instead of
					// the first option, though the picker list is still filled.
					if (isModify)
					{

						tvApplyNum.setText(StringHelper.cutInteger(mySubscribeStockInfo.apply_qty));
						tvApplyCash.setText(mySubscribeStockInfo.applyBalance);
					}
					else if (applyNumInfoArray.size() > 0)
					{
						tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
						// The balance is written without grouping, in the form the later
						// arithmetic reads back from this field.
						tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(
								NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).applyBalance, 0), 2));
					}
				}
				// Continues the chain whether or not the response succeeded.
				execGetFinancingRate();

			}

		};
		task.execute();
	}

	/**
	 * The rate step of the chain. It is called after the quantity step and after each picker
	 * selection, and it leads on to execMarginInterest.
	 */
	private void execGetFinancingRate()
	{
		AsyncTask<Void, Void, FinancingRateResult> task = new AsyncTask<Void, Void, FinancingRateResult>()
		{
			// Snapshot of the apply cash, taken on the UI thread in onPreExecute before the
			// background work reads it.
			private String cashText = "";

			protected void onPreExecute()
			{
				super.onPreExecute();
				cashText = tvApplyCash.getText().toString().replace(",", "");
			}

			@Override
			protected FinancingRateResult doInBackground(Void... params)
			{
				String applyCash = "";
				String stockCode = "";
				String marketCode = "";
				if (isModify)
				{
					stockCode = mySubscribeStockInfo.stockCode;
					marketCode = mySubscribeStockInfo.marketCode;
				}
				else
				{
					stockCode = newStockInfo.stockCode;
					marketCode = newStockInfo.marketCode;
				}

				HUNDS2ND_MarginTypeItem MarginTypeItem = marginTypeList.get(currentMargin);
				// With margin, the amount sent is the financed part of the apply cash; without
				// margin it is the whole cash. Example: 10,000.00 at rate 90 becomes 10000.00 * 90
				// / 100 = 9000. Commas are removed in case the cash text carries grouping.
				if (StringHelper.getDouble(MarginTypeItem.marginRate, 0) > 0)
				{
					applyCash = StringHelper.multiply(cashText,
							MarginTypeItem.marginRate);
					applyCash = StringHelper.divide(applyCash, "100", 10);

				}
				else
				{
					applyCash = cashText;
				}
				String stockCodeTrimed = stockCode.replaceFirst("^0*", "");
				FinancingRateResult result = mDataService.getFinancingRate(stockCodeTrimed, marketCode, applyCash);
				return result;
			}

			protected void onPostExecute(FinancingRateResult result)
			{
				super.onPostExecute(result);

				// A null response ends the chain here, so interest, needed cash and total keep
				// their earlier values.
				if (result == null)
				{
					return;
				}
				if (result.result != null)
				{

					if (result.result.equals("1") && result.financingRateList.size() > 0)
					{
						interestRate = result.financingRateList.get(0).ipoInterest;
					}
				}
				// Runs even when no new rate arrived, so the interest request always follows a
				// non-null rate response.
				execMarginInterest();

			}

		};
		task.execute();
	}

	private void execMarginInterest()
	{
		AsyncTask<Void, Void, MarginInterestResult> task = new AsyncTask<Void, Void, MarginInterestResult>()
		{

			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected MarginInterestResult doInBackground(Void... params)
			{
				MarginInterestResult result = null;
				String quantity = tvApplyNum.getText().toString();
				// Defaults for the no-margin case: a rate of "1" and a query flag of "0".
				String financingRate = "1";
				String queryFlag = "0";
				String stockCode = "";
				String marketCode = "";
				if (isModify)
				{
					stockCode = mySubscribeStockInfo.stockCode;
					marketCode = mySubscribeStockInfo.marketCode;
				}
				else
				{
					stockCode = newStockInfo.stockCode;
					marketCode = newStockInfo.marketCode;
				}
				HUNDS2ND_MarginTypeItem MarginTypeItem = marginTypeList.get(currentMargin);
				// With margin, the rate sent is the part paid in cash. A rate of 90 gives 1 - 90 /
				// 100 = 0.10, and the query flag becomes "1".
				if (StringHelper.getDouble(MarginTypeItem.marginRate, 0) > 0)
				{
					financingRate = StringHelper.sub("1", StringHelper.divide(MarginTypeItem.marginRate, "100", 2));
					queryFlag = "1";

				}
				String stockCodeTrimed = stockCode.replaceFirst("^0*", "");
				result = mDataService.getFinancingInterest(stockCodeTrimed, marketCode, quantity, financingRate,
						queryFlag);
				return result;
			}

			protected void onPostExecute(MarginInterestResult result)
			{
				// A null response ends the chain before the total is recomputed.
				if (result == null || result.result == null)
				{
					return;
				}

				if (result.result.equals("1") && result.financingInterestList.size() > 0)
				{
					String interest = result.financingInterestList.get(0).interest;
					tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));

					// Needed cash is the server's total amount minus its financed amount, e.g.
					// 10000 - 9000 = 1000.00.
					String needCash = StringHelper.sub(result.financingInterestList.get(0).totalAmount,
							result.financingInterestList.get(0).financingAmount);
					tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
				}
				// The total is rebuilt from the current field texts even when the response did not
				// succeed.
				setApplyAllCash();

			}

		};
		task.execute();
	}

	/**
	 * Chooses the fee source: the copied handling_fee in edit mode, financingHandleFee when a
	 * margin rate above zero is chosen, and handlingCharge otherwise.
	 */
	private void setApplyCharge()
	{
		if (isModify)
		{
			tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
					NumberUtil.getDouble(mySubscribeStockInfo.handling_fee, 0), 2));
		}
		else if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0)
		{
			tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
					NumberUtil.getDouble(newStockInfo.financingHandleFee, 0), 2));
		}
		else
		{
			tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
					NumberUtil.getDouble(newStockInfo.handlingCharge, 0), 2));
		}
	}

	/**
	 * Computes needed cash locally as apply cash minus its financed part. For 10,000 at rate 90
	 * this is 10000 - 9000 = 1000.00; without margin the apply cash text is copied as is.
	 */
	private void setNeedCash()
	{
		HUNDS2ND_MarginTypeItem item = marginTypeList.get(currentMargin);
		if (StringHelper.getDouble(item.marginRate, 0) > 0)
		{

			String mTempTotal = tvApplyCash.getText().toString();
			String mTempCash = StringHelper.multiply(mTempTotal, item.marginRate);
			mTempCash = StringHelper.divide(mTempCash, "100", 10);
			mTempCash = StringHelper.sub(mTempTotal, mTempCash);
			tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mTempCash, 0), 2));

		}
		else
		{
			tvNeededCash.setText(tvApplyCash.getText().toString());
		}

	}

	/**
	 * With margin, the total is cash + charge + interest, e.g. 10000.00 + 100.00 + 8.63 =
	 * 10108.63. Without margin, interest is left out.
	 */
	private void setApplyAllCash()
	{
		if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0)
		{
			String mTempCash = StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());
			mTempCash = StringHelper.add(mTempCash, tvInterest.getText().toString());
			tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mTempCash, 0), 2));
		}
		else
		{
			String mTempCash = StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());

			tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mTempCash, 0), 2));
		}

	}

	/**
	 * Computes interest locally from the financed cash, the rate, the financing days and a
	 * minimum; edit mode and no margin both give 0.00.
	 */
	private void setInterest()
	{
		if (isModify)
		{

			tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
		}
		else
		{
			HUNDS2ND_MarginTypeItem item = marginTypeList.get(currentMargin);
			if (StringHelper.getDouble(item.marginRate, 0) > 0)
			{
				String applyCash = StringHelper.multiply(tvApplyCash.getText().toString(), item.marginRate);
				applyCash = StringHelper.divide(applyCash, "100", 10);
				// Kept as 1 when the date difference throws.
				String days = "1";
				try
				{
					// The day count is inclusive, so a difference of 6 days becomes 7.
					days = "" + DateHelper.getBetweenDay(newStockInfo.financeingEndDate, newStockInfo.financeingBeginDate,
							"yyyyMMdd");
					days = StringHelper.add(days, "1");
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}

				Logger2.debug("interestRate :    ", interestRate);
				// Financed cash * rate * days / 365, but never below minFinancingInterest.
				// Example: 9000 * 0.05 * 7 / 365 = 8.63, if the minimum is lower.
				String interest = "" + Math.max(
						NumberUtil.getDouble(StringHelper.divide(
								StringHelper.multiply(StringHelper.multiply(applyCash, interestRate), days), "365", 10), 0),
								NumberUtil.getDouble(newStockInfo.minFinancingInterest, 0));

				tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));

			}
			else
			{
				tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
			}
		}

	}

	/**
	 * Opens the margin picker with the current choice preselected.
	 */
	private void showMarginTypePopWin()
	{

		OptionsPickerView.OnOptionsSelectListener onOptionsSelect = new OptionsPickerView.OnOptionsSelectListener()
		{
			public void onOptionsSelect(int options1, int options2, int options3, View v)
			{

				currentMargin = options1;
				tvMarginType.setText(marginPopArray.get(currentMargin));

				// The fee depends on the margin choice, so it is recomputed first. Rate, interest
				// and total also depend on it, so the chain reruns.
				setApplyCharge();

				execGetFinancingRate();

			}
		};

		OnDismissListener onDismiss = new OnDismissListener()
		{

			@Override
			public void onDismiss(Object o)
			{
			}
		};

		EipoPopWinUtils.showEipoPop(context, onOptionsSelect, onDismiss, marginPopArray,
				this.getString(R.string.hunds2nd_eipo_apply_margin_type_pop_title), currentMargin);
	}

	/**
	 * Opens the quantity picker with the current choice preselected. Its options exist only after
	 * a successful quantity request.
	 */
	private void showApplyNumPopWin()
	{

		OptionsPickerView.OnOptionsSelectListener onOptionsSelect = new OptionsPickerView.OnOptionsSelectListener()
		{
			public void onOptionsSelect(int options1, int options2, int options3, View v)
			{

				currentNumber = options1;
				tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
				tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(
						NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).applyBalance, 0), 2));
				// The fee does not depend on quantity, so only the chain is rerun.
				execGetFinancingRate();

			}
		};

		OnDismissListener onDismiss = new OnDismissListener()
		{

			@Override
			public void onDismiss(Object o)
			{
			}
		};

		EipoPopWinUtils.showEipoPop(context, onOptionsSelect, onDismiss, numberPopArray,
				this.getString(R.string.hunds2nd_eipo_apply_applya_num_pop_title), currentNumber);
	}

	/**
	 * Sends the figures exactly as the fields show them, so the confirm screen reflects what the
	 * chain last wrote.
	 */
	private void onEnsureClick()
	{
		Intent intent = new Intent(this,
				HUNDS2ND_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
		if (isModify)
		{
			intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
			intent.putExtra("MARKET_CODE", mySubscribeStockInfo.marketCode);
		}
		else
		{
			intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
			intent.putExtra("STOCK_NAME", newStockInfo.stockName);
			intent.putExtra("MARKET_CODE", newStockInfo.marketCode);
		}

		intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
		intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
		if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0)
		{
			intent.putExtra("IS_MARGIN",
					this.getString(R.string.hunds2nd_eipo_confirm_is_apply_by_margin));
		}
		else
		{
			intent.putExtra("IS_MARGIN",
					this.getString(R.string.hunds2nd_eipo_confirm_no_apply_by_margin));
		}
		intent.putExtra("INTEREST_RATE", interestRate);
		// Sent with a percent sign, e.g. "90%", or "0%" for no margin.
		intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
		intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
		intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
		intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
		intent.putExtra("INTEREST", tvInterest.getText().toString());
		if (isModify)
		{
			intent.putExtra("IS_MODIFY", true);
			// Edit mode sends an empty price, matching the price label shown earlier.
			intent.putExtra("STOCK_PRICE", "");
		}
		else
		{
			intent.putExtra("IS_MODIFY", false);
			intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);

		}

		// The confirm screen's outcome comes back to onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this form open for another attempt.
		if (resultCode == HUNDS2ND_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
				|| resultCode == HUNDS2ND_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL)
			finish();
	}

	private boolean checkCondition()
	{
		return true;
	}

}
