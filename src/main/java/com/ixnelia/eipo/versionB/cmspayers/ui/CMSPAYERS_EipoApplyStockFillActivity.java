/*
 * Shows a form for applying for a new stock issue, or for editing an existing application, and
 * passes the chosen figures to a confirmation screen. onCreate reads the stock or subscription
 * record from the intent and builds the margin options. It fills the labels and starts two
 * background loads: usable funds, and the IPO detail that supplies quantity tiers and loan
 * interest bands. Margin cash, interest and fee are recomputed from the shared indices
 * currentMargin and currentNumber and from text already in the views, so margin cash must be set
 * before interest. The confirmation screen is started for a result, and this form closes when that
 * screen reports success or failure.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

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
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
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
 * Runs in one of two modes set by the IS_MODIFY extra: a new application reads newStockInfo and an
 * edit reads mySubscribeStockInfo, and most display and calculation steps branch on isModify.
 */
public class CMSPAYERS_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener{

    public static final String TAG = "CMSPAYERS_EipoApplyStockFillActivity";
    private TextView tvAccountNumber, tvStockName, tvStockCode, tvStockPrice, tvApplyNum, tvLoanInterestRate, tvApplyCash,
            tvMarginCash, tvInterest, tvPoundage, tvMostMarginPercent;
    private TextView tvMarginType;
    private Button btConfirm;
    private ReflectionTextView tvAccountMoney;
    /**
     * Shared data service; its fetch methods are called only from the background part of the async
     * tasks below.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
    /**
     * Replaced in execFunds by the service result, written from the background thread.
     */
    private MarginInfo fundsInfo = new MarginInfo();
    /**
     * Both records are replaced in initData by intent extras; getSerializableExtra yields null
     * when an extra is absent, and each mode reads its own record.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

    /**
     * Parallel to marginTypeList: index currentMargin picks both the picker label and the rate
     * item, and entry 0 is always the no-margin option with rate "0".
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;
    /**
     * Parallel to applyNumInfoArray; both are empty until the IPO detail arrives in
     * execApplyNumFinanceRate.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;
    /**
     * Interest of the first loan band, used by getInterestRate as its fallback.
     */
    private String interestRate = "";
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
        Logger2.debug(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // mIBack is declared in the base activity and is bound here so setListener can attach to
        // it.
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

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.ib_back == viewId) {
            finish();
        } else if (viewId == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (viewId == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (viewId == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();

        }
    }

    private void initData() {
        // setBaseParams runs before tvTitle, which this class does not declare, is given its text
        // below.
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }
        // Copies loan figures from the global stock list into the record before the margin option
        // below reads its loanPercentage.
        if (isModify) setMySubscribeStockInfo();
        //init pop arrays
        currentMargin = 0;
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
        if (!isModify) {
            // Example: loanPercentage "90" parses to 90.0, so the label is "90.0" plus the suffix
            // string while the item keeps the raw "90" as its rate; a zero or unparsable value
            // adds no margin option.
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

        // Starts at the first quantity tier, which execApplyNumFinanceRate shows once tiers exist.
        currentNumber = 0;

    }

    private void setDate() {
        // Both loads run asynchronously, so the labels set below appear before funds, quantity or
        // margin cash are known.
        execFunds();
        execApplyNumFinanceRate();

        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In edit mode the price label carries no price value, only the prefix and currency.
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            // Example: interest "5" and loan days "7" show as "5%/7日".
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // The issued price is preferred; when it is null or empty the offer price is shown
            // instead.
            if(newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")){
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            }else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            }
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
        }

