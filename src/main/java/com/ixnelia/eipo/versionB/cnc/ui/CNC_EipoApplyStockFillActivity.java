/*
 * Lets the user fill in a new-share subscription, or edit an existing one when IS_MODIFY is set,
 * and then passes the figures to a confirmation screen chosen by broker. onCreate binds the views
 * and listeners, reads the stock and the mode from the intent, and picks the financing-type
 * options. It then starts two AsyncTasks: one for the account's buying capacity and one for the
 * allowed quantity tiers. Money figures travel through the text views themselves, because each
 * setter reads what an earlier setter wrote. So the fee, cash-plus-fee, maximum financing and
 * needed cash must be recomputed in that order whenever the financing type, quantity or margin
 * input changes.
 */
package com.ixnelia.eipo.versionB.cnc.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_StockMoneyAmountItem;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.FundsInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for choosing the financing type ("C", "MR" or "MC") and the quantity tier, with live
 * recalculation of the needed cash. The confirmation screen's success or failure code is forwarded
 * to whoever started this activity.
 */
public class CNC_EipoApplyStockFillActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "VMI_EipoApplyStockFillActivity";

    //ui
    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockCode;
    private TextView tvStockName;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    private LinearLayout llMarginCash;
    private EditText etMarginCash;
    private TextView tvMaxMarginCash;
    private TextView tvApplyNum;
    private TextView tvApplyCashCharge;
    private TextView tvApplyCharge;
    private TextView tvNeededCash;

    private LinearLayout llMaxApplyNum;
    private TextView tvMaxApplyNum;
    private LinearLayout llMaxApplyNumMul;
    private TextView tvMaxApplyNumMul;
    private LinearLayout llApplyRate;
    private TextView tvApplyRate;
    private LinearLayout llMarginRate;
    private EditText etMarginRate;
    private TextView tvMaxMarginRate;

    private Button btConfirm;

    //数据
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();
    private FundsInfo fundsInfo = new FundsInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();

    /**
     * Holds the labels shown in the financing-type picker. marginTypeList runs parallel to it, and
     * both are indexed by currentMargin, so the picker index selects the type code directly.
     */
    private ArrayList<String> marginPopArray = new ArrayList<String>(); //融资类型
    private ArrayList<IASIA_MarginTypeItem> marginTypeList = new ArrayList<IASIA_MarginTypeItem>();
    private int currentMargin = 0;
    /**
     * Holds the labels shown in the quantity picker. It runs parallel to applyNumInfoArray and is
     * indexed by currentNumber. Both lists are filled only in execApplyNum's onPostExecute.
     */
    private ArrayList<String> numberPopArray = new ArrayList<String>();  //申购股份
    private ArrayList<IASIA_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<IASIA_StockMoneyAmountItem>();
    private int currentNumber = 0;
    private String interestRate = "";

    //标记
    private boolean isModify = false;
    /**
     * Assigned from the background thread in execApplyNum. setMaxApplyNum and setMaxApplyNumMul
     * read it only when its stock_code matches the current stock.
     */
    private StockGearInfo stockGearInfo=new StockGearInfo();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("TAG", "onCreate: 进入界面");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cnc_eipo_apply_new_stock_fillinfo);

        // Views must be bound before listeners are attached. initData must fill marginPopArray
        // before setDate reads its first entry.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm button moves on only when checkCondition accepts the margin input; a failing
        // check has already shown a toast.
        if (R.id.ib_back == id) {   //返回页面
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {   //融资类型
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {   //申购数量
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {    //确认
            if (checkCondition()) {  //检测输入是否为空并在规定内
                //跳转后续界面
                onEnsureClick();
            }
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
        llApplyRate = (LinearLayout) findViewById(R.id.eipo_fill_apply_rate);
        tvApplyRate = (TextView) findViewById(R.id.eipo_fill_tv_apply_rate);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Every keystroke in either margin field recomputes the needed cash, so the over-limit
        // toast in setNeedCash appears while the user is still typing.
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
        // STOCK_INFO is read in new mode and MY_SUB_STOCK_INFO in edit mode. The rest of the class
        // uses only the object that matches isModify.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        //处理股票名字：按当前语言转换显示
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            if (isModify) {
                mySubscribeStockInfo.stockName = StockNameUtil.toTraditional(mySubscribeStockInfo.stockName);
            } else {
                newStockInfo.stockName = StockNameUtil.toTraditional(newStockInfo.stockName);
            }
        } else {
            if (isModify) {
                mySubscribeStockInfo.stockName = StockNameUtil.toSimplified(mySubscribeStockInfo.stockName);
            } else {
                newStockInfo.stockName = StockNameUtil.toSimplified(newStockInfo.stockName);
            }
        }

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_apply_title));
        }
        // The first financing type in the chosen list is the default selection.
        currentMargin = 0;
        //设置融资类型弹出列表
        if (isModify) {  //判断修改页面
            // In edit mode, a FINANCING order gets the multiple-type list and any other
            // subscribeType gets the single-type list.
            if (mySubscribeStockInfo.subscribeType.equals("FINANCING")) {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this,R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);
            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this,R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        } else {
            // In new mode the stock offers financing types when fin_percent parses above 0.1. A
            // missing or unparsable value counts as 0, which gives the single list.
            if (NumberUtil.getDouble(newStockInfo.fin_percent, 0) > 0.1) {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName( this,R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);
            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this,R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType( this,R.array.iasia_eipo_type_single);
            }
        }
        currentNumber = 0;
    }

    private void setDate() {
        // Both requests are asynchronous. Their onPostExecute runs on the main thread only after
        // onCreate returns, so the quantity list is always still empty during the rest of this
        // method.
        execFunds();   //请求资金数据
        execApplyNum(); //申购数量
        if (isModify) { //判断修改页面
            // Fees, the maximum percent and the price are copied from the global stock list here.
            // This has to happen before the price label and setApplyCharge read them.
            setMySubscribeStockInfo();
        }
        tvAccountNumber.setText(getString(R.string.iasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this,EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoPrice, 0), 2) + " HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.ipoPrice, 0), 2) + " HKD");
        }
        // Relies on the chosen string array having at least one entry, because currentMargin is 0
        // here.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideView();    //根据融资类型隐藏或显示
        setApplyCharge();
        // setMaxMarginCash reads the percent text that setMaxMarginRate writes, so this order
        // matters. Because the quantity list is still empty, setMaxMarginCash changes nothing yet;
        // it runs again once the tiers arrive.
        setMaxMarginRate(); //设置最大融资比
        setMaxMarginCash(); //设置最大融资额
    }

    private void execApplyNum() {
        new AsyncTask<Void, Void, StockGearInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected StockGearInfo doInBackground(Void... params) {
                // Runs off the main thread. It also stores the result in stockGearInfo, which the
                // max-quantity setters compare against the current stock code.
                String stockCode;
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                } else {
                    stockCode = newStockInfo.stockCode;
                }
                Log.e("TAG", "doInBackground: stockCode is " + stockCode);
                Map<String, String> map = new HashMap<String, String>();
                map.put("stock_code", stockCode);
                stockGearInfo = mDataService.ipoGearDetail(map);
                return stockGearInfo;
            }


            @Override
            protected void onPostExecute(StockGearInfo result) {
                super.onPostExecute(result);
                Log.e("TAG", "onPostExecute: 收到数量数据");
                // On a null result the quantity lists stay empty, so the quantity, cash-plus-fee
                // and maximum financing fields stay blank.
                if (result == null) {
                    return;
                }

                if (isModify) {
                    for (Map<String, String> map : result.concurrent_data_list) {
                        numberPopArray.add(map.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + map.get("money"));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"), map.get("amount"), map.get("money")));
                        // Preselects the tier whose amount, parsed as a long, equals the existing
                        // order's amount. If no tier matches, currentNumber stays 0. If equal maps
                        // repeat, indexOf gives the first one.
                        if (NumberUtil.getLong(mySubscribeStockInfo.subscribeAmount, 0, 10) == NumberUtil.getLong(map.get("amount"), 0, 10)) {
                            currentNumber = result.concurrent_data_list.indexOf(map);
                        }
                    }
                    if (applyNumInfoArray.size() > 0) {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);  //申购数量
                    }
                } else {
                    for (Map<String, String> map : result.concurrent_data_list) {
                        numberPopArray.add(map.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + map.get("money"));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"), map.get("amount"), map.get("money")));
                    }
                    if (applyNumInfoArray.size() > 0) {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);  //申购数量
                    }
                }

                // Recomputes in dependency order. Cash-plus-fee reads the fee shown by
                // setApplyCharge, and needed cash reads cash-plus-fee.
                setApplyCashCharge(); //申购现金及费用（手续费）
                setMaxMarginCash(); //设置最大融资额
                setNeedCash();   //所需资金
                setMaxApplyNum();   //设置最大申购股份
                setMaxApplyNumMul(); //设置最大申购股份增倍
            }
        }.execute();
    }

    private void showHideView() {
        // A type code other than C, MR or MC leaves every row's visibility unchanged.
        if (marginTypeList.get(currentMargin).marginType.equals("C")) { //现金
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.GONE);
            llMaxApplyNumMul.setVisibility(View.GONE);
            llApplyRate.setVisibility(View.GONE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) { //融资利率
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);
            llApplyRate.setVisibility(View.VISIBLE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) { //融资金额
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);
            llApplyRate.setVisibility(View.VISIBLE);
        }
    }

    private void execFunds() {
        new AsyncTask<Void, Void, FundsInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FundsInfo doInBackground(Void... params) {
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }


            @Override
            protected void onPostExecute(FundsInfo result) {
                super.onPostExecute(result);
                Log.e("TAG", "onPostExecute: 收到资金数据");
                if (result == null) {
                    return;
                }
                // Buying capacity is shown only when the response's result is "1"; any other value
                // leaves the amount blank.
                if (result.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.buyCapacity, 0), 2));
                }
            }
        }.execute();
    }

    private void setMySubscribeStockInfo() {
        // Takes the first entry in the global list with the same stock code. A null field becomes
        // "". If no entry matches, the edited order keeps its own values.
        for (NewStockInfo info : IASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(info.stockCode)) {
                mySubscribeStockInfo.fin_apply_fee = info.fin_apply_fee == null ? "" : info.fin_apply_fee;
                mySubscribeStockInfo.cash_apply_fee = info.cash_apply_fee == null ? "" : info.cash_apply_fee;
                mySubscribeStockInfo.fin_max_percent = info.fin_percent == null ? "" : info.fin_percent;
                mySubscribeStockInfo.ipoPrice = info.ipoPrice == null ? "" : info.ipoPrice;
                break;
            }
        }
    }

    private void setApplyCharge() {
        String cash_apply_fee, fin_apply_fee;
        if (isModify) {
            cash_apply_fee = mySubscribeStockInfo.cash_apply_fee;
            fin_apply_fee = mySubscribeStockInfo.fin_apply_fee;
        } else {
            cash_apply_fee = newStockInfo.cash_apply_fee;
            fin_apply_fee = newStockInfo.fin_apply_fee;
        }
        // Cash subscriptions use cash_apply_fee and every financing type uses fin_apply_fee.
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cash_apply_fee, 0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fin_apply_fee, 0), 2));
        }
    }

    //申购现金及手续费
    private void setApplyCashCharge() {
        String applyCash;
        // Nothing is written until a quantity tier exists. Grouping commas are stripped from the
        // displayed fee before adding, for example 10000 plus "50.00" gives 10,050.00.
        if (applyNumInfoArray.size() > 0) {
            applyCash = applyNumInfoArray.get(currentNumber).applyCash.toString();
            String applyCashCharge = StringHelper.add(applyCash, tvApplyCharge.getText().toString().replace(",", ""));
            tvApplyCashCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCashCharge, 0), 2));
        }
    }

    //所需资金
    private void setNeedCash() {
        String needCash;
        // This value comes from the screen, so setApplyCashCharge must have run first; before any
        // tier arrives it is blank.
        String applyCashCharge = tvApplyCashCharge.getText().toString().replace(",", "");

        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {    //融资利率
            String marginRateStr = etMarginRate.getText().toString();
            String maxRateStr = tvMaxMarginRate.getText().toString().replace("%", "");
            // The toast does not stop the calculation. Only a rate of 100 or more replaces needed
            // cash with the fee alone; a smaller over-limit rate falls through to the formula
            // below.
            if (NumberUtil.getDouble(marginRateStr, 0) > NumberUtil.getDouble(maxRateStr, 0)) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                if (NumberUtil.getDouble(marginRateStr, 0) >= 100) {
                    needCash = tvApplyCharge.getText().toString();
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
                    return;
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) { //融资金额

            String marginCashStr = etMarginCash.getText().toString();
            String maxCashStr = tvMaxMarginCash.getText().toString().replace(",", "");
            if (NumberUtil.getDouble(marginCashStr, 0) > NumberUtil.getDouble(maxCashStr, 0)) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                // An over-limit amount that covers the whole cash-plus-fee figure leaves only the
                // fee as needed cash. For example, 11000 against 10050 shows the fee.
                if (NumberUtil.getDouble(marginCashStr, 0) >= NumberUtil.getDouble(applyCashCharge, 0)) {
                    needCash = tvApplyCharge.getText().toString();
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
                    return;
                }
            }
        }
        if (marginTypeList.get(currentMargin).marginType.equals("C")) { //现金
            needCash = applyCashCharge;
            tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {   //融资利率
            String marginRateStr = etMarginRate.getText().toString();
            // An empty or non-positive rate means nothing is financed, so needed cash equals
            // cash-plus-fee.
            if (marginRateStr.equals("") || (NumberUtil.getDouble(marginRateStr, 0) <= 0)) {
                needCash = applyCashCharge;
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
            } else {
                // 所需资金=申购资金+手续费-申购资金*融资比例%
                if (applyNumInfoArray.size() > 0) {
                    // Per the formula above, applyCash 10000, cash-plus-fee 10050 and rate 90 give
                    // 10050 − 10000×90/100 = 1050.00. The financed share is rounded to 2 decimals
                    // before subtracting.
                    needCash = StringHelper.sub(applyCashCharge,
                            StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, marginRateStr), "100", 2));
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            //融资金额
            String marginCashStr = etMarginCash.getText().toString();
            // An empty or non-positive amount counts as no financing. Otherwise, for example,
            // 10050 − 9000 gives 1050.00.
            if (marginCashStr.equals("") || (NumberUtil.getDouble(marginCashStr, 0) <= 0)) {
                needCash = applyCashCharge;
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
            } else {
                // 所需资金=（申购资金+手续费）-融资金额
                needCash = StringHelper.sub(applyCashCharge, marginCashStr);
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
            }
        }
    }

    //最大融资比例
    private void setMaxMarginRate() {
        // The text carries a trailing "%", which setMaxMarginCash, setNeedCash and checkCondition
        // strip before parsing.
        if (isModify) {
            tvMaxMarginRate.setText(mySubscribeStockInfo.fin_max_percent + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.fin_percent + "%");
        }
    }

    //最大融资额
    private void setMaxMarginCash() {
        String maxCash;
        String rateStr = tvMaxMarginRate.getText().toString().replace("%", "");
        if (applyNumInfoArray.size() > 0) {
            // The maximum financing is applyCash × maximum percent / 100, for example 10000 × 90 /
            // 100 = 9000.00. It is written without grouping, but readers still strip commas.
            maxCash = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, rateStr), "100", 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(maxCash.replace(",", ""), 0), 2));
        }
    }

    //最大申购股份
    private void setMaxApplyNum() {
        String stockCode;
        if (isModify) {
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            stockCode = newStockInfo.stockCode;
            // The annual rate label is filled only in new mode; in edit mode this method leaves it
            // as it is.
            tvApplyRate.setText(newStockInfo.fin_rate + "%");
        }
        // The maximum quantity is shown only when the gear data belongs to the stock on screen.
        if (stockCode.equals(stockGearInfo.stock_code)) {
            tvMaxApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.max_apply_quantity, 0), 2));
        }
    }

    //最大申购股份增倍
    private void setMaxApplyNumMul() {
        String stockCode;
        if (isModify) {
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            stockCode = newStockInfo.stockCode;
        }
        // Uses the same stock-code check as setMaxApplyNum, but with the there_after field.
        if (stockCode.equals(stockGearInfo.stock_code)) {
            tvMaxApplyNumMul.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.there_after, 0), 2));
        }
    }

    private void clearMarginInput() {
        // Emptying a non-empty field fires its TextWatcher, which runs setNeedCash again.
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    private void showMarginTypePopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                // The picker index maps straight into both parallel financing lists.
                currentMargin = options;
                tvMarginType.setText(marginPopArray.get(currentMargin));

                showHideView();    //根据融资类型显示或隐藏
                setApplyCharge(); //申购手续费
                setApplyCashCharge();  //申购现金及手续费
                setNeedCash();
                // Runs after setNeedCash, so a cleared field can trigger a second recalculation
                // through the watchers, this time with empty margin input.
                clearMarginInput();
                try {
                    // Only the maximum belonging to the newly chosen financing type is refreshed.
                    // The try block keeps an exception here from escaping the picker callback.
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {  //融资利率
                        setMaxMarginRate();
                    } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) { //融资金额
                        setMaxMarginCash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.iasia_eipo_apply_margin_type_pop_title),
                currentMargin);
    }

    private void showApplyNumPopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                // The picker index maps into both quantity lists, which are filled only after the
                // gear data arrives.
                currentNumber = options;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);   //申购股份
                //申购现金及手续费
                setApplyCashCharge();
                setNeedCash();
                // The maximum financing depends on the tier's applyCash, so it must follow a
                // quantity change.
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.iasia_eipo_apply_applya_num_pop_title),
                currentNumber);
    }

    private boolean checkCondition() {
        // Cash subscriptions always pass. Limits are read back from the displayed maximum texts,
        // so the check matches what the user sees.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String marginRateStr = etMarginRate.getText().toString();
            if (marginRateStr.equals("") || (NumberUtil.getDouble(marginRateStr, 0) <= 0)) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return false;
            } else {
                String maxRateStr = tvMaxMarginRate.getText().toString().replace("%", "");
                if (NumberUtil.getDouble(marginRateStr, 0) > NumberUtil.getDouble(maxRateStr, 0)) {
                    Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String marginCashStr = etMarginCash.getText().toString();
            if (marginCashStr.equals("") || (NumberUtil.getDouble(marginCashStr, 0) <= 0)) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return false;
            } else {
                String maxCashStr = tvMaxMarginCash.getText().toString().replace(",", "");
                // An amount above the displayed maximum is refused. This matches the toast
                // setNeedCash shows while typing.
                if (NumberUtil.getDouble(marginCashStr, 0) > NumberUtil.getDouble(maxCashStr, 0)) {
                    Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 进入确认订单界面
     */
    private void onEnsureClick() {

        //跳转后续界面
        Intent intent = new Intent(this, IASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        //公共部分
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        // Values are read back from the screen with grouping commas removed. The stock code above
        // loses the ".HK" suffix that setDate added.
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());//申购数量
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString().replace(",", ""));  //申购资金及手续费
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString().replace(",", ""));  //所需资金


        // Financing = (cash-plus-fee − fee) × rate / 100, computed to 10 places and shown to 2.
        // For example, (10050 − 50) × 90 / 100 gives 9000.00.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            //融资利率
            String marginCash = StringHelper.divide(StringHelper.multiply(StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", "")
                    , tvApplyCharge.getText().toString().replace(",", "")), etMarginRate.getText().toString()), "100", 10);
            marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0), 2);

            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());  //融资比例
            intent.putExtra("MARGIN_CASH", marginCash);    //融资金额
            intent.putExtra("RATE", tvApplyRate.getText().toString());  //年利率
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            //融资金额
            String tmp = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", "")
                    , tvApplyCharge.getText().toString().replace(",", ""));
            // The rate is derived back from the amount: 9000 / (10050 − 50) × 100 keeps 2 decimals
            // as 90.00.
            String marginRate = StringHelper.keepDecimal(StringHelper.multiply(StringHelper.divide(etMarginCash.getText().toString(), tmp, 10), "100"), 2);

            intent.putExtra("MARGIN_RATE", marginRate);  //融资比例
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());    //融资金额
            intent.putExtra("RATE", tvApplyRate.getText().toString());  //年利率
        } else {
            // For cash subscriptions the hidden inputs are passed as they stand.
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());  //融资比例
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());    //融资金额
        }
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));   //手续费
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType); //borrow style 借款方式


        // In edit mode the existing order id is also sent, so the next screen can update that
        // order.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.ipoPrice);  //认购价
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.ipoPrice);  //认购价
        }


        // Request code 0; onActivityResult acts on the result code alone.
        this.startActivityForResult(intent, 0);

    }

    //接收二级页面的返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirmation screen's success or failure codes close this screen, and each is
        // forwarded to the caller. Any other result, such as backing out, keeps the form open.
        if (resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(resultCode);
            finish();
        }
    }

}
