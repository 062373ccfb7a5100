/*
 * Shows a form for applying for a new-share subscription, or for editing an existing one when
 * launched with IS_MODIFY, and passes the chosen values to a confirm screen. onCreate binds the
 * views, reads the intent extras and starts two background fetches: usable funds, and the
 * listing's lot sizes, margin percentages and loan tiers. The margin picker sets currentMargin and
 * recomputes margin cash, interest and charge. The quantity picker sets currentNumber and
 * recomputes margin cash and interest. The confirm button reads its values back from the
 * TextViews, so the text on screen is the data that gets sent.
 */
package com.ixnelia.eipo.versionB.gsg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.ipo.EipoDetailResponse;
import com.fennoto.eipo.ipo.LoanAmountInfo;
import com.fennoto.eipo.ipo.LoanRateInfo;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubMoneyInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class GSG_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPAYERS_EipoApplyStockFillActivity";

    /**
     * Singleton service; its network calls are made only inside the background tasks'
     * doInBackground methods.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    private MarginInfo fundsInfo = new MarginInfo();
    /**
     * Replaced by the STOCK_INFO extra in initData; drives the screen only when isModify is false.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    /**
     * Replaced by the MY_SUB_STOCK_INFO extra in initData; drives the screen only when isModify is
     * true, after setMySubscribeStockInfo copies the loan fields into it.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    private TextView tvApplyNum;
    private TextView tvApplyCash;
    private TextView tvMarginCash;
    private TextView tvMostMarginPercent;
    private TextView tvLoanInterestRate;
    private TextView tvInterest;
    private RelativeLayout rlInterest;
    private View vwInterestDivide;

    private TextView tvPoundage;

    private Button btConfirm;
    /**
     * Picker labels for margin types; kept index-aligned with marginTypeList, since both are
     * cleared and rebuilt together.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();

    /**
     * Entry 0 is always the no-margin item with rate "0", so a rate above zero means a margin
     * application.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>();
    /**
     * Shared index into marginPopArray and marginTypeList; it stays 0 (no margin) until the user
     * picks something else.
     */
    private int currentMargin = 0;

    /**
     * Picker labels for lot sizes, index-aligned with applyNumInfoArray; both are only appended
     * to, once per successful detail fetch.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;

    /**
     * Default rate, taken from the first loan tier; getInterestRate falls back to it.
     */
    private String interestRate = "";
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener, which uses the bound views. initData must run
        // before setDate, whose tasks read isModify and the stock objects.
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

    @Override
    public void onClick(View v) {

        // Dispatches on view id, because this activity is the single listener for the back button,
        // both pickers and the confirm button.
        int id = v.getId();
        if(R.id.ib_back == id) {
            finish();
        }else if(id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if(id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        }else if(id == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }
    }


    @SuppressWarnings("All")
    private void initView() {
        setStatusBarDrawable();
        // mIBack is inherited from the base activity and is bound here so setListener can attach
        // to it.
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
        rlInterest = (RelativeLayout)findViewById(R.id.eipo_fill_interest_group);
        // The interest row and its divider start hidden. tvInterest is still filled and its text
        // is sent to the confirm screen.
        rlInterest.setVisibility(View.GONE);
        vwInterestDivide = findViewById(R.id.vw_interest_divide);
        vwInterestDivide.setVisibility(View.GONE);
        tvPoundage = (TextView)findViewById(R.id.eipo_fill_tv_poundage);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();
        // Which extra must be present depends on IS_MODIFY: STOCK_INFO for a new application,
        // MY_SUB_STOCK_INFO for an edit.
        newStockInfo = (NewStockInfo)getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord)getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }

        // In modify mode the loan fields come from the global new-stock list, so
        // CMSPAYERS_DataGlobal.newStockMain must already be loaded.
        if (isModify) {
            setMySubscribeStockInfo();
        }
        currentMargin = 0; // 未修改之前的融资类型
        currentNumber = 0; // 未修改之前的申请数量
    }
    private void setDate() {
        // Both fetches start first and finish later on the UI thread. The static text below fills
        // views that those tasks never touch.
        execFunds();
        execApplyNumFinanceRate();
        // The login id is looked up with the current broker key in lower case.
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            // The loan percentage is shown to 2 decimals and the loan interest to 3, each with a
            // "%" suffix.
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanInterest, 3) + "%");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // A non-empty issued price is shown; otherwise the offer price is used.
            if (newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")) {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            } else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            }
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(StringHelper.keepDecimal(newStockInfo.loanInterest, 3) + "%");
        }
    }

    //获取可用资金
    private void execFunds() {
        BaseAsyncTask<Void, Void, MarginInfo> task = new BaseAsyncTask<Void, Void, MarginInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... params) {
                // The result is also stored in fundsInfo before being handed to onPostExecute.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo fundsResult) {
                super.onPostExecute(fundsResult);
                // A null result or a result other than "1" leaves the money text as it was. The
                // purchase amount is parsed with 0 as the default and shown to two decimals.
                if (fundsResult == null)
                    return;

                if (fundsResult.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsResult.purchase, 0), 2));
                }
            }
        };
        task.execute();
    }

    //获取新股申请融资比例
    private void execApplyNumFinanceRate() {
        BaseAsyncTask<Void, Void, EipoDetailResponse> task = new BaseAsyncTask<Void, Void, EipoDetailResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                String stockCode;
                String stockName;

                // The code and the name for the lookup come from whichever object drives the
                // screen. TextUtils.isEmpty covers null, so a null name is sent as "".
                if(isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    if(TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms)) {
                        stockName = "";
                    }else {
                        stockName = mySubscribeStockInfo.stockNameFromCms;
                    }
                } else {
                    stockCode = newStockInfo.stockCode;
                    if(TextUtils.isEmpty(newStockInfo.stockNameFromCms)) {
                        stockName = "";
                    }else {
                        stockName = newStockInfo.stockNameFromCms;
                    }
                }
                EipoDetailResponse mResult;
                // The broker key resource is compared case-insensitively. Only a match uses the
                // two-argument lookup, which also passes the name.
                if ("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    mResult = mDataService.getIpoDetail(stockCode, stockName);
                } else {
                    mResult = mDataService.getIpoDetail(stockCode);
                }
                return mResult;
            }

            @Override
            protected void onPostExecute(EipoDetailResponse detailResponse) {
                super.onPostExecute(detailResponse);
                if (detailResponse == null)
                    return;
                // If the fetch fails, the lists stay empty and onEnsureClick returns without doing
                // anything, so the form cannot be confirmed.
                if (TextUtils.isEmpty(detailResponse.result)) {
                    return;
                }
                // Only the first detail entry is used for lot sizes, loan tiers and margin
                // percentages.
                if (detailResponse.result.equals("1") && detailResponse.eipoNewStockDetailInfoList.size() > 0) {
                    for (SubMoneyInfo subMoneyInfo : detailResponse.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                        // Each label is the share count, a resource string, then the amount to two
                        // decimals without grouping.
                        numberPopArray.add(subMoneyInfo.sharedApplied + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(subMoneyInfo.appliedAmount, 0), 2));
                        applyNumInfoArray.add(subMoneyInfo);
                    }
                    // In modify mode the saved quantity and amount are shown rather than the first
                    // lot. currentNumber stays 0, so the picker still opens on the first lot.
                    if (isModify) {
                        tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
                    } else {
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                        }
                    }
                    // Tiers and the default rate are replaced only when the response has tiers;
                    // otherwise the earlier values remain.
                    if (detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                        loanInfoAmountList = detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                        interestRate = loanInfoAmountList.get(0).loanInterest;
                    }
                    // Both lists are cleared and the no-margin item is put at index 0, which keeps
                    // the labels and items aligned with currentMargin.
                    marginPopArray.clear();
                    marginTypeList.clear();
                    marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
                    marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
                    if (detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoPercentageList.size() >0) {
                        for (LoanRateInfo loanRateInfo : detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoPercentageList) {
                            // The label concatenates a parsed double, so "10" shows as "10.0" plus
                            // the suffix. The item keeps the raw loanPercentage string as its
                            // rate.
                            marginPopArray.add(NumberUtil.getDouble(loanRateInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                            marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(loanRateInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), loanRateInfo.loanPercentage));
                        }
                    }
                    // The margin list is built before this point, because the recompute calls read
                    // marginTypeList.get(currentMargin).
                    tvMarginType.setText(marginPopArray.get(currentMargin));
                    setMarginCash();
                    setInterest();
                    setPoundage();

                }

            }
        };
        task.execute();
    }

    //从新股列表中补全融资比例、利率及申购费用
    private void setMySubscribeStockInfo() {

        for (NewStockInfo newStock : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStock.stockCode)) {
                mySubscribeStockInfo.loanPercentage = (newStock.loanPercentage == null ? "" : newStock.loanPercentage);
                mySubscribeStockInfo.loanInterest = (newStock.loanInterest == null ? "" : newStock.loanInterest);
                // The loan charge is filled from loanAmount and the cash charge from cashAmount;
                // setPoundage later picks between them.
                mySubscribeStockInfo.loanCharge = (newStock.loanAmount == null ? "" : newStock.loanAmount);
                mySubscribeStockInfo.cashCharge = (newStock.cashAmount == null ? "" : newStock.cashAmount);
                break;
            }
        }
    }

    /**
     * Margin cash = displayed apply cash (with commas removed) × rate ÷ 100. For example, cash
     * 12,345.00 at rate "10" gives 1234.5, shown to two decimals. Rate "0" gives 0.
     */
    private void setMarginCash() {
        // Removes the loan-percent suffix, if any, from the stored rate, which is normally already
        // a bare number or "0".
        String marginStr = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        // Skipped until lots have loaded, leaving the margin cash text unchanged.
        if (applyNumInfoArray.size() > 0) {
            String cashAmount = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(marginStr, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cashAmount, 0), 2));
        }
    }

    //按申购金额所在的融资金额档位取利息率
    private String getInterestRate(String appliedAmount) {
        String interestRate = this.interestRate;
        // A null amount, no tiers, or an amount that parses to 0 or less returns the default
        // interestRate.
        if(null != appliedAmount && loanInfoAmountList.size() > 0) {
            double loanAmount = NumberUtil.getDouble(appliedAmount, 0);
            if(loanAmount <= 0) {
                return this.interestRate;
            }else {
                for(int i = 0; i < loanInfoAmountList.size(); i++) {
                    if(NumberUtil.getDouble(appliedAmount, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                        if(i == 0) {
                            interestRate = loanInfoAmountList.get(i).loanInterest;
                        } else {
                            interestRate = loanInfoAmountList.get(i - 1).loanInterest;
                        }
                    } else {
                        if(i == loanInfoAmountList.size() - 1) {
                            interestRate = loanInfoAmountList.get(i).loanInterest;
                        }
                    }
                }
                return interestRate;
            }
        }else {
            return this.interestRate;
        }
    }

    /**
     * When a margin is chosen, the loanDay value of the active object is shown to two decimals
     * (for example "7" becomes "7.00"). Otherwise "0.00" is shown.
     */
    private void setInterest() {
        String loanDayStr;
        if (isModify) {
            loanDayStr = mySubscribeStockInfo.loanDay;
        }else {
            loanDayStr = newStockInfo.loanDay;
        }

        // The no-margin item's rate "0" parses to 0 and takes the else branch; an unparseable rate
        // also defaults to 0.
        double marginPercent = StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0);
        if(marginPercent > 0) {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(loanDayStr, 0), 2));
        } else {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        }
    }

    /**
     * A margin choice shows the loan charge and a no-margin choice shows the cash charge. In
     * modify mode these come from the fields copied by setMySubscribeStockInfo.
     */
    private void setPoundage() {
        CMSPAYERS_MarginTypeItem type = marginTypeList.get(currentMargin);
        if(isModify) {
            if (StringHelper.getDouble(type.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        }else {
            if (StringHelper.getDouble(type.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    /**
     * The picker opens on currentMargin. The selected index is valid for marginTypeList as well,
     * because the two lists are aligned.
     */
    private void showMarginTypePopWin() {

        EipoPopWinUtils.showEipoPop(context,
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the index of the selected row; the other two levels are
                            // not used.
                            currentMargin =options1;
                            tvMarginType.setText(marginPopArray.get(currentMargin));
                            setMarginCash();
                            setInterest();
                            setPoundage();
                            setInterest();
                    }
                },
                new com.bigkoo.pickerview.listener.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                },
                marginPopArray,
                getString(R.string.cmspayers_eipo_apply_margin_type_pop_title),
                currentMargin);
    }

    /**
     * Charge depends only on the margin type, so changing the quantity does not call setPoundage.
     */
    private void showApplyNumPopWin() {

        EipoPopWinUtils.showEipoPop(context,
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            currentNumber = options1;
                            // applyNumInfoArray is aligned with numberPopArray, so the row index
                            // selects the matching lot.
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                            setMarginCash();
                            setInterest();
                    }
                },
                new com.bigkoo.pickerview.listener.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                },
                numberPopArray,
                getString(R.string.cmspayers_eipo_apply_applya_num_pop_title),
                currentNumber);
    }

    /**
     * Sends the displayed values to a confirm activity, which the factory picks by broker key.
     * Commas are stripped from the two cash fields so they travel as plain numbers.
     */
    private void onEnsureClick() {
        // The list is empty until the detail fetch succeeds, so confirming before then does
        // nothing.
        if (marginTypeList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(GSG_EipoApplyStockFillActivity.this, CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        if(isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        }else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }

        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",",""));
        // IS_MARGIN carries a localized label, chosen by whether the selected rate is above zero.
        if(StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // The raw rate plus "%", so the no-margin choice sends "0%".
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",",""));
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());

        // An edit sends the order id and an empty price. A new application sends the issued price
        // and the sequence number.
        if(isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        }
        else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
            intent.putExtra("IN_SEQ_NO", newStockInfo.seqNo);
        }
        // The confirm screen's result comes back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm screen's success or failure codes close this form; any other result,
        // such as a plain back press, leaves it open for changes.
        if(resultCode == GSG_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == GSG_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }

    private void execGetFinancingRate() {
    }

    private void setApplyAllCash() {
    }

    private void setApplyCharge() {
    }

    private void setNeedCash() {
    }
}