        // currentMargin is 0 at this point, so the no-margin label is shown first.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        setPoundage();
    }

    private void execFunds() {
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
                if(fundsInfo == null) return;
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0), 2));
                }
            }
        }.execute();
    }

    /**
     * Fetches the IPO detail that supplies the quantity tiers, their amounts and the loan interest
     * bands.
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
                if(isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockName = (TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms)) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else{
                    stockCode = newStockInfo.stockCode;
                    stockName = (TextUtils.isEmpty(newStockInfo.stockNameFromCms)) ? "" : newStockInfo.stockNameFromCms;
                }
                // For broker keys outside these six the detail is looked up by code alone; for the
                // six, the CMS stock name is passed too, as an empty string when missing.
                if (!"yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        && !"rfr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        && !"ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        && !"haa".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        && !"gmm".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                        && !"zsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    return mDataService.getIpoDetail(stockCode);
                }else {
                    return mDataService.getIpoDetail(stockCode, stockName);
                }
            }

            @Override
            protected void onPostExecute(EipoDetailResponse res) {
                super.onPostExecute(res);
                if(res == null) return;
                // The response must carry result "1" and at least one detail entry, and only the
                // first entry is read.
                if (!TextUtils.isEmpty(res.result) && res.result.equals("1") && res.eipoNewStockDetailInfoList.size() > 0) {
                    for (SubMoneyInfo item : res.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                        // Example: shares "1000" and amount "10100.5" give "1000" plus the
                        // separator string plus "10100.50", with no thousands grouping.
                        numberPopArray.add(item.sharedApplied + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(item.appliedAmount, 0), 2));
                        applyNumInfoArray.add(item);
                    }
                    // An edit shows the saved quantity and amount rather than a tier, although
                    // currentNumber stays at 0.
                    if (isModify) {
                        tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0), 2));
                    } else {
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                        }
                    }
                    // When bands exist, the fallback rate becomes the first band's interest;
                    // otherwise interestRate and the band list keep their earlier values.
                    if (res.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                        loanInfoAmountList = res.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                        interestRate = loanInfoAmountList.get(0).loanInterest;
                    }
                    // Margin cash goes first because setInterest reads it back from tvMarginCash.
                    setMarginCash();
                    setInterest();
                }
            }
        }.execute();
    }

    private void execGetFinancingRate() {
    }

    /**
     * Finds the first stock in the global list with the same code and copies its loan percentage,
     * interest, loan fee and cash fee, with null turned into ""; with no match the record keeps
     * the values it arrived with.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo stock : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(stock.stockCode)) {
                mySubscribeStockInfo.loanPercentage = (stock.loanPercentage == null) ? "" : stock.loanPercentage;
                mySubscribeStockInfo.loanInterest = (stock.loanInterest == null) ? "" : stock.loanInterest;
                mySubscribeStockInfo.loanCharge = (stock.loanAmount == null) ? "" : stock.loanAmount;
                mySubscribeStockInfo.cashCharge = (stock.cashAmount == null) ? "" : stock.cashAmount;
                break;
            }
        }
    }

    private void setApplyAllCash() {
    }

    /**
     * The stored rate is the raw percentage, so stripping the label suffix leaves it as it is; the
     * no-margin rate "0" gives 0.00.
     */
    private void setMarginCash() {
        String marginRate = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        // Nothing is computed until tiers have loaded, and the applied cash is read back from the
        // view with its thousands separators removed.
        if (applyNumInfoArray.size() > 0) {
            String num = tvApplyCash.getText().toString().replace(",", "");
            String numMarginRate = StringHelper.divide(marginRate, "100", 4);
            String marginCash = StringHelper.multiply(num, numMarginRate);
            // Example: apply cash "10100.50" and rate "90" give 90 / 100 = 0.9000, and 10100.50
            // × 0.9 shows as 9,090.45.
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0), 2));
        }
    }

    /**
     * With a null amount, no bands or a non-positive amount, the first band's rate is returned.
     * The loop does not stop early, so its last pass decides: below the final band's loanAmount it
     * takes the previous band's rate (the first band's when there is only one band), and at or
     * above it takes the final band's rate. Example: bands 100000 at "3" and 500000 at "4" with
     * 300000 give "3".
     */
    private String getInterestRate(String marginCash) {
        String interRate = interestRate;
        if (marginCash == null || loanInfoAmountList.size() <= 0) {
            return interestRate;
        }
        if (NumberUtil.getDouble(marginCash, 0) <= 0) {

            return interestRate;
        }

        for (int i = 0; i < loanInfoAmountList.size(); i++) {

            if (NumberUtil.getDouble(marginCash, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                interRate = (i == 0) ? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i - 1).loanInterest;


            } else if (i == loanInfoAmountList.size() - 1) {
                interRate = loanInfoAmountList.get(i).loanInterest;

            }
        }
        return interRate;
    }

    /**
     * Uses the record's own yearly rate and loan days rather than the loan bands, and margin cash
     * as shown in tvMarginCash.
     */
    private void setInterest() {
        String loanInterestRate = "";
        String loanDay = "";
        if (isModify) {
            loanInterestRate = mySubscribeStockInfo.loanInterest;
            loanDay = mySubscribeStockInfo.loanDay;
        } else {
            loanInterestRate = newStockInfo.loanInterest;
            loanDay = newStockInfo.loanDay;
        }
        String marginRate = marginTypeList.get(currentMargin).marginRate;
        if (StringHelper.getDouble(marginRate, 0) > 0) {

            // The yearly rate is divided by 100 and kept to four decimals, then scaled by the loan
            // days.
            String interestRate = StringHelper.multiply(StringHelper.divide(loanInterestRate, "100", 4), loanDay);
            // Example: margin cash 9,090.45, rate "5" and 7 days give 0.0500 × 7 = 0.35, then
            // 9090.45 × 0.35 = 3181.6575, and dividing by 365 gives about 8.7169, shown as 8.72.
            String marginCash = tvMarginCash.getText().toString().replace(",", "");
            String interest = StringHelper.multiply(marginCash, interestRate);
            interest = StringHelper.divide(interest, "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
        } else {
            // The no-margin option always shows 0.00 interest.
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        }

    }

    private void setNeedCash() {

    }

    private void setApplyCharge() {

    }

    /**
     * The fee follows the margin choice: a positive rate shows the loan fee, otherwise the cash
     * fee; in edit mode these are the values copied in setMySubscribeStockInfo.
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

    private void showMarginTypePopWin() {
        // The picker opens on the current option; a choice updates the index, then recomputes
        // margin cash before interest and fee.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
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

    private void showApplyNumPopWin() {
        // Lists the tiers loaded from the IPO detail and opens on currentNumber.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                currentNumber = options1;
                // Both the quantity and its cash amount come from the chosen tier, after which
                // margin cash and interest follow it.
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                setMarginCash();
                setInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }


    private void onEnsureClick() {
        // The confirmation screen is chosen by the current broker key; for two organisation keys
        // it is replaced by the booking variant.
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
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        // Cash figures are read back from the views with the commas removed, while the quantity,
        // rate, fee and interest are passed as shown.
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
        String cullRate = marginTypeList.get(currentMargin).marginRate;
        if (StringHelper.getDouble(cullRate, 0) > 0) {
            // IS_MARGIN carries a localized label, not a boolean, chosen by whether the selected
            // rate is positive.
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // Example: the raw rate "90" is sent as "90%", and the no-margin option as "0%".
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            // An edit sends an empty price together with the order id of the application being
            // changed.
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }

        // Request code 0; the outcome is handled in onActivityResult.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form closes after either a successful or a failed order; any other result code
        // leaves it open for another attempt.
        if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
