/*
 * Collects the inputs for a Hong Kong IPO subscription, either a new application or a change to an
 * existing order, and passes them to a broker-specific confirmation screen. onCreate binds the
 * views, wires the listeners and reads the stock from the launching intent to build the
 * margin-type choices. It then starts two background loads: the account's usable cash, and the IPO
 * detail that holds the selectable lots, loan-percentage bands and interest days. The margin-type
 * picker, the quantity picker and the financing-rate field each rerun setNeedCash, setInterest and
 * setLoanInfo, which read the shared fields currentMargin, currentNumber, appInfoRowList,
 * interestRate and mIpoDetail. The confirm button copies the displayed texts into an intent, and a
 * success or fail result from the confirm screen closes this one.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;
import com.ixnelia.eipo.versionB.snp.utils.SNP_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.snp.utils.SNP_ResHelper;
import com.fennoto.eipo.ipo.order.IpoApplyAmountRow;
import com.fennoto.eipo.ipo.order.OrderPurchaseInfo;
import com.fennoto.eipo.ipo.order.OrderDetailResponse;
import com.fennoto.eipo.ipo.order.OrderRowItem;
import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.fennoto.eipo.ipo.order.OrderLoanPercentageRow;
import com.fennoto.eipo.ipo.order.OrderLoanInfoRow;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so onClick dispatches by view id to the back button, both
 * pickers and the confirm button.
 */
