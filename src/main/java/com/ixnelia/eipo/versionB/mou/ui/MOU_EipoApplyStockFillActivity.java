/*
 * Builds the form for applying for a new share offer, or for editing an existing application. It
 * reads the offer and any prior order from the launching intent, finds the matching offer detail
 * in the shared global lists, loads buying power in the background and fills the read-only fields.
 * The chosen margin type ("C", "MR" or "MC") and the chosen share quantity are held as the indices
 * currentMargin and currentNumber, and every derived amount is computed from them. Picker
 * selections rerun the dependent setters, and each edit in the two margin fields reruns
 * setNeedCash. On confirm the input is checked and copied into an intent for a broker-specific
 * confirm screen; a success or failure result from that screen closes this form.
 */
package com.ixnelia.eipo.versionB.mou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.bean.CMSPIASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.trade.bean.legacy.LegacyNewStockSubMoney;
import com.fennoto.trade.bean.legacy.LegacyNewStockDetail;
import com.fennoto.trade.bean.legacy.LegacyMarginPurchaseInfo;
import com.fennoto.trade.bean.legacy.LegacyLoanAmountInfo;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class MOU_EipoApplyStockFillActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "MOU_EipoApplyStockFillActivity";

    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;

    private LinearLayout llMarginCash;
    private EditText etMarginCash;
    private TextView tvMaxMarginCash;

    private LinearLayout llMarginRate;
    private EditText etMarginRate;
    private TextView tvMaxMarginRate;

    private TextView tvApplyNum;
    private TextView tvApplyCashCharge;
    private TextView tvApplyCharge;
    private TextView tvNeededCash;

    private LinearLayout llMaxApplyNum;
    private TextView tvMaxApplyNum;

    private LinearLayout llMaxApplyNumMul;
    private TextView tvMaxApplyNumMul;

    private Button btConfirm;

    /**
     * Shared service instance, used here only by execFunds to load buying power.
     */
    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();
    /**
     * Replaced by the background result in execFunds; the empty default only matters until then.
     */
    private LegacyMarginPurchaseInfo fundsInfo = new LegacyMarginPurchaseInfo();
    /**
     * The defaults of these three are replaced in initData: the first two by intent extras, the
     * detail only when initEipoDetail finds a matching stock code.
     */
    private NewStockItem newStockInfo = new NewStockItem();
    private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo();
    private LegacyNewStockDetail eipoNewStockDetailInfo = new LegacyNewStockDetail();

    /**
     * Labels and items are loaded from the same resource array, so one index, currentMargin,
     * addresses both lists.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPIASIA_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;

    /**
     * Parallel to applyNumInfoArray: both are filled in one loop, so currentNumber indexes both.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<LegacyNewStockSubMoney> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;

    private String interestRate = "";
    private ArrayList<LegacyLoanAmountInfo> loanInfoAmountList = new ArrayList<>();
    /**
     * Chooses whether prices, fees and the loan percentage come from the prior order
     * (mySubscribeStockInfo) or from the new offer item (newStockInfo).
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be looked up before listeners attach, and initData must fill
        // the margin lists and quantity rows before setDate reads them.
        setContentView(R.layout.cmspiasia_eipo_apply_new_stock_fillinfo);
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
        // The margin type and quantity fields are TextViews used as buttons that open pickers;
        // they are not typed into.
        int i = view.getId();
        if (i == R.id.ib_back) {
            finish();
        } else if (i == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (i == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (i == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }

    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack belongs to the base class and must be assigned here, because setListener
        // registers a click listener on it.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        llMarginCash = (LinearLayout) findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = (TextView) findViewById(R.id.max_cash);
        llMarginRate = (LinearLayout) findViewById(R.id.eipo_margin_rate);
        etMarginRate = (EditText) findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCashCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash_charge);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        llMaxApplyNum = (LinearLayout) findViewById(R.id.eipo_fill_apply_max_num);
        tvMaxApplyNum = (TextView) findViewById(R.id.eipo_fill_tv_apply_max_num);
        llMaxApplyNumMul = (LinearLayout) findViewById(R.id.eipo_fill_max_applay_num_mul);
        tvMaxApplyNumMul = (TextView) findViewById(R.id.eipo_fill_tv_max_applay_num_mul);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Every edit recomputes the needed cash. This includes the setText("") in
        // clearMarginInput, so clearing the field also refreshes the total.
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same recompute as the cash field. setNeedCash only reads this field while the type is
        // "MR".
        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initData() {
        setBaseParams();
        // The serialized extras replace the field defaults; in edit mode mySubscribeStockInfo is
        // the source for most later lookups.
        newStockInfo = (NewStockItem) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (StockSubscribeInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_apply_title));
        }

        // Reset to 0 so the first entry of whichever type list is loaded below becomes the default
        // choice.
        currentMargin = 0;
        if (isModify) {
            // Edit mode picks the list from the prior order: applyType "2" gives the single-type
            // array, and any other value gives the multiply array.
            if (mySubscribeStockInfo.applyType.equals("2")) {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this, R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this, R.array.cmspiasia_eipo_type_single);
            } else {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this, R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this, R.array.cmspiasia_eipo_type_multiply);
            }
        } else {
            // A new application offers the multiply array only when the offer's loan percentage
            // parses above 0; a percentage of "0" gives the single-type array.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this, R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this, R.array.cmspiasia_eipo_type_multiply);
            } else {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this, R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this, R.array.cmspiasia_eipo_type_single);
            }
        }

        // Must run before the loop below, which reads newStockSubMoneyList from the detail this
        // call selects.
        initEipoDetail();

        currentNumber = 0;
        // Popup labels and applyNumInfoArray are filled in the same order, so a picker index
        // selects the matching LegacyNewStockSubMoney.
        for (LegacyNewStockSubMoney info : eipoNewStockDetailInfo.newStockSubMoneyList) {
            // Each label is the share count, a currency label and the amount with commas stripped
            // and two decimals, e.g. sharedApplied "1000" and appliedAmount "3,500" give "1000" +
            // label + "3500.00".
            numberPopArray.add(info.sharedApplied + getString(R.string.cmspiasia_eipo_apply_margin_type_stock_HKD) +
                    StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(info.appliedAmount.replace(",", ""), 0), 2));
            applyNumInfoArray.add(info);
        }

        // When editing, the previously ordered quantity is shown, and currentNumber points at its
        // matching row when one exists.
        if (isModify) {
            for (int i = 0; i < applyNumInfoArray.size(); i++) {
                // Matching is exact string equality on the quantity; if no row matches,
                // currentNumber stays 0, so the amounts come from row 0 while the label shows the
                // prior quantity.
                if (mySubscribeStockInfo.apply_qty.equals(applyNumInfoArray.get(i).sharedApplied)) {
                    currentNumber = i;
                    break;
                }
            }
            tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
        } else {
            // Guarded because an empty row list would make get(0) throw.
            if (applyNumInfoArray.size() > 0) {
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
            }
        }
    }

    private void setDate() {
        // Must run before the fee setters below, which read chargeCash, chargeLoan, offerPrice and
        // loanPercentage that this call copies from the global offer list.
        if (isModify) {
            setMySubscribeStockInfo();
        }

        //1.查询获取可用额度
        execFunds();

        // The login id is looked up under the lowercased current broker key.
        tvAccountNumber.setText(getString(R.string.cmspiasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix is display only; onEnsureClick strips it again before passing the
            // code on.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " " + mySubscribeStockInfo.offerPrice + " HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
        }

        // Assumes the loaded type list is non-empty, because index 0 is read directly.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideView();

        // Order matters: the first two setters fill the TextViews that setNeedCash reads back, and
        // setMaxMarginRate must come before setMaxMarginCash, which parses the rate text.
        setApplyCharge();
        setApplyCashCharge();
        setNeedCash();
        setMaxMarginRate();
        setMaxMarginCash();
        setMaxApplyNum();
        setMaxApplyNumMul();
    }

    /**
     * Finds the offer detail for the current stock code. The loop accepts either the raw detail
     * code or that code passed through fillStockCodeOfMarket with "HKG", and it stops at the first
     * hit. With no hit the empty default detail stays in place.
     */
    private void initEipoDetail() {
        String stockCode = "";
        if (isModify) {
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            stockCode = newStockInfo.stockCode;
        }
        for (LegacyNewStockDetail info : CMSPIASIA_DataGlobal.newStockDetailList.eipoNewStockDetailInfoList) {
            if (stockCode.equals(info.stockCode) ||
                    stockCode.equals(StockCodeHelper.fillStockCodeOfMarket(info.stockCode, "HKG"))) {
                eipoNewStockDetailInfo = info;
                break;
            }
        }
    }

    /**
     * Sets the four optional rows for the chosen type. "C" hides all four, "MR" shows the rate
     * input and "MC" shows the cash input. The two maximum-number rows appear for both margin
     * codes, and any other code leaves visibility unchanged.
     */
    private void showHideView() {
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.GONE);
            llMaxApplyNumMul.setVisibility(View.GONE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);
        }
    }

    private void execFunds() {
        new BaseAsyncTask<Void, Void, LegacyMarginPurchaseInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LegacyMarginPurchaseInfo doInBackground(Void... voids) {
                // Runs on a worker thread and also stores the result in fundsInfo as a side
                // effect.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(LegacyMarginPurchaseInfo richInfo) {
                super.onPostExecute(richInfo);
                // A null result, or any result code other than "1", leaves the account money text
                // as it was.
                if (richInfo == null) {
                    return;
                }
                if (richInfo.result.equals("1")) {
                    // The buying power string is parsed to a double and shown with two decimals.
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(richInfo.purchase, 0), 2));
                }
            }
        }.execute();
    }

    private void execApplyNumFinanceRate() {
        new BaseAsyncTask<Void, Void, LegacyEipoDetailResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LegacyEipoDetailResult doInBackground(Void... voids) {
                return CMSPIASIA_DataGlobal.newStockDetailList;
            }

            @Override
            protected void onPostExecute(LegacyEipoDetailResult newStockDetailList) {
                super.onPostExecute(newStockDetailList);

                if (newStockDetailList == null) {
                    return;
                }

                newStockDetailList.eipoNewStockDetailInfoList.size();
            }
        }.execute();
    }

    //查询款股信息，拿到相应数据
    private void setMySubscribeStockInfo() {
        // Copies the loan fee, cash fee, offer price and loan percentage from the first offer with
        // the same stock code, turning nulls into "". With no match, the values from the intent
        // extra remain.
        for (NewStockItem stockInfo : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(stockInfo.stockCode)) {
                mySubscribeStockInfo.chargeLoan = (stockInfo.loanAmount == null) ? "" : stockInfo.loanAmount;
                mySubscribeStockInfo.chargeCash = (stockInfo.cashAmount == null) ? "" : stockInfo.cashAmount;
                mySubscribeStockInfo.offerPrice = (stockInfo.offerPrice == null) ? "" : stockInfo.offerPrice;
                mySubscribeStockInfo.loanPercentage = (stockInfo.loanPercentage == null) ? "" : stockInfo.loanPercentage;
                break;
            }
        }
    }

    /**
     * The fee depends only on the margin type: "C" uses the cash fee and both margin codes use the
     * loan fee. For example, a cashAmount of "100" is shown as "100.00".
     */
    private void setApplyCharge() {
        String chargeCash = "";
        String chargeLoan = "";

        if (isModify) {
            chargeCash = mySubscribeStockInfo.chargeCash;
            chargeLoan = mySubscribeStockInfo.chargeLoan;
        } else {
            chargeCash = newStockInfo.cashAmount;
            chargeLoan = newStockInfo.loanAmount;
        }

        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(chargeCash, 0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(chargeLoan, 0), 2));
        }
    }

    /**
     * Shows the selected row's amount with commas removed and two decimals, e.g. "3,500" becomes
     * "3500.00". An empty row list leaves the field untouched.
     */
    private void setApplyCashCharge() {
        if (applyNumInfoArray.size() > 0) {
            String applyCashCharge = applyNumInfoArray.get(currentNumber).appliedAmount;
            applyCashCharge = applyCashCharge.replace(",", "");
            tvApplyCashCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCashCharge, 0), 2));
        }
    }

    /**
     * The needed cash starts as the subscription amount plus the fee, read back from the two
     * displayed fields. With amount 3500.00 and fee 100.00 that is 3600.00, which "C" shows as is.
     */
    private void setNeedCash() {
        String tvApplyCashChargeStr = tvApplyCashCharge.getText().toString().replace(",", "");
        String tvApplyChargeStr = tvApplyCharge.getText().toString().replace(",", "");
        String needCash = StringHelper.add(tvApplyCashChargeStr, tvApplyChargeStr);
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {  //需要认购款-需要认购款*融资比例
            String mrPercent = etMarginRate.getText().toString();
            // An empty or non-positive rate shows the full total, so a cleared field never yields
            // a partial figure.
            if (mrPercent.equals("") || NumberUtil.getDouble(mrPercent, 0) <= 0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
                return;
            }

            if (applyNumInfoArray.size() > 0) {
                String chargeCash = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
                // The financed part is the row amount times the rate over 100, taken from the
                // unrounded row amount. At 10% that is 3500 × 10 / 100 = 350.00, so 3600.00 −
                // 350.00 = 3250.00.
                needCash = StringHelper.sub(needCash, StringHelper.divide(StringHelper.multiply(chargeCash, mrPercent), "100", 2));
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {  //需要认购款-保证金
            String mcText = etMarginCash.getText().toString();
            // As with the rate, an empty or non-positive cash entry falls back to the full total.
            if (mcText.equals("") || NumberUtil.getDouble(mcText, 0) <= 0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
                return;
            }
            // The entered cash is subtracted as typed. With a total of 3600.00 and an entry of
            // 500, the result shown is 3100.00.
            needCash = StringHelper.sub(needCash, mcText);
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(needCash, 0), 2));
        }
    }

    /**
     * The percent sign is appended for display; setMaxMarginCash and checkCondition strip it
     * before parsing.
     */
    private void setMaxMarginRate() {
        if (isModify) {
            tvMaxMarginRate.setText(mySubscribeStockInfo.loanPercentage + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.loanPercentage + "%");
        }
    }

    /**
     * The cap is the row amount times the maximum percentage over 100. For example, 3500 at 50%
     * gives 1750.00. It is recomputed on quantity change but not on type change, because neither
     * input depends on the type.
     */
    private void setMaxMarginCash() {
        if (applyNumInfoArray.size() > 0) {
            String mrPercent = tvMaxMarginRate.getText().toString().replace("%", "");

            String maxMarginCash = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
            maxMarginCash = StringHelper.divide(StringHelper.multiply(maxMarginCash, mrPercent), "100", 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(maxMarginCash, 0), 2));
        }
    }

    /**
     * Both maximum fields parse a string from the offer detail and show it with two decimals; with
     * no matching detail they show the empty default's values.
     */
    private void setMaxApplyNum() {
        tvMaxApplyNum.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(eipoNewStockDetailInfo.maxShare, 0), 2));
    }

    private void setMaxApplyNumMul() {
        tvMaxApplyNumMul.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(eipoNewStockDetailInfo.shareThereAfter, 0), 2));
    }

    //根据认购额获取利率
    private String getInterestRate(String totalMoney) {
        String tmpInterestRate = interestRate;

        if (totalMoney == null || loanInfoAmountList.size() <= 0) {
            return tmpInterestRate;
        }

        if (NumberUtil.getDouble(totalMoney, 0) <= 0) {
            return tmpInterestRate;
        }

        for (int i = 0; i < loanInfoAmountList.size(); i++) {
            if (NumberUtil.getDouble(totalMoney, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                if (i == 0) {
                    tmpInterestRate = loanInfoAmountList.get(i).loanInterest;
                } else {
                    tmpInterestRate = loanInfoAmountList.get(i - 1).loanInterest;
                }
            } else {
                if (i == loanInfoAmountList.size() - 1) {
                    tmpInterestRate = loanInfoAmountList.get(i).loanInterest;
                }
            }
        }

        return tmpInterestRate;
    }


    /**
     * The setText calls fire the TextWatchers, so the needed cash is recomputed again with both
     * inputs empty.
     */
    private void clearMarginInput() {
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    //保证金
    private void showMarginTypePopWin() {
        // The picker opens on the current type. A selection refreshes the label, visibility, fee,
        // amount and needed cash, and then clears the margin inputs. Clearing means a value typed
        // for one type does not carry over to another.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();
                setApplyCharge();
                setApplyCashCharge();
                setNeedCash();
                clearMarginInput();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.cmspiasia_eipo_apply_margin_type_pop_title), currentMargin);
    }

    //申购数
    private void showApplyNumPopWin() {
        // A quantity change refreshes the amount, needed cash and maximum margin cash. The fee is
        // not recomputed because it depends only on the margin type.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                setApplyCashCharge();
                setNeedCash();
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.cmspiasia_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * Only the two margin codes need validation; "C", or any other code, always passes.
     */
    private boolean checkCondition() {
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String percent = etMarginRate.getText().toString();
            if (percent.equals("") || NumberUtil.getDouble(percent, 0) <= 0) {
                //请输入融资比例
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return false;
            }

            // The limit is read back from the displayed maximum; with a 50% maximum an entry of 60
            // is rejected and 50 is accepted.
            String maxPercent = tvMaxMarginRate.getText().toString().replace("%", "");
            if (NumberUtil.getDouble(percent, 0) > NumberUtil.getDouble(maxPercent, 0)) {
                //超出最大融资比例
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return false;
            }

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String money = etMarginCash.getText().toString();
            if (money.equals("") || NumberUtil.getDouble(money, 0) <= 0) {
                //请输入保证金
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return false;
            }

            // Commas are stripped before the displayed cap is compared with the typed cash.
            String maxMoney = tvMaxMarginCash.getText().toString().replace(",", "");
            if (NumberUtil.getDouble(money, 0) > NumberUtil.getDouble(maxMoney, 0)) {
                //超出最大融资额
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    private void onEnsureClick() {
        if (!checkCondition()) {
            return;
        }
        // The confirm screen class is chosen by the current broker key; most values are taken from
        // the displayed texts rather than recomputed.
        Intent intent = new Intent(MOU_EipoApplyStockFillActivity.this, CMSPIASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString());
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // For "MR" the margin cash is the amount minus the fee, times the rate, divided by 100
            // at ten places and shown with two decimals. With 3500.00, 100.00 and 10, that is 3400
            // × 10 / 100 = 340.00.
            String marginCash = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));
            marginCash = StringHelper.multiply(marginCash, etMarginRate.getText().toString());
            marginCash = StringHelper.divide(marginCash, "100", 10);
            marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0), 2);
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", marginCash);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            // For "MC" the rate is the typed cash divided by the amount minus the fee, times 100,
            // kept to two decimals. For example, 340 / 3400 × 100 gives 10.00.
            String marginRate = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));
            marginRate = StringHelper.divide(etMarginCash.getText().toString(), marginRate, 10);
            marginRate = StringHelper.multiply(marginRate, "100");
            intent.putExtra("MARGIN_RATE", StringHelper.keepDecimal(marginRate, 2));
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        } else {
            // For "C" the raw field texts are passed, which are empty unless something was typed
            // before the type changed.
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        // Editing also passes the order id, and the price comes from the prior order rather than
        // the offer item.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.offerPrice);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.offerPrice);
        }
        // Request code 0 is not checked in onActivityResult; only the result code is.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a success or a failure from the confirm screen closes this form; any other result
        // code, such as backing out, leaves the form open for changes.
        if (resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
