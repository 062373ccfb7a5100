/*
 * Screen where the user fills in a new IPO subscription or edits an existing one, then hands the
 * choices to a broker-specific confirm screen. onCreate binds the views, reads the stock from the
 * intent (STOCK_INFO for a new application, MY_SUB_STOCK_INFO when IS_MODIFY is set) and starts
 * two background loads. One load brings the quantity/amount rows with the fee and balance, and the
 * other brings financing rates that add the margin option and the list of ratios. The pickers
 * store selected indexes that onEnsureClick reads to build the confirm intent. A success or fail
 * result from the confirm screen closes this one.
 */
package com.ixnelia.eipo.versionB.ttl.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoConfirmActivityFactory;
import com.fennoto.eipo.subscription2.StockMoneyAmountRow;
import com.fennoto.eipo.subscription2.FinancingRateInfo;
import com.fennoto.eipo.subscription2.InterestRateRow;
import com.fennoto.eipo.subscription2.LendingPercentInfo;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.eipo.subscription2.StockMoneyAmountInfo;
import com.fennoto.eipo.subscription2.UsableFundsInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股申请信息 填写
 */
public class TTL_EipoApplyStockFillActivity extends TTL_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "TTL_EipoApplyStockFillActivity";

    //interface
    private TTL_EipoDataService mDataService = TTL_EipoDataService.getInstance();

    //widget
    private TextView tvAccountNumber; // 账号
    private ReflectionTextView tvAccountMoney; // 账号金额
    private TextView tvStockName; // 股票简称
    private TextView tvStockCode; // 股票代码
    private TextView tvStockPrice; // 股票参考价格
    private TextView tvMarginType; // 孖展类型

    private TextView tvApplyNum; // 申请数量
    private TextView tvApplyCash; // 申请金额

    private TextView tvNeededCash; // 需要资金
    private TextView tvApplyCharge; // 申请手续费

    private TextView tvApplyAllCash; // 申请合计金额
    private TextView tvInterest; // 利息


    private Button btConfirm; // 确认
    private TextView tvMarginRatio;
    private LinearLayout llMarginRatio;
    private RelativeLayout rlApplyCharge;
    private View line5;

    //data
    private UsableFundsInfo fundsInfo = new UsableFundsInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private MyStockInfo mySubscribeStockInfo = new MyStockInfo();
    private ArrayList<String> marginPopArray = new ArrayList<String>(); //孖展类型弹出列表
    private ArrayList<String> marginRatioList = new ArrayList<String>();//保证金倍数列表
    /**
     * Index into marginPopArray; index 0 is the no-margin label, which initData adds first, and
     * the margin label can only follow it once financing rates load.
     */
    private int currentMargin = 0;

    private ArrayList<String> numberPopArray = new ArrayList<String>(); //申请数量弹出列表
    private ArrayList<StockMoneyAmountRow> applyNumInfoArray = new ArrayList<StockMoneyAmountRow>();
    /**
     * Index shared by numberPopArray and applyNumInfoArray, which are filled together, so one
     * value picks both the label and its row.
     */
    private int currentNumber = 0;
    /**
     * Index into marginRatioList; it stays 0 until the ratio picker changes it, so readers must
     * check that the list is not empty.
     */
    private int currentMarginRatio = 0;
    /**
     * True when editing an existing subscription; it decides whether code, name and entitlement id
     * come from mySubscribeStockInfo or from newStockInfo.
     */
    private boolean isModify = false;

    /**
     * Replaced by the result of the background quantity load; setApplyCharge reads handle_fee from
     * it.
     */
    private StockMoneyAmountInfo stockMoneyAmountMain = new StockMoneyAmountInfo();

    /**
     * Replaced by the result of the background rate load; onEnsureClick reads its lotspread and
     * interest-rate lists.
     */
    private FinancingRateInfo finacingRateMain = new FinancingRateInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttl_eipo_apply_new_stock_fillinfo);

        // Views must be bound before setListener attaches handlers, and initData must run before
        // setDate, which reads isModify, the stock objects and marginPopArray index 0.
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
        // Dispatches by view id to back, the three pickers or confirm.
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        } else if (id == R.id.eipo_fill_et_margin_ratio) {
            showMarginRatioPopWin();
        }
    }

    /**
     * The picker offers marginRatioList, and a choice stores the index and shows that ratio text.
     */
    private void showMarginRatioPopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置  
                currentMarginRatio = options1;
                tvMarginRatio.setText(marginRatioList.get(currentMarginRatio));
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginRatioList, getString(R.string.ttl_eipo_confirm_activity_margin_rate), currentMarginRatio);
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

        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);

        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);

        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
        line5 = (View) findViewById(R.id.eipo_fill_line5);
        tvMarginRatio = (TextView) findViewById(R.id.eipo_fill_et_margin_ratio);
        llMarginRatio = (LinearLayout) findViewById(R.id.eipo_fill_margin_ratio_group);
        rlApplyCharge = (RelativeLayout) findViewById(R.id.eipo_fill_apply_charge);
        // The ratio row and its divider stay hidden until the margin type is chosen in
        // showMarginTypePopWin.
        llMarginRatio.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvMarginRatio.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();

        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // Both extras are read whatever the mode; getSerializableExtra yields null for an absent
        // extra, and later code reads only the object that isModify selects.
        mySubscribeStockInfo = (MyStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.ttl_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.ttl_eipo_apply_title));
        }

        currentMargin = 0;
        // The list starts with only the no-margin entry; execGetFinancingRate may append the
        // margin entry after loading.
        marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_no_margin));
        currentMarginRatio = 0;
        currentNumber = 0;
    }

    /**
     * Starts both background loads first, then fills the fields that need no server data, so
     * account, name, code and price show before the loads finish.
     */
    private void setDate() {
        execApplyNum();
        execGetFinancingRate();

        tvAccountNumber.setText(getString(R.string.ttl_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");

            // In edit mode no price range is shown, only the label and the currency.
            tvStockPrice.setText(getString(R.string.ttl_eipo_apply_issue_price) + "  " + "HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");

            tvStockPrice.setText(getString(R.string.ttl_eipo_apply_issue_price) + " " + StringHelper.keepDecimal(newStockInfo.minPrice, 3) + "-" + StringHelper.keepDecimal(newStockInfo.maxPrice, 3) + " " + "HKD");
        }

        //默认
        tvMarginType.setText(marginPopArray.get(currentMargin));
    }


    private void execFunds() {

        new AsyncTask<Void, Void, UsableFundsInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected UsableFundsInfo doInBackground(Void... voids) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(UsableFundsInfo fundsInfo) {
                super.onPostExecute(fundsInfo);
                if (fundsInfo == null)
                    return;

                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0.00), 2));
                }
            }
        }.execute();
    }

    /**
     * Loads the quantity/amount rows for the selected entitlement and stock code, then fills the
     * balance, fee and quantity picker on the UI thread.
     */
    private void execApplyNum() {
        new AsyncTask<Void, Void, StockMoneyAmountInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected StockMoneyAmountInfo doInBackground(Void... voids) {
                String entId;
                String stockCode;
                // The entitlement id and code come from whichever stock object matches the current
                // mode.
                if (isModify) {
                    entId = mySubscribeStockInfo.EntitlementID;
                    stockCode = mySubscribeStockInfo.stockCode;
                } else {
                    entId = newStockInfo.EntitlementID;
                    stockCode = newStockInfo.stockCode;
                }
                stockMoneyAmountMain = mDataService.getGearAndMoney(entId, stockCode);
                return stockMoneyAmountMain;
            }

            @Override
            protected void onPostExecute(StockMoneyAmountInfo stockMoneyAmountInfo) {
                super.onPostExecute(stockMoneyAmountInfo);
                if (stockMoneyAmountInfo == null)
                    return;
                // A null or empty result string is skipped without any message; only "1" fills the
                // screen.
                if (!TextUtils.isEmpty(stockMoneyAmountInfo.result)) {
                    if (stockMoneyAmountInfo.result.equals("1")) {
                        tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockMoneyAmountInfo.drawable_bal, 0.00)
                                , 2));
                        tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockMoneyAmountInfo.handle_fee, 0.00)
                                , 2));
                        // numberPopArray and applyNumInfoArray are appended in lockstep, so one
                        // picker index selects the matching StockMoneyAmountRow. Each label is quantity,
                        // currency text and amount.
                        for (StockMoneyAmountRow applyNumInfo : stockMoneyAmountInfo.stockMoneyAmountList) {
                            numberPopArray.add(applyNumInfo.Quantity + getString(R.string.ttl_eipo_apply_margin_type_stock_HKD) + applyNumInfo.OverrideAmount);
                            applyNumInfoArray.add(applyNumInfo);
                        }
                        // Only a new application preselects the first row (currentNumber 0); in
                        // edit mode quantity and cash stay unset until the user picks.
                        if (!isModify) {
                            if (applyNumInfoArray.size() > 0) {
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).Quantity);
                                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).OverrideAmount, 0.00)
                                        , 2));
                            }
                        }
                    }
                }
            }
        }.execute();

    }

    /**
     * Loads financing rates for the entitlement that matches the current mode; on success it
     * offers margin and fills the ratio list.
     */
    private void execGetFinancingRate() {
        new AsyncTask<Void, Void, FinancingRateInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateInfo doInBackground(Void... voids) {
                String entId;
                if (isModify)
                    entId = mySubscribeStockInfo.EntitlementID;
                else
                    entId = newStockInfo.EntitlementID;
                finacingRateMain = mDataService.getFinancingRate(entId);

                return finacingRateMain;
            }

            @Override
            protected void onPostExecute(FinancingRateInfo financingRateInfo) {
                super.onPostExecute(financingRateInfo);
                // A null response or null result returns silently, with no toast and no margin
                // option.
                if (financingRateInfo == null || financingRateInfo.result == null)
                    return;
                if (!(financingRateInfo.result == null) && financingRateInfo.result.equals("1")) {
                    // The margin option is added when either lendingpercentList or lotspreadList
                    // has entries, even if lendingpercentList is empty, in which case the ratio
                    // picker has nothing to show.
                    if (financingRateInfo.lendingpercentList.size() > 0 || financingRateInfo.lotspreadList.size() > 0) {
                        marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_margin));
                    }
                    for (LendingPercentInfo lendingPercentInfo : financingRateInfo.lendingpercentList) {
                        marginRatioList.add(lendingPercentInfo.leadingpercent);
                    }
                } else {
                    // Any result other than "1" shows the server's errMsg.
                    Toast.makeText(TTL_EipoApplyStockFillActivity.this,financingRateInfo.errMsg,Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * In new mode this shows handle_fee from the loaded rows again after each margin-type choice;
     * the value does not depend on the margin type, and edit mode leaves the fee as loaded.
     */
    private void setApplyCharge() {
        if (!isModify) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockMoneyAmountMain.handle_fee, 0.00), 2));
        }
    }

    /**
     * Offers marginPopArray; before the rate load finishes, only no-margin can be chosen.
     */
    private void showMarginTypePopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置  
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));

                // Margin is detected by comparing the label text rather than the index, and the
                // same test is repeated in onEnsureClick.
                if (marginPopArray.get(currentMargin).equals(getString(R.string.ttl_eipo_apply_margin_type_margin))) {
                    llMarginRatio.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                    // Guards the read, since index currentMarginRatio 0 on an empty list would
                    // throw.
                    if (marginRatioList.size() > 0) {
                        tvMarginRatio.setText(marginRatioList.get(currentMarginRatio));
                    }
                } else {
                    llMarginRatio.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                }
                setApplyCharge();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.ttl_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * One picker index selects both the label and the matching StockMoneyAmountRow, then shows its
     * quantity and its amount with two decimals.
     */
    private void showApplyNumPopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).Quantity);
                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).OverrideAmount, 0.00)
                        , 2));
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.ttl_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * Builds the confirm intent from the displayed text of the fields, so values arrive as
     * formatted strings; the confirm class is looked up from the current broker key.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(TTL_EipoApplyStockFillActivity.this, TTL_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));

        // STOCK_INFO always carries newStockInfo, even in edit mode, while code and name follow
        // the mode.
        intent.putExtra("STOCK_INFO", newStockInfo);
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }

        //组合 IPO信息 以及 指令 信息
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());


        // The margin path fills fixedCharge, interest and rate extras; the no-margin path sends
        // empty strings for them.
        if(marginPopArray.get(currentMargin).equals(getString(R.string.ttl_eipo_apply_margin_type_margin))) {
            intent.putExtra("IS_MARGIN", getString(R.string.ttl_eipo_apply_margin_type_margin));
            //set fill charge
            for (int i = 0; i < finacingRateMain.lotspreadList.size(); i++) {
                if (NumberUtil.getDouble(finacingRateMain.lotspreadList.get(i).applyqty, 0.00) == NumberUtil.getDouble(tvApplyNum.getText().toString(), 0.00)) {
                    intent.putExtra("fixedCharge", finacingRateMain.lotspreadList.get(i).overrideamount);
                }
            }
            //设置保证金利息
            // 需要保证金利息数值
            String interestBasis = "";

            // Tiered interest lookup runs only when the broker key resource is "msn" and a ratio
            // exists; otherwise interestBasis stays empty and the fallback below applies.
            if ("msn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) && marginRatioList.size() > 0) {
                // The loan amount is derived from the applied cash and the selected ratio divided
                // by 100 with two decimals.
                String marginLoanAmount = StringHelper.multiplyEipo(tvApplyCash.getText().toString(), StringHelper.divide(marginRatioList.get(currentMarginRatio), "100", 2));
                if (finacingRateMain.interestrateList.size() > 0) {
                    for (InterestRateRow interestRateInfo : finacingRateMain.interestrateList) {
                        // Tiers are taken in list order, and the first whose loanamtlessthan is
                        // not below the loan amount wins. Example: bounds 50000 and 100000 with a
                        // loan of 60000 skip the first and take the second; a loan of exactly
                        // 50000 takes the first. A loan above every bound leaves interestBasis
                        // empty.
                        if (Double.parseDouble(marginLoanAmount) > Double.parseDouble(interestRateInfo.loanamtlessthan)) {
                            continue;
                        } else {
                            interestBasis = interestRateInfo.interestrate;
                            break;
                        }
                    }
                }
            }
            // An empty interestBasis, from another broker or no matching tier, falls back to the
            // first tier's rate, or to an empty string when there are no tiers.
            intent.putExtra("interestBasis", TextUtils.isEmpty(interestBasis) ? (finacingRateMain.interestrateList.size() > 0 ? finacingRateMain.interestrateList.get(0).interestrate : "") : interestBasis);
            // The rate basis comes from the first tier, even when a later tier supplied the
            // rate, and is empty when there are no tiers.
            intent.putExtra("interstRateBasis", finacingRateMain.interestrateList.size() > 0 ? finacingRateMain.interestrateList.get(0).interestratebasis : "");

            // Sends the chosen ratio text, or an empty string when no ratios were loaded.
            intent.putExtra("MARGIN_RATE", marginRatioList.size() > 0 ? marginRatioList.get(currentMarginRatio) : "");
        }else{
            intent.putExtra("interestBasis", "");
            intent.putExtra("interstRateBasis", "");
            intent.putExtra("fixedCharge", "");
            intent.putExtra("MARGIN_RATE", "");
            intent.putExtra("IS_MARGIN", getString(R.string.ttl_eipo_apply_margin_type_no_margin));
        }
        // These four extras carry whatever text the views currently show.
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());

        // Edit mode sends an empty price; a new application sends the stock's issuedPrice.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
        }else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE",newStockInfo.issuedPrice);
        }

        // Request code 0; the outcome is handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both success and fail results close this screen; any other result code keeps it open for
        // another attempt.
        if (resultCode == TTL_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == TTL_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }

}