public class SNP_EipoApplyStockFillActivity extends SNP_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "SNP_EipoApplyStockFillActivity";

    /**
     * One shared service instance, called only from the doInBackground methods below.
     */
    private SNP_EipoDataService mDataService = SNP_EipoDataService.getInstance();

    private TextView tvAccountNumber;
    private TextView tvStockCode;
    private TextView tvMarginType;
    private TextView tvApplyNum;

    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockPrice;
    private TextView tvApplyCash;
    private LinearLayout rlMaxRateTip;

    /**
     * Overwritten on a background thread by execFunds; the label is updated from the task result,
     * not from this field.
     */
    private OrderPurchaseInfo fundsInfo = new OrderPurchaseInfo();
    private OrderRowItem ipoListRow = new OrderRowItem();
    private OrderMyApplyRow mySubscribeStockInfo = new OrderMyApplyRow();
    /**
     * Besides fin_int_days, its open_date is copied into the confirm intent, so confirming before
     * the detail arrives sends the empty instance's value.
     */
    OrderDetailResponse mIpoDetail = new OrderDetailResponse();


    /**
     * Picker labels indexed by currentMargin: index 0 is always the no-financing label, and index
     * 1, the loan-percent label, exists only when initData finds financing offered.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();//保证金下拉
    private ArrayList<String> marginTypeList = new ArrayList<>();
    /**
     * 0 means no financing; any value above 0 shows the financing rows and makes the calculations
     * use the rate field.
     */
    private int currentMargin = 0;

    /**
     * Filled by setApplyNum with one label per appInfoRowList row, in the same order, so a picker
     * index is also a row index.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private List<IpoApplyAmountRow> appInfoRowList = new ArrayList<>();
    private List<OrderLoanInfoRow> loanInfoRowList = new ArrayList<>();
    private List<OrderLoanPercentageRow> loanInfoPercentageRowList = new ArrayList<>();
    /**
     * Index into appInfoRowList; it picks the row whose apply_amount, subs_amt and fee fields are
     * used.
     */
    private int currentNumber = 0;
    /**
     * Annual rate in percent, taken from the loan band that matches the entered rate; it keeps its
     * last value when no band matches.
     */
    private String interestRate = "";
    /**
     * Also the upper bound the rate field is clamped to. In modify mode it stays null unless a
     * listing with the same stock code is found.
     */
    private String loan_percentage;        //该股票最大借款比例
    private String offer_price;
    /**
     * Chooses between the existing order (MY_SUB_STOCK_INFO) and the new listing (STOCK_INFO) as
     * the source of stock data throughout.
     */
    private boolean isModify = false;
    /**
     * Currency passed to getUsableMoney.
     */
    private String ccy = "HKD";

    private RelativeLayout rlMraginRate;//保证金比例
    private RelativeLayout rlMraginRatio;//年利率
    private RelativeLayout rlMraginDays;//计息天数
    private RelativeLayout rlMraginInterest;//利息
    private RelativeLayout rlMraginMoney;//贷款金额
    private EditText etMraginRate;
    private TextView tvMarginRate;
    private TextView tvInterestRate;

    private TextView tvMarginDays;
    private TextView tvInterest;
    private TextView tvLoanMoney;
    private TextView tvNeededCash;
    private TextView tvMaxRateTip;//最大保证金比

    private LinearLayout llMraginRate;//放保证金的区域

    private View tvLine1;
    private View tvLine2;
    private View tvLine3;
    private View tvLine4;
    private View tvLine5;
    private Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snp_eipo_apply_new_stock_fillinfo);
        // The order matters: listeners need the views found, and setDate needs initData to have
        // filled marginPopArray, because it reads entry currentMargin.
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
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.ib_back == i) {
            finish();
        } else if (i == R.id.eipo_fill_et_margin_type) {//保证金下拉
            showMarginTypePopWin();
        } else if (i == R.id.eipo_fill_et_number) {//申请数量
            showApplyNumPopWin();
        } else if (i == R.id.eipo_fill_btn_ensure) {
            // With financing chosen, a rate that parses to 0 or below, including the 0.0 default
            // getDouble is given for an empty field, shows a toast and blocks submission.
            if (currentMargin > 0) {
                double marginPercent = NumberUtil.getDouble(etMraginRate.getText().toString(), 0.0);
                if (marginPercent <= 0d) {
                    Toast.makeText(this, getResources().getString(
                            R.string.snp_apply_financing_rate_limit), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            onEnsureClick();
        }
    }

    private void initView() {
        // Status bar styling comes from the base activity and runs before the view lookups; mIBack
        // is a base-class field assigned here.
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
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

        llMraginRate = (LinearLayout) findViewById(R.id.eipo_fill_put_margin_rate);

        rlMraginRate = (RelativeLayout) findViewById(R.id.eipo_fill_margin_rate);
        rlMraginRatio = (RelativeLayout) findViewById(R.id.eipo_fill_margin_interest_rate);
        rlMraginDays = (RelativeLayout) findViewById(R.id.eipo_fill_margin_days);
        rlMraginInterest = (RelativeLayout) findViewById(R.id.eipo_fill_interest_group);
        rlMraginMoney = (RelativeLayout) findViewById(R.id.eipo_fill_apply_charge);

        tvMaxRateTip = (TextView) findViewById(R.id.max_rate);
        rlMaxRateTip = (LinearLayout) findViewById(R.id.eipo_fill_max_rate);

        etMraginRate = (EditText) findViewById(R.id.eipo_fill_et_margin_rate);
        tvMarginRate = (TextView) findViewById(R.id.eipo_fill_tv_margin_rate);
        tvInterestRate = (TextView) findViewById(R.id.eipo_fill_tv_margin_interest_rate);

        tvMarginDays = (TextView) findViewById(R.id.eipo_fill_tv_margin_days);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        tvLoanMoney = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);//贷款金额
        tvLine1 = findViewById(R.id.tv_line1);
        tvLine2 = findViewById(R.id.tv_line2);
        tvLine3 = findViewById(R.id.tv_line3);
        tvLine4 = findViewById(R.id.tv_line4);
        tvLine5 = findViewById(R.id.tv_line5);

    }

    private void setListener() {
        this.mIBack.setOnClickListener(this);
        this.tvMarginType.setOnClickListener(this);
        this.tvApplyNum.setOnClickListener(this);
        this.btConfirm.setOnClickListener(this);
        //融资比例变化时重新计算
        this.etMraginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The label mirrors the raw field text, so an empty field shows just "%".
                tvMarginRate.setText(s.toString() + "%");
                // A rate above the stock's loan cap is replaced with the cap, for example 95 with
                // a cap of 90 becomes "90". That setText fires this watcher again with the capped
                // value, so the return skips a calculation on the rejected number.
                if (currentMargin > 0 && NumberUtil.getDouble(etMraginRate.getText().toString(), 0.0) > NumberUtil.getDouble(loan_percentage, 0.0)) {
                    Toast.makeText(SNP_EipoApplyStockFillActivity.this,
                            context.getResources().getString(R.string.snp_apply_financing_rate_limit2) + loan_percentage + "%", Toast.LENGTH_LONG).show();
                    etMraginRate.setText(loan_percentage);
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    etMraginRate.setSelection(etMraginRate.getText().toString().length());
                    return;
                }
                setNeedCash();

                // Picks the band whose fin_min_rate is strictly below and whose fin_max_rate is at
                // or above the entered rate. With bands 0–50 at 3.5 and 50–90 at 4.0, a rate of 50
                // takes 3.5. If bands overlap, the last matching row wins.
                if (loanInfoPercentageRowList.size() > 0) {
                    for (int i = 0; i < loanInfoPercentageRowList.size(); i++) {
                        if ((NumberUtil.getDouble(etMraginRate.getText().toString(), 0.0)) > NumberUtil.getDouble(loanInfoPercentageRowList.get(i).fin_min_rate, 0.0) && (NumberUtil.getDouble(etMraginRate.getText().toString(), 0.0)) <= NumberUtil.getDouble(loanInfoPercentageRowList.get(i).fin_max_rate, 0.0)) {
                            interestRate = loanInfoPercentageRowList.get(i).int_rate;
                            tvInterestRate.setText(StringHelper.decimalFormat(interestRate, 2) + "%");
                        }
                    }
                }

                // Runs after the band lookup because setInterest uses the interestRate it just
                // set.
                setInterest();
                setLoanInfo();
            }
        });

    }

    private void initData() {
        setBaseParams();
        // Both extras are read in either mode, but each mode only uses its own object afterwards.
        ipoListRow = (OrderRowItem) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (OrderMyApplyRow) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.snp_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.snp_eipo_apply_title));
        }
        currentMargin = 0;
        String fin_status = "";
        if (isModify) {
            // In modify mode, fin_status, the loan cap and the offer price come from the cached
            // listing with the same stock code; the last match wins. With no match, fin_status
            // stays "" and only no financing is offered.
            for (OrderRowItem ipoRow : SNP_ResHelper.ipoList.rowList) {
                if (ipoRow.stock_code.equals(mySubscribeStockInfo.stock_code)) {
                    fin_status = ipoRow.fin_status;
                    loan_percentage = ipoRow.loan_percentage;
                    offer_price = ipoRow.offer_price;
                }
            }
        } else {
            fin_status = ipoListRow.fin_status;
            loan_percentage = ipoListRow.loan_percentage;
            offer_price = ipoListRow.offer_price;
        }

        // Financing is offered only when fin_status is "Y" (any case) and the loan cap parses
        // above 0. Otherwise the picker holds the single no-financing entry.
        if (fin_status.equalsIgnoreCase("Y")) {
            if (NumberUtil.getDouble(loan_percentage, 0.0) > 0) {
                marginPopArray.add(context.getString(R.string.snp_eipo_apply_margin_type_no_margin));
                marginPopArray.add(context.getString(R.string.snp_eipo_apply_margin_type_loan_percent));
                marginTypeList = SNP_ResHelper.getEipoApplyTypeName(this, R.array.snp_eipo_type_multiply);
            } else {
                marginPopArray.add(context.getString(R.string.snp_eipo_apply_margin_type_no_margin));
                marginTypeList = SNP_ResHelper.getEipoApplyTypeName(this, R.array.snp_eipo_type_single);
            }
        } else {
            marginPopArray.add(context.getString(R.string.snp_eipo_apply_margin_type_no_margin));
            marginTypeList = SNP_ResHelper.getEipoApplyTypeName(this, R.array.snp_eipo_type_single);
        }
        currentNumber = 0;
    }


    private void setDate() {
        // Both loads are asynchronous: execFunds uses the default serial executor and
        // execIPODetail the thread pool, so they can run at the same time. The texts set below
        // appear before either result.
        execFunds();
        execIPODetail();//申请数量
        // The login id is looked up with the lower-cased current broker key.
        tvAccountNumber.setText(getString(R.string.snp_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stock_name);
            tvStockCode.setText(mySubscribeStockInfo.stock_code + ".HK");
            tvStockPrice.setText(getString(R.string.snp_eipo_apply_issue_price) + " " + offer_price + " HKD");
        } else {
            tvStockName.setText(ipoListRow.stock_name);
            tvStockCode.setText(ipoListRow.stock_code + ".HK");
            tvStockPrice.setText(getString(R.string.snp_eipo_apply_issue_price) + " " + offer_price + " HKD");
        }

        // currentMargin was just reset to 0, so this always shows the no-financing label at start.
        tvMarginType.setText(marginPopArray.get(currentMargin));
    }

    /**
     * 加载帐号现金
     */
    @SuppressLint("StaticFieldLeak")
    private void execFunds() {
        // A null result leaves the cash label unchanged. Only a result code of "1" updates it,
        // with purchase formatted to two decimals.
        new AsyncTask<Void, Void, OrderPurchaseInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected OrderPurchaseInfo doInBackground(Void... params) {
                fundsInfo = mDataService.getUsableMoney(ccy);
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(OrderPurchaseInfo usableMoney) {
                super.onPostExecute(usableMoney);
                if (usableMoney == null) {
                    return;
                }
                if (usableMoney.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(usableMoney.purchase, 0.0), 2));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void execIPODetail() {
        new AsyncTask<Void, Void, OrderDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected OrderDetailResponse doInBackground(Void... params) {
                // The open date is cut from "yyyy/MM/dd HH:mm" to "yyyy/MM/dd" and passed as both
                // range ends, so the detail is queried for that one day. Modify mode uses the
                // order's open_date, a new application the listing's start_time.
                String marketCode;
                String stockCode;
                String openDate;
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stock_code;
                    marketCode = mySubscribeStockInfo.market_code;
                    openDate = SNP_DateUtil.getStandarDate(mySubscribeStockInfo.open_date, "yyyy/MM/dd HH:mm", "yyyy/MM/dd");
                } else {
                    stockCode = ipoListRow.stock_code;
                    marketCode = ipoListRow.market_code;
                    openDate = SNP_DateUtil.getStandarDate(ipoListRow.start_time, "yyyy/MM/dd HH:mm", "yyyy/MM/dd");
                }
                OrderDetailResponse ret = mDataService.getIPODetail(marketCode, stockCode, openDate, openDate);
                // Stored even when the call returns an error result, so the fin_int_days used by
                // setLoanInfo and setInterest comes from this response. Before it arrives, or when
                // no response is returned, mIpoDetail is the empty instance created with the field.
                if (ret != null) {
                    mIpoDetail = ret;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(OrderDetailResponse ipoPO) {
                super.onPostExecute(ipoPO);
                if (ipoPO == null) {
                    return;
                }
                // On success the three row lists are replaced before setApplyNum and setNeedCash
                // run. setNeedCash comes second because it reads the apply cash text that
                // setApplyNum writes. Any other result shows the server's errMsg and keeps the
                // empty lists.
                if ("1".equals(ipoPO.result)) {
                    if (null != ipoPO) {
                        appInfoRowList = ipoPO.appInfoRowList;
                        loanInfoRowList = ipoPO.loanInfoRowList;
                        loanInfoPercentageRowList = ipoPO.loanInfoPercentageRowList;
                    }
                    setApplyNum();
                    setNeedCash();
                } else {
                    Toast.makeText(SNP_EipoApplyStockFillActivity.this, ipoPO.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds one label per row, made of the quantity with no decimals, a localized separator and
     * subs_amt with two decimals.
     */
    private void setApplyNum() {
        for (IpoApplyAmountRow appRow : appInfoRowList) {
            numberPopArray.add(StringHelper.decimalFormat(appRow.apply_qty, 0)
                    + getString(R.string.snp_eipo_apply_margin_type_stock_HKD)
                    + StringHelper.decimalFormat(appRow.subs_amt, 2));
        }
        // For an edit, currentNumber becomes the last row whose apply_qty equals the order
        // quantity numerically, or stays 0 if none does. The texts show the order's own quantity
        // and deposit rather than that row's values.
        if (isModify) {
            for (int i = 0; i < appInfoRowList.size(); i++) {
                if (NumberUtil.getDouble(appInfoRowList.get(i).apply_qty, 0.0) == NumberUtil.getDouble(mySubscribeStockInfo.order_qty, 0.0)) {
                    currentNumber = i;
                }
            }
            tvApplyNum.setText(StringHelper.decimalFormat(mySubscribeStockInfo.order_qty, 0));
            tvApplyCash.setText(StringHelper.decimalFormat(mySubscribeStockInfo.DEPOSIT_AMT, 2));
        } else {
            // A new application shows row currentNumber, which is 0 here, and only when the detail
            // returned rows.
            if (appInfoRowList.size() > 0) {
                tvApplyNum.setText(StringHelper.decimalFormat(appInfoRowList.get(currentNumber).apply_qty, 0));
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(appInfoRowList.get(currentNumber).subs_amt, 0.0), 2));
            }
        }
    }

    /***
     * 设置最大的保证金比例率 和计息天数
     */
    private void setLoanInfo() {
        // Interest days are passed through cutInteger. Loan = apply_amount × rate / 100, divided
        // at scale 10 and shown to two decimals. For example, an apply_amount of 10000 at rate 80
        // gives 800000 / 100 = 8000.00.
        tvMaxRateTip.setText(loan_percentage + "%");
        tvMarginDays.setText(StringHelper.cutInteger(mIpoDetail.fin_int_days));

        if (appInfoRowList.size() > 0) {
            String apply_amount = appInfoRowList.get(currentNumber).apply_amount;
            String divide = etMraginRate.getText().toString();
            String sub = StringHelper.multiply(apply_amount, divide);
            String money = StringHelper.divide(sub, "100", 10);
            tvLoanMoney.setText(StringHelper.decimalFormat(money, 2));
        }
    }

    /**
     * Needed cash = displayed apply cash − loan, where loan = apply_amount × rate / 100. For
     * example, apply cash "10,100.50", apply_amount 10000 and rate 80 give a loan of 8000 and a
     * needed cash of 2100.50. Without financing it copies the apply cash text unchanged.
     */
    private void setNeedCash() {
        if (currentMargin > 0) {
            // Grouping commas that the formatted display may hold are removed before the string
            // subtraction.
            String apply_cash = tvApplyCash.getText().toString().replace(",", "");
            String divide = etMraginRate.getText().toString();
            // With no rows loaded yet, the needed-cash text is left as it was.
            if (appInfoRowList.size() > 0) {
                String sub = StringHelper.multiply(appInfoRowList.get(currentNumber).apply_amount, divide);
                String money = StringHelper.divide(sub, "100", 10);
                String needCash = StringHelper.sub(apply_cash, money);
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0.0), 2));
            }
        } else {
            tvNeededCash.setText(tvApplyCash.getText().toString());
        }
    }

    /**
     * Interest = loan × (interestRate / 100) × days / 365. For example, a loan of 8000 at 3.5 for
     * 7 days gives 280 × 7 = 1960, and 1960 / 365 ≈ 5.37.
     */
    private void setInterest() {
        if (currentMargin > 0) {
            if (appInfoRowList.size() > 0) {
                String sub = StringHelper.multiply(appInfoRowList.get(currentNumber).apply_amount, etMraginRate.getText().toString());
                String money = StringHelper.divide(sub, "100", 10);
                // The fallback of one day is used only if cutInteger throws.
                String fin_int_days = "1";
                try {
                    fin_int_days = StringHelper.cutInteger(mIpoDetail.fin_int_days);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String interestRate1 = StringHelper.divide(interestRate, "100", 10);
                String interest = StringHelper.multiply(money, interestRate1);
                String fin_int_days_times_interest = StringHelper.multiply(interest, fin_int_days);
                String interest_day = StringHelper.divide(fin_int_days_times_interest, "365", 10);
                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest_day, 0.0), 2));
            }
        } else {
            // Without financing the interest always reads as zero with two decimals.
            tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble("0", 0.0), 2));
        }
    }

    /**
     * 选择融资占比（类型）
     */
    private void showMarginTypePopWin() {
        // Closes the soft keyboard the rate field may have opened, so it does not cover the
        // picker.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View options5) {
                // setNeedCash runs first with the new type. Choosing financing clears the rate
                // field so a rate is entered for this choice, shows every financing row and
                // recomputes interest and loan.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                setNeedCash();
                if (currentMargin > 0) {
                    etMraginRate.setText("");
                    tvLine1.setVisibility(View.VISIBLE);
                    tvLine2.setVisibility(View.VISIBLE);
                    tvLine3.setVisibility(View.VISIBLE);
                    tvLine4.setVisibility(View.VISIBLE);
                    tvLine5.setVisibility(View.VISIBLE);
                    rlMaxRateTip.setVisibility(View.VISIBLE);
                    llMraginRate.setVisibility(View.VISIBLE);
                    rlMraginRate.setVisibility(View.VISIBLE);
                    rlMraginRatio.setVisibility(View.VISIBLE);
                    rlMraginDays.setVisibility(View.VISIBLE);
                    rlMraginInterest.setVisibility(View.VISIBLE);
                    rlMraginMoney.setVisibility(View.VISIBLE);
                    setInterest();
                    setLoanInfo();
                } else {
                    // Going back to no financing only hides the rows; the rate text and the loan
                    // and interest texts keep their last values, and setNeedCash above has already
                    // set needed cash to the full apply cash.
                    tvLine1.setVisibility(View.GONE);
                    tvLine2.setVisibility(View.GONE);
                    tvLine3.setVisibility(View.GONE);
                    tvLine4.setVisibility(View.GONE);
                    tvLine5.setVisibility(View.GONE);
                    rlMaxRateTip.setVisibility(View.GONE);
                    llMraginRate.setVisibility(View.GONE);
                    rlMraginRate.setVisibility(View.GONE);
                    rlMraginRatio.setVisibility(View.GONE);
                    rlMraginDays.setVisibility(View.GONE);
                    rlMraginInterest.setVisibility(View.GONE);
                    rlMraginMoney.setVisibility(View.GONE);
                }
            }

        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.snp_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 申请数量
     */
    private void showApplyNumPopWin() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View options5) {
                // The new row's quantity and subs_amt replace the displayed values. Needed cash
                // and interest are recomputed, and they handle the no-financing case themselves.
                // Loan info is refreshed only while its rows are visible.
                currentNumber = options1;
                tvApplyNum.setText(StringHelper.decimalFormat(appInfoRowList.get(currentNumber).apply_qty, 0));
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(appInfoRowList.get(currentNumber).subs_amt, 0.0), 2));
                setNeedCash();
                setInterest();
                if (currentMargin > 0) {
                    setLoanInfo();
                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.snp_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 提交申请
     */
    private void onEnsureClick() {
        // Nothing is submitted until the detail has loaded at least one lot row, which the fee
        // lookups below need.
        if (appInfoRowList.size() == 0) {
            return;
        }
        // The confirm activity class is chosen from the current broker key.
        Intent intent = new Intent(this, SNP_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stock_code);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stock_name);
        } else {
            intent.putExtra("STOCK_CODE", ipoListRow.stock_code);
            intent.putExtra("STOCK_NAME", ipoListRow.stock_name);
        }
        // Amounts are passed as the formatted display texts, so the confirm screen shows what was
        // seen here.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());

        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());

        // The margin flag is sent as a localized label. Without financing, rate and loan are sent
        // as "0" whatever the hidden fields still hold.
        if (currentMargin > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.snp_eipo_apply_margin_type_loan_percent));
            intent.putExtra("MARGIN_RATE", etMraginRate.getText().toString() + "%");
            intent.putExtra("LOAN_MONEY", tvLoanMoney.getText().toString());
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.snp_eipo_apply_margin_type_no_margin));
            intent.putExtra("MARGIN_RATE", "0");
            intent.putExtra("LOAN_MONEY", "0");
        }

        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        intent.putExtra("MARGIN_DAYS", tvMarginDays.getText().toString());
        intent.putExtra("INTEREST_RATE", tvInterestRate.getText().toString());
        intent.putExtra("OPEN_DATE", mIpoDetail.open_date);
        // Fee fields come from the selected lot row; in modify mode that is the row matched to the
        // order's quantity, or row 0.
        intent.putExtra("brokerage_amt", appInfoRowList.get(currentNumber).brokerage_amt);
        intent.putExtra("sfc_levy_amt", appInfoRowList.get(currentNumber).sfc_levy_amt);
        intent.putExtra("trade_fee_amt", appInfoRowList.get(currentNumber).trade_fee_amt);
        intent.putExtra("handle_fee", appInfoRowList.get(currentNumber).handle_fee);
        intent.putExtra("frc_levy_amt", appInfoRowList.get(currentNumber).frc_levy_amt);
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", offer_price);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.order_id);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", offer_price);
            intent.putExtra("ORDER_ID", "");
        }
        // Request code 0; the outcome is handled only through the result codes checked in
        // onActivityResult.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a success or a fail result closes this form. Any other result code, such as
        // backing out of the confirm screen, keeps it open for editing.
        if (resultCode == SNP_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == SNP_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }

}
