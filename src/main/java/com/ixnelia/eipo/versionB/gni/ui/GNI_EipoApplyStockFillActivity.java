/*
 * Drives the form for subscribing to a new share offering, or for editing an existing subscription
 * when the intent carries IS_MODIFY, and hands the filled values to a confirm screen. onCreate
 * binds the views and adds listeners, then initData reads the intent and picks the margin-type
 * list, and setDate fills the labels and starts two background tasks: one loads buying power, the
 * other loads the quantity tiers behind the quantity picker. Fee, total, needed cash and maximum
 * margin are derived from each other through the text of their labels, so setApplyCharge,
 * setApplyCashCharge and setNeedCash must run in that order after a change of margin type or tier.
 * currentMargin and currentNumber are the shared indices into the parallel picker lists.
 * checkCondition gates onEnsureClick, which builds the extras and waits for a result that may
 * close this screen.
 */
package com.ixnelia.eipo.versionB.gni.ui;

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
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the shared base activity, which supplies mIBack, tvTitle, context, setBaseParams and
 * setStatusBarDrawable used here, and acts as the click listener for the back button, both pickers
 * and the confirm button.
 */
public class GNI_EipoApplyStockFillActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "GNI_EipoApplyStockFillActivity";

    /**
     * Singleton data service; in this class its calls are made only inside doInBackground of the
     * two AsyncTasks.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    /**
     * Placeholder objects. initData replaces newStockInfo and mySubscribeStockInfo with the intent
     * extras, and execFunds replaces fundsInfo with the service result; afterwards only the one of
     * the two stock objects chosen by isModify is read.
     */
    private FundsInfo fundsInfo = new FundsInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();

    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    // 保证金
    private LinearLayout llMarginCash;
    private EditText etMarginCash;
    private TextView tvMaxMarginCash;
    // 保证金率
    private LinearLayout llMarginRate;
    private TextView etMarginRate;
    private TextView tvMaxMarginRate;
    // 购买款
    private TextView tvApplyNum;
    private TextView tvApplyCashCharge;
    private TextView tvApplyCharge;
    private TextView tvNeededCash;

    private TextView tvApplyListingDate;
    private TextView tvApplyDate;
    private TextView tvApplyDays;
    // 最大购买数量
    private LinearLayout llMaxApplyNum;
    private TextView tvMaxApplyNum;
    // 最大购买数量 倍数
    private LinearLayout llMaxApplyNumMul;
    private TextView tvMaxApplyNumMul;

    private Button btConfirm;

    /**
     * Picker labels and their matching items, both built from the same array resource, so the
     * single index currentMargin selects in both; index 0 is the default type.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<IASIA_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;

    /**
     * Filled together in execApplyNum, one entry per tier, so currentNumber indexes both; neither
     * list is ever cleared, only appended to.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<IASIA_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;

    private String interestRate = "";

    /**
     * Read from the IS_MODIFY extra; when true, every stock lookup draws on mySubscribeStockInfo,
     * otherwise on newStockInfo.
     */
    private boolean isModify = false; // 判断是否修改

    /**
     * Written on the background thread in execApplyNum and read later by setMaxApplyNum and
     * setMaxApplyNumMul, which run from onPostExecute after that write.
     */
    private StockGearInfo stockGearInfo = new StockGearInfo();

    /**
     * Order matters: the watchers are attached before initData, and setDate writes etMarginRate,
     * which fires its watcher and so setNeedCash; that call indexes marginTypeList, so initData
     * must have filled the list first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("TAG", "onCreate: 进入界面");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gni_eipo_apply_new_stock_fillinfo);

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
     * Dispatches by view id; the confirm button proceeds only when checkCondition passes, and that
     * method shows its own toast on every failing path.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(R.id.ib_back == id)
        {
            finish();
        }
        else if(R.id.eipo_fill_et_margin_type == id)
        {
            showMarginTypePopWin();
        }
        else if(R.id.eipo_fill_et_number == id)
        {
            showApplyNumPopWin();
        }
        else if(R.id.eipo_fill_btn_ensure == id)
        {
            if(checkCondition())
            {
                onEnsureClick();
            }
        }
    }

    /**
     * Every later method uses these fields without null checks, so each id must exist in the
     * layout set in onCreate; mIBack is the base class field.
     */
    private void initView() {
        setStatusBarDrawable();

        mIBack = (ImageButton) findViewById(R.id.ib_back);

        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        // 保证金
        llMarginCash = (LinearLayout) findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = (TextView) findViewById(R.id.max_cash);
        // 保证金率
        llMarginRate = (LinearLayout) findViewById(R.id.eipo_margin_rate);
        etMarginRate = (TextView) findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);
        // 购买款
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCashCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash_charge);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        // 最大购买数
        llMaxApplyNum = (LinearLayout) findViewById(R.id.eipo_fill_apply_max_num);
        tvMaxApplyNum = (TextView) findViewById(R.id.eipo_fill_tv_apply_max_num);

        tvApplyListingDate = (TextView) findViewById(R.id.eipo_fill_tv_apply_listing_date);
        tvApplyDate = (TextView) findViewById(R.id.eipo_fill_tv_apply_date);
        tvApplyDays = (TextView) findViewById(R.id.eipo_fill_tv_apply_days);
        // 最大购买数量 倍数
        llMaxApplyNumMul = (LinearLayout)findViewById(R.id.eipo_fill_max_applay_num_mul);
        tvMaxApplyNumMul = (TextView)findViewById(R.id.eipo_fill_tv_max_applay_num_mul);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        // Each change to the margin cash recomputes needed cash; onTextChanged also fires for text
        // set by code, not only for typing.
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                setNeedCash();
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // The rate field is written by setMaxMarginRate, so this watcher runs during setDate and
        // whenever MR is picked.
        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * The STOCK_INFO and MY_SUB_STOCK_INFO extras are cast to their types; the one not chosen by
     * isModify is never dereferenced in this method.
     */
    private void initData() {

        setBaseParams();

        newStockInfo = (NewStockInfo)getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeStockInfo)getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");

        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        // When LanguageUtil reports type 3 the name goes through formatNameAlternate, otherwise
        // through formatName; only the stock object chosen by isModify is rewritten, and setDate
        // later shows that formatted name.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            if(isModify){
                mySubscribeStockInfo.stockName=StockNameUtil.formatNameAlternate(mySubscribeStockInfo.stockName);
            }else{
                newStockInfo.stockName=StockNameUtil.formatNameAlternate(newStockInfo.stockName);
            }
        } else {
            if(isModify){
                mySubscribeStockInfo.stockName=StockNameUtil.formatName(mySubscribeStockInfo.stockName);
            }else{
                newStockInfo.stockName=StockNameUtil.formatName(newStockInfo.stockName);
            }
        }

        if(isModify)
        {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_edit_title));
        }
        else
        {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_apply_title));
        }

        // 保证金类型
        currentMargin = 0;
        // In edit mode the saved subscribeType decides, and only exactly "FINANCING" selects the
        // multi-type array; for a new stock, fin_percent parsed above 0.1 (with 0 as the fallback
        // passed to getDouble) selects it. Example: "0.9" gives the multi-type list, "0" gives the
        // single list.
        if(isModify)
        {
            if(mySubscribeStockInfo.subscribeType.equals("FINANCING"))
            {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.gni_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.gni_eipo_type_multiply);
            }
            else
            {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        }
        else
        {
            if(NumberUtil.getDouble(newStockInfo.fin_percent, 0) > 0.1)
            {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.gni_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.gni_eipo_type_multiply);
            }
            else
            {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        }

        // 购买款数量
        currentNumber = 0;
    }

    /**
     * execFunds and execApplyNum only start their tasks, and onPostExecute cannot run before
     * onCreate returns, so the lines below run while applyNumInfoArray is still empty. In edit
     * mode setMySubscribeStockInfo must run before the fee, price and date fields are read,
     * because it copies them in from the global stock list.
     */
    private void setDate() {
        execFunds();
        execApplyNum();
        if(isModify)
        {
            setMySubscribeStockInfo();
        }
        // The login id is looked up under the current broker key in lower case and appended to the
        // account label text.
        tvAccountNumber.setText(getString(R.string.iasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        // 认购股票 详细信息
        if(isModify)
        {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // The issue price is parsed with 0 as fallback and shown with two decimals and no
            // grouping, followed by HKD.
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " "
                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoPrice, 0), 2) + " HKD");
        }
        else
        {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " "
                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.ipoPrice, 0), 2) + " HKD");
        }

        // 默认保证金类型  (第一种保证金类型)
        tvMarginType.setText(marginPopArray.get(currentMargin));
        // Visibility, fee and both maxima follow the default type at index 0; setMaxMarginRate
        // must come before setMaxMarginCash, because the latter parses the max rate label the
        // former writes.
        showHideView();
        setApplyCharge(); // 手续费

        //  保证金率
        setMaxMarginRate();
        // 保证金
        setMaxMarginCash(); // 保证金


        // The listing date is reformatted from yyyyMMdd; the apply range joins the start date and
        // the last apply time with 至, and tvApplyDays shows fin_rate followed by a percent sign.
        if(isModify)
        {
            tvApplyListingDate.setText(DateFormatUtil.convertFormat(mySubscribeStockInfo.tradingDate,
                    "yyyyMMdd",
                    "yyyy-MM-dd"));
            tvApplyDate.setText(DateFormatUtil.convertFormat(mySubscribeStockInfo.applyDate,
                    "yyyyMMdd",
                    "dd-MM-yyyy")
                    + " 至 "
                    + DateFormatUtil.convertFormat(mySubscribeStockInfo.applyLastTime,
                    "yyyyMMddHHmmss",
                    "dd-MM-yyyy HH:mm"));
            tvApplyDays.setText(mySubscribeStockInfo.fin_rate + "%");
        }
        else
        {
            tvApplyListingDate.setText(DateFormatUtil.convertFormat(newStockInfo.tradingDate,
                    "yyyyMMdd",
                    "yyyy-MM-dd"));
            tvApplyDate.setText(DateFormatUtil.convertFormat(newStockInfo.applyDate,
                    "yyyyMMdd",
                    "dd-MM-yyyy")
                    + " 至 "
                    + DateFormatUtil.convertFormat(newStockInfo.applyLastTime,
                    "yyyyMMddHHmmss",
                    "dd-MM-yyyy HH:mm"));
            tvApplyDays.setText(newStockInfo.fin_rate + "%");
        }
    }

    /**
     * Loads the quantity tiers for the current stock code in the background and fills both tier
     * lists on the UI thread. A null result leaves the lists empty and the quantity label
     * untouched, and skips all follow-up calculations.
     */
    private void execApplyNum() {
        new AsyncTask<Void, Void, StockGearInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected StockGearInfo doInBackground(Void... voids) {
                String stockCode = "";
                if(isModify)
                {
                    stockCode = mySubscribeStockInfo.stockCode;
                }
                else
                {
                    stockCode = newStockInfo.stockCode;
                }
                Log.e("TAG", "doInBackground: stockCode is " + stockCode);
                Map<String, String> map = new HashMap<String, String>() ;
                map.put("stock_code", stockCode);
                // Also stored in the field so setMaxApplyNum and setMaxApplyNumMul can read the
                // stock code and limits after onPostExecute.
                stockGearInfo = mDataService.ipoGearDetail(map);
                return stockGearInfo;
            }

            @Override
            protected void onPostExecute(StockGearInfo stockGearInfo) {
                super.onPostExecute(stockGearInfo);
                Log.e("TAG", "onPostExecute: 收到数量数据");
                if(stockGearInfo == null )
                {
                    return ;
                }

                if(isModify)
                {
                    for(Map<String, String> map : stockGearInfo.concurrent_data_list)
                    {
                        // Picker label is the amount with no decimals, a string resource, then the
                        // money with two decimals; the item added next, at the same index, carries
                        // stockcode, amount and money.
                        numberPopArray.add(StringHelper.decimalFormat(map.get("amount"), 0)
                                + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD)
                                + StringHelper.decimalFormat(map.get("money"), 2));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"),
                                StringHelper.decimalFormat(map.get("amount"), 0),
                                StringHelper.decimalFormat(map.get("money"), 2)));

                        // Saved and tier amounts are compared as longs parsed in radix 10 with
                        // fallback 0; each match overwrites currentNumber, and with no match it
                        // stays 0 so the first tier is shown.
                        if(NumberUtil.getLong(mySubscribeStockInfo.subscribeAmount, 0, 10) == NumberUtil.getLong(map.get("amount"), 0, 10))
                        {
                            currentNumber = stockGearInfo.concurrent_data_list.indexOf(map);
                        }
                    }

                    // 购买数量
                    if(applyNumInfoArray.size() > 0 )
                    {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                    }
                }
                else
                {

                    for(Map<String, String> map : stockGearInfo.concurrent_data_list)
                    {
                        numberPopArray.add(StringHelper.decimalFormat(map.get("amount"), 0)
                                + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD)
                                + StringHelper.decimalFormat(map.get("money"), 2));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"),
                                StringHelper.decimalFormat(map.get("amount"), 0),
                                StringHelper.decimalFormat(map.get("money"), 2)));
                    }

                    // 购买数量
                    if(applyNumInfoArray.size() > 0 )
                    {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                    }
                }

                // Recomputed in dependency order: the total reads the fee label set earlier in
                // setDate, and needed cash reads the total label just written.
                setApplyCashCharge();
                setNeedCash();
                setMaxApplyNum();  // 最大购买数
                setMaxApplyNumMul(); //最大购买数量 倍数
            }
        }.execute();
    }

    /**
     * C hides both margin rows and the max quantity row; MR shows only the rate row and MC only
     * the cash row, each with the max quantity row. Any other code leaves visibility as it was.
     */
    private void showHideView() {
        if(marginTypeList.get(currentMargin).marginType.equals("C"))
        {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE); // 保证金率

            llMaxApplyNum.setVisibility(View.GONE); // 最大投资数量 不显示
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MR"))
        {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);

            llMaxApplyNum.setVisibility(View.VISIBLE); // 最大投资数量 显示
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MC"))
        {
            llMarginCash.setVisibility(View.VISIBLE); // 保证金
            llMarginRate.setVisibility(View.GONE);

            llMaxApplyNum.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The buying power label is written only when the result is non-null and its result field
     * equals "1"; otherwise it keeps its previous text.
     */
    private void execFunds() {
        new AsyncTask<Void, Void, FundsInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FundsInfo doInBackground(Void... voids) {
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(FundsInfo fundsInfo) {
                super.onPostExecute(fundsInfo);
                Log.e("TAG", "onPostExecute: 收到资金数据");
                if(fundsInfo == null )
                {
                    return ;
                }

                if(fundsInfo.result.equals("1"))
                {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.buyCapacity, 0), 2));
                }
            }
        }.execute();
    }


    /**
     * Finds the stock with the same code in the global new-stock list and copies fees, the
     * financing percent (fin_percent into fin_max_percent), price, dates and fin_rate, turning
     * nulls into empty strings. The first match ends the loop; with no match the subscription
     * keeps its own values.
     */
    private void setMySubscribeStockInfo()
    {
        for(NewStockInfo stockInfo : IASIA_DataGlobal.newStockMain.newStockList)
        {
            if(mySubscribeStockInfo.stockCode.equals(stockInfo.stockCode))
            {
                mySubscribeStockInfo.fin_apply_fee = (stockInfo.fin_apply_fee==null)?"":stockInfo.fin_apply_fee; // 金额融资手续费
                mySubscribeStockInfo.cash_apply_fee = (stockInfo.cash_apply_fee==null)?"":stockInfo.cash_apply_fee;  // 现金认购手续费
                mySubscribeStockInfo.fin_max_percent = (stockInfo.fin_percent==null)?"":stockInfo.fin_percent;      // 最大融资比例
                mySubscribeStockInfo.ipoPrice = (stockInfo.ipoPrice==null)?"":stockInfo.ipoPrice;
                mySubscribeStockInfo.tradingDate = (stockInfo.tradingDate==null)?"":stockInfo.tradingDate;
                mySubscribeStockInfo.applyDate = (stockInfo.applyDate==null)?"":stockInfo.applyDate;
                mySubscribeStockInfo.applyLastTime = (stockInfo.applyLastTime==null)?"":stockInfo.applyLastTime;
                mySubscribeStockInfo.fin_rate = (stockInfo.fin_rate==null)?"":stockInfo.fin_rate;
                break;
            }
        }
    }

    /**
     * The fee depends only on the margin type: C uses cash_apply_fee and every other type
     * fin_apply_fee, each parsed with 0 as fallback and shown with two decimals.
     * setApplyCashCharge reads this label, so this must run first.
     */
    private void setApplyCharge() {
        String cashApplyFee = "";
        String finApplyFee = "";
        if(isModify)
        {
            // 现金手续费
            cashApplyFee = mySubscribeStockInfo.cash_apply_fee;
            // 融资手续费
            finApplyFee = mySubscribeStockInfo.fin_apply_fee;
        }
        else
        {
            // 现金手续费
            cashApplyFee = newStockInfo.cash_apply_fee;
            // 融资手续费
            finApplyFee = newStockInfo.fin_apply_fee;
        }


        // 现金认购
        if(marginTypeList.get(currentMargin).marginType.equals("C"))
        {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cashApplyFee, 0), 2));
        }
        // 有融资
        else
        {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(finApplyFee, 0), 2));
        }
    }

    /**
     * Total is the selected tier cash plus the fee label with commas removed, shown with two
     * decimals; for example tier cash 5000.00 and fee 50.00 give 5050.00. With no tiers loaded the
     * label is left unchanged.
     */
    private void setApplyCashCharge() {
        if(applyNumInfoArray.size() > 0)
        {
            // 认购金额 + 手续费
            String applyCashCharge = StringHelper.add(applyNumInfoArray.get(currentNumber).applyCash.toString(), tvApplyCharge.getText().toString().replace(",",""));
            tvApplyCashCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCashCharge, 0), 2));
        }
    }

    /**
     * Reads the total label, so setApplyCashCharge must run first. Called from both watchers on
     * each edit, from the two pickers and from onPostExecute.
     */
    private void setNeedCash() {
        String applyCashCharge = tvApplyCashCharge.getText().toString().replace(",","");
        if(marginTypeList.get(currentMargin).marginType.equals("MR"))
        {
            // 不做操作
        }
        // 手动输入保证金
        else if(marginTypeList.get(currentMargin).marginType.equals("MC"))
        {
            // If the typed cash exceeds the max label a toast is shown, and if it also covers the
            // whole total, only the fee is shown as needed cash and the method returns. Example
            // with max 4500 and total 5050: input 6000 shows the fee, while input 4800 falls
            // through below and shows 5050 - 4800 = 250.00.
            String marginCash = etMarginCash.getText().toString();
            String  maxMarginCash = tvMaxMarginCash.getText().toString().replace(",","");
            if(NumberUtil.getDouble(marginCash, 0) > NumberUtil.getDouble(maxMarginCash, 0))
            {
                Toast.makeText(this,getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                if( NumberUtil.getDouble(marginCash, 0) >= NumberUtil.getDouble(applyCashCharge, 0))
                {
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tvApplyCharge.getText().toString(), 0), 2)); // 需要现金金额
                    return ;
                }
            }
        }

        if(marginTypeList.get(currentMargin).marginType.equals("C"))
        {
            tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCashCharge, 0), 2)); // 需要现金金额
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MR"))
        {
            // The percent sign is removed; an empty or non-positive rate makes needed cash equal
            // the total. Otherwise needed cash is total minus tier cash times rate over 100: total
            // 5050, tier 5000 and rate 90 give 5050 - 4500 = 550.00. With no tiers loaded the
            // label stays as it was.
            String marginRate = etMarginRate.getText().toString().replace("%","");
            //  保证金率为空 或者 0
            if(marginRate.equals("") || NumberUtil.getDouble(marginRate, 0) <= 0 )
            {
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCashCharge, 0), 2)); // 需要现金金额
            }
            else
            {
                if(applyNumInfoArray.size() > 0)
                {
                    // 需要的现金 = 认购总额 - 认购金额 * 保证金率
                    String num = "100";
                    String neededCash = StringHelper.sub(applyCashCharge,
                            StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, marginRate),num,2));
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(neededCash, 0), 2)); // 需要现金金额
                }
            }
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MC"))
        {
            // Empty or non-positive cash makes needed cash equal the total; otherwise the typed
            // cash is subtracted from the total, so 5050 and 2000 give 3050.00.
            String marginCash = etMarginCash.getText().toString();
            // 保证金为空 或者 0
            if(marginCash.equals("") || NumberUtil.getDouble(marginCash, 0) <= 0 )
            {
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCashCharge, 0), 2)); // 需要现金金额
            }
            else
            {
                // 需要的现金 = 认购总额 - 保证金
                String neededCash = StringHelper.sub(applyCashCharge, marginCash);
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(neededCash, 0), 2)); // 需要现金金额
            }

        }
    }


    private void setMaxMarginRate() {
        // The max label is the stock's max financing percent. The rate field gets the
        // name for "C" and "90%" for every other type.
        if(isModify)
        {
            // Writing etMarginRate fires its watcher, so setNeedCash runs from here, and the max
            // label written here is what setMaxMarginCash parses.
            tvMaxMarginRate.setText(mySubscribeStockInfo.fin_max_percent + "%");
            if(marginTypeList.get(currentMargin).marginType.equals("C"))
            {
                etMarginRate.setText(marginTypeList.get(currentMargin).name);
            }
            else
            {
                etMarginRate.setText("90%");
            }
        }
        else
        {
            tvMaxMarginRate.setText(newStockInfo.fin_percent + "%");
            if(marginTypeList.get(currentMargin).marginType.equals("C"))
            {
                etMarginRate.setText(marginTypeList.get(currentMargin).name);
            }
            else
            {
                etMarginRate.setText("90%");
            }
        }
    }

    private void setMaxMarginCash() {
        // Depends on the label from setMaxMarginRate; with no tiers loaded, as during setDate, the
        // max cash label is not touched.
        String maxMarginRateStr = tvMaxMarginRate.getText().toString().replace("%","");
        if(applyNumInfoArray.size() > 0)
        {
            String num = "100";
            // Maximum margin cash = tier cash * maximum rate / 100. Example: 5,000 with a label of
            // "90%" gives 4500.00, with no grouping. The "%" is stripped and the rest is parsed,
            // so the percent put into tvMaxMarginRate must read as a number.
            String maxMarginCash = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, maxMarginRateStr), num, 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(maxMarginCash.replace(",",""), 0), 2));
        }
    }


    /**
     * Shows max_apply_quantity with two decimals only when the loaded gear info is for the current
     * stock code; otherwise the label keeps its text. It is called only from onPostExecute, after
     * the field has been written.
     */
    private void setMaxApplyNum()
    {
        String stockCode = "";
        if(isModify)
        {
            stockCode = mySubscribeStockInfo.stockCode;
        }
        else
        {
            stockCode = newStockInfo.stockCode;
        }
        if(stockCode.equals(stockGearInfo.stock_code))
        {
            tvMaxApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.max_apply_quantity, 0), 2));
        }
    }

    /**
     * Same stock-code rule as setMaxApplyNum, applied to there_after for the multiple label, also
     * called only from onPostExecute.
     */
    private void setMaxApplyNumMul()
    {
        String stockCode = "";
        if(isModify)
        {
            stockCode = mySubscribeStockInfo.stockCode;
        }
        else
        {
            stockCode = newStockInfo.stockCode;
        }
        if(stockCode.equals(stockGearInfo.stock_code))
        {
            tvMaxApplyNumMul.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.there_after, 0), 2));
        }
    }


    private void clearMarginInput() {
        etMarginCash.setText("");
        etMarginRate.setText("");
    }


    /**
     * options1 is the picked row and indexes both margin lists; the steps follow dependency order
     * of visibility, fee, total from the fee, then needed cash from the total. The current index
     * is passed so the picker opens on the present selection.
     */
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(
                context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        currentMargin = options1;
                        //返回的分别是三个级别的选中位置
                        tvMarginType.setText(marginPopArray.get(currentMargin));
                        showHideView();
                        // 手续费
                        setApplyCharge();
                        // 认购总额
                        setApplyCashCharge();
                        // 需要的现金
                        setNeedCash();
                        // 可输入的最大值
                        try {
                            // Only MR refreshes the rate field and only MC the cash maximum; an
                            // exception here is printed and the new selection still stands.
                            if(marginTypeList.get(currentMargin).marginType.equals("MR")) {
                                setMaxMarginRate();
                            } else if(marginTypeList.get(currentMargin).marginType.equals("MC")) {
                                setMaxMarginCash();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                },
                marginPopArray,
                getString(R.string.iasia_eipo_apply_margin_type_pop_title),
                currentMargin);

    }

    /**
     * Picking a tier moves currentNumber, shows its quantity, recomputes total and needed cash,
     * then the margin cash maximum from the new tier cash; the fee is left as is because it
     * depends only on margin type.
     */
    private void showApplyNumPopWin() {

        EipoPopWinUtils.showEipoPop(
                context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        currentNumber = options1;
                        //返回的分别是三个级别的选中位置
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                        setApplyCashCharge();
                        setNeedCash();
                        setMaxMarginCash();
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                },
                numberPopArray,
                getString(R.string.iasia_eipo_apply_applya_num_pop_title),
                currentNumber);

    }


    /**
     * C, and any code other than MR or MC, always passes.
     */
    private boolean checkCondition() {

        if(marginTypeList.get(currentMargin).marginType.equals("MR"))
        {
            boolean valid = true;
            // For MR an empty or non-positive rate shows a toast but does not return at once, so
            // the tier check may add its own toast; the result is false if either check fails.
            String marginCash = etMarginRate.getText().toString().replace("%","");
            if(marginCash.equals("") || NumberUtil.getDouble(marginCash, 0) <= 0)
            {
                Toast.makeText(this,getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                valid = false;
            }

            if(applyNumInfoArray.size() > 0)
            {
                // 融资认购数量须达到最小档位的10倍
                String num = StringHelper.divide(applyNumInfoArray.get(currentNumber).applyQty, applyNumInfoArray.get(0).applyQty,0);
                if(NumberUtil.getInt(num,0,10) < 10) {
                    Toast.makeText(this, getResources().getString(R.string.iasia_apply_financing_number_limit),Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            return valid;
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MC"))
        {
            // MC needs positive cash that is not above the max label, which is parsed with its
            // commas removed.
            String marginCash = etMarginCash.getText().toString();
            if(marginCash.equals("") || NumberUtil.getDouble(marginCash, 0) <= 0)
            {
                Toast.makeText(this,getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();

                return false;
            }

            String maxMarginCash = tvMaxMarginCash.getText().toString().replace(",","");

            if(NumberUtil.getDouble(marginCash, 0) > NumberUtil.getDouble(maxMarginCash, 0))
            {
                Toast.makeText(this,getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return false;
            }

        }

        return true;
    }

    /**
     * Sends the confirm screen chosen for the current broker key the values as shown on screen,
     * with commas and the .HK suffix removed; MARGIN_RATE and MARGIN_CASH are added only for MR
     * and MC.
     */
    private void onEnsureClick() {

        Intent mIntent = new Intent(this, IASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        mIntent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK",""));
        mIntent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        mIntent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        mIntent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString().replace(",",""));
        mIntent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString().replace(",",""));

        if(marginTypeList.get(currentMargin).marginType.equals("MR"))
        {
            // 计算保证金 = (认购总额 - 手续费) * 保证金率
            String marginCash = StringHelper.multiply(
                    StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",",""), tvApplyCharge.getText().toString().replace(",","")),
                    etMarginRate.getText().toString().replace("%",""));
            // Margin is total minus fee, times the rate, over 100, divided to 10 places and then
            // shown with two: total 5050, fee 50 and rate 90 give 4500.00.
            String num = "100";
            marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                    StringHelper.divide(marginCash, num, 10), 0), 2);  // 保证金金额保留两位小数
            mIntent.putExtra("MARGIN_RATE", etMarginRate.getText().toString().replace("%",""));
            mIntent.putExtra("MARGIN_CASH", marginCash);
        }
        else if(marginTypeList.get(currentMargin).marginType.equals("MC"))
        {

            // 计算保证金率  =   保证金  / ( 申请认购款  -  手续费 )
            String marginCash = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",",""), tvApplyCharge.getText().toString().replace(",",""));
            String num = "100";
            // Rate is typed cash divided by total minus fee, times 100, kept to two decimals: 2000
            // over 5000 gives 40.00, sent beside the typed cash as entered.
            String marginRateStr = StringHelper.divide(etMarginCash.getText().toString().replace("%",""), marginCash, 10);
            // 保留2位小数
            marginRateStr = StringHelper.keepDecimal(StringHelper.multiply(marginRateStr,num), 2);
            mIntent.putExtra("MARGIN_RATE", marginRateStr);
            mIntent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }

        mIntent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",",""));
        mIntent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        // Edit mode also sends ORDER_ID and takes FIN_RATE from finan_percent, while a new
        // application takes it from fin_rate; request code 0 is the only one started here.
        if( isModify) {
            mIntent.putExtra("IS_MODIFY", true);
            mIntent.putExtra("FIN_RATE", mySubscribeStockInfo.finan_percent);
            mIntent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            mIntent.putExtra("STOCK_PRICE", mySubscribeStockInfo.ipoPrice);    // 申购价格
        }
        else
        {
            mIntent.putExtra("FIN_RATE", newStockInfo.fin_rate);
            mIntent.putExtra("IS_MODIFY", false);
            mIntent.putExtra("STOCK_PRICE", newStockInfo.ipoPrice);
        }

        startActivityForResult(mIntent, 0);
    }

    /**
     * A success or failure result from the confirm screen is passed on to this screen's caller and
     * closes it; any other result code leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 成功 或 失败， 都关闭这个界面
        if(resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL)
        {
            setResult(resultCode);
            finish();
        }
    }
}
