/*
 * Shows a form for applying for a new share offering, or for editing an existing application, and
 * collects the values that a confirmation screen then receives. onCreate finds the views, wires
 * the clicks, reads the intent extras and builds the margin options, then fills the screen and
 * starts two background loads: available funds, and the share-lot and loan-tier table. When the
 * margin type or the lot is picked, margin cash, interest and fee are recalculated in a fixed
 * order, because each step reads text the one before it wrote. Confirm packs the displayed values
 * into an intent, and a success or fail result from that screen closes this one.
 */
package com.ixnelia.eipo.versionB.ptn.ui;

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

public class PTN_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the onCreate trace.
     */
    public static final String TAG = "PTN_EipoApplyStockFillActivity";

    // UI
    //顶栏账户信息
    private TextView tvAccountNumber;
    /**
     * Holds the purchasing-power figure, filled only after the funds request returns with result
     * "1".
     */
    private ReflectionTextView tvAccountMoney;
    //申请信息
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

    // 服务类
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    // 资金信息
    private MarginInfo fundsInfo = new MarginInfo();

    // 股票信息
    private NewStockInfo newStockInfo = new NewStockInfo();

    // 我认购的股票信息
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

    // 融资弹窗Array
    private ArrayList<String> marginPopArray = new ArrayList<>();

    /**
     * Kept index-aligned with marginPopArray: entry 0 is always the no-margin item with rate "0",
     * and entry 1 exists only when the loan percentage is above zero. The marginRate field of the
     * selected entry decides margin versus cash in every calculation.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>();

    /**
     * Index of the selected margin option, shared by marginPopArray and marginTypeList; 0 means
     * cash.
     */
    private int currentMargin = 0;

    // 申请数量弹窗Array
    private ArrayList<String> numberPopArray = new ArrayList<>();

    // 申购金额信息
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();

    /**
     * Index into applyNumInfoArray and numberPopArray. It stays 0 until the user picks a lot, so
     * the first lot is the default for a new application.
     */
    private int currentNumber = 0;

    /**
     * Interest rate of the first loan tier from the detail response; it is the fallback returned
     * by getInterestRate.
     */
    private String interestRate = "";

    /**
     * Loan tiers from the detail response, ordered so each tier's loanAmount acts as a threshold
     * for getInterestRate.
     */
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();

    // 是否编辑提交申购
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before setListener so the views are not null, and
        // initData must run before setDate because setDate reads the margin lists and the intent
        // objects that initData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
        Logger2.log(TAG,"  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The margin-type and quantity fields are TextViews that open pickers instead of taking
        // typed input.
        int id = view.getId();

        if (R.id.ib_back == id) {
            finish();
        } else if (R.id.eipo_fill_et_margin_type == id) {
            showMarginTypePopWin();

        } else if (R.id.eipo_fill_et_number == id) {
            showApplyNumPopWin();

        } else if (R.id.eipo_fill_btn_ensure == id) {
            onEnsureClick();
        }
    }

    private void initView() {
        setStatusBarDrawable();
        // 顶栏
        mIBack = (ImageButton) findViewById(R.id.ib_back);

        // 顶栏账户信息
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        // 申请信息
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
        // 底栏确认 按钮
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Reads the intent and decides the mode. In edit mode the SubscribeRecord is the data source,
     * and its loan and charge fields are refreshed from the global stock list before the margin
     * options are built from them.
     */
    private void initData() {
        // 基础参数
        setBaseParams();

        // 申购股票参数
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // Only the object matching the mode is used afterwards: STOCK_INFO for a new application,
        // MY_SUB_STOCK_INFO when IS_MODIFY is true.
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");

        // 是否编辑提交申购
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }

        if (isModify) {
            // This must run before the margin options below, because it fills the loanPercentage
            // that decides whether a margin option is offered.
            setMySubscribeStockInfo();
        }

        // 融资方式弹窗信息
        currentMargin = 0;
        // The label list and the item list are appended in step, so one picker index selects
        // matching entries in both.
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
        // 有孖展
        if (!isModify) {
            // A loanPercentage of "90" shows as "90.0" plus the suffix, because the label is built
            // from the parsed double, while the item keeps the raw "90" as its rate.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
            }
        } else {
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage,
                        0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
            }
        }

        // 申请数量
        currentNumber = 0;
    }

    /**
     * Writes the static fields at once; the account balance, the lot and the margin figures fill
     * in later when the two background tasks finish.
     */
    private void setDate() {
        // 账户信息
        execFunds();

        // 申请信息
        execApplyNumFinanceRate();

        // 账户信息
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        // 申请信息
        // 编辑修改股票信息
        if (isModify) {

            // 股票信息
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In edit mode this line shows only the price label and the currency, with no price
            // value.
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");

            // 最大融资比例
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");

            // 融资利率
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanInterest, 0) == 0) {
                tvLoanInterestRate.setText("0.00%/" + mySubscribeStockInfo.loanDay + "日");
            } else {
                tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
            }
            // 新股信息
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // 发行价格
            if (newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")) {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            } else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            }
            // 最大融资比例
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            // 融资利息率
            if (NumberUtil.getDouble(newStockInfo.loanInterest, 0) == 0) {
                tvLoanInterestRate.setText("0.00%/" + newStockInfo.loanDay + "日");
            } else {
                tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
            }
        }

        // 融资方式
        tvMarginType.setText(marginPopArray.get(currentMargin));

        // 手续费
        setPoundage();
    }

    // 帐户资金信息
    private void execFunds() {
        // Fetches the user's usable money in the background; doInBackground also stores the
        // response in the fundsInfo field.
        new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... params) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo fundsInfo) {
                super.onPostExecute(fundsInfo);

                // A null response leaves the balance view unchanged.
                if (fundsInfo == null) {
                    return;
                }

                // Only result "1" updates the view; the purchase amount is shown with two
                // decimals, or 0 when it cannot be parsed.
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0), 2));
                }
            }
        }.execute();
    }

    // 认购数量
    private void execApplyNumFinanceRate() {

        // Loads the stock detail to fill the lot picker and the loan tiers, then recalculates
        // margin cash and interest from the results.
        new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                String stockCode;
                String stockNameFromCms;

                // The stock code and the name sent with it come from whichever object the mode
                // uses; a null or empty name becomes "".
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockNameFromCms = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else {
                    stockCode = newStockInfo.stockCode;
                    stockNameFromCms = TextUtils.isEmpty(newStockInfo.stockNameFromCms) ? "" : newStockInfo.stockNameFromCms;
                }
                // When the org_broker_key string resource equals "yts" or "ptn", ignoring case,
                // the overload that also takes the name is used; otherwise only the code is sent.
                return !"yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) && !"ptn".equalsIgnoreCase(BaseApplication.baseContext
                        .getString(R.string.org_broker_key)) ?
                        mDataService.getIpoDetail(stockCode) : mDataService.getIpoDetail(stockCode, stockNameFromCms);
            }

            @Override
            protected void onPostExecute(EipoDetailResponse detailInfo) {
                super.onPostExecute(detailInfo);

                if (detailInfo == null) {
                    return;
                }

                // Only the first detail entry is read. Each SubMoneyInfo adds one picker label
                // (shares as a whole number, the resource text, then the amount with two decimals)
                // and one entry to applyNumInfoArray, which keeps the two lists aligned by index.
                if (!TextUtils.isEmpty(detailInfo.result) && detailInfo.result.equals("1")) {
                    if (detailInfo.eipoNewStockDetailInfoList.size() > 0) {
                        for (SubMoneyInfo subMoneyInfo : detailInfo.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(subMoneyInfo.sharedApplied, 0), 0)
                                    + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(subMoneyInfo.appliedAmount, 0), 2));
                            applyNumInfoArray.add(subMoneyInfo);
                        }

                        // 设置数量
                        if (isModify) {
                            tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
                        } else {
                            if (applyNumInfoArray.size() > 0) {
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                            }
                        }

                        // 融资信息
                        if (detailInfo.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                            loanInfoAmountList = detailInfo.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }

                        // Margin cash must be set before interest, because setInterest reads the
                        // margin cash text that setMarginCash writes.
                        setMarginCash();
                        setInterest();
                    }
                }
            }
        }.execute();
    }

    /**
     * Copies the loan percentage, loan interest, loan charge and cash charge from the first global
     * stock entry whose code matches, with null values replaced by "". If no entry matches, the
     * record keeps its own values.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo newStockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStockInfo.stockCode)) {
                // 融资比例
                mySubscribeStockInfo.loanPercentage = newStockInfo.loanPercentage == null ? "" : newStockInfo.loanPercentage;
                // 融资利率
                mySubscribeStockInfo.loanInterest = newStockInfo.loanInterest == null ? "" : newStockInfo.loanInterest;
                // 融资手续费
                mySubscribeStockInfo.loanCharge = newStockInfo.loanAmount == null ? "" : newStockInfo.loanAmount;
                // 手续费
                mySubscribeStockInfo.cashCharge = newStockInfo.cashAmount == null ? "" : newStockInfo.cashAmount;
                return;
            }
        }
    }

    /**
     * The suffix is stripped so that the rate parses as a number. The calculation runs only after
     * the lot list is filled. Example: rate "10" and cash "5,000.00" give 5000.00 times 0.1000,
     * shown as "500.00".
     */
    private void setMarginCash() {
        String fin = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        if (applyNumInfoArray.size() > 0) {
            // 融资金额=（出资总额*最大融资比例）
            String marginCash = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(fin, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0), 2));
        }
    }

    /**
     * Picks a tier rate for an amount. No tier list, a null amount or an amount of 0 or less
     * returns the field value. The loop does not break, so the last matching step wins. With tiers
     * {1000:"2", 5000:"3"}, 3000 is not below 1000, then is below 5000, so it gets tier 0's "2";
     * 6000 passes both and reaches the last index, so it gets "3".
     */
    private String getInterestRate(String applyCash) {
        String interestRate = this.interestRate;
        if (applyCash != null) {
            if (loanInfoAmountList.size() > 0) {
                if (NumberUtil.getDouble(applyCash, 0) <= 0) {
                    return this.interestRate;
                }
                for (int i = 0; i < loanInfoAmountList.size(); i++) {
                    if (NumberUtil.getDouble(applyCash, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i)
                            .loanAmount, 0)) {
                        // An amount below the first threshold takes the first tier's rate;
                        // otherwise it takes the rate of the tier before the first threshold it is
                        // below.
                        interestRate = (i == 0) ? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i - 1)
                                .loanInterest;
                    } else {
                        if (i == loanInfoAmountList.size() - 1) {
                            interestRate = loanInfoAmountList.get(i).loanInterest;
                        }
                    }
                }
                return interestRate;
            }
        }
        return this.interestRate;
    }

    /**
     * Interest is computed only for the margin option and uses the mode's own rate and day count.
     * Example: rate "3.5", 7 days, margin cash 500 gives 0.0350 times 7 = 0.245, then 500 times
     * 0.245 = 122.5, divided by 365 is about 0.3356, shown as "0.34".
     */
    private void setInterest() {
        String loanInterest = "";
        String loanDay = "";
        if (isModify) {
            loanInterest = mySubscribeStockInfo.loanInterest;
            loanDay = mySubscribeStockInfo.loanDay;
        } else {
            loanInterest = newStockInfo.loanInterest;
            loanDay = newStockInfo.loanDay;
        }
        // 融资申购
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {

            // 认购冻结利息=（融资金额*融资利率*融资天数/365）
            String temp = StringHelper.multiply(StringHelper.divide(loanInterest, "100", 4), loanDay);
            // The margin cash is read back from its TextView with commas removed, so setMarginCash
            // has to run first.
            String interest = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), temp), "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
            // 现金申购
        } else {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        }
    }

    /**
     * Chooses the fee by mode and margin type: loan charge or loanAmount for margin, cash charge
     * or cashAmount for cash, each passed with two decimal places.
     */
    private void setPoundage(){
        CMSPAYERS_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (isModify) {
            // 融资申购
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
                // 现金申购
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        } else {
            // 融资申购
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
                // 现金申购
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    /**
     * The picker opens on the current selection; the chosen index drives both parallel margin
     * lists.
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(
                context,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Changing the margin type affects the margin cash, the interest and the
                        // fee, so all three are recalculated, with margin cash first because
                        // interest reads it.
                        currentMargin = options1;
                        // 融资类型
                        tvMarginType.setText(marginPopArray.get(currentMargin));
                        setMarginCash();
                        setInterest();
                        setPoundage();
                        // 利息信息
                        setInterest();
                    }
                }, new OnDismissListener() {

                    @Override
                    public void onDismiss(Object arg0) {

                    }
                }, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * Lot picker built from numberPopArray, which is empty until the detail request has completed.
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The index is used straight on applyNumInfoArray, which relies on it being
                // aligned with numberPopArray.
                currentNumber = options1;
                // 申请数量
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                // The fee is not recalculated here because it depends only on the margin type.
                setMarginCash();
                // 利息信息
                setInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * Opens the broker's confirmation screen, chosen from the current broker key. Amounts are sent
     * with commas removed, while rates, fee and interest are sent as the displayed text.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(PTN_EipoApplyStockFillActivity.this,CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));

        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        // 申请数量
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        // 申请金额
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
        // 是否孖展申购
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // 融资比例
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        // 融资金额
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
        // 融资利率
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        // 手续费
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        // 融资利息
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        // 编辑修改 or 新股
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            // 申请价格
            intent.putExtra("STOCK_PRICE", "");
            // 修改申购OrderID
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            // 申请价格
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("") ? newStockInfo.issuedPrice : newStockInfo.offerPrice);
        }
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form closes after the confirmation screen reports success or failure; any other
        // result code, such as going back, leaves the form open for changes.
        if (resultCode == PTN_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == PTN_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL) {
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
