/*
 * Builds the form for subscribing to a new share issue, or editing an existing subscription, and
 * recomputes the amounts the user sees as choices change. initData reads the stock from the
 * launching intent and fills two pairs of parallel lists, margin types and amount tiers, from
 * resource arrays and the shared gear data in IASIA_DataGlobal. setDate then shows the stock, fee,
 * frozen amount, expected cost and margin limits. The picker callbacks and two text watchers
 * change currentMargin, currentNumber or the margin inputs and rerun the setters, which read each
 * other's TextViews, so their call order matters. On confirm, checkCondition validates the margin
 * input and onEnsureClick passes the shown figures to a confirm screen whose success or failure
 * result closes this one.
 */
package com.ixnelia.eipo.versionB.rgn.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_StockMoneyAmountItem;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.trade.bean.session.SessionConstants;
import com.fennoto.ipo.subscribe.FundsInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;
import java.util.Map;

public class RGN_EipoApplyStockFillActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "RGN_EipoApplyStockFillActivity";

    /**
     * Shared service instance; only execFunds uses it, on a background thread.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    /**
     * These defaults are replaced before use: the two stock objects by intent extras in initData,
     * fundsInfo by the background result in execFunds.
     */
    private FundsInfo fundsInfo = new FundsInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();

    // 保证金类型
    private TextView tvMarginType; // 借钱比例
    /**
     * Picker labels; parallel to marginTypeList, and both are indexed by currentMargin.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>(); // 保证金下拉框
    /**
     * Holds the marginType codes "C", "MR" and "MC" that decide visibility, fee choice, cost
     * formula and validation throughout the screen.
     */
    private ArrayList<IASIA_MarginTypeItem> marginTypeList = new ArrayList<>(); // 保证金类型列表，股票动态变化
    private int currentMargin = 0; // 当前选择
    // 保证金 合并
    private LinearLayout llMarginCash; // 保证金
    private LinearLayout llMarginRate; // 保证金比例
    private EditText etMarginRate; // 比例输入
    private EditText etMarginCash; // 现金输入

    // 申购份数
    private TextView tvApplyNum;
    /**
     * Picker labels, each built as amount, a currency resource string, then money; parallel to
     * applyNumInfoArray and indexed by currentNumber.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>(); // 申购份数下拉框
    private ArrayList<IASIA_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<>(); // 申购金额列表
    private int currentNumber = 0; // 当前选择

    // 申购手续费
    private TextView tvApplyCharge;
    // 申购冻结金额
    private TextView tvApplyCashCharge;
    // 预计投入成本
    private TextView tvNeededCash;

    // 最大保证金比例
    private TextView tvMaxMarginRate;
    // 最大保证金金额
    private TextView tvMaxMarginCash;

    // 最高申请数量
    private LinearLayout llMaxApplyNum;
    private TextView tvMaxApplyNum;

    // 最高申请数量乘数
    private LinearLayout llMaxApplyNumMul;
    private TextView tvMaxApplyNumMul;

    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;

    private Button btConfirm;

    private String interestRate = "";
    /**
     * Set from the IS_MODIFY extra; when true, every setter reads mySubscribeStockInfo and
     * mySubscribeStockMain instead of newStockInfo and newStockMain.
     */
    private boolean isModify = false; // 修改状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iasia_eipo_apply_new_stock_fillinfo);
        // Views must be bound before setListener attaches to them, and initData must fill the
        // lists before setDate indexes them.
        initView();
        setListener();
        initData();
        setDate();

        Logger2.log(TAG , "  onCreate ....");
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
        } else if (id == R.id.eipo_fill_et_margin_type) { // 借款比例
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) { // 申购份数
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) { // 确认
            // 判断条件
            if(checkCondition()) {
                // Reached only when checkCondition accepted the margin input; otherwise a toast
                // has already been shown.
                onEnsureClick();
            }
        }
    }

    /**
     * Binds every view field; any later method dereferences these, so this must run first.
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

        llMarginCash = findViewById(R.id.eipo_margin_cash);
        etMarginCash = findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = findViewById(R.id.max_cash);
        llMarginRate = findViewById(R.id.eipo_margin_rate);
        etMarginRate = findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = findViewById(R.id.max_rate);

        tvApplyNum = findViewById(R.id.eipo_fill_et_number);
        tvApplyCashCharge = findViewById(R.id.eipo_fill_tv_apply_cash_charge);
        tvApplyCharge = findViewById(R.id.eipo_fill_tv_apply_charge);
        tvNeededCash = findViewById(R.id.eipo_fill_tv_num_of_need_cash);

        llMaxApplyNum = findViewById(R.id.eipo_fill_apply_max_num);
        tvMaxApplyNum = findViewById(R.id.eipo_fill_tv_apply_max_num);

        llMaxApplyNumMul = findViewById(R.id.eipo_fill_max_applay_num_mul);
        tvMaxApplyNumMul = findViewById(R.id.eipo_fill_tv_max_applay_num_mul);

        btConfirm = findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        // Both watchers rerun setNeedCash on every text change, including programmatic ones such
        // as clearMarginInput, so the expected cost follows the input live.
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
        // data
        setBaseParams();
        // Both stock objects come in as serialized extras; in edit mode the existing subscription
        // supplies the stock code, amount and order id.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_apply_title));
        }

        // 保证金类型
        currentMargin = 0;
        if (isModify) { // 修改状态
            // Edit mode picks the margin picker list from the existing subscription's
            // subscribeType: "2" loads the multiply array, any other value the single array.
            if (mySubscribeStockInfo.subscribeType.equals("2")) {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);
            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }

        } else {
            // A new application loads the multiply array only when fin_percent parses above 0.1;
            // for example "50" does, while "0", empty or unparsable text falls back to 0 and loads
            // the single array.
            if (NumberUtil.getDouble(newStockInfo.fin_percent, 0) > 0.1) { // 有比例的是两个
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);

            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        }

        // 申购金额
        currentNumber = 0;
        ArrayList<Map<String, String>> applyFinInfoList = new ArrayList<>();
        if (isModify) { // 修改状态
            // Uses the gear entry whose stock_code matches; setDate reads index 0 of the resulting
            // list, so at least one entry must be found and non-empty.
            for (StockGearInfo item : IASIA_DataGlobal.mySubscribeStockMain.gearInfoList) {
                if (mySubscribeStockInfo.stockCode.equals(item.stock_code)) {
                    applyFinInfoList = item.data_list;
                    break;
                }
            }

            for (Map<String, String> map : applyFinInfoList) {
                numberPopArray.add(map.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + map.get("money"));
                applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(
                        map.get("stockcode"),
                        map.get("amount"),
                        map.get("money")));
                // Both amounts are parsed as base-10 longs with 0 as fallback; a match selects
                // that tier so the picker opens on the amount already subscribed, e.g.
                // subscribeAmount "2000" selects the tier whose amount is "2000".
                if (NumberUtil.getLong(mySubscribeStockInfo.subscribeAmount, 0, 10)
                        == NumberUtil.getLong(map.get("amount"), 0, 10)) {
                    currentNumber = applyFinInfoList.indexOf(map);
                }
            }
            // Edit mode is done here; the new-application lookup below must not run and append a
            // second set of tiers.
            return;
        }

        // A new application takes its tiers from the new-stock gear list and keeps currentNumber
        // at 0, the first tier.
        for (StockGearInfo item : IASIA_DataGlobal.newStockMain.gearInfoList) {
            if (newStockInfo.stockCode.equals(item.stock_code)) {
                applyFinInfoList = item.data_list;
                break;
            }
        }

        for (Map<String, String> map : applyFinInfoList) {
            numberPopArray.add(map.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + map.get("money"));
            applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(
                    map.get("stockcode"),
                    map.get("amount"),
                    map.get("money")));
        }
    }

    private void setDate() {
        // 账号
        execFunds();
        if (isModify) {
            // Must run before the stock price, fee and max-rate lines below, which read the fee,
            // percent and price fields this copies in.
            setMySubscribeStockInfo();
        }

        // The login id is looked up with the lowercased broker key.
        tvAccountNumber.setText(getString(R.string.iasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        // 股票信息
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix is display only; onEnsureClick strips it back off before passing
            // the code on.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // The price is parsed with 0 as fallback and shown with two decimals, so missing text
            // shows as 0.00.
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoPrice, 0), 2) + " HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.ipoPrice, 0), 2) + " HKD");
        }

        // 保证金类型
        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
        // currentMargin is still 0 here, so the first margin type is shown.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideView();

        // 申购费
        setApplyCharge();
        // 申购冻结金额
        setApplyCashCharge();
        // 预计成本
        setNeedCash();

        // 最大保证金比例
        setMaxMarginRate();
        // 最大保证金金额
        setMaxMarginCash();
        // 最高申请数
        setMaxApplyNum();
        // 最高申请数量乘数
        setMaxApplyNumMul();
    }

    /**
     * Shows only the rows the chosen type needs: "C" hides both margin inputs and both
     * max-quantity rows, "MR" shows the rate input, "MC" the cash input; any other code leaves the
     * visibility unchanged.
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

    /**
     * 获取资金
     */
    private void execFunds() {
        // The fetch runs in doInBackground, which also assigns the fundsInfo field off the main
        // thread; onPostExecute applies the result on the main thread.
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
            protected void onPostExecute(FundsInfo fundsResult) {
                super.onPostExecute(fundsResult);
                // A null result leaves the balance view as it was.
                if (fundsResult == null) {
                    return;
                }
                // On result "1" the buy capacity is shown with commas stripped before parsing and
                // reformatted to two decimals; on the relogin code the trade session is exited;
                // any other result is ignored.
                if (fundsResult.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsResult.buyCapacity.replace(",", ""), 0), 2));
                } else if (fundsResult.result.equals(SessionConstants.reloginResult)) {
                    forceExitTrade();
                }
            }
        }.execute();
    }

    /**
     * 修改才需要这个
     * 赋值手续费、最大融资比例和发行价
     */
    private void setMySubscribeStockInfo() {

        // Matches by stock code in the new-stock list; null fields become empty strings, which
        // later parse to 0 and show as 0.00, and if no stock matches the fields keep whatever the
        // intent extra carried.
        for (NewStockInfo imyInfo : IASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(imyInfo.stockCode)) {
                mySubscribeStockInfo.fin_apply_fee = imyInfo.fin_apply_fee == null ? "" : imyInfo.fin_apply_fee;
                mySubscribeStockInfo.cash_apply_fee = imyInfo.cash_apply_fee == null ? "" : imyInfo.cash_apply_fee;
                mySubscribeStockInfo.fin_max_percent = imyInfo.fin_percent == null ? "" : imyInfo.fin_percent;
                mySubscribeStockInfo.ipoPrice = imyInfo.ipoPrice == null ? "" : imyInfo.ipoPrice;
                break;
            }
        }
    }

    /**
     * 申购手续费，随融资方式变化
     */
    private void setApplyCharge() {
        // Type "C" uses the cash fee; both margin types use the financing fee, so switching type
        // must rerun this.
        String applyCharge = "";
        String applyFinCharge = "";
        if (isModify) {
            applyCharge = mySubscribeStockInfo.cash_apply_fee;
            applyFinCharge = mySubscribeStockInfo.fin_apply_fee;
        } else {
            applyCharge = newStockInfo.cash_apply_fee;
            applyFinCharge = newStockInfo.fin_apply_fee;
        }

        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCharge, 0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyFinCharge, 0), 2));
        }
    }

    /**
     * 申购冻结金额，随申购份额变化
     */
    private void setApplyCashCharge() {
        // Commas are stripped before parsing, e.g. "5,050.50" shows as 5050.50; only the chosen
        // tier affects this value.
        String afcc = applyNumInfoArray.get(currentNumber).applyCash;
        afcc = afcc.replace(",", "");
        tvApplyCashCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
    }

    /**
     * 预计投入现金，随保证金变化
     */
    private void setNeedCash() {
        // The base is frozen amount plus fee, read back from the TextViews, so setApplyCashCharge
        // and setApplyCharge must have run first; type "C" shows this base unchanged.
        String afcc = StringHelper.add(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));

        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String percentString = etMarginRate.getText().toString();
            if (percentString.equals("") || NumberUtil.getDouble(percentString, 0) <= 0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
            } else {
               // For "MR" the financed part is applyCash × rate ÷ 100; for example applyCash
               // 5050.50, fee 100 and rate 10 give base 5150.50 minus 505.05, shown as 4645.45.
               afcc = StringHelper.sub(afcc, StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash.replace(",", ""), percentString), "100",2));
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String logicPrice = etMarginCash.getText().toString();
            // Empty or non-positive input leaves the base as it is.
            if (logicPrice.equals("") || NumberUtil.getDouble(logicPrice, 0) <= 0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
            } else {
                // The typed amount is subtracted as is; it is not capped here, and the limit is
                // enforced only by checkCondition on confirm.
                afcc = StringHelper.sub(afcc, logicPrice);
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(afcc, 0), 2));
            }
        }
    }

    /**
     * 最大保证金比例
     */
    private void setMaxMarginRate() {
        // The raw percent text gets a "%" suffix without formatting, e.g. "90" shows "90%";
        // setMaxMarginCash and checkCondition strip the "%" to read it back.
        if (isModify) {
            tvMaxMarginRate.setText(mySubscribeStockInfo.fin_max_percent + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.fin_percent + "%");
        }
    }

    /**
     * 最大保证金金额
     */
    private void setMaxMarginCash() {
        // Needs setMaxMarginRate to have run; e.g. applyCash 5050.50 at 90 gives 5050.50 × 90 ÷
        // 100 = 4545.45. It is rerun when the tier changes, since the margin type does not affect
        // it.
        String rate = tvMaxMarginRate.getText().toString().replace("%", "");
        String logicPrice = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash.replace(",", ""),rate),"100",2);
        tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(logicPrice, 0), 2));
    }

    /**
     * 最高申请数
     */
    private void setMaxApplyNum() {
        // Same gear lookup as initData; with no matching stock the text is left as it was,
        // otherwise max_apply_quantity shows with two decimals.
        ArrayList<StockGearInfo> gearInfoList = new ArrayList<>();
        String mStockCode = "";
        if (isModify) {
            gearInfoList = IASIA_DataGlobal.mySubscribeStockMain.gearInfoList;
            mStockCode = mySubscribeStockInfo.stockCode;
        } else {
            gearInfoList = IASIA_DataGlobal.newStockMain.gearInfoList;
            mStockCode = newStockInfo.stockCode;
        }

        for (StockGearInfo item : gearInfoList) {
            if (mStockCode.equals(item.stock_code)) {
                String maxQuality = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(item.max_apply_quantity, 0), 2);
                tvMaxApplyNum.setText(maxQuality);
                break;
            }
        }
    }

    /**
     * 最高申购数量乘数
     */
    private void setMaxApplyNumMul() {
        // Mirrors setMaxApplyNum but shows the there_after value of the matching gear entry.
        ArrayList<StockGearInfo> gearInfoList = new ArrayList<>();
        String mStockCode = "";
        if (isModify) {
            gearInfoList = IASIA_DataGlobal.mySubscribeStockMain.gearInfoList;
            mStockCode = mySubscribeStockInfo.stockCode;
        } else {
            gearInfoList = IASIA_DataGlobal.newStockMain.gearInfoList;
            mStockCode = newStockInfo.stockCode;
        }

        for (StockGearInfo item : gearInfoList) {
            if (mStockCode.equals(item.stock_code)) {
                String maxQuality = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(item.there_after, 0), 2);
                tvMaxApplyNumMul.setText(maxQuality);
                break;
            }
        }
    }

    /**
     * 清空保证金输入框
     */
    private void clearMarginInput() {
        // Each setText fires the watchers, so setNeedCash runs again with empty input and shows
        // the unreduced base.
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    /**
     * 保证金类型
     */
    private void showMarginTypePopWin() {
        // The picker opens preselected at currentMargin.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 indexes both marginPopArray and marginTypeList; visibility and fee are
                // updated before setNeedCash so the cost uses the new type, and clearing last
                // stops the old type's input from carrying over.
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
        }, marginPopArray, getString(R.string.iasia_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 申购数量
     */
    private void showApplyNumPopWin() {
        // The picker opens preselected at currentNumber.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // A new tier changes the frozen amount, the expected cost and the max margin cash;
                // the fee and the typed margin input stay as they are.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                setApplyCashCharge();
                setNeedCash();
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.iasia_eipo_apply_applya_num_pop_title), currentNumber);
    }

    private boolean checkCondition() {

        // "MR" rejects empty or non-positive rates and any rate above the shown maximum; equal
        // passes, e.g. with max 90 the value 90 is accepted and 95 rejected.
        if(marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String percentString = etMarginRate.getText().toString();
            if (percentString.equals("") || NumberUtil.getDouble(percentString, 0) <= 0) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return false;
            } else {
                String maxPercentString = tvMaxMarginRate.getText().toString().replace("%", "");
                if (NumberUtil.getDouble(percentString, 0) > NumberUtil.getDouble(maxPercentString, 0)) {
                    Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } else if(marginTypeList.get(currentMargin).marginType.equals("MC")) {
            // "MC" checks the typed amount against the shown max margin cash with commas stripped,
            // with the same empty, non-positive and above-maximum rules; type "C" always passes.
            String logicPrice = etMarginCash.getText().toString();
            if (logicPrice.equals("") || NumberUtil.getDouble(logicPrice, 0) <= 0) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return false;
            } else {
                String maxLogicPrice = tvMaxMarginCash.getText().toString().replace(",", "");
                if (NumberUtil.getDouble(logicPrice, 0) > NumberUtil.getDouble(maxLogicPrice, 0)) {
                    Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }

    private void onEnsureClick() {
        // The confirm screen class is chosen by the current broker key.
        Intent intent = new Intent(this, IASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString());
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());

        if (marginTypeList.get(currentMargin).marginType.equals("MR")) { // 上面选的是 保证金比例
            // For "MR" the margin cash is recomputed from the shown frozen amount × rate ÷ 100 at
            // scale 10, then formatted to two decimals, e.g. 5050.50 at 10 gives 505.05.
            String logicPrice = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(StringHelper.divide(StringHelper.multiply(tvApplyCashCharge.getText().toString().replace(",", ""),
                    etMarginRate.getText().toString()), "100", 10), 0), 2);
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", logicPrice);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) { // 上面选的是 保证金金额
            String localMoney = tvApplyCashCharge.getText().toString().replace(",", "");
            // For "MC" the rate is derived as cash ÷ frozen amount × 100 kept to two decimals,
            // e.g. 1010.10 of 5050.50 gives 20.
            String marginRateNum = StringHelper.keepDecimal(StringHelper.multiply(StringHelper.divide(etMarginCash.getText().toString(), localMoney, 10), "100"), 2);
            intent.putExtra("MARGIN_RATE", marginRateNum);
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        } else { // 现金
            // For "C" both inputs are hidden, and clearMarginInput empties them whenever a type is
            // picked, so empty text is passed.
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }

        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);

        // 冻结费用 = 申购冻结 + 申购费
        String frozenCost = StringHelper.add(tvApplyCashCharge.getText().toString().replace(",", ""),
                tvApplyCharge.getText().toString().replace(",", ""));
        // Same sum that setNeedCash starts from: frozen amount plus fee.
        intent.putExtra("ORDER_FEE", frozenCost);

        if (isModify) { // 修改状态
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            // Edit mode also passes the existing order id so the confirm screen can refer to that
            // order.
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.ipoPrice);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.ipoPrice);
        }

        // Request code 0; the outcome is handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success or failure result closes this form; any other result, such as backing out
        // of the confirm screen, leaves it open for changes.
        if (resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
