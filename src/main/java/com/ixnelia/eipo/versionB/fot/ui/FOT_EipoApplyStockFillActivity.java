/*
 * Collects the details of a new-share subscription (account, stock, share quantity, margin choice,
 * fees and estimated interest) and passes them to a broker-specific confirmation screen. onCreate
 * runs in a fixed order: bind views, attach click handlers, read the intent and build the margin
 * options, then fill the screen and start two background loads. One load shows the usable balance;
 * the other fills the quantity picker and the loan tiers, then recomputes the margin amount and
 * interest. Picker selections update shared index fields, and every figure is recomputed from
 * those indexes and the text already on screen.
 */
package com.ixnelia.eipo.versionB.fot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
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

/**
 * 主要功能：新股申请信息填写界面
 */

public class FOT_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener{
    public static final String TAG = "FOT_EipoApplyStockFillActivity";

    /**
     * Shared data service; both background tasks fetch through it, and it is only used from
     * doInBackground.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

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
    private TextView tvPoundage;
    private Button btConfirm;

    /**
     * Replaced by the balance fetch; read only by that task's callbacks.
     */
    private MarginInfo fundsInfo = new MarginInfo();
    /**
     * Default instances are overwritten in initData by the intent extras, so the defaults are
     * never the source of displayed data.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    /**
     * marginPopArray holds picker labels and marginTypeList holds the matching items at the same
     * index; currentMargin indexes both, so they must always be appended together.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;
    /**
     * numberPopArray holds picker labels and applyNumInfoArray holds the matching quantity options
     * at the same index; both stay empty until the detail request succeeds.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;
    /**
     * Interest of the first loan tier, used by getInterestRate as its fallback result.
     */
    private String interestRate = "";
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();
    /**
     * True when an existing order is being edited; every branch that picks between the order
     * record and the new-stock info keys off this flag.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }
    }

    private void initView() {
        setStatusBarDrawable();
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
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    // 初始化
    private void initData() {
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }

        // Must run before the margin options are built below, because the loan percentage they use
        // is copied into the order record here.
        if (isModify) {
            setMySubscribeStockInfo();
        }


        // Index 0 is always the no-margin option with rate "0", so currentMargin = 0 is a valid
        // default even when no loan option is offered.
        currentMargin = 0;
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));

        // A second, margin option is added only when the loan percentage is above zero, e.g. "90"
        // gives a label of 90.0 plus the loan-percent text, with "90" stored as the rate;
        // otherwise the picker offers just one choice.
        if(!isModify) {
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
        currentNumber = 0;
    }

    // 设置数据
    private void setDate() {
        execFunds();
        execApplyNumFinanceRate();
        // Login id is looked up by the current broker key in lower case.
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // Codes are shown with the Hong Kong exchange suffix appended.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In edit mode only the label and currency are shown, with no price value.
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // For a new subscription the issued price is preferred; when it is null or empty the
            // offer price is shown instead.
            if (newStockInfo.issuedPrice == null || newStockInfo.issuedPrice.equals("")) {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            } else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            }
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
        }
        // Shows the default no-margin label; setPoundage then shows the matching cash charge.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        setPoundage();
    }

    private void execFunds() {
        BaseAsyncTask<Void, Void, MarginInfo> execFunds = new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... voids) {
                // Also stores the result in fundsInfo from the background thread.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo marginInfo) {
                super.onPostExecute(marginInfo);

                // A null response leaves the balance field unchanged; a result other than "1" does
                // the same.
                if (marginInfo == null) {
                    return;
                }

                // Shows the purchase amount with two decimals.
                if (marginInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginInfo.purchase, 0.0), 2));
                }
            }
        };
        execFunds.execute();
    }

    /**
     * Loads the IPO detail, fills the quantity choices and loan tiers, then refreshes the
     * dependent amounts.
     */
    private void execApplyNumFinanceRate() {
        BaseAsyncTask<Void, Void, EipoDetailResponse> execGetData = new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... voids) {
                String stockCode;
                String stockName;
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockName = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else {
                    stockCode = newStockInfo.stockCode;
                    stockName = TextUtils.isEmpty(newStockInfo.stockNameFromCms) ? "" : newStockInfo.stockNameFromCms;
                }
                // The broker key comes from string resources; only the "yts" and "fot" brokers
                // send the stock name along with the code.
                if ("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        || "fot".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    return mDataService.getIpoDetail(stockCode, stockName);
                } else {
                    return mDataService.getIpoDetail(stockCode);
                }
            }

