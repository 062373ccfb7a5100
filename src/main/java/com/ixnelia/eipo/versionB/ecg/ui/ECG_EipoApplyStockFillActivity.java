/*
 * Screen where the user fills in an IPO subscription before going on to a confirm screen. The user
 * picks an application type, a lot and, depending on the type, a financing rate or a cash amount,
 * and the screen shows the fee, the needed cash and the interest. Stock details arrive in the
 * launching intent, and two background tasks then fetch the available funds and the lots plus loan
 * brackets, adding to the same lists the pickers show. The chosen type and lot are indexes into
 * parallel lists. The rate watcher, the lot picker and setApplyCharge each recompute the financed
 * amount, the self-paid cash and the interest from those indexes. On confirm the inputs are
 * range-checked and compared with available funds, then sent as extras, and a success or failure
 * code from the confirm screen is passed back before this screen closes.
 */
package com.ixnelia.eipo.versionB.ecg.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.bean.AFE_MarginTypeItem;
import com.ixnelia.eipo.versionB.afe.bean.AFE_StockMoneyAmountItem;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.afe.utils.AFE_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.ecg.service.ECG_EipoDataService;
import com.ixnelia.eipo.versionB.ecg.utils.ECG_DateUtil;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.eipo.financing.NewStockNumInfo;
import com.fennoto.eipo.financing.PurchaseResponse;
import com.fennoto.eipo.financing.SubscribeOrder;
import com.fennoto.eipo.loan.StockMoneyLoanResponse;
import com.fennoto.eipo.loan.StockApplyAmountRecord;
import com.fennoto.eipo.loan.StockLoanInfoRecord;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * Keeps all form state in fields that the UI thread and two AsyncTasks share. The background tasks
 * write the server replies into fields, and their UI callbacks then refresh views that depend on
 * the current type and lot indexes.
 */
