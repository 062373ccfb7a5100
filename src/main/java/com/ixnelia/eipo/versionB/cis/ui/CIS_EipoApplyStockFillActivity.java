/*
 * Drives the form for subscribing to a newly listed stock, or for editing an existing subscription
 * when the IS_MODIFY extra is true. initData reads the stock from the intent extras. It builds two
 * parallel pairs of lists: margin-type labels with their type codes, and quantity labels with
 * their amount items, taken from the matching gear entry. setDate fills the labels and starts two
 * background requests, one for buying power and one for apply deadlines, then runs a chain of
 * setters. Each setter writes a TextView that the next one reads back as text. Picker choices and
 * margin input re-run parts of that chain, checkCondition validates it, and onEnsureClick packs
 * the shown values into extras for the confirm screen; a success or fail result from that screen
 * closes this form.
 */
package com.ixnelia.eipo.versionB.cis.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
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
import com.fennoto.ipo.subscribe.ApplyDeadlineResponse;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CIS_EipoApplyStockFillActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CIS_EipoApplyStockFillActivity";

    /**
     * A singleton fetched once. Its getFundsInfo and ipoDetail calls run on AsyncTask worker
     * threads, while getAccountType is called on the main thread from checkCondition.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();

    private TextView tvAccountNumber;

    private LinearLayout llMaxApplyNum;

    private LinearLayout llMaxApplyNumMul;
    private TextView tvMaxApplyNumMul;
    private TextView tvMaxApplyNum;

    private TextView tvMaxMarginCash;
    private TextView tvMaxMarginRate;

    private ReflectionTextView tvAccountMoney;

    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;

    private TextView tvMarginType;
    private TextView tvEipoWarm;
    private LinearLayout llMarginCash;
    private EditText etMarginCash;
    private LinearLayout llMarginRate;
    private EditText etMarginRate;
    private TextView tvApplyNum;
    private TextView tvApplyCashCharge;
    private TextView tvApplyCharge;
    private TextView tvNeededCash;
    private TextView tvMarginRate;
    private TextView tvCashApplyEndTime;
    private TextView tvFinancingApplyEndTime;
    private TextView tvMarginWarm;
    private TextView tvMarginInterest;
    private Button btConfirm;
    //Model
    private FundsInfo fundsInfo = new FundsInfo();
    /**
     * These placeholders are replaced in initData by the STOCK_INFO and MY_SUB_STOCK_INFO extras.
     * In modify mode most displayed values come from mySubscribeStockInfo, but the interest
     * calculation still reads dates and the rate from newStockInfo.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();

    /**
     * marginPopArray and marginTypeList are parallel: currentMargin, the picker index, selects
     * both the shown label and the type code ("C", "MR" or "MC") that every calculation branches
     * on.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<IASIA_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;

    /**
     * numberPopArray holds picker labels and applyNumInfoArray the matching amount items, so both
     * must be appended together to keep currentNumber valid for each.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<IASIA_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;
    /**
     * Scratch results written by calcuteFinInterest and calcuteInterest; marginCash is also the
     * financed amount that the interest is computed from.
     */
    private String finInterest;
    private String marginCash;
    private String refund_date;
    private String payment_date;

    private String interestRate = "";
    // true when editing an existing subscription instead of applying for a new one
    private boolean isModify = false;

    /**
     * Posts the delayed deadline request from setDate; onDestroy clears it so the request is not
     * started after the screen is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cis_eipo_apply_new_stock_fillinfo);
        // The order matters: views must be bound before listeners are attached, and initData must
        // fill the option lists before setDate indexes them.
        initView();
        setListener();
        initData();
        setDate();
        Logger2.debug(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed execIpoDetail call.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            this.finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            // checkCondition shows its own toast when it fails, so the confirm screen opens only
            // for input that passes the limits.
            if (!checkCondition()) return;
            onEnsureClick();
        }
    }

    private void initView() {

        setStatusBarDrawable();

        // mIBack and tvTitle are inherited from the base activity; mIBack must be bound here
        // before setListener attaches the click listener.
        mIBack = findViewById(R.id.ib_back);
        tvAccountNumber = findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = findViewById(R.id.eipo_tv_fill_stock_price);

        tvMarginType = findViewById(R.id.eipo_fill_et_margin_type);
        tvEipoWarm = findViewById(R.id.tv_eipo_warm);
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
        tvMarginRate = findViewById(R.id.eipo_fill_tv_margin_rate);
        tvMarginInterest = findViewById(R.id.eipo_fill_tv_margin_interest);
        tvCashApplyEndTime = findViewById(R.id.eipo_cash_apply_end_time);
        tvFinancingApplyEndTime = findViewById(R.id.eipo_financing_apply_end_time);
        tvMarginWarm = findViewById(R.id.tv_margin_warm);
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
        // recompute the needed cash whenever the margin input changes
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on each keystroke and also when clearMarginInput empties the field, so
                // needed cash and interest are recomputed in both cases.
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same recomputation for the margin-rate input used by the "MR" type.
        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        setBaseParams();
        // getSerializableExtra returns null for an absent key, so each mode relies on its own
        // extra being present.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify){
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_edit_title));
        }else {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_apply_title));
        }
        // margin types offered: financing is only available when the stock allows it
        currentMargin = 0;
        // In modify mode the offered types follow the existing order: a "FINANCING" subscription
        // gets the multiply type array, any other gets the single one. fin_percent is not
        // consulted.
        if (isModify) {
            if (mySubscribeStockInfo.subscribeType.equals("FINANCING")) {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);
            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        } else {

            // fin_percent is parsed with default 0, so an empty or unparsable value selects the
            // single type array, while a value such as "50" selects the multiply one.
            if (NumberUtil.getDouble(newStockInfo.fin_percent, 0) > 0.1) {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_multiply);
            } else {
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.iasia_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.iasia_eipo_type_single);
            }
        }

        // apply quantity options are taken from the gear list of the stock
        currentNumber = 0;
        // Stays empty if no gear entry matches the stock code. Then both quantity lists stay
        // empty, and setDate, which reads applyNumInfoArray at index 0, requires at least one gear
        // entry.
        ArrayList<Map<String, String>> maps = new ArrayList<>();
        if (isModify) {
            for (StockGearInfo stockGearInfo : IASIA_DataGlobal.mySubscribeStockMain.gearInfoList) {
                if (mySubscribeStockInfo.stockCode.equals(stockGearInfo.stock_code)) {
                    maps = stockGearInfo.data_list;
                    break;
                }
            }
            for (Map<String, String> map : maps) {
                // The label joins the amount with no decimals, a resource string, and the money
                // with two decimals; parse failures show as 0.
                String amountNum = StringHelper.decimalFormat(NumberUtil.getDouble(map.get("amount"), 0.0), 0);
                String amountStr = amountNum + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(map.get("money"), 0.0), 2);
                numberPopArray.add(amountStr);
                applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"), map.get("amount"), map.get("money")));

                // preselect the quantity of the existing subscription
                long findValue = NumberUtil.getLong(mySubscribeStockInfo.subscribeAmount, 0, 10);
                // Both values are parsed base 10 with default 0. For example, a subscribeAmount of
                // "2000" against gear amounts 1000, 2000 and 3000 preselects index 1.
                long findAmount = NumberUtil.getLong(map.get("amount"), 0, 10);
                if (findValue == findAmount) {
                    // If several gears match, the last match wins; if none match, currentNumber
                    // stays 0 and the first gear is shown.
                    currentNumber = maps.indexOf(map);
                }
            }
        } else {
            // For a new application the first gear is preselected, since currentNumber is never
            // changed here.
            for (StockGearInfo stockGearInfo : IASIA_DataGlobal.newStockMain.gearInfoList) {
                if (newStockInfo.stockCode.equals(stockGearInfo.stock_code)) {
                    maps = stockGearInfo.data_list;
                    break;
                }
            }
            for (Map<String, String> map : maps) {
                String amountNum = StringHelper.decimalFormat(NumberUtil.getDouble(map.get("amount"), 0.0), 0);
                String amountStr = amountNum + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormat(NumberUtil.getDouble(map.get("money"), 0.0), 2);
                numberPopArray.add(amountStr);
                applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(map.get("stockcode"), map.get("amount"), map.get("money")));
            }
        }
    }

    private void setDate() {
        // Both requests are asynchronous, so the rest of setDate fills the form before either
        // result arrives. The deadline request starts 1000 ms after the funds request.
        this.execFunds();
        int execIpoDetailDelay = 1 * 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execIpoDetail();
            }
        }, execIpoDetailDelay);

        if (isModify) {
            // Must run before setApplyCharge, setMaxMarginRate and the price label below, because
            // it copies fees, the max percent and the price into mySubscribeStockInfo from the
            // global new-stock list.
            setMySubscribeStockInfo();
        }
        // The login id is looked up with the broker key lower-cased.
        tvAccountNumber.setText(getString(R.string.iasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            // Language type 3 selects the alternate stock name; every other type uses the default
            // name.
            if (LanguageUtil.getInstance().getLanguageType() == 3) {
                tvStockName.setText(StockNameUtil.toAlternateLanguageName(mySubscribeStockInfo.stockName));
            } else {
                tvStockName.setText(StockNameUtil.toDefaultLanguageName(mySubscribeStockInfo.stockName));
            }
            // The ".HK" suffix is for display; onEnsureClick strips it off again before sending
            // the code.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " "
                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoPrice,0.0),2) + " HKD");
            // Modify mode shows a fixed "0.00" here. New mode strips commas from fin_rate and
            // formats it to two decimals, for example "3.5" becomes "3.50".
            tvMarginRate.setText("0.00");
        } else {
            if (LanguageUtil.getInstance().getLanguageType() == 3) {
                tvStockName.setText(StockNameUtil.toAlternateLanguageName(newStockInfo.stockName));
            } else {
                tvStockName.setText(StockNameUtil.toDefaultLanguageName(newStockInfo.stockName));
            }
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " "
                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.ipoPrice,0.0),2) + " HKD");
            tvMarginRate.setText(StringHelper.decimalFormat(NumberUtil.getDouble(newStockInfo.fin_rate.replace(",",""), 0), 2));
        }

        // Requires a non-empty applyNumInfoArray; see initData.
        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);

        tvMarginType.setText(marginPopArray.get(currentMargin));
        // The try only guards the warning's visibility; a failure here is logged and the remaining
        // setup still runs.
        try {
            if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                tvMarginWarm.setVisibility(View.VISIBLE);
            } else {
                tvMarginWarm.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The setters below depend on their order. setApplyCharge writes tvApplyCharge, which
        // setApplyCashCharge adds to the quantity's cash. That sum is what setNeedCash subtracts
        // from. setMaxMarginRate writes tvMaxMarginRate, which setMaxMarginCash reads.
        showHideView();

        setApplyCharge();

        setApplyCashCharge();

        setNeedCash();

        // At this point both margin inputs are empty, so setNeedCash's limit checks compare 0
        // against the maxima and do not block, even though those maxima are only filled by the
        // calls below.
        setMaxMarginRate();

        setMaxMarginCash();

        setMaxApplyNum();

        setMaxApplyNumMul();
    }

    // works out the financed amount for the selected margin type, then the interest on it
    private void calcuteFinInterest() {
        try {
            // Example for "MR": apply cash incl. charge 3100.00 and charge 100.00 at a 50 percent
            // rate give (3100 − 100) × 50 / 100 = 1500.00 financed. The division keeps 10 places
            // before formatting to two.
            if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                // (apply cash incl. charge - charge) * rate / 100
                marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                        StringHelper.divide(StringHelper.multiply(StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", "")), etMarginRate.getText().toString()), "100", 10)
                        , 0.0), 2);
                calcuteInterest();
            } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
                // "MC" takes the typed amount as it is. Any failure in the string arithmetic is
                // caught and logged, leaving the interest label unchanged.
                marginCash = etMarginCash.getText().toString();
                calcuteInterest();
            } else {
                tvMarginInterest.setText("0.00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // interest = financed amount * annual rate * days between payment and refund (inclusive) / 365
    private void calcuteInterest() {

        try {
            // refund_date is reformatted whole, while payment_date is cut to its first 8
            // characters first, so only a yyyyMMdd prefix of it is used.
            refund_date = DateHelper.getFormatDate(newStockInfo.refund_date, "yyyyMMdd", "yyyy-MM-dd");
            payment_date = DateHelper.getFormatDate(newStockInfo.payment_date.substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
            // The rate is divided by 100 at 4 places. For example, "3.65" gives 0.0365, and
            // 10000.00 financed gives 365 before the day count.
            finInterest = StringHelper.multiply(marginCash, StringHelper.divide(newStockInfo.fin_rate.replace(",",""), "100", 4));
            // The +1 counts both end days. Continuing the example, a day difference of 4 gives 365
            // × 5 / 365 = 5.00 interest after the final division at 2 places.
            finInterest = StringHelper.multiply(finInterest,
                    String.valueOf(DateHelper.getBetweenDay(refund_date, payment_date
                            , "yyyy-MM-dd") + 1));
            finInterest = StringHelper.divide(finInterest, "365", 2);
            tvMarginInterest.setText(finInterest);
        } catch (Exception e) {
            // Any parse or substring failure lands here, and tvMarginInterest keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

    // C = cash, MR = margin by rate, MC = margin by cash amount
    private void showHideView() {
        // A type code outside these three leaves every visibility unchanged.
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

    // loads the account's buying power
    private void execFunds() {
        // The callback parameter shadows the fundsInfo field, which the worker thread overwrites
        // in doInBackground.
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
                if (fundsInfo == null) {
                    return;
                }
                // Only result "1" updates buying power, shown to two decimals. The relogin result
                // leaves trading through the base activity, and any other result is ignored.
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.buyCapacity, 0.0), 2));
                } else if (fundsInfo.result.equals(SessionConstants.reloginResult)) {
                    forceExitTrade();
                }
            }
        }.execute();
    }

    // loads the cash and financing application deadlines
    private void execIpoDetail() {
        new AsyncTask<Void, Void, ApplyDeadlineResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ApplyDeadlineResponse doInBackground(Void... params) {

                // The code comes from whichever extra drives the current mode.
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                // For example, "00700" becomes "700". A code made only of zeros becomes an empty
                // string.
                stockCode = stockCode.replaceFirst("^0*", ""); // strip leading zeros
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("stock_code", stockCode);
                return mDataService.ipoDetail(requestParams);
            }

            @Override
            protected void onPostExecute(ApplyDeadlineResponse applyDeadlineResponse) {
                super.onPostExecute(applyDeadlineResponse);
                if (applyDeadlineResponse == null) {
                    return;
                }
                try {
                    // The deadlines are shown verbatim. The try also covers a null result field,
                    // which would otherwise throw on equals.
                    if (applyDeadlineResponse.result.equals("1")) {
                        tvCashApplyEndTime.setText(applyDeadlineResponse.cashApplyEndTime);
                        tvFinancingApplyEndTime.setText(applyDeadlineResponse.financingApplyEndTime);
                    } else if (applyDeadlineResponse.result.equals(SessionConstants.reloginResult)) {
                        forceExitTrade();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    // copies fees, max financing percent and price from the matching new stock entry
    private void setMySubscribeStockInfo() {
        // Takes the first entry whose code matches. Null fields are stored as "", which later
        // parse to 0.00. If no entry matches, the subscription's fields are left as they came in
        // the extra.
        ArrayList<NewStockInfo> listNew = IASIA_DataGlobal.newStockMain.newStockList;
        for (NewStockInfo info : listNew) {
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

        String cashApplyFee = "";
        String financingApplyFee = "";

        if (isModify) {
            cashApplyFee = mySubscribeStockInfo.cash_apply_fee;
            financingApplyFee = mySubscribeStockInfo.fin_apply_fee;
        } else {
            cashApplyFee = newStockInfo.cash_apply_fee;
            financingApplyFee = newStockInfo.fin_apply_fee;
        }

        // "C" charges the cash apply fee; "MR" and "MC" both use the financing fee. Unparsable
        // fees show as 0.00.
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(cashApplyFee, 0.0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(financingApplyFee, 0.0), 2));
        }
    }

    // apply cash of the selected quantity plus the apply charge
    private void setApplyCashCharge() {
        // For example, a quantity costing 3000.00 with a 100.00 charge shows 3100.00.
        String cash = StringHelper.add(applyNumInfoArray.get(currentNumber).applyCash.toString(), tvApplyCharge.getText().toString());
        tvApplyCashCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(cash, 0.0), 2));
    }

    private void setNeedCash() {
        // reject margin input above the allowed maximum
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // The maxima are read back from their labels, so tvMaxMarginRate and tvMaxMarginCash
            // must already be filled. The "%" or commas are stripped before parsing.
            String rate = etMarginRate.getText().toString();
            String maxMarginRate = tvMaxMarginRate.getText().toString().replace("%", "");
            // On an over-limit value the method returns early, so needed cash and interest keep
            // their previous values until the input is brought back within the limit.
            if (NumberUtil.getDouble(rate, 0.0) > NumberUtil.getDouble(maxMarginRate, 0.0)) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return;
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String cashMargin = etMarginCash.getText().toString();
            String maxMarginCash = tvMaxMarginCash.getText().toString().replace(",", "");
            if (NumberUtil.getDouble(cashMargin, 0.0) > NumberUtil.getDouble(maxMarginCash, 0.0)) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Commas are removed because the arithmetic helpers parse plain number strings.
        String applyCashCharge = tvApplyCashCharge.getText().toString().replace(",", "");
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCashCharge, 0.0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String marginRate = etMarginRate.getText().toString();
            // An empty or non-positive rate means nothing is financed, so the full amount
            // including the charge is needed.
            if (marginRate.equals("") || NumberUtil.getDouble(marginRate, 0.0) <= 0.0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCashCharge, 0.0), 2));
            } else {
                // needed cash = apply cash incl. charge - apply cash * rate / 100
                String margin = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, marginRate), "100", 2);
                // Example: cash 3000.00 at a 50 percent rate gives a margin of 1500.00, so the
                // needed cash is 3100.00 − 1500.00 = 1600.00. The charge is never financed.
                String neededCash = StringHelper.sub(applyCashCharge, margin);
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0.0), 2));
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String cashInput = etMarginCash.getText().toString();
            if (cashInput.equals("") || NumberUtil.getDouble(cashInput, 0.0) <= 0.0) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCashCharge, 0.0), 2));
            } else {
                // needed cash = apply cash incl. charge - financed amount
                String neededCash = StringHelper.sub(applyCashCharge, cashInput);
                // Example: 3100.00 incl. charge with 1000 financed needs 2100.00 in cash.
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0.0), 2));
            }
        }

        // The interest is refreshed after the needed cash, and only when the limit checks above
        // passed.
        calcuteFinInterest();

    }

    /**
     * Shows the raw percent with "%" appended; other methods strip the "%" again before parsing.
     */
    private void setMaxMarginRate() {
        if (isModify) {
            tvMaxMarginRate.setText(mySubscribeStockInfo.fin_max_percent + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.fin_percent + "%");
        }
    }

    // maximum financed amount = apply cash * max financing percent / 100
    private void setMaxMarginCash() {

        String maxMarginRate = tvMaxMarginRate.getText().toString().replace("%", "");
        // For example, a quantity costing 3000.00 with a 90 percent maximum allows 2700.00 to be
        // financed.
        String num = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, maxMarginRate), "100", 2);
        tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(num, 0.0), 2));
    }

    private void setMaxApplyNum() {

        // The gear list depends on the mode. The first entry with the matching code is used; with
        // no match the label keeps its previous text.
        ArrayList<StockGearInfo> gearInfos = new ArrayList<>();
        String stockCode = "";
        if (isModify) {
            gearInfos = IASIA_DataGlobal.mySubscribeStockMain.gearInfoList;
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            gearInfos = IASIA_DataGlobal.newStockMain.gearInfoList;
            stockCode = newStockInfo.stockCode;
        }

        for (StockGearInfo gearInfo : gearInfos) {
            if (stockCode.equals(gearInfo.stock_code)) {
                tvMaxApplyNum.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(gearInfo.max_apply_quantity, 0.0), 2));
                break;
            }
        }
    }

    private void setMaxApplyNumMul() {
        ArrayList<StockGearInfo> gearInfos = new ArrayList<>();
        String stockCode = "";
        if (isModify) {
            gearInfos = IASIA_DataGlobal.mySubscribeStockMain.gearInfoList;
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            gearInfos = IASIA_DataGlobal.newStockMain.gearInfoList;
            stockCode = newStockInfo.stockCode;
        }

        // Same lookup as setMaxApplyNum, but it shows the there_after field of the matching gear.
        for (StockGearInfo gearInfo : gearInfos) {
            if (stockCode.equals(gearInfo.stock_code)) {
                tvMaxApplyNumMul.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(gearInfo.there_after, 0.0), 2));
                break;
            }
        }
    }

    /**
     * Each setText triggers its TextWatcher, so setNeedCash runs twice more, ending with both
     * inputs empty and the full amount as needed cash.
     */
    private void clearMarginInput() {
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    private void showMarginTypePopWin() {
        // The picker opens on the current choice; options1 is an index into marginPopArray and
        // therefore also into marginTypeList.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                currentMargin = options1;

                tvMarginType.setText(marginPopArray.get(currentMargin));

                try {
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                        tvMarginWarm.setVisibility(View.VISIBLE);
                    } else {
                        tvMarginWarm.setVisibility(View.INVISIBLE);
                    }


                    // The second warning is hidden only for cash applications.
                    if (marginTypeList.get(currentMargin).marginType.equals("C")) {
                        tvEipoWarm.setVisibility(View.GONE);
                    } else {
                        tvEipoWarm.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setMaxMarginCash is not re-run here because the maximum financed amount depends
                // on the quantity and percent, not on the margin type.
                showHideView();

                setApplyCharge();

                setApplyCashCharge();


                setNeedCash();

                // Runs after setNeedCash, so the final needed-cash value reflects the emptied
                // inputs.
                clearMarginInput();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.iasia_eipo_apply_margin_type_pop_title), currentMargin);
    }


    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // options1 indexes numberPopArray and applyNumInfoArray together.
                currentNumber = options1;

                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);

                setApplyCashCharge();

                // Must precede setNeedCash, because the "MC" limit check reads tvMaxMarginCash.
                // The margin inputs are kept and reapplied to the new quantity.
                setMaxMarginCash();

                setNeedCash();


            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.iasia_eipo_apply_applya_num_pop_title), currentNumber);

    }

    // validates the margin input before confirming
    private boolean checkCondition() {
        // Checks run in order and stop at the first failure, each with its own toast.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String percentValue = etMarginRate.getText().toString();
            // Empty, unparsable, zero or negative rates are all rejected as missing.
            if (percentValue.equals("") || NumberUtil.getDouble(percentValue, 0.0) <= 0.0) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return false;
            }
            // Same limit as in setNeedCash, repeated because typing past the maximum only shows a
            // toast and does not block confirming.
            String maxMarginRate = tvMaxMarginRate.getText().toString().replace("%", "");
            if (NumberUtil.getDouble(percentValue, 0.0) > NumberUtil.getDouble(maxMarginRate, 0.0)) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return false;
            }
            // account type "1" may finance at most 90%
            if (NumberUtil.getDouble(percentValue, 0.0) > 90.0 && mDataService.getAccountType().equals("1")) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_financing_apply_warm), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            // Mirrors the rate checks for a typed financed amount.
            String cashValue = etMarginCash.getText().toString();
            if (cashValue.equals("") || NumberUtil.getDouble(cashValue, 0.0) <= 0.0) {
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return false;
            }

            // The maximum comes from the label written by setMaxMarginCash.
            String maxMarginCash = tvMaxMarginCash.getText().toString().replace(",", "");
            if (NumberUtil.getDouble(cashValue, 0.0) > NumberUtil.getDouble(maxMarginCash, 0.0)) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return false;
            }

            String neededCach = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""),
                    tvApplyCharge.getText().toString().replace(",", ""));
            // financed amount as a percentage of the apply cash
            String percentNum = StringHelper.keepDecimal(StringHelper.multiply(
                    StringHelper.divide(etMarginCash.getText().toString(), neededCach, 10), "100")
                    , 2);
            // The percent is the typed amount over the apply cash without the charge. For example,
            // 2700 over 3000.00 gives 90.00, which passes, while 2800 gives 93.33, which is
            // blocked for account type "1".
            if (NumberUtil.getDouble(percentNum, 0.0) > 90.0 && mDataService.getAccountType().equals("1")) {
                Toast.makeText(this, getResources().getString(R.string.cis_eipo_financing_apply_warm), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    private void onEnsureClick() {
        // The confirm activity class is chosen by the current broker key.
        Intent confirmIntent = new Intent(this, IASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        // The stock code goes back to its bare form, and commas are stripped from the amounts so
        // the confirm screen receives plain numbers.
        confirmIntent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        confirmIntent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        confirmIntent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        confirmIntent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString().replace(",", ""));
        // Needed cash is sent exactly as shown on the form.
        confirmIntent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // Recomputes the financed amount with the same formula as calcuteFinInterest, rather
            // than reading the marginCash field.
            String marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                    StringHelper.divide(StringHelper.multiply(StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", "")), etMarginRate.getText().toString()), "100", 10)
                    , 0.0), 2);

            confirmIntent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            confirmIntent.putExtra("MARGIN_CASH", marginCash);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String neededCash = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""),
                    tvApplyCharge.getText().toString().replace(",", ""));
            String percentNum = StringHelper.keepDecimal(StringHelper.multiply(
                    StringHelper.divide(etMarginCash.getText().toString(), neededCash, 10),
                    "100"), 2);
            // For "MC" the rate sent is derived the same way as the 90 percent check in
            // checkCondition.
            confirmIntent.putExtra("MARGIN_RATE", percentNum);
            confirmIntent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        } else {
            // For cash applications the raw inputs are passed; they are emptied on every
            // margin-type change.
            confirmIntent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            confirmIntent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }
        confirmIntent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        confirmIntent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        // Only modify mode sends ORDER_ID. The price is the raw ipoPrice string from the extra
        // that drives the mode.
        if (isModify) {
            confirmIntent.putExtra("IS_MODIFY", true);
            confirmIntent.putExtra("ORDER_ID",mySubscribeStockInfo.orderId);
            confirmIntent.putExtra("STOCK_PRICE",mySubscribeStockInfo.ipoPrice);
        } else {
            confirmIntent.putExtra("IS_MODIFY", false);
            confirmIntent.putExtra("STOCK_PRICE",newStockInfo.ipoPrice);
        }

        // The result comes back in onActivityResult under request code 0.
        startActivityForResult(confirmIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two order result codes close this form; any other result, such as backing out
        // of the confirm screen, leaves the entered values in place.
        if(resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            this.finish();
        }
    }
}