            @Override
            protected void onPostExecute(EipoDetailResponse resp) {
                super.onPostExecute(resp);

                if (resp == null) {
                    return;
                }

                // Only a non-empty result of "1" with at least one detail entry is used; otherwise
                // the quantity picker stays empty.
                if (!TextUtils.isEmpty(resp.result) && resp.result.equals("1")) {
                    if (resp.eipoNewStockDetailInfoList.size() > 0) {
                        // Each option gets a label of the share count with no decimals, then the
                        // HKD text, then the amount with two decimals, e.g. 1000 shares and 5050.5
                        // become "1,000" + HKD text + "5,050.50".
                        for (SubMoneyInfo child : resp.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(child.sharedApplied, 0), 0)
                                    + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(child.appliedAmount, 0.0), 2));
                            applyNumInfoArray.add(child);
                        }
                        // When editing, the existing order's quantity and amount are shown even
                        // though currentNumber stays 0, so the picker still opens on the first
                        // option.
                        if (isModify) {
                            tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
                        } else {
                            if (applyNumInfoArray.size() > 0) {
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                            }
                        }
                        // The tier list replaces the empty default only when the response has
                        // tiers; interestRate takes the first tier's interest.
                        if (resp.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                            loanInfoAmountList = resp.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }
                        // Runs after tvApplyCash is filled, because the margin amount is computed
                        // from that text and the interest from the margin amount.
                        setMarginCash();
                        setInterest();
                    }
                }
            }
        };
        execGetData.execute();
    }

    private void setApplyAllCash() {

    }

    private void setApplyCharge() {

    }

    private void setNeedCash() {

    }

    private void execGetFinancingRate() {

    }

    /**
     * Copies the loan settings for the edited order from the global new-stock list, matching on
     * stock code; null source fields become "".
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo childNewStock : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            // Stops at the first match; if none matches, the order record's loan fields keep
            // whatever they already had.
            if (mySubscribeStockInfo.stockCode.equals(childNewStock.stockCode)) {
                mySubscribeStockInfo.loanPercentage = childNewStock.loanPercentage == null ? "" : childNewStock.loanPercentage;
                mySubscribeStockInfo.loanInterest = childNewStock.loanInterest == null ? "" : childNewStock.loanInterest;
                mySubscribeStockInfo.loanCharge = childNewStock.loanAmount == null ? "" : childNewStock.loanAmount;
                mySubscribeStockInfo.cashCharge = childNewStock.cashAmount == null ? "" : childNewStock.cashAmount;
                break;
            }
        }
    }

    /**
     * 孖展额度
     */
    private void setMarginCash() {
        // The rate of the chosen margin item with any loan-percent label text removed, e.g. "90"
        // for the margin option or "0" for no margin.
        String rateSt = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        // Skipped until the quantity options have loaded, leaving the margin amount blank.
        if (applyNumInfoArray.size() > 0) {
            // Margin amount = displayed apply cash with commas removed × rate / 100; e.g.
            // "10,000.00" at rate "90" gives 10000 × 0.9000 = 9000.00.
            String temp2 = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(rateSt, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(temp2, 0.0), 2));
        }
    }

    /**
     * Picks the interest of the loan tier for an amount; tiers are read in list order, with
     * loanAmount as each tier's threshold.
     */
    private String getInterestRate(String str) {
        String result = interestRate;
        // With no amount, no tiers, or an amount of zero or below, the first tier's interest is
        // returned.
        if (str == null || loanInfoAmountList.size() <= 0) {
            return result;
        } else if (NumberUtil.getDouble(str, 0) <= 0) {
            return interestRate;
        }
        // The loop never breaks, so the last assignment wins. Trace: thresholds 100000, 500000,
        // 1000000 at 3, 2.5 and 2, amount 300000. Index 0 sets nothing; index 1 gives 3; index 2
        // gives 2.5, which is returned. An amount at or above every threshold gets the last tier's
        // rate.
        for (int i = 0; i < loanInfoAmountList.size(); i++) {
            if (NumberUtil.getDouble(str, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                if (i == 0) {
                    result = loanInfoAmountList.get(i).loanInterest;
                } else {
                    result = loanInfoAmountList.get(i-1).loanInterest;
                }
            } else {
                if (i == loanInfoAmountList.size()-1) {
                    result = loanInfoAmountList.get(i).loanInterest;
                }
            }
        }
        return result;
    }

    // 预估利息
    private void setInterest() {
        // Interest rate and loan days come from the edited order or from the new-stock info,
        // matching the source used for the rate label.
        String loanInterest;
        String loanDay;
        if (isModify) {
            loanInterest = mySubscribeStockInfo.loanInterest;
            loanDay = mySubscribeStockInfo.loanDay;
        } else {
            loanInterest = newStockInfo.loanInterest;
            loanDay = newStockInfo.loanDay;
        }
        // The no-margin option has rate "0", so it always shows 0.00.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0.0) {
            String sTemp1 = StringHelper.divide(loanInterest, "100", 4);
            String sTemp2 = StringHelper.multiply(sTemp1, loanDay);
            // Estimated interest = margin amount × (annual rate / 100) × loan days / 365; e.g.
            // 9000 at 3.5% for 7 days gives 9000 × 0.245 / 365 ≈ 6.04.
            String sTemp3 = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), sTemp2), "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(sTemp3, 0.0), 2));
        } else {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0.0), 2));
        }
    }

    /**
     * 收费
     */
    private void setPoundage() {
        // The loan charge applies when the chosen margin rate is above zero, and the cash charge
        // otherwise; in edit mode both were copied from the global list by
        // setMySubscribeStockInfo.
        CMSPAYERS_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (isModify) {
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        } else {
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    /**
     * The picker opens on the currently selected margin option.
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // A new margin choice changes the margin amount, interest and fee; the margin
                // amount is updated first because the interest reads it from the screen.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                setMarginCash();
                setInterest();
                setPoundage();
                setInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * The picker lists numberPopArray; its selected index is used directly on applyNumInfoArray,
     * which holds the matching options.
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // Changing the quantity changes the apply cash, so the margin amount and then the
                // interest are recomputed; the fee does not depend on quantity.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                setMarginCash();
                setInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * The target screen class is chosen by the current broker key; all values are sent as display
     * text rather than recomputed.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(this, CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        // Thousands separators are stripped from amounts so the next screen receives plain
        // numbers, e.g. "10,000.00" becomes "10000.00".
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
        // IS_MARGIN carries a localized yes/no label, chosen by whether the margin rate is above
        // zero.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0.0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // The raw rate gets a percent sign, giving e.g. "90%" or "0%" for no margin.
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        // An edit sends the order id and an empty stock price; a new subscription sends the issued
        // price as received, which may be null or empty.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form closes once the confirmation screen reports either success or failure; any
        // other result code, such as a plain back press, keeps the form open with its entries.
        if (resultCode == FOT_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == FOT_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