public class ECG_EipoApplyStockFillActivity extends AFE_EipoBaseActivity implements
        View.OnClickListener {
    public static final String TAG = "ECG_EipoApplyStockFillActivity";


    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;

    private TextView tvStockName; //股票名称
    private TextView tvStockCode; // 股票代码
    private TextView tvStockPrice; //股票价格

    private TextView tvMarginType; //融资类型




    private TextView tvRate; // 利率

    private TextView tvMinMarginRate; //融资利率最小
    private TextView tvMaxMarginRate; //融资利率最大

    private LinearLayout llMarginRate; //融资利率
    private LinearLayout llMarginCash; //融资现金

    private RelativeLayout rlInterest; //利息

    private EditText etMarginCash; //融资现金

    private EditText etMarginRate; //融资利率

    private TextView tvApplyNum; //申请数量

    private TextView tvNeedCash; //需要现金

    private TextView tvInterest; //利息

    private TextView tvApplyCharge; // 申请收费

    private TextView tvCashEndTime; // 申请截止时间
    private TextView tvMarginEndTime; // 融资截止时间

    private TextView tvMinMarginCash;
    private TextView tvMaxMarginCash;

    private Button btConfirm;

    /**
     * Replaced on a worker thread by execApplyNum with the server reply, which may be null. Its
     * stockMoneyLoanInfos brackets drive both the interest figure and the lines in the rate
     * picker.
     */
    private StockMoneyLoanResponse mIpoDetail = new StockMoneyLoanResponse();

    private ECG_EipoDataService mDataService = ECG_EipoDataService.getInstance();

    /**
     * Overwritten by the background work in execFunds, even when the reply is null. Its purchase
     * value, with commas removed, is the available cash that the confirm button checks against.
     */
    private PurchaseResponse fundsInfo = new PurchaseResponse();

    /**
     * Replaced in initData by the STOCK_INFO extra. Its fees, rate and cash bounds, dates,
     * financalFlag and intd value feed every calculation and label here, in modify mode too.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();

    private SubscribeOrder mySubscribeStockInfo = new SubscribeOrder();


    /**
     * Built together with marginTypeList from the same array resource, so index currentMargin
     * picks matching entries in both lists.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>(); //融资pop内容

    /**
     * Each item's marginType ("C", "MC" or "MR") selects the visible inputs, the fee, the
     * needed-cash formula and the checks.
     */
    private ArrayList<AFE_MarginTypeItem> marginTypeList = new ArrayList<>(); //融资类型列表

    /**
     * Index of the chosen type. It stays 0, the first entry of the loaded array, until the type
     * picker sets it.
     */
    private int currentMargin = 0; //当前融资索引


    /**
     * Picker labels for the lots. Every add here is paired with an add to applyNumInfoArray, so
     * currentNumber indexes both lists.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>(); //认购股份选择项目
    private ArrayList<AFE_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<AFE_StockMoneyAmountItem>(); //认购股份数量

    /**
     * Index of the chosen lot. It stays 0 until the lot picker sets it.
     */
    private int currentNumber = 0; //当前股票认购选择索引

    private String interestRate = ""; //当前融资利率

    /**
     * Set in MR mode when the rate or the lot changes, and when the lots arrive. The interest code
     * and MARGIN_CASH read it.
     */
    private String precentMoney; //融资金额
    /**
     * Self-paid part of the lot's cash in MR mode, applyCash × (1 − rate/100). It is added to the
     * fee to give the needed cash and the ALL_CASH extra.
     */
    private String allcash; //自付金额


    /**
     * Read from the IS_MODIFY extra. When true, the stock name and code come from
     * mySubscribeStockInfo, the lots come only from the server, and the order id is sent on.
     */
    private boolean isModify = false;

    /**
     * One rate-picker line per loan bracket, built as range plus rate text. The list stays empty
     * until the lots reply arrives, and until then the rate button shows an error toast.
     */
    private ArrayList<String> eipoFinancingArray = new ArrayList<>();

    /**
     * Allows exactly one extra request in execFunds when the funds reply is null.
     */
    private boolean isRequestFundsEmpty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_eipo_apply_new_stock_fillinfo);
        // The order matters. Views must exist before listeners attach, and initData must load the
        // stock and type lists before setDate reads them by index.
        initView(); //初始化界面控件
        setListener(); // 设置控件监听事件
        initData(); //初始化功能及数据
        setDate(); //设置数据
        Logger2.e(TAG, "  onCreate ....");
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
        }
        else if (id == R.id.eipo_fill_et_margin_type) { //融资
            showMarginTypePopWin();
        }
        else if (id == R.id.eipo_fill_et_number) { //申请数目
            showApplyNumPopWin();
        }
        else if (id == R.id.eipo_fill_btn_ensure) {
            // checkCondition shows its own toast and returns false when the typed rate or cash is
            // outside its limits. The funds check below runs only after it passes.
            if (checkCondition()) {           //检查输入的有效性
                try {
                    // In MR mode the needed cash is the fee loan_amount plus the self-paid
                    // allcash. For example, a fee of 100 and allcash of 1000 need 1100, and the
                    // order is refused if the available funds are lower.
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {


                        if (NumberUtil.getDouble(StringHelper.add(newStockInfo.loan_amount, allcash), 0.00)
                           >NumberUtil.getDouble(fundsInfo.purchase.replace(",",""),0.00)) // 所需现金超过可用资金
                        {
                            Toast.makeText(this, this.getResources().getString(R.string.ecg_eipo_apply_err_msg_insufficient_funds_available), Toast.LENGTH_LONG).show();

                            return;
                        }
                    } else {
                        // Other modes need the fee cash_amount plus the whole lot cash. When no
                        // lots are loaded yet, the funds comparison is skipped.
                        if (applyNumInfoArray.size() > 0) {
                            if (NumberUtil.getDouble(StringHelper.add(newStockInfo.cash_amount, applyNumInfoArray.get(currentNumber).applyCash), 0.00)
                              > NumberUtil.getDouble(fundsInfo.purchase.replace(",",""),0.00)) {
                                Toast.makeText(this, this.getResources().getString(R.string.ecg_eipo_apply_err_msg_insufficient_funds_available), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the funds check is printed, and the flow still reaches
                    // onEnsureClick below.
                    e.printStackTrace();
                }

                onEnsureClick();
            }
        } else if (id == R.id.eipo_fill_et_rate) { //利率选择
            // The rate list is only filled once the lots reply has arrived, so the button gives a
            // toast before that.
            if (eipoFinancingArray != null && eipoFinancingArray.size() > 0) {
                showRatePopWin();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.ecg_afe_eipo_apply_err_msg_no_rate), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);  // 返回键
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);

        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvRate = (TextView) findViewById(R.id.eipo_fill_et_rate);

        llMarginCash = (LinearLayout) findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMinMarginCash = (TextView) findViewById(R.id.min_cash);
        tvMaxMarginCash = (TextView) findViewById(R.id.max_cash);


        llMarginRate = (LinearLayout) findViewById(R.id.eipo_margin_rate);
        rlInterest = (RelativeLayout) findViewById(R.id.eipo_fill_interest);
        etMarginRate = (EditText) findViewById(R.id.eipo_fill_margin_rate);
        tvMinMarginRate = (TextView) findViewById(R.id.min_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);


        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvNeedCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);

        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvCashEndTime = (TextView) findViewById(R.id.eipo_fill_tv_cash_end_date);
        tvMarginEndTime = (TextView) findViewById(R.id.eipo_fill_tv_margin_end_date);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

    }

    /**
     * 控件加监听
     */
    private void setListener() {
        mIBack.setOnClickListener(this);

        tvMarginType.setOnClickListener(this);
        tvRate.setOnClickListener(this);

        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit of the rate. Only MR mode recomputes the split here, and
                // with no lots loaded precentMoney and allcash keep their earlier values.
                if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                    String str = etMarginRate.getText().toString();
                    if (applyNumInfoArray.size() > 0) {
                        // Example: applyCash 10000 and rate "90" give precentMoney 9000.00
                        // (financed part). marginRatio is 0.90 and remainRatio is 0.10, so allcash is 1000
                        // (self-paid part).
                        precentMoney = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, str); // 融资金额
                        precentMoney = StringHelper.divide(precentMoney, "100", 2);
                        String marginRatio = StringHelper.divide(str, "100", 2); //percentage
                        String remainRatio = StringHelper.sub("1", marginRatio);
                        allcash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, remainRatio);
                    }
                }
                // The needed-cash view is refreshed on each keystroke: fee plus allcash in MR, and
                // otherwise fee plus the lot's full cash.
                try {
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.loan_amount, allcash), 0.00), 2));
                    } else {
                        if (applyNumInfoArray.size() > 0) {

                            tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.cash_amount, applyNumInfoArray.get(currentNumber).applyCash), 0.00), 2));
                        }
                    }


                    // With no server reply there are no brackets, so the interest view keeps its
                    // last value.
                    if (mIpoDetail.stockMoneyLoanInfos == null) {
                        return;
                    }

                    if (mIpoDetail.stockMoneyLoanInfos.size() > 0) {
                        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

                            if (mIpoDetail.stockMoneyLoanInfos.size() == 0) {
                                tvInterest.setText("0.00");
                            } else {
                                // Each bracket's loan_amount_ex is a "low-high" range. Spaces are
                                // stripped in place, which changes the shared record, then both
                                // ends lose their commas and are compared inclusively with
                                // precentMoney. For example, "10,000 - 50,000" becomes 10000 and
                                // 50000, and a financed 20000.00 falls inside it.
                                for (StockLoanInfoRecord cp : mIpoDetail.stockMoneyLoanInfos) {
                                    if (cp.loan_amount_ex.contains("-")) {
                                        cp.loan_amount_ex = cp.loan_amount_ex.replace(" ", "");

                                        String[] tem = cp.loan_amount_ex.split("-");

                                        if (tem.length == 2) {


                                        if(NumberUtil.getDouble( tem[0].replace(",", ""),0.00)<=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00)
                                             && NumberUtil.getDouble(tem[1].replace(",", ""),0.00)>=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00))
                                            {
                                            String[] data = new String[0];
                                            if (!TextUtils.isEmpty(cp.ipo_interest_rate)) {
                                                // The rate used is the last space-separated word of
                                                // ipo_interest_rate, for instance "5%" when the text
                                                // ends with it. An empty field keeps the default
                                                // "0".
                                                data = cp.ipo_interest_rate.split(" ");
                                            }
                                            String ipo_interest_rate = "0";
                                            if (data != null && data.length > 0) {
                                                ipo_interest_rate = data[data.length - 1];
                                            }


                                            // A percentage gives interest = financed × rate × intd
                                            // / 365 / 100. For example, 20000.00 at 5% with intd 7
                                            // gives 20000 × 5 = 100000, × 7 = 700000, / 365 ≈
                                            // 1917.81, / 100 ≈ 19.18.
                                            if (ipo_interest_rate.contains("%")) {

                                                String intrest = StringHelper.multiply(precentMoney.replace(",", ""), ipo_interest_rate.replace("%", ""));

                                                intrest = StringHelper.multiply(intrest, newStockInfo.intd);
                                                intrest = StringHelper.divide(intrest, "365", 2);
                                                intrest = StringHelper.divide(intrest, "100", 2);

                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(intrest,0.0),2));

                                            } else {

                                                // A word without % is shown as the interest itself,
                                                // parsed with 0.0 as the fallback value passed to
                                                // getDouble.
                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(ipo_interest_rate,0.0),2));
                                            }

                                        }
                                    }
                                }
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    // Exceptions are printed, and the needed-cash and interest views stay as last
                    // set.
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * @return void
     * @name 初始化获取的数据
     */
    private void initData() {
        setBaseParams();
        // Both extras replace the default objects. In modify mode the STOCK_INFO object is still
        // read for the flag, dates, fees and bounds.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeOrder) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if(isModify)
        {
            tvTitle.setText(getResources().getString(R.string.afe_eipo_edit_title));
        }
        else
            tvTitle.setText(getResources().getString(R.string.afe_eipo_apply_title));


        currentMargin = 0;
            // Only stocks whose financalFlag is "T" offer the multi-type list, and the broker key
            // resource chooses between the two such arrays. Other stocks get the single-type
            // array. Names and types come from the same resource in each case, which keeps the two
            // lists parallel.
            if (newStockInfo.financalFlag.equals("T")) {
                if ("ecg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {// ECG 使用专用的申请类型
                    marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.ecg_eipo_type_multiply);
                    marginTypeList = AFE_ResHelper.getEipoApplyType(this, R.array.ecg_eipo_type_multiply);

                } else {

                    marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.afe_eipo_type_multiply);
                    marginTypeList = AFE_ResHelper.getEipoApplyType(this, R.array.afe_eipo_type_multiply);
                }

            } else {
                marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.afe_eipo_type_single);
                marginTypeList = AFE_ResHelper.getEipoApplyType(this, R.array.afe_eipo_type_single);
            }

        currentNumber = 0;
        // New applications fill the lots from newStockNumList. Each label is the comma-grouped
        // quantity, a currency text and the comma-grouped amount; for example, qty 1000 shows as
        // "1,000" followed by the text and the amount. Edits skip this and wait for execApplyNum.
        if (!isModify) {
            for (NewStockNumInfo ns : newStockInfo.newStockNumList) {
                numberPopArray.add(StringHelper.formatIntegerWithComma(ns.qty) +
                        getString(R.string.afe_eipo_apply_margin_type_stock_HKD)+
                        StringHelper.formatDoubleWithComma(StringHelper.formatScientificToString(ns.exchange_amt),2));
                applyNumInfoArray.add(new AFE_StockMoneyAmountItem(ns.orderId, ns.qty, ns.exchange_amt));
            }
        }
    }

    /**
     * 设置数据
     */
    private void setDate() {
        // Both loads run in parallel and finish later. The lines below fill in what is known now,
        // and the lots callback refreshes the fee, needed cash and upper bounds once the lots
        // arrive.
        execFunds();
        execApplyNum();

        if (isModify) {
        }
        //设置账号
        tvAccountNumber.setText(getString(R.string.afe_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix is added for display and removed again in onEnsureClick when the
            // code is sent on.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.afe_eipo_apply_issue_price)+" "+
                    StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.orderPrice, 0.0), 2) + " HKD");
        }
        tvCashEndTime.setText(newStockInfo.closingDate);
        // The financing deadline is shown only for stocks with financalFlag "T". Other stocks show
        // a waiting text.
        if (newStockInfo.financalFlag.equals("T")) {
            tvMarginEndTime.setText(newStockInfo.loan_stop_time);
        } else {
            tvMarginEndTime.setText(context.getResources().getString(R.string.ecg_eipo_wait));
        }

        // In modify mode the lots come only from the server, so this is normally skipped there and
        // the label is set in the lots callback.
        if (applyNumInfoArray.size() > 0) {

            tvApplyNum.setText(StringHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).applyQty));
        }
        //设置融资类型

        tvMarginType.setText(marginPopArray.get(currentMargin));
        // These setters read the current type and lot, so they run after both labels are set.
        showHideView();
        setApplyCharge();
        setMinMarginRate();
        setMaxMarginRate();
        setMinMarginCash();
        setMaxMarginCash();



    }

    /**
     * @return void
     * @name 根据选择的申购类型显示隐藏view
     * C-无需输入
     * MC-输入现金
     * MR-输入利率
     */
    private void showHideView() {

        // Visibility follows the type: C hides all three inputs, MR shows the rate and the
        // interest, and MC shows only the cash input. A type matching none of the three leaves the
        // visibility as it was.
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);
            rlInterest.setVisibility(View.GONE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);
            rlInterest.setVisibility(View.VISIBLE);

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);
            rlInterest.setVisibility(View.GONE);
        }
    }

    /**
     * @return void
     * @name 获取可用资金，结果为空时重试一次
     */
    private void execFunds() {
        new AsyncTask<Void, Void, PurchaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected PurchaseResponse doInBackground(Void... voids) {
                // fundsInfo is replaced here on the worker thread, so a null reply clears it as
                // well.
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(PurchaseResponse result) {
                super.onPostExecute(result);

                if (result == null) {
                    // The first null reply starts one more request, and the flag is cleared right
                    // after, so a second null ends without retrying.
                    if (isRequestFundsEmpty) {
                        execFunds();//结果为空时再次请求
                        isRequestFundsEmpty = false;
                    }
                    return;
                }

                isRequestFundsEmpty = false;
                // Available funds are shown to 2 decimals, with 0.0 as the fallback for an
                // unparsable value.
                tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase,0.0),2));

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * @return void
     * @name 可认购股份
     */
    private void execApplyNum() {
        new AsyncTask<Void, Void, StockMoneyLoanResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected StockMoneyLoanResponse doInBackground(Void... voids) {
                String stockCode;
                String marketCode;
                String ipoDate;
                // Stock and market come from the order being edited or from the new stock. The
                // input date is converted from yyyy-MM-dd to yyyy/MM/dd and passed as both the
                // start and end date.
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    marketCode = mySubscribeStockInfo.marketCode;
                    ipoDate = ECG_DateUtil.getStandarDate(mySubscribeStockInfo.inputDate, "yyyy-MM-dd", "yyyy/MM/dd");
                } else {
                    stockCode = newStockInfo.stockCode;
                    marketCode = newStockInfo.marketCode;
                    ipoDate = ECG_DateUtil.getStandarDate(newStockInfo.inputDate, "yyyy-MM-dd", "yyyy/MM/dd");
                }
                StockMoneyLoanResponse ipoQytCost = mDataService.getIpoQtyCostInfo(marketCode, stockCode, ipoDate, ipoDate, "");
                // mIpoDetail is set here on the worker thread, before onPostExecute reads it on
                // the UI thread.
                mIpoDetail = ipoQytCost;
                return ipoQytCost;

            }

            @Override
            protected void onPostExecute(StockMoneyLoanResponse result) {
                super.onPostExecute(result);
                // A null reply leaves the lists, the views and the rate list unchanged.
                if (result == null) {
                    return;
                }
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                // Server lots are appended to both lists, after any lots added in initData, one
                // label and one item per record so the lists stay parallel.
                for (StockApplyAmountRecord sma : result.stockMoneyAmountList) {

                    numberPopArray.add(sma.apply_qty +
                            getString(R.string.hsg_eipo_apply_margin_type_stock_HKD)+
                            StringHelper.decimalFormat(sma.apply_amount,2));

                    applyNumInfoArray.add(new AFE_StockMoneyAmountItem(stockCode, sma.apply_qty, sma.apply_amount));
                }
                if (result.stockMoneyAmountList.size() > 0) {
                    // The lot label is refreshed only when this reply brought lots, using the
                    // current index.
                    tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                }
                //获取利率列表
                try {
                    if (mIpoDetail.stockMoneyLoanInfos != null && mIpoDetail.stockMoneyLoanInfos.size() > 0) {
                        // The rate list is cleared and rebuilt from this reply's brackets.
                        eipoFinancingArray.clear();
                        for (StockLoanInfoRecord lb : mIpoDetail.stockMoneyLoanInfos) {
                            if (lb.ipo_interest_rate.contains("Rate")) {
                                // The "Rate" or "FLAT AMOUNT" wording is replaced in place in the
                                // shared record with localized text before the picker line is
                                // built.
                                lb.ipo_interest_rate = lb.ipo_interest_rate.replace("Rate", getString(R.string.ecg_afe_eipo_apply_rate_pop_content));

                            } else if (lb.ipo_interest_rate.contains("FLAT AMOUNT")) {
                                lb.ipo_interest_rate = lb.ipo_interest_rate.replace("FLAT AMOUNT", getString(R.string.ecg_afe_eipo_apply_flat_amount_pop_content));
                            }
                            eipoFinancingArray.add(lb.loan_amount_ex + " " + lb.ipo_interest_rate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Now that lots and brackets exist, the fee, needed cash and interest are
                // recomputed for the current selection, and the upper bounds are shown again.
                setApplyCharge();
                setMaxMarginRate();
                setMaxMarginCash();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @return void
     * @name 申请费设置
     */
    private void setApplyCharge() {

        // The fee shown is loan_amount in MR and cash_amount otherwise, both to 2 decimals. The
        // needed cash below adds to the same fee field.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(newStockInfo.loan_amount, 0.0), 2));
        } else {

            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(newStockInfo.cash_amount, 0.0), 2));
        }
        try {

            if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                // Computed again from the typed rate and the chosen lot, since the rate may have
                // been typed before the lots arrived.
                if (applyNumInfoArray.size() > 0) {
                    String str = etMarginRate.getText().toString();
                    precentMoney = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, str), "100", 2); // 融资金额
                    allcash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, StringHelper.sub("1", StringHelper.divide(str, "100", 2)));
                }
                tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.loan_amount, allcash), 0.00), 2));
            } else {
                // In non-MR modes the needed cash is the fee plus the full lot cash; for example,
                // cash_amount 50 and applyCash 10000 give 10050.00. With no lots, the view is left
                // as it was.
                if (applyNumInfoArray.size() > 0) {

                    tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.cash_amount, applyNumInfoArray.get(currentNumber).applyCash), 0.00), 2));
                }
            }



            // Without a server reply there are no brackets to look up, so the method stops here.
            if (mIpoDetail.stockMoneyLoanInfos == null) {
                return;
            }


            // Same bracket lookup and interest formula as in the rate watcher. An empty bracket
            // list shows 0.00, and when no bracket contains precentMoney the interest view keeps
            // its last value.
            if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

                if (mIpoDetail.stockMoneyLoanInfos.size() == 0) {
                    tvInterest.setText("0.00");
                } else {
                    for (StockLoanInfoRecord cp : mIpoDetail.stockMoneyLoanInfos) {
                        if (cp.loan_amount_ex.contains("-")) {
                            cp.loan_amount_ex = cp.loan_amount_ex.replace(" ", "");

                            String[] tem = cp.loan_amount_ex.split("-");

                            if (tem.length == 2) {


                                if(NumberUtil.getDouble( tem[0].replace(",", ""),0.00)<=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00)
                                        && NumberUtil.getDouble(tem[1].replace(",", ""),0.00)>=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00))
                                {
                                    String[] data = new String[0];
                                    if (!TextUtils.isEmpty(cp.ipo_interest_rate)) {
                                        data = cp.ipo_interest_rate.split(" ");
                                    }
                                    String ipo_interest_rate = "0";
                                    if (data != null && data.length > 0) {
                                        ipo_interest_rate = data[data.length - 1];
                                    }


                                    if (ipo_interest_rate.contains("%")) {

                                        String intrest = StringHelper.multiply(precentMoney.replace(",", ""), ipo_interest_rate.replace("%", ""));

                                        intrest = StringHelper.multiply(intrest, newStockInfo.intd);
                                        intrest = StringHelper.divide(intrest, "365", 2);
                                        intrest = StringHelper.divide(intrest, "100", 2);

                                        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(intrest,0.0),2));

                                    } else {

                                        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(ipo_interest_rate,0.0),2));
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)

        {
            // Exceptions are printed, leaving the views as last set.
            e.printStackTrace();
        }



    }

    /**
     * @return void
     * @name 设置融资利率范围
     */
    private void setMinMarginRate() {
        // The bound is shown with a % sign, and checkCondition strips it before parsing the limit
        // back from this view.
        tvMinMarginRate.setText(StringHelper.keepDecimal(newStockInfo.rateMin,2) + "%");
    }

    private void setMaxMarginRate() {
        tvMaxMarginRate.setText(StringHelper.keepDecimal(newStockInfo.rateMax,2) + "%");
    }

    /**
     * @return void
     * @name 设置融资现金范围
     */
    private void setMinMarginCash() {

        // checkCondition reads these two views back as the MC limits after removing commas.
        tvMinMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(newStockInfo.amtMin, 0.0), 2));
    }

    private void setMaxMarginCash() {

        tvMaxMarginCash.setText( StringHelper.decimalFormat(NumberUtil.getDouble(newStockInfo.amtMax, 0.0), 2));
    }

    /**
     * @return void
     * @name 当输入项类型改变时 清空之前输入
     */
    private void clearMarginInput() {
        // Setting the rate text to empty fires the rate watcher, which recomputes with the empty
        // rate.
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    /**
     * @return void
     * @name 融资类型选择
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // currentMargin indexes both parallel type lists. setApplyCharge runs before the
                // inputs are cleared, so it still sees the old rate, and the clearing then fires
                // the rate watcher again.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();
                setApplyCharge();
                //清空融资参数
                clearMarginInput();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.afe_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * @return void
     * @name 利率列表展示
     */
    private void showRatePopWin() {
        // Lists eipoFinancingArray with the first row preselected.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        },  eipoFinancingArray, getString(R.string.ecg_afe_eipo_apply_rate_pop_title), 0);
    }

    /**
     * @return void
     * @name 申请数量选择
     */
    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The lot index is set before setApplyCharge, so the fee, needed cash and interest
                // use the new lot.
                currentNumber = options1;




                tvApplyNum.setText(StringHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).applyQty));
                setApplyCharge();


                // In MR the split is recomputed from the typed rate; for example, a lot of 20000
                // at 50 gives 10000.00 financed and 10000 self-paid. The steps below repeat the
                // needed-cash and interest logic of the rate watcher.
                if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                    String str = etMarginRate.getText().toString();

                    precentMoney = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, str); // 融资金额
                    precentMoney = StringHelper.divide(precentMoney, "100", 2);
                    String marginRatio = StringHelper.divide(str, "100", 2); //percentage
                    String remainRatio = StringHelper.sub("1", marginRatio);
                    allcash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, remainRatio);
                }
                try {
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.loan_amount, allcash), 0.00), 2));
                    } else {
                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(newStockInfo.cash_amount, applyNumInfoArray.get(currentNumber).applyCash), 0.00), 2));

                    }
                    if (mIpoDetail.stockMoneyLoanInfos == null) {
                        return;
                    }

                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

                        if (mIpoDetail.stockMoneyLoanInfos.size() == 0) {
                            tvInterest.setText("0.00");
                        } else {
                            for (StockLoanInfoRecord cp : mIpoDetail.stockMoneyLoanInfos) {
                                if (cp.loan_amount_ex.contains("-")) {
                                    cp.loan_amount_ex = cp.loan_amount_ex.replace(" ", "");

                                    String[] tem = cp.loan_amount_ex.split("-");

                                    if (tem.length == 2) {


                                        if(NumberUtil.getDouble( tem[0].replace(",", ""),0.00)<=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00)
                                                && NumberUtil.getDouble(tem[1].replace(",", ""),0.00)>=NumberUtil.getDouble(  precentMoney.replace(",", ""),0.00))
                                        {
                                            String[] data = new String[0];
                                            if (!TextUtils.isEmpty(cp.ipo_interest_rate)) {
                                                data = cp.ipo_interest_rate.split(" ");
                                            }
                                            String ipo_interest_rate = "0";
                                            if (data != null && data.length > 0) {
                                                ipo_interest_rate = data[data.length - 1];
                                            }


                                            if (ipo_interest_rate.contains("%")) {

                                                String intrest = StringHelper.multiply(precentMoney.replace(",", ""), ipo_interest_rate.replace("%", ""));

                                                intrest = StringHelper.multiply(intrest, newStockInfo.intd);
                                                intrest = StringHelper.divide(intrest, "365", 2);
                                                intrest = StringHelper.divide(intrest, "100", 2);

                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(intrest,0.0),2));

                                            } else {

                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(ipo_interest_rate,0.0),2));
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.afe_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * @return boolean
     * @name 检测输入的利率、融资现金是否在设定范围内
     */
    private boolean checkCondition() {
        boolean isOk = false;
        // The rate limits are read back from the min and max views, with the % sign removed,
        // rather than from newStockInfo.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {

            String r = etMarginRate.getText().toString();
            String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
            String minRate = tvMinMarginRate.getText().toString().replace("%", "");
            // A rate above the max is rejected first, and then a rate below the min, empty or
            // non-positive gets the under-limit toast. For example, with bounds 10.00% and 90.00%,
            // 95 fails the first test, 0 and 5 fail the second, and 50 passes.
            if (NumberUtil.getDouble(r, 0) > NumberUtil.getDouble(maxRate, 0)) {
                Toast.makeText(this, this.getResources().getString(R.string.ecg_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return isOk;
            }
            if (NumberUtil.getDouble(r, 0) < NumberUtil.getDouble(minRate, 0) || r.equals("") || NumberUtil.getDouble(r, 0) <= 0) {//  检测利率输入的有效性
                Toast.makeText(this, this.getResources().getString(R.string.ecg_eipo_apply_err_msg_under_percent), Toast.LENGTH_LONG).show();
                return isOk;
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {

            String cash = etMarginCash.getText().toString();
            // An empty or non-positive amount is rejected before the range checks. The displayed
            // bounds have grouping commas, which are stripped before parsing.
            if (cash.equals("") || NumberUtil.getDouble(cash, 0) <= 0) {
                Toast.makeText(this, this.getResources().getString(R.string.afe_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return isOk;
            }

            String maxCash = tvMaxMarginCash.getText().toString().replace(",","");

            // An amount above the max gets its own toast, and one below the min reuses the
            // empty-amount message.
            if (NumberUtil.getDouble(cash, 0.0) > NumberUtil.getDouble(maxCash, 0.0)) {

                Toast.makeText(this, this.getResources().getString(R.string.afe_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return isOk;
            }

            String minCash = tvMinMarginCash.getText().toString().replace(",","");

            if (NumberUtil.getDouble(cash, 0.0) < NumberUtil.getDouble(minCash, 0.0)) {

                Toast.makeText(this, this.getResources().getString(R.string.afe_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return isOk;
            }

        }
        // Type C, and any type that passes its checks, reaches this point.
        return true;
    }

    /**
     * @return void
     * @name 跳转到确认界面
     */
    private void onEnsureClick() {
        // The confirm screen class is chosen from the current broker key.
        Intent intent = new Intent(this, AFE_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("MARKET_CODE", newStockInfo.marketCode);
        // The code is taken from the displayed text with the ".HK" suffix removed, and the
        // quantity has its commas removed.
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());

        // MARGIN_RATE is sent in every mode and is empty when no rate was typed.
        intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());


        // MARGIN_CASH is the financed amount with commas removed in MR, the typed cash in MC, and
        // "0" otherwise. ALL_CASH is the same needed-cash sum as the view but computed again,
        // unformatted.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            if (applyNumInfoArray.size() > 0) {
                intent.putExtra("MARGIN_CASH", precentMoney.replace(",", "")); // 去掉千分号
            }
            intent.putExtra("ALL_CASH", StringHelper.add(newStockInfo.loan_amount, allcash));
        } else {
            intent.putExtra("MARGIN_CASH", marginTypeList.get(currentMargin).marginType.equals("MC") ? etMarginCash.getText().toString() : "0");
            if (applyNumInfoArray.size() > 0) {
                intent.putExtra("ALL_CASH", StringHelper.add(newStockInfo.cash_amount, applyNumInfoArray.get(currentNumber).applyCash));
            } else {
                intent.putExtra("ALL_CASH", "0");
            }
        }
        intent.putExtra("INPUT_DATE", newStockInfo.inputDate);
        if (applyNumInfoArray.size() > 0) {
            intent.putExtra("APPLY_MONEY", applyNumInfoArray.get(currentNumber).applyCash);
        } else {
            intent.putExtra("APPLY_MONEY","0");
        }
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        // Edits send the order id being changed, and new applications send the issue price
        // instead.
        if(isModify){
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        }else{
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.orderPrice);
        }
        // Request code 0; the confirm screen's result comes back to onActivityResult.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super. onActivityResult(requestCode,resultCode,data);
        // Only a success or failure code from the confirm screen closes this screen, passing the
        // same code to the caller. Any other code leaves the form open.
        if(resultCode== AFE_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS||resultCode== AFE_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            setResult(resultCode);
            finish();
        }
    }
}
