/*
 * Shows the form for subscribing to a new share offering, or for changing an existing
 * subscription, and passes the chosen values to a confirmation screen. onCreate binds the views
 * and reads the stock and subscription records from the launching intent. It builds the
 * margin-type options and starts two background queries: one for the account's purchasing power,
 * and one for the offering's quantity tiers and loan-interest tiers. When the tiers arrive, the
 * quantity and cash fields are filled, and the financed amount and estimated interest are worked
 * out from the text shown in those fields. Picker choices update shared index fields and recompute
 * the figures that depend on them, and the confirm button copies the shown values into the next
 * screen's intent.
 */
package com.ixnelia.eipo.versionB.gmm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.gmm.utils.GMM_TextStyledHelper;
import com.fennoto.eipo.ipo.EipoDetailResponse;
import com.fennoto.eipo.ipo.LoanAmountInfo;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubMoneyInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;

/**
 * 新股认购输入信息页
 */
public class GMM_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "GMM_EipoApplyStockFillActivity";
    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;       //股票的名称
    private TextView tvStockCode;       //股票的code
    private TextView tvStockPrice;      //股票的价格
    private TextView tvMarginType;       //保证金类型
    private TextView tvApplyNum;        //认购股数
    private TextView tvApplyCash;       //所需现金
    private TextView tvMarginCash;      //融资金额
    private TextView tvMostMarginPercent;        //最大融资比例
    private TextView tvLoanInterestRate;         //融资利率
    private TextView tvPoundage;                 //交易费
    private TextView tvInterest;                 //预计利息
    private Button btConfirm;                     //交易确认 按钮

    /**
     * Shared data service instance. Both background tasks call it from their worker threads.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
    //账户资金信息，可用资金、购买力等
    private MarginInfo fundsInfo = new MarginInfo();
    /**
     * Replaced in initData by the intent's STOCK_INFO extra. The default instance only lasts until
     * then.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();    //新股信息
    /**
     * Replaced in initData by the MY_SUB_STOCK_INFO extra. In modify mode, setMySubscribeStockInfo
     * then fills in its loan fields.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord(); //我的新股认购信息
    /**
     * Parallel to marginTypeList: the same index gives the picker label and its item. Index 0 is
     * always the no-margin entry.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();        //保证金类型的下拉数组
    /**
     * Each item pairs a label with a raw margin-rate string. The no-margin item's rate is "0",
     * which is why every "rate > 0" check elsewhere picks between the cash path and the financed
     * path.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>();        //保证金类型的列表
    /**
     * Index into both margin lists. It starts at 0 (no margin) and changes only through the margin
     * picker.
     */
    private int currentMargin = 0;     //保证金类型当前下标

    //dialog认购股数 金额需要格式化特殊显示
    private ArrayList<String> numberPopArray = new ArrayList<>();        //认购股数的下拉数组
    /**
     * Parallel to numberPopArray and filled in the same loop, so a picker index selects the
     * matching tier.
     */
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();        //认购股数的信息列表
    /**
     * Index of the selected quantity tier. It is only meaningful once applyNumInfoArray has been
     * filled.
     */
    private int currentNumber = 0;       //认购股数的当前下标
    /**
     * Interest of the first loan tier, set when the detail response lists any loan tiers. It is
     * empty until then.
     */
    private String interestRate = "";   //融资利率
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();  //融资利率信息列表
    /**
     * Chooses every data source on this page: the existing subscription record when true, the
     * new-stock record when false.
     */
    private boolean isModify = false;//标记是否为修改的认购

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
    public void onClick(View v) {
        // Routes clicks by view id. The margin and quantity text views act as buttons that open
        // pickers.
        int id = v.getId();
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

    /**
     * Binds all views. mIBack is inherited from the base activity and is assigned here, before
     * setListener uses it.
     */
    private void initView() {
        setStatusBarDrawable();
        mIBack = findViewById(R.id.ib_back);
        tvAccountNumber = findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = findViewById(R.id.eipo_fill_tv_apply_cash);
        tvMarginCash = findViewById(R.id.eipo_fill_tv_margin_cash);
        tvMostMarginPercent = findViewById(R.id.eipo_fill_tv_most_margin_percent);
        tvLoanInterestRate = findViewById(R.id.eipo_fill_tv_loan_interest_rate);
        tvInterest = findViewById(R.id.eipo_fill_tv_interest);
        tvPoundage = findViewById(R.id.eipo_fill_tv_poundage);
        btConfirm = findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();

        // Casts the serializable extras directly. The launching screen must supply the extra that
        // the chosen mode reads.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");//我的新股认购信息
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);//标记是否为修改的认购
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }
        // Runs before the margin list is built, because the list below reads
        // mySubscribeStockInfo.loanPercentage, which this call copies from the global stock list.
        if (isModify) {
            setMySubscribeStockInfo();//从新股列表补充融资信息
        }

        //保证金类型的数组
        currentMargin = 0;
        // The no-margin option is always added first, so a margin index of 0 means cash-only
        // subscription.
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
        if (!isModify) {
            // A second option is offered only when the loan percentage parses above 0. The label
            // uses the parsed double, so "90" appears as "90.0" plus the suffix, while the item
            // keeps the raw string "90" as its rate.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0)
                        + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
            }
        } else {
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0)
                        + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
            }
        }

        // No quantity tier exists yet. The detail query fills the tiers and the quantity fields
        // later.
        currentNumber = 0;

    }

    /**
     * The two queries start first and finish asynchronously, so the text set below appears before
     * the purchasing power, quantity and cash fields are filled.
     */
    private void setDate() {
        execFunds();
        execApplyNumFinanceRate();

        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix is added to the bare stock code for display.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In modify mode only the price label and currency are shown, with no price value.
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // Uses the issued price when it is present and non-empty, and otherwise falls back to
            // the offer price.
            if (newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")) {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            } else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            }
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
        }
        // Shows the default margin option, index 0. The poundage below therefore starts with the
        // cash charge.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        setPoundage();//设置交易费
    }

    /**
     * 获取用户可用资金
     */
    private void execFunds() {
        // Fetches the account's funds in the background and shows its purchase value when the
        // query succeeds.
        new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... voids) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo fundsResult) {
                super.onPostExecute(fundsResult);
                // A null response or a result other than "1" leaves the balance field unchanged.
                if (fundsResult == null) return;
                if (fundsResult.result.equals("1")) {
                    // Parses purchase with a fallback of 0 and shows it with two decimals.
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsResult.purchase, 0), 2));
                }
            }
        }.execute();
    }

    /**
     * 查询认购详情
     * 1. 可认购股数和所需金额列表
     */
    private void execApplyNumFinanceRate() {
        // Fetches the offering's detail in the background. The post-execute step fills the
        // quantity tiers and loan tiers, then derives the financed amount and interest.
        new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... voids) {
                String stockCode;
                String stockName = "";
                // The code and name come from the record that matches the mode. The name stays
                // empty unless stockNameFromCms is non-empty.
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    if (!TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms)) {
                        stockName = mySubscribeStockInfo.stockNameFromCms;
                    }
                } else {
                    stockCode = newStockInfo.stockCode;
                    if (!TextUtils.isEmpty(newStockInfo.stockNameFromCms)) {
                        stockName = newStockInfo.stockNameFromCms;
                    }
                }
                // For the four listed broker keys the lookup also sends the stock name. Every
                // other key uses the code-only overload.
                if ("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        || "rfr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        || "ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        || "gmm".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {

                    return mDataService.getIpoDetail(stockCode, stockName);
                } else {

                    return mDataService.getIpoDetail(stockCode);
                }
            }

            @Override
            protected void onPostExecute(EipoDetailResponse detailResponse) {
                super.onPostExecute(detailResponse);
                // Does nothing for a null response, an empty or non-"1" result, or an empty detail
                // list. The quantity fields then stay blank.
                if (detailResponse == null) return;

                if (!TextUtils.isEmpty(detailResponse.result)) {
                    if (detailResponse.result.equals("1")) {
                        if (detailResponse.eipoNewStockDetailInfoList.size() > 0) {
                            // Only the first detail entry is read. Each tier becomes a picker
                            // label made of the grouped quantity, a separator string and the
                            // amount to two decimals, and the tier itself is added at the same
                            // index.
                            for (SubMoneyInfo applyInfo : detailResponse.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                                numberPopArray.add(GMM_TextStyledHelper.formatIntegerWithComma(applyInfo.sharedApplied)
                                        + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD)
                                        + GMM_TextStyledHelper.formatFundsWithComma(applyInfo.appliedAmount,2)
                                );
                                applyNumInfoArray.add(applyInfo);
                            }
                            // A modification shows the existing order's quantity and amount rather
                            // than the first option. setMarginCash reads the amount shown in
                            // tvApplyCash.
                            if (isModify) {
                                tvApplyNum.setText(GMM_TextStyledHelper.formatIntegerWithComma(mySubscribeStockInfo.orderQty));
                                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
                            } else {
                                if (applyNumInfoArray.size() > 0) {
                                    tvApplyNum.setText(GMM_TextStyledHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).sharedApplied));
                                    tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                                }
                            }

                            // The response's loan-tier list replaces the field only when it is
                            // non-empty. The first tier's interest becomes interestRate.
                            if (detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                                loanInfoAmountList = detailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                                interestRate = loanInfoAmountList.get(0).loanInterest;
                            }

                            // Must run after tvApplyCash is set above, and before setInterest,
                            // which reads tvMarginCash.
                            setMarginCash();
                            setInterest();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Finds the first entry in the global new-stock list whose code equals the subscription's code
     * and copies its loan percentage, loan interest, loan charge and cash charge, turning null
     * into "". If no code matches, the record is left as it was.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo stockInfo : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(stockInfo.stockCode)) {
                mySubscribeStockInfo.loanPercentage = (stockInfo.loanPercentage == null) ? "" :stockInfo.loanPercentage;
                mySubscribeStockInfo.loanInterest = (stockInfo.loanInterest == null) ? "" :stockInfo.loanInterest;
                mySubscribeStockInfo.loanCharge = (stockInfo.loanAmount == null) ? "" :stockInfo.loanAmount;
                mySubscribeStockInfo.cashCharge = (stockInfo.cashAmount == null) ? "" :stockInfo.cashAmount;
                break;
            }
        }
    }

    /**
     * Financed amount = shown cash × rate / 100, with the ratio kept to 4 decimals. For example,
     * cash "10,000.00" at rate "90" gives 0.9000 × 10000 = 9000. The field is left unchanged until
     * the quantity tiers have loaded.
     */
    private void setMarginCash() {//融资金额
        String marginRate = marginTypeList.get(currentMargin).marginRate;
        // Removes the percent-label suffix in case the rate string carries it. The raw rates
        // stored in initData do not.
        marginRate = marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent),"");
        if (applyNumInfoArray.size() > 0) {
            // The cash is read back from the display with the grouping commas removed, so it must
            // already hold the selected tier's or order's amount.
            String appliedCash = tvApplyCash.getText().toString().replace(",","");
            String margin = StringHelper.multiply(appliedCash, StringHelper.divide(marginRate, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(margin, 0), 2));
        }
    }

    private String getInterestRate(String amount) {
        String interestRate = this.interestRate;
        if (amount == null || loanInfoAmountList.size() <= 0) {
            return this.interestRate;
        } else {
            if (NumberUtil.getDouble(amount, 0) <= 0) {
                return this.interestRate;
            } else {
                for (int i = 0; i < loanInfoAmountList.size(); i++) {
                    if (NumberUtil.getDouble(amount, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                        if (i == 0)
                            interestRate = loanInfoAmountList.get(i).loanInterest;
                        else
                            interestRate = loanInfoAmountList.get(i - 1).loanInterest;
                    } else if (i == loanInfoAmountList.size() - 1) {
                        interestRate = loanInfoAmountList.get(i).loanInterest;
                    }
                }
            }
        }
        return interestRate;
    }

    private void setInterest() {
        // The annual rate and the day count come from the record that matches the mode.
        String loanInterest = "";
        String loanDay = "";
        if (isModify) {
            loanInterest = mySubscribeStockInfo.loanInterest;
            loanDay = mySubscribeStockInfo.loanDay;
        } else {
            loanInterest = newStockInfo.loanInterest;
            loanDay = newStockInfo.loanDay;
        }
        // Interest is only estimated when the selected margin option has a positive rate. The
        // no-margin option shows 0.00.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            // 利息 = 融资金额 * 年利率 * 天数 / 365
            String interestRate = StringHelper.multiply(loanInterest, loanDay);
            // This reads the financed amount back from tvMarginCash with the grouping commas
            // removed, so setMarginCash must run before this method. Continuing the example, a
            // margin of 9000 gives 9000 × 28 / 36500 = 6.9041, shown as 6.90.
            String interest = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",",""), interestRate), "36500.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
        } else {
            // Shows zero interest, formatted to two decimals without grouping.
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        }
    }

    /**
     * The fee depends only on the margin type: a positive rate shows the loan charge, otherwise
     * the cash charge, each kept to 2 decimals from the record that matches the mode.
     */
    private void setPoundage() {
        CMSPAYERS_MarginTypeItem item = marginTypeList.get(currentMargin);
        if (isModify) {
            if (StringHelper.getDouble(item.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        } else {
            if (StringHelper.getDouble(item.marginRate, 0) > 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    /**
     * Opens a picker over marginPopArray with the current index preselected. The listener stores
     * the new index, then recomputes financed amount, interest and fee.
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                currentMargin = option1;
                tvMarginType.setText(marginPopArray.get(currentMargin));//设置 保证金类型
                // The financed amount is set before the interest because setInterest reads
                // tvMarginCash.
                setMarginCash();//设置 融资金额
                setInterest(); //设置 估算利息
                setPoundage();//设置 手续费
                setInterest();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * Opens a picker over numberPopArray. The chosen index selects the matching tier in
     * applyNumInfoArray.
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                currentNumber = option1;
                // Updates the quantity and cash fields, then recomputes the financed amount and
                // interest from the new cash. The fee is left as it is because it depends only on
                // the margin type.
                tvApplyNum.setText(GMM_TextStyledHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).sharedApplied));
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                setMarginCash();//设置 融资金额
                setInterest(); //设置 估算利息
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    private void onEnsureClick() {
        // The confirmation screen's class comes from a factory keyed by the current broker. For
        // two org broker keys, the booking factory's class replaces it.
        Intent intent = new Intent(this, CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        if ("ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                || "gmm".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            intent = new Intent(this, CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
        }
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }

        // Amounts are sent with the grouping commas removed. Other values are sent exactly as
        // shown.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",",""));
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",",""));
        // IS_MARGIN carries a localized yes or no label, chosen by whether the selected rate
        // parses above 0.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // Sends the raw rate with a percent sign, so the no-margin option gives "0%".
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",",""));
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());


        // A modification sends the existing order's id and an empty price. A new subscription
        // sends the issued price.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }

        // Request code 0. onActivityResult does not check the code, only the result.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page after the order succeeds or fails. Any other result, such as returning
        // without submitting, keeps the form open for changes.
        if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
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
