/*
 * Fills in a subscription form for a new Hong Kong share offer, either as a fresh application or
 * as an edit of an existing subscription record, and then hands the chosen values to a
 * confirmation screen. onCreate binds the views, reads the stock or record from the launching
 * Intent, builds the margin choices, and starts two background requests: one for the usable
 * balance and one for the offer detail that supplies the list of share-count and amount options.
 * The derived figures are chained through the displayed text. The apply amount feeds the margin
 * amount, which feeds the interest, so they must be refreshed in that order whenever a picker
 * changes. onEnsureClick copies the on-screen values into an Intent, and the screen closes itself
 * when the confirmation screen reports a success or failure result.
 */
package com.ixnelia.eipo.versionB.rfr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.ipo.EipoDetailResponse;
import com.fennoto.eipo.ipo.LoanAmountInfo;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubMoneyInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class RFR_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the onCreate trace.
     */
    public static final String TAG = "RFR_EipoApplyStockFillActivity";

    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvMarginCash;
    private TextView tvMostMarginPercent;
    private TextView tvLoanInterestRate;
    private TextView tvInterest;
    private TextView tvPoundage;

    private Button btConfirm;

    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
    /**
     * Replaced on the background thread by the usable-money response; its purchase value is what
     * the balance field shows.
     */
    private MarginInfo fundsInfo = new MarginInfo();//资金的结果值
    /**
     * Replaced in initData by the STOCK_INFO extra. In new-subscription mode it is the source of
     * the code, name, price, loan terms and fees.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();//可申购信息的-新股信息

    /**
     * Replaced in initData by the MY_SUB_STOCK_INFO extra. In edit mode it is the data source, and
     * its loan fields are refilled from the global new-stock list first.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();//我的申购记录
    /**
     * Picker labels kept at the same indexes as marginTypeList, so a picker index selects the
     * matching item in both lists.
     */
    private ArrayList<String> marginPopArray = new ArrayList<String>();//保证金比例弹出框信息
    /**
     * Index 0 is always the no-margin entry with rate "0". A loan entry is appended only when the
     * loan percentage parses above zero, so the list holds one or two items.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<CMSPAYERS_MarginTypeItem>();
    /**
     * Shared index into marginPopArray and marginTypeList. It starts at 0, so every form opens
     * with no margin selected.
     */
    private int currentMargin = 0;//当前显示保证金比例下标记录

    /**
     * Labels for the apply-amount picker, filled only when the offer-detail response arrives, in
     * step with applyNumInfoArray.
     */
    private ArrayList<String> numberPopArray = new ArrayList<String>();//申购额弹出框数组信息
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<SubMoneyInfo>();//申购额申购记录信息
    /**
     * Index into numberPopArray and applyNumInfoArray, set from the picker selection.
     */
    private int currentNumber = 0;//当前申购额的下标

	private String interestRate = "";
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>();

    /**
     * Read from the IS_MODIFY extra. It decides whether the record or the new-stock info drives
     * every displayed and forwarded value.
     */
    private boolean isModify = false;//是否是修改申购

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must exist before listeners and data are bound, and setDate
        // reads the margin list that initData builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
        Logger2.log(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Back closes the screen without a result.
        if (R.id.ib_back == id) {
            finish();
            return;
        }
        //保证金
        if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
            return;
        }

        //申购股数
        if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
            return;
        }

        //申购按钮
        if (id == R.id.eipo_fill_btn_ensure) {
            // Sends the form to the confirmation screen, which is started for a result.
            onEnsureClick();
            return;
        }
    }

    private void initView() {
        // Besides setting the status bar, this binds every view that the later setup steps
        // dereference.
        setStatusBarDrawable();

        // 顶部标题栏
        mIBack = (ImageButton) findViewById(R.id.ib_back);

        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvMarginCash = (TextView) findViewById(R.id.eipo_fill_tv_margin_cash);
        tvMostMarginPercent = (TextView) findViewById(R.id.eipo_fill_tv_most_margin_percent);
        tvLoanInterestRate = (TextView) findViewById(R.id.eipo_fill_tv_loan_interest_rate);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        tvPoundage = (TextView) findViewById(R.id.eipo_fill_tv_poundage);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

    }

    private void setListener() {
        // Only the two picker fields, the back button and the confirm button react to taps. The
        // figures are computed, not typed.
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        // The base setup is called before tvTitle is used below.
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");//新股信息
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");//我的申购记录
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);//是否是编辑申购
        // The title distinguishes editing an order from applying for a new one.
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }
        // The record's loan fields must be refreshed before the margin list is built, because the
        // loan entry depends on its loanPercentage.
        if(isModify)
        	setMySubscribeStockInfo();

        currentMargin = 0;
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin),"0"));
        if (!isModify) {
            // The percentage is parsed with a 0 fallback argument, so a missing or non-numeric
            // value leaves only the no-margin choice. The label shows the parsed number followed
            // by the loan-percent suffix, while the item keeps the raw string as its rate.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
            }
        } else {
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
            }
        }
        // The default apply option is the first one in the response list.
        currentNumber = 0;
    }

    private void setDate() {
        // Both requests run asynchronously, so the labels below are set before any response
        // arrives. The balance and apply fields fill in later.
        execFunds();
        execApplyNumFinanceRate();
        //设置数据
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(RFR_EipoApplyStockFillActivity.this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix is appended to the raw code for display only. The raw code is what
            // gets forwarded.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  " + "HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            // The rate and the loan day count are shown together as rate%/days.
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // The issued price is preferred. The offer price is shown only when the issued price
            // is null or empty.
            if (newStockInfo.issuedPrice == null || newStockInfo.issuedPrice.equals(""))
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " " + "HKD");
            else
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " " + "HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
        }
        // Shows the label of the selected margin choice, which at this point is always the
        // no-margin entry.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        // The fee depends only on the margin choice, so it can be set without waiting for either
        // response.
        setPoundage();
    }

    /**
     * 异步请求资金信息
     */
    private void execFunds() {
        new BaseAsyncTask<Void, Void, MarginInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... params) {
                // The shared field is replaced from the background thread. The UI reads only the
                // value passed to onPostExecute.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo result) {
                super.onPostExecute(result);
                // A null response leaves the balance field as the layout set it.
                if (result == null) return;

                // The balance is shown only for result "1", formatted to two decimals with a 0.0
                // fallback.
                if (result.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase, 0.0), 2));
                }

            }
        }.execute();
    }

    /**
     * 获取申购额
     */
    private void execApplyNumFinanceRate() {
        new BaseAsyncTask<Void, Void, EipoDetailResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                String stockCode = "";
                String stockName = "";
                // The stock code and the CMS-side name come from whichever object drives the
                // current mode. An empty CMS name becomes "".
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockName = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else {
                    stockCode = newStockInfo.stockCode;
                    stockName = TextUtils.isEmpty(newStockInfo.stockNameFromCms) ? "" : newStockInfo.stockNameFromCms;
                }
                // For the yts and rfr broker keys of this build, the detail request also carries
                // the stock name. Other keys query by code alone.
                if ("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "rfr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    return mDataService.getIpoDetail(stockCode, stockName);
                } else {
                    return mDataService.getIpoDetail(stockCode);
                }
            }

            @Override
            protected void onPostExecute(EipoDetailResponse newStockFinancingInfoResponse) {
                super.onPostExecute(newStockFinancingInfoResponse);
                if (newStockFinancingInfoResponse == null) return;

                // A response is used only when result is "1" and the detail list is non-empty.
                // Only the first detail entry is read.
                if (!TextUtils.isEmpty(newStockFinancingInfoResponse.result) && newStockFinancingInfoResponse.result.equals("1") && newStockFinancingInfoResponse.eipoNewStockDetailInfoList.size() > 0) {
                    ArrayList<SubMoneyInfo> subMoneyInfoList = newStockFinancingInfoResponse.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList;
                    for (SubMoneyInfo subMoneyInfo : subMoneyInfoList) {
                        // Each label combines the share count with no decimals, a currency text,
                        // and the amount with two decimals. For example, 500 shares at 10000 would
                        // read "500", then the text, then "10,000.00" if the formatter groups
                        // digits.
                        numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(subMoneyInfo.sharedApplied, 0), 0) + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(subMoneyInfo.appliedAmount, 0), 2));
                        applyNumInfoArray.add(subMoneyInfo);
                    }
                    // In edit mode the form keeps the recorded quantity and amount instead of the
                    // first option, although the options are still loaded for the picker.
                    if (isModify) {
                        tvApplyNum.setText(mySubscribeStockInfo.orderQty);//申购股数
                        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount,0),2));
                    } else if (applyNumInfoArray.size() > 0) {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);//申购股数
                        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                    }
                    if (newStockFinancingInfoResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
            			// The first loan tier's interest is kept as the default rate.
            			loanInfoAmountList = newStockFinancingInfoResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                        interestRate = loanInfoAmountList.get(0).loanInterest;
            		}
                    // Called only after tvApplyCash has been filled, because both calculations
                    // read the displayed text.
                    setMarginCash();
                    setInterest();
                }

            }
        }.execute();
    }

    /**
     * 获取融资比例信息，暂未实现
     */
    private void execGetFinancingRate() {
    }

    /**
     * 全额申购cash设置，暂未实现
     */
    private void setApplyAllCash() {

    }

    /**
     * 申购手续费设置，暂未实现
     */
    private void setApplyCharge() {

    }

    /**
     * 首次设置默认融资比例的cash，暂未实现
     */
    private void setNeedCash() {

    }

    /**
     * 设置融资比例的cash
     */
    private void setMarginCash() {
        // The rate is the raw percentage string of the selected item, and the loan-percent suffix
        // is removed if present. For the no-margin item the rate is "0", which gives a margin
        // amount of 0.00.
        String marginRate = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        // Nothing is computed until the apply options have loaded, so the margin field stays as it
        // was before then.
        if (applyNumInfoArray.size() > 0) {
            // Commas are removed from the displayed amount before the decimal math. For example,
            // "10,000.00" with rate "90" gives 10000.00 × 0.9000 = 9000, which is shown to two
            // decimals.
            String marginCash = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(marginRate, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0), 2));
        }
    }
    /**
	 * 按申购金额所在的借款区间获取利率
	 */
	private String getInterestRate(String appliedAmount){
		String interestRate = this.interestRate;
		if(appliedAmount!=null && loanInfoAmountList.size()>0){
			if( NumberUtil.getDouble(appliedAmount, 0)<=0)
				return this.interestRate;

			for(int i = 0; i < loanInfoAmountList.size(); i++){
				if(NumberUtil.getDouble(appliedAmount, 0)<NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)){
					if(i == 0){
						interestRate =loanInfoAmountList.get(i).loanInterest;
					}else{
						interestRate = loanInfoAmountList.get(i-1).loanInterest;
					}
				}else if(i==(loanInfoAmountList.size()-1)){
					interestRate = loanInfoAmountList.get(i).loanInterest;
				}
			}
		}
		return interestRate;
	}
    /**
     * 设置利息
     */
    private void setInterest() {
        // 利息 = 垫资金额 * 年利率 * 借款天数 / 365
        // 保证金比例 = 0 时，设置无利息

    	String interestRate ;
		String borrowDays;
		// The annual rate and the loan day count come from the record in edit mode and from the
		// new-stock info otherwise.
		if(isModify){
			interestRate = mySubscribeStockInfo.loanInterest;
			borrowDays = mySubscribeStockInfo.loanDay;
		}else{
			interestRate = this.newStockInfo.loanInterest;
			borrowDays = newStockInfo.loanDay;
		}
        // Interest is charged only when the selected margin rate parses above zero. Otherwise 0.00
        // is shown.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            String exchangeRate = StringHelper.divide(interestRate, "100", 4);
            String interestIndex = StringHelper.multiply(exchangeRate, borrowDays);
            // This reads the displayed margin amount, so setMarginCash must run first. For
            // example, rate 3.5 becomes 0.0350, and with 7 days gives 0.245. A margin of 9000 then
            // gives 9000 × 0.245 / 365 ≈ 6.04.
            String interestValue = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), interestIndex), "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interestValue, 0), 2));
        } else {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        }
    }

    /**
     * 设置手续费
     */
    private void setPoundage() {
        // The fee follows the margin choice: the loan fee when the rate is above zero, and the
        // cash fee otherwise.
        CMSPAYERS_MarginTypeItem currentMarginItem = marginTypeList.get(currentMargin);
        if (isModify) {
            if (StringHelper.getDouble(currentMarginItem.marginRate, 0.0) > 0) {
                // In edit mode these charges were copied from the new-stock list's loanAmount and
                // cashAmount by setMySubscribeStockInfo.
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));//手续费
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));//手续费
            }
        } else {
            if (StringHelper.getDouble(currentMarginItem.marginRate, 0.0) > 0) {
                // For a new subscription, loanAmount and cashAmount are read as the fee values.
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));//手续费
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));//手续费
            }
        }

    }

    /**
     * 显示融资比例弹出框
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int option3, View v) {
                // The picker index is applied to both parallel margin lists. The dependent figures
                // are then recomputed from the margin amount downward.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                setMarginCash();
                setInterest();
                setPoundage();
                setInterest();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {

            @Override
            public void onDismiss(Object arg0) {

            }
        }, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 显示申购额度弹出框
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int option3, View v) {
                // The picker index selects from applyNumInfoArray, which mirrors numberPopArray.
                // The amount is written before the margin and interest are recomputed from it.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                setMarginCash();
                setInterest();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {

            @Override
            public void onDismiss(Object arg0) {

            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 申购按钮
     */
    private void onEnsureClick() {

        // The target screen is chosen from the current broker key.
        Intent intent = new Intent(this , CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
        //新股名称和代码
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);//新股代码
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);//新股名称
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);//新股代码
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);//新股名称
        }
        // Numeric values are read back from the views with commas removed. The rate, fee and
        // interest are passed exactly as displayed.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));//申购股数
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));//申购金额
        // The margin flag text follows the same rule as the interest and fee: the rate must parse
        // above zero.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0){
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));//是否融资申购
        }else{
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));//是否融资申购
        }
        // The raw rate with a percent sign, for example "0%" for the no-margin choice.
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");//垫资比例
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));//垫资金额
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());//融资年利率
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());//申购手续费
        intent.putExtra("INTEREST", tvInterest.getText().toString());//利息

        // An edit forwards the order id and an empty price. A new application forwards the issued
        // price.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);//订单号
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }

        // Started for a result so that onActivityResult can close this form after the order
        // completes.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an explicit order success or failure closes the form. Any other result, such as
        // backing out, leaves it open for changes.
        if (resultCode == RFR_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == RFR_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
	/**
	 * 修改订单时，用新股列表中的融资信息补全当前的申购记录
	 */
	private void setMySubscribeStockInfo(){
		// Matches the record to the global new-stock list by stock code. Only the first match is
		// used, and with no match the record's loan fields stay as they were received.
		for(NewStockInfo newStockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList){
			if(mySubscribeStockInfo.stockCode.equals(newStockInfo.stockCode)){
				// Null source values become "", so later parsing and string building do not see
				// null.
				mySubscribeStockInfo.loanPercentage = newStockInfo.loanPercentage==null?"":newStockInfo.loanPercentage;
				mySubscribeStockInfo.loanInterest = newStockInfo.loanInterest==null?"":newStockInfo.loanInterest;
				mySubscribeStockInfo.loanCharge = newStockInfo.loanAmount==null?"":newStockInfo.loanAmount;
				mySubscribeStockInfo.cashCharge = newStockInfo.cashAmount==null?"":newStockInfo.cashAmount;
				break;
			}
		}
	}

}
