/*
 * Drives the new-share subscription form. It reads the share and, when editing, the existing order
 * from the launching Intent, fetches available funds and the allowed share lots in background
 * tasks, and recomputes the charge, cash, interest and total fields whenever the margin type or
 * lot changes. The displayed TextViews are the shared state between the calculation setters: each
 * one parses text that earlier setters wrote, so setApplyCharge and setInterest must run before
 * setApplyAllCash and setNeedPayCash, and setInterest before setMarginInterest. On confirm the
 * displayed values go to a broker-specific confirm screen, and a success or failure result from it
 * closes this form.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.bean.CMSPETT_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.margin.EipoDetailResponse;
import com.fennoto.eipo.margin.FinancingRateResponse;
import com.fennoto.eipo.margin.LoanAmountInfo;
import com.fennoto.eipo.margin.MarginInfo;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.eipo.margin.SubMoneyInfo;
import com.fennoto.eipo.margin.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * <p>
 *     新股申请填单界面
 * </p>
 */
public class CMSPETT_EipoApplyStockFillActivity extends CMSPETT_EipoBaseActivity
        implements View.OnClickListener{

    public static final String TAG = "CMSPETT_EipoApplyStockFillActivity";

    private Button btConfirm;

    //账号
    private TextView tvAccountNumber;
    //可用资金
    private ReflectionTextView tvAccountMoney;
    //新股名称
    private TextView tvStockName;
    //新股代码
    private TextView tvStockCode;
    //新股发行价
    private TextView tvStockPrice;
    //融资类型
    private TextView tvMarginType;
    //申请股数
    private TextView tvApplyNum;
    //申请现金
    private TextView tvApplyCash;
    //需要现金
    private TextView tvNeededCash;
    //申请手续费
    private TextView tvApplyCharge;
    //申请总现金
    private TextView tvApplyAllCash;
    //申请利息
    private TextView tvInterest;
    /**
     * Row containers are shown or hidden as a whole by showHideItem, which is why each margin-only
     * value has a matching LinearLayout.
     */
    private LinearLayout llInterest;
    //需付现金
    private TextView tvNeedPayCash;
    private LinearLayout llNeedPayCash;
    //融资利率
    private TextView tvMarginInterest;
    private LinearLayout llMarginInterest;
    //融资天数
    private TextView tvMarginDays;
    private LinearLayout llMarginDays;

    /**
     * Singleton used by every background task here for funds, share detail and financing rate
     * requests.
     */
    private CMSPETT_EipoDataService mDataService = CMSPETT_EipoDataService.getInstance();

    //资金详细信息
    private MarginInfo fundsInfo = new MarginInfo();
    //新股详细信息
    private NewStockInfo newStockInfo = new NewStockInfo();
    //我定购的新股票信息
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
    //融资类型列表 Pop
    private ArrayList<String> marginPopArray = new ArrayList<>();
    /**
     * Kept parallel to marginPopArray: the picker returns an index into the labels, and the same
     * index picks the rate here. Index 0 is always the no-margin entry with rate "0".
     */
    private ArrayList<CMSPETT_MarginTypeItem> marginTypeList = new ArrayList<>();
    /**
     * Index into marginPopArray and marginTypeList; every setter checks whether the selected
     * entry's rate is above zero to choose the margin or cash branch.
     */
    private int currentMargin = 0;
    //申请股数列表 Pop
    private ArrayList<String> numberPopArray = new ArrayList<>();
    /**
     * Parallel to numberPopArray, filled together in the share-detail task, so a picker index
     * selects both the label and its lot data.
     */
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();
    /**
     * Index into applyNumInfoArray; stays 0 until the user picks a lot.
     */
    private int currentNumber = 0;

    /**
     * Interest rate as a fraction (setMarginInterest multiplies it by 100 for display). Set from
     * the detail or financing-rate response, then overwritten by setInterest with the tier that
     * matches the loan amount.
     */
    private String interestRate = "";
    /**按金额区间显示的利率*/
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();

    /**
     * True when editing an existing order; selects mySubscribeStockInfo over newStockInfo
     * throughout and restricts the margin choices to no margin.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views must be bound before listeners, and initData must fill the
        // margin lists before setDate reads marginPopArray.get(currentMargin).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspett_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
        Logger2.info(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            // Only a failed minimum-deposit check blocks navigation; checkCondition shows its own
            // toast in that case.
            if (checkCondition()){
                onEnsureClick();
            }
        }
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton)findViewById(R.id.ib_back);
        tvAccountNumber = (TextView)findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView)findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView)findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView)findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView)findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView)findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView)findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView)findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView)findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView)findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView)findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView)findViewById(R.id.eipo_fill_tv_interest);
        llInterest = (LinearLayout)findViewById(R.id.ll_interest);
        tvNeedPayCash = (TextView)findViewById(R.id.eipo_fill_tv_need_pay_cash);
        llNeedPayCash = (LinearLayout)findViewById(R.id.ll_need_pay_cash);
        tvMarginInterest = (TextView)findViewById(R.id.eipo_fill_tv_margin_interst);
        llMarginInterest = (LinearLayout)findViewById(R.id.ll_margin_interst);
        tvMarginDays = (TextView)findViewById(R.id.eipo_fill_tv_margin_days);
        llMarginDays = (LinearLayout)findViewById(R.id.ll_margin_days);
        btConfirm = (Button)findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();
        // The casts assume the extras were put as these Serializable types; setDate reads their
        // fields.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify)
            tvTitle.setText(getResources().getString(R.string.cmspett_eipo_edit_title));
        else
            tvTitle.setText(getResources().getString(R.string.cmspett_eipo_apply_title));
        // Must run before anything reads chargeLoan, chargeCash or the interest-day fields of the
        // subscription record.
        if (isModify)
            setMySubscribeStockInfo();

        currentMargin = 0;
        // The no-margin option is added first so index 0 always means cash only; margin rates
        // follow in server order.
        marginPopArray.add(getString(R.string.cmspett_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPETT_MarginTypeItem(getString(R.string.cmspett_eipo_apply_margin_type_no_margin), "0"));

        if (!isModify) {
            // Margin rates are offered only for a new application whose rate list exists,
            // marginCutoff is "N" and marginStatus is "Y" (case-insensitive). When editing, only
            // the no-margin option exists.
            if (newStockInfo.marginRateList != null && newStockInfo.marginCutoff.toUpperCase().equals("N") && newStockInfo.marginStatus.toUpperCase().equals("Y")) {
                for (String s : newStockInfo.marginRateList) {
                    // Rates arrive as fractions and are stored as percentages, e.g. "0.9" becomes
                    // "90.0"; setNeedCash and setInterest later divide by 100 again.
                    String rate = NumberUtil.getDouble(s, 0.0) * 100 + "";
                    marginPopArray.add(NumberUtil.getDouble(rate, 0.0) + getString(R.string.cmspett_eipo_apply_margin_type_loan_percent));
                    marginTypeList.add(new CMSPETT_MarginTypeItem(NumberUtil.getDouble(rate, 0.0) + getString(R.string.cmspett_eipo_apply_margin_type_loan_percent), rate));
                }
            }
        }

        currentNumber = 0;
    }

    private void setDate() {
        // Both requests run asynchronously, so the amount fields stay unfilled until the
        // share-detail task returns and runs the setter chain.
        execFunds();
        execApplyNumFinanceRate();
        tvAccountNumber.setText(getString(R.string.cmspett_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The code is shown with a ".HK" suffix, e.g. "00700" becomes "00700.HK".
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspett_eipo_apply_issue_price) + "  HKD");
        }
        else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspett_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
        }
        // currentMargin is 0 here, so the field starts on the no-margin option and showHideItem
        // then hides the margin rows.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideItem();
    }

    private void execFunds() {
        /**可用资金接口*/
        BaseAsyncTask<Void, Void, MarginInfo> mUsableMoneyTask = new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... params) {
                // Assigns the field from the background thread; the UI only uses the value passed
                // to onPostExecute.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo usableMoney) {
                super.onPostExecute(usableMoney);
                if (usableMoney == null) {
                    return;
                }

                // The balance is shown only when result is "1"; any other result leaves the field
                // unchanged. The purchase amount is formatted to two decimals, with 0.0 used if it
                // does not parse.
                if (usableMoney.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(usableMoney.purchase, 0.0), 2));
                }
            }
        };
        mUsableMoneyTask.execute();
    }

    private void execApplyNumFinanceRate() {
        /**申请股数接口*/
        BaseAsyncTask<Void, Void, EipoDetailResponse> mNewStockDetailTask = new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                String stockCode;
                String stockID;
                if (isModify) {
                     // Leading zeros are stripped before the request, e.g. "00700" becomes "700".
                     stockCode = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
                     stockID = mySubscribeStockInfo.ipoId;
                }
                else {
                     stockCode = newStockInfo.stockCode.replaceFirst("^0*", "");
                     stockID = newStockInfo.ipoId;
                }
                EipoDetailResponse newStockDetailModel = mDataService.getIpoDetail(stockCode, stockID);
                return newStockDetailModel;
            }

            @Override
            protected void onPostExecute(EipoDetailResponse newStockDetailModel) {
                super.onPostExecute(newStockDetailModel);
                if (newStockDetailModel == null) {
                    return;
                }
                if (newStockDetailModel.result.equals("1")) {
                    // Only the first detail entry is used; an empty list leaves the lot picker and
                    // all amounts empty.
                    if (newStockDetailModel.eipoNewStockDetailInfoList.size() > 0){
                        //将申请股数组装
                        for (SubMoneyInfo subMoneyInfo : newStockDetailModel.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            // Each picker label joins the share count, a resource string and the
                            // amount to two decimals without grouping.
                            numberPopArray.add(subMoneyInfo.sharedApplied + getString(R.string.cmspett_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(subMoneyInfo.appliedAmount, 0.0), 2));
                            applyNumInfoArray.add(subMoneyInfo);
                        }
                        // When editing, the fields show the existing order's quantity and amount
                        // instead of the first lot, even though the picker list is still filled.
                        if (isModify) {
                            tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
                            tvApplyCash.setText(mySubscribeStockInfo.orderAmount);
                        } else {
                            if (applyNumInfoArray.size() > 0) {
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                            }
                        }

                        // With tiered loan rates, the first tier's rate becomes the starting rate;
                        // otherwise the share's basic rate is used.
                        if (newStockDetailModel.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                            loanInfoAmountList = newStockDetailModel.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }
                        else {
                            interestRate = isModify ? mySubscribeStockInfo.basicIntRate : newStockInfo.basicIntRate;
                        }
                        // Recomputes every dependent field in dependency order now that apply cash
                        // and the rate are known.
                        setApplyCharge();
                        setNeedCash();
                        setInterest();
                        setApplyAllCash();
                        setNeedPayCash();
                        setMarginInterest();
                    }
                }
            }
        };
        mNewStockDetailTask.execute();
    }

    private void execGetFinancingRate() {
        /**融资利率接口*/
        BaseAsyncTask<Void, Void, FinancingRateResponse> mFinancingRateTask =  new BaseAsyncTask<Void, Void, FinancingRateResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateResponse doInBackground(Void... params) {
                // Same leading-zero stripping as the detail request; the second argument is passed
                // empty.
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                stockCode = stockCode.replaceFirst("^0*", "");
                FinancingRateResponse financingRateModel =  mDataService.getFinancingRate(stockCode, "");
                return financingRateModel;
            }

            @Override
            protected void onPostExecute(FinancingRateResponse financingRateModel) {
                super.onPostExecute(financingRateModel);
                if (financingRateModel == null) {
                    return;
                }
                // A null or non-"1" result, or an empty list, keeps the current rate, but the
                // setter chain still runs to refresh the fields.
                if (financingRateModel.result != null && financingRateModel.result.equals("1")) {
                    if (financingRateModel.financingRateList.size() > 0)
                        interestRate = financingRateModel.financingRateList.get(0).interest_rate;
                }
                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();
                setNeedPayCash();
                setMarginInterest();
            }
        };
        mFinancingRateTask.execute();
    }

    private void setMySubscribeStockInfo() {
        //从CMSPETT_DataGlobal的新股列表里匹配相应内容,补全认购记录的附加信息
        for (NewStockInfo newStockInfo : CMSPETT_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStockInfo.stockCode)) {
                mySubscribeStockInfo.chargeLoan = newStockInfo.loanAmount == null ? "" : newStockInfo.loanAmount;
                mySubscribeStockInfo.chargeCash = newStockInfo.cashAmount == null ? "" : newStockInfo.cashAmount;
                mySubscribeStockInfo.interestCalcDay = newStockInfo.interestCalcDay == null ? "" : newStockInfo.interestCalcDay;
                mySubscribeStockInfo.clientIntDay = newStockInfo.clientIntDay == null ? "" : newStockInfo.clientIntDay;
                mySubscribeStockInfo.minDepositAmt = newStockInfo.minDepositAmt == null ? "" : newStockInfo.minDepositAmt;
                mySubscribeStockInfo.basicIntRate = newStockInfo.basicIntRate == null ? "" : newStockInfo.basicIntRate;
                mySubscribeStockInfo.marginCutoff = newStockInfo.marginCutoff == null ? "" : newStockInfo.marginCutoff;
                break;
            }
        }
    }

    /**
     * 根据贷款金额匹配借款利息比率
     */
    private String getInterestRate(String loanAmount){
        // Tiers are read as lower bounds in list order: the first threshold above the loan picks
        // the tier before it. Example with thresholds 0, 10000, 50000: a loan of 20000 stops at
        // 50000 and takes the 10000 tier; 60000 passes every threshold and takes the last tier; a
        // loan below the first threshold takes the first tier.
        String interestRate = this.interestRate;
        // A null loan, a non-positive loan or no tier list falls back to the current field value.
        if (loanAmount == null || loanInfoAmountList.size() <= 0)
            return this.interestRate;

        if (NumberUtil.getDouble(loanAmount, 0.0) <= 0)
            return this.interestRate;

        for (int i = 0; i < loanInfoAmountList.size(); i ++) {
            if (NumberUtil.getDouble(loanAmount, 0.0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0.0)) {
                interestRate = i == 0 ? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i - 1).loanInterest;
                break;
            } else {
                if (i == loanInfoAmountList.size() - 1)
                    interestRate = loanInfoAmountList.get(i).loanInterest;
            }
        }
        return interestRate;
    }

    private void setApplyCharge() {
        if (isModify) {
            // A margin selection shows the loan charge, otherwise the cash charge. When editing,
            // these come from the values copied in setMySubscribeStockInfo; unparseable values
            // show as 0.00.
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeLoan, 0.0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeCash, 0.0), 2));
            }
        } else {
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.loanAmount, 0.0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.cashAmount, 0.0), 2));
            }
        }
    }

    private void setNeedCash() {
        CMSPETT_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        // The stored rate is a percentage, so the loan is apply cash times rate over 100. Example:
        // 10000.00 at 90.0 gives a loan of 9000 and needed cash of 1000.00.
        if (StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0) {
            String applyCash = tvApplyCash.getText().toString();
            //融资贷款金额
            String loanAmount = StringHelper.multiply(applyCash, marginTypeItem.marginRate);
            loanAmount = StringHelper.divide(loanAmount, "100", 10);
            //需要现金
            String needCash = StringHelper.sub(applyCash, loanAmount);
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0.0), 2));
        } else {
            // Without margin the needed cash is the apply cash text copied as is.
            tvNeededCash.setText(tvApplyCash.getText().toString());
        }
    }

    private void setApplyAllCash() {
        // Reads the charge and interest TextViews, so setApplyCharge and setInterest must already
        // have run. Margin total is cash + charge + interest, e.g. 10000 + 50 + 4.93 = 10054.93;
        // without margin the interest is left out.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            //申请总现金
            String applyCash = tvApplyCash.getText().toString();
            String applyCharge = tvApplyCharge.getText().toString();
            String interest = tvInterest.getText().toString();
            applyCash = StringHelper.add(applyCash, applyCharge);
            applyCash = StringHelper.add(applyCash, interest);
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCash, 0.0), 2));
        } else {
            //申请总现金
            String applyCash = tvApplyCash.getText().toString();
            String applyCharge = tvApplyCharge.getText().toString();
            applyCash = StringHelper.add(applyCash, applyCharge);
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCash, 0.0), 2));
        }
    }

    private void setInterest() {
        CMSPETT_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0) {
            //融资贷款金额
            String applyCash = tvApplyCash.getText().toString();
            String cutoff = marginTypeItem.marginRate;
            // The loan is computed again as in setNeedCash, since this method reads only the
            // displayed apply cash.
            String loanAmount = StringHelper.multiply(applyCash, cutoff);
            loanAmount = StringHelper.divide(loanAmount, "100", 10);
            String clientIntDay = isModify ? mySubscribeStockInfo.clientIntDay : newStockInfo.clientIntDay;
            String interestCalcDay = isModify ? mySubscribeStockInfo.interestCalcDay : newStockInfo.interestCalcDay;
            //融资利息
            interestRate = getInterestRate(loanAmount);
            // Interest is loan × rate × client days / calculation days. Example: 9000 × 0.04 × 5 /
            // 365 ≈ 4.93.
            String interest = StringHelper.multiply(loanAmount, interestRate);
            interest = StringHelper.multiply(interest, clientIntDay);
            interest = StringHelper.divide(interest, interestCalcDay, 10);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0.0), 2));
        } else {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0.0), 2));
        }
    }

    private void setNeedPayCash() {
        CMSPETT_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        //需要现金
        String needCash = tvNeededCash.getText().toString();
        // Commas are stripped before the additions in case any of the read fields holds grouping
        // separators.
        needCash = needCash.replace(",", "");
        //分销费用
        String charge = tvApplyCharge.getText().toString();
        charge = charge.replace(",", "");
        //利息
        String interest = tvInterest.getText().toString();
        interest = interest.replace(",", "");
        //需付现金
        String payCash = StringHelper.add(needCash, charge);
        // Interest is added only for a margin selection. Example: needed 1000 + charge 50 +
        // interest 4.93 gives 1054.93.
        if (StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0) {
            payCash = StringHelper.add(payCash, interest);
        }
        tvNeedPayCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(payCash, 0.0), 2));
    }

    private void setMarginInterest() {
        // Converts the fraction to a percentage with four decimals, e.g. "0.0425" shows as
        // "4.2500%".
        String marginInterest = StringHelper.multiply(interestRate, "100");
        marginInterest = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginInterest, 0.0), 4);
        tvMarginInterest.setText(marginInterest + "%");
    }

    private void setMarginDays() {
        // Shows the raw client interest-day count of whichever record is active.
        String marginDays = isModify ? mySubscribeStockInfo.clientIntDay : newStockInfo.clientIntDay;
        tvMarginDays.setText(marginDays);
    }

    private void showHideItem() {
        // Only the interest, margin rate and margin days rows depend on the margin choice; the
        // other rows keep their layout visibility.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            llInterest.setVisibility(View.VISIBLE);
            llMarginInterest.setVisibility(View.VISIBLE);
            llMarginDays.setVisibility(View.VISIBLE);
        } else {
            llInterest.setVisibility(View.GONE);
            llMarginInterest.setVisibility(View.GONE);
            llMarginDays.setVisibility(View.GONE);
        }
    }

    /**
     *  融资类型对话框
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker index applies to both parallel margin lists. Every dependent field is
                // recomputed because the charge, loan and interest all depend on the margin
                // choice.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                //设置申请手续费
                setApplyCharge();
                //设置需要现金
                setNeedCash();
                //设置利息
                setInterest();
                //申请总现金
                setApplyAllCash();
                //设置需付现金
                setNeedPayCash();
                //设置融资利率
                setMarginInterest();
                //设置融资天数
                setMarginDays();
                // Run last so the visible rows match the newly selected margin type.
                showHideItem();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.cmspett_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 申请股数 对话框
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Indexes applyNumInfoArray, which must already be filled by the detail task; the
                // charge is not recomputed because it does not depend on the lot.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                // Like the other amount fields, this one is formatted without grouping separators,
                // and the following setters parse this text.
                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                //设置需要现金
                setNeedCash();
                //设置利息
                setInterest();
                //设置申请总现金
                setApplyAllCash();
                //设置需付现金
                setNeedPayCash();
                //设置融资利率
                setMarginInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmspett_eipo_apply_applya_num_pop_title), currentNumber);
    }

    private boolean checkCondition () {
        boolean conditionFit = true;
        // The minimum-deposit rule applies only to margin applications; a cash application always
        // passes.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) <= 0)
            return true;

        String neededCash = tvNeededCash.getText().toString().replace(",", "");
        // When editing, no minimum is taken from the record, so the comparison uses the parse
        // default.
        String minDepositAmt = isModify ? "" : newStockInfo.minDepositAmt;
        // Commas are removed from the needed cash before parsing; the two values are compared as
        // doubles.
        if (NumberUtil.getDouble(neededCash, 0.0) < NumberUtil.getDouble(minDepositAmt, 0.0)) {
            conditionFit = false;
            Toast.makeText(this, getString(R.string.cmspett_eipo_fill_activity_minDepositAmt_error), Toast.LENGTH_LONG).show();
        }
        return conditionFit;
    }

    /**
     * 确认点击事件
     */
    private void onEnsureClick() {
        //进入确认预约页面
        Intent intent = new Intent(CMSPETT_EipoApplyStockFillActivity.this, CMSPETT_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        // Every amount is forwarded as the text shown on screen, so the confirm screen sees
        // exactly what the user saw.
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        }
        else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspett_eipo_confirm_is_apply_by_margin));
        }
        else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspett_eipo_confirm_no_apply_by_margin));
        }
        // The stored percentage gets a "%" suffix, e.g. "90.0%", or "0%" for no margin.
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        // Editing sends the order id and the record's version so the confirm screen can target the
        // existing order; a new application sends the issue price instead.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            intent.putExtra("IPO_ID", mySubscribeStockInfo.ipoId);
            intent.putExtra("VERSION", mySubscribeStockInfo.version);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
            intent.putExtra("IPO_ID", newStockInfo.ipoId);
            intent.putExtra("VERSION", newStockInfo.version);
        }
        // Started for a result so onActivityResult can close this form after the order attempt.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both success and failure codes close the form; any other result, such as backing out of
        // the confirm screen, keeps it open for changes.
        if (resultCode == CMSPETT_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPETT_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }

    }
}
