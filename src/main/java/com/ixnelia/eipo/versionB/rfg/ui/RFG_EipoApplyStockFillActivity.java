/*
 * Shows a form for a new share issue application, or for changing an existing application, and
 * hands the chosen values to a confirm screen. onCreate binds the views and reads the stock
 * objects and the modify flag from the launching intent. It then builds the margin choices and
 * starts three background requests: available funds, the share lots with their amounts, and the
 * financing rate. The fee, needed cash, interest and total are recomputed, in that order and from
 * the text already in the views, when the rate request ends and after each picker choice. This
 * screen closes once the confirm screen reports success or failure.
 */
package com.ixnelia.eipo.versionB.rfg.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.hunds.bean.HUNDS_MarginTypeItem;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoConfirmActivityFactory;
import com.fennoto.eipo.loan2.MySubscribeStockInfo;
import com.fennoto.eipo.loan2.NewStockFinancingInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.AllotmentResponse;
import com.fennoto.ipo.financing.AllotmentRow;
import com.fennoto.ipo.financing.FinancingRateResponse;
import com.fennoto.ipo.financing.MarginResponse;

import java.util.ArrayList;

/**
 * Clicks are routed through onClick by view id; mIBack, tvTitle, context, setStatusBarDrawable and
 * setBaseParams are not declared in this class, so they come from the base activity.
 */
public class RFG_EipoApplyStockFillActivity extends HUNDS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "RFG_EipoApplyStockFillActivity";

    private ReflectionTextView tvAccountMoney;                          //账户可用资金
    private TextView tvAccountNumber;                                   //账号
    private TextView tvStockName;                                       //打新的公司名称
    private TextView tvStockCode;                                       //公司代码
    private TextView tvStockPrice;                                      //打新的新股价格
    private TextView tvMarginType;                                      //一脚式类型
    private TextView tvApplyNum;                                        //申请股数
    private TextView tvApplyCash;                                       //申请款
    private TextView tvNeededCash;                                      //实际需要款
    private TextView tvApplyCharge;                                     //申请费
    private TextView tvApplyAllCash;                                    //申请总额
    private TextView tvInterest;                                        //利息
    private Button btConfirm;

    /**
     * One shared instance serves all three background requests started in setDate.
     */
    private HUNDS_EipoDataService mDataService = HUNDS_EipoDataService.getInstance();      //Ipo数据管理类
    private MarginResponse fundsInfo = new MarginResponse();                               //资金信息
    private NewStockFinancingInfo newStockInfo = new NewStockFinancingInfo();                                //新股信息
    private MySubscribeStockInfo mySubscribeStockInfo = new MySubscribeStockInfo();        //传递过来的已认购股票信息

    /**
     * marginPopArray holds the picker labels and marginTypeList holds the same entries with their
     * rates; both are filled together in initData, so one index addresses both.
     */
    private ArrayList<String> marginPopArray = new ArrayList<String>();                    //一脚式类型--弹出框数据源
    private ArrayList<HUNDS_MarginTypeItem> marginTypeList = new ArrayList<>();            //一脚式类型信息列表
    /**
     * Index into both margin lists; entry 0 is always the no-margin option with rate "0", which is
     * why every "rate > 0" test below means financing is selected.
     */
    private int currentMargin = 0;                                                         //选中的一脚式类型编号

    /**
     * numberPopArray and applyNumInfoArray are appended in the same loop, so a picker index maps
     * directly to its AllotmentRow.
     */
    private ArrayList<String> numberPopArray = new ArrayList<String>();                    //申请股数--弹出框数据源
    private ArrayList<AllotmentRow> applyNumInfoArray = new ArrayList<>();                 //获取申请股数信息数据源缓存
    private int currentNumber = 0;                                                         //选中的申请股数编号

    /**
     * Stays empty unless the rate request returns result "1" with at least one row.
     */
    private String interestRate = "";                                                      //利率

    /**
     * Decides whether mySubscribeStockInfo or newStockInfo feeds the display, the calculations and
     * the confirm intent.
     */
    private boolean isModify = false;                                                      //判断此页面是新申请打新还是修改打新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views of the
        // inflated content.
        setContentView(R.layout.rfg_eipo_apply_new_stock_fillinfo);

        initView();
        setListener();

        // initData must run before setDate: setDate reads marginPopArray and currentMargin, and
        // its background tasks read the stock objects that initData loads.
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
        int viewId = v.getId();

        if (R.id.ib_back == viewId) {
            finish();
        } else if (R.id.eipo_fill_et_margin_type == viewId) {
            showMarginTypePopWin();
        } else if (R.id.eipo_fill_et_number == viewId) {
            showApplyNumPopWin();
        } else if (R.id.eipo_fill_btn_ensure == viewId) {
            onEnsureClick();
        }
    }

    private void initView() {
        setStatusBarDrawable();

        mIBack = findViewById(R.id.ib_back);

        tvAccountNumber = findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = findViewById(R.id.eipo_tv_fill_stock_price);

        tvMarginType = findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = findViewById(R.id.eipo_fill_tv_interest);
        btConfirm = findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();

        // These casts replace the default objects built at field declaration; getSerializableExtra
        // gives null for an absent extra, and isModify decides which of the two objects the rest
        // of the code reads.
        newStockInfo = (NewStockFinancingInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (MySubscribeStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.hunds_eipo_edit_title));
            // Must run before the margin list is built, because the modify branch below reads the
            // marginRate copied in here.
            setMySubscribeStockInfo();
        } else {
            tvTitle.setText(getResources().getString(R.string.hunds_eipo_apply_title));
        }

        //一脚式类型,增加默认信息
        currentMargin = 0;
        // The no-margin choice is always added first, with rate "0", in both modes.
        marginPopArray.add(getString(R.string.hunds_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new HUNDS_MarginTypeItem(getString(R.string.hunds_eipo_apply_margin_type_no_margin), "0"));

        if (!isModify) {
            // A financing option is added only when the rate parses above zero; the fraction is
            // multiplied by 100 and kept to two decimals, so for example 0.9 gives a percentage of
            // 90 in both the label and the stored rate.
            if (NumberUtil.getDouble(newStockInfo.deposit_rate, 0) > 0) {
                String keepPercent = StringHelper.keepDecimal(StringHelper.multiply(newStockInfo.deposit_rate, "100"), 2);
                marginPopArray.add(keepPercent + getString(R.string.hunds_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new HUNDS_MarginTypeItem(keepPercent + getString(R.string.hunds_eipo_apply_margin_type_loan_percent), keepPercent));
            }
        } else {
            if (NumberUtil.getDouble(mySubscribeStockInfo.marginRate, 0) > 0) {
                String keepPercent = StringHelper.keepDecimal(StringHelper.multiply(mySubscribeStockInfo.marginRate, "100"), 2);
                marginPopArray.add(keepPercent + getString(R.string.hunds_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new HUNDS_MarginTypeItem(keepPercent + getString(R.string.hunds_eipo_apply_margin_type_loan_percent), keepPercent));

                // Preselects the entry whose rate equals the subscription's deposit_rate times
                // 100, compared as doubles; if none matches, currentMargin stays 0, the no-margin
                // option.
                for (int i = 0; i < marginTypeList.size(); i++) {
                    if (NumberUtil.getDouble(marginTypeList.get(i).marginRate, 0) ==
                            NumberUtil.getDouble(StringHelper.multiply(mySubscribeStockInfo.deposit_rate, "100"), 0)) {
                        currentMargin = i;
                        break;
                    }
                }
            }
        }

        //申请股数,增加默认信息
        currentNumber = 0;
    }

    private void setDate() {
        // The three requests run in the background and finish later, in any order; the labels set
        // below appear at once and do not wait for them.
        execFunds();
        execApplyNum();
        execGetFinancingRate();

        // The login id is looked up with the current broker key in lower case.
        tvAccountNumber.setText(getString(R.string.hunds_eipo_apply_account_id) +
                BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // ".HK" is appended to the stock code in both modes.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In modify mode the price label carries no price figure, only the label text and
            // currency.
            tvStockPrice.setText(getString(R.string.hunds_eipo_apply_issue_price) + "  HKD");
            tvMarginType.setText(marginPopArray.get(currentMargin));
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.hunds_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            tvMarginType.setText(marginPopArray.get(currentMargin));
        }
    }

    private void setMySubscribeStockInfo() {
        // Looks up the global new-stock list entry with the same code and copies its fees, dates
        // and minimum interest, stopping at the first match; nulls become "" so later number
        // parsing falls back to defaults. If no entry matches, the fields keep the values that
        // came with the intent.
        for (int i = 0; i < HUNDS_DataGlobal.newStockMain.newStockList.size(); i++) {
            NewStockFinancingInfo myNewStockInfo = (NewStockFinancingInfo) HUNDS_DataGlobal.newStockMain.newStockList.get(i);
            if (mySubscribeStockInfo.stockCode.equals(myNewStockInfo.stockCode)) {
                mySubscribeStockInfo.marginRate = myNewStockInfo.deposit_rate == null ? "" : myNewStockInfo.deposit_rate;
                mySubscribeStockInfo.cashHandlingFee = myNewStockInfo.cashHandlingFee == null ? "" : myNewStockInfo.cashHandlingFee;
                mySubscribeStockInfo.financingHandlingFee = myNewStockInfo.financingHandlingFee == null ? "" : myNewStockInfo.financingHandlingFee;
                mySubscribeStockInfo.deductMoneyDate = myNewStockInfo.deductMoneyDate == null ? "" : myNewStockInfo.deductMoneyDate;
                mySubscribeStockInfo.returnMoneyDate = myNewStockInfo.returnMoneyDate == null ? "" : myNewStockInfo.returnMoneyDate;
                mySubscribeStockInfo.dateBegins_sf = myNewStockInfo.dateBegins_sf == null ? "" : myNewStockInfo.dateBegins_sf;
                mySubscribeStockInfo.dateEnds_sf = myNewStockInfo.dateEnds_sf == null ? "" : myNewStockInfo.dateEnds_sf;
                mySubscribeStockInfo.minFinancingInterest = myNewStockInfo.minFinancingInterest == null ? "" : myNewStockInfo.minFinancingInterest;
                break;
            }
        }
    }

    private void execFunds() {
        // doInBackground runs on a worker thread and onPostExecute on the UI thread, so only
        // onPostExecute touches views.
        new AsyncTask<Void, Void, MarginResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginResponse doInBackground(Void... voids) {
                // The response is also kept in fundsInfo as well as being returned.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginResponse response) {
                super.onPostExecute(response);

                // A null response leaves the funds view unchanged.
                if (response == null) return;

                //资金
                if (response.result.equals("1")) {
                    // purchase is parsed with a default of 0 and shown to two decimals.
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(response.purchase, 0), 2));
                }
            }
        }.execute();
    }

    //申请股数
    private void execApplyNum() {
        new AsyncTask<Void, Void, AllotmentResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected AllotmentResponse doInBackground(Void... voids) {
                String sStockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                // Leading zeros are stripped before the request, so "00700" is sent as "700".
                AllotmentResponse response = mDataService.getGearAndMoney(sStockCode.replaceFirst("^0*", ""), "");
                return response;
            }

            @Override
            protected void onPostExecute(AllotmentResponse response) {
                super.onPostExecute(response);

                if (response == null) return;

                //申请股数
                if (response.result.equals("1")) {
                    // Each row gives one picker label, shares then a label string then the amount,
                    // plus the row itself, in the same order.
                    for (AllotmentRow row : response.stockMoneyAmountList) {
                        numberPopArray.add(row.sharedApplied + getString(R.string.hunds_eipo_apply_margin_type_stock_HKD) + row.appliedAmount);
                        applyNumInfoArray.add(row);
                    }

                    // In modify mode the previously applied quantity and amount are shown as given
                    // rather than the first lot.
                    if (isModify) {
                        tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
                        tvApplyCash.setText(mySubscribeStockInfo.apply_amount);
                    } else {
                        // In new mode lot index 0 is shown by default when the list is not empty;
                        // the amount is written without grouping separators, because the later
                        // calculations read this text back as a number.
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                        }
                    }
                }
            }
        }.execute();
    }

    //获取利率
    private void execGetFinancingRate() {
        new AsyncTask<Void, Void, FinancingRateResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateResponse doInBackground(Void... voids) {
                String sStockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                // Same code stripping as the lot request, e.g. "00700" becomes "700".
                FinancingRateResponse response = mDataService.getFinancingRate(sStockCode.replaceFirst("^0*", ""), "");
                return response;
            }

            @Override
            protected void onPostExecute(FinancingRateResponse response) {
                super.onPostExecute(response);

                if (response == null) return;

                // Only the first row's rate is used; a null result is skipped here without
                // stopping the recalculation below.
                if (response.result != null && response.result.equals("1")) {
                    if (response.financingRateList.size() > 0) {
                        interestRate = response.financingRateList.get(0).interest_rate;
                    }
                }

                // Runs whether or not a rate was found; the order matters because setApplyAllCash
                // reads the charge and interest text that the calls before it write.
                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        }.execute();
    }

    /**
     * The fee shown depends only on whether the selected margin rate is above zero, which is why
     * choosing a share lot does not call this method.
     */
    private void setApplyCharge() {  //申请费：融資时用融資手续费，否则用现金手续费
        if (isModify) {
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
                        NumberUtil.getDouble(mySubscribeStockInfo.financingHandlingFee, 0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
                        NumberUtil.getDouble(mySubscribeStockInfo.cashHandlingFee, 0), 2));
            }
        } else {
            if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
                        NumberUtil.getDouble(newStockInfo.financingHandlingFee, 0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(
                        NumberUtil.getDouble(newStockInfo.cashHandlingFee, 0), 2));
            }
        }
    }

    // 实际需要款 = 申请款 - (申请款 * 一脚式成数/100)
    private void setNeedCash() {
        // For example, 10000.00 applied at a rate of 90 gives 10000.00 × 90 / 100 = 9000, so
        // 1000.00 is needed, rounded half up to two decimals.
        HUNDS_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
            String tempStr = StringHelper.divide(
                    StringHelper.multiply(tvApplyCash.getText().toString(), marginTypeItem.marginRate), "100", 10);
            tempStr = StringHelper.sub(tvApplyCash.getText().toString(), tempStr);
            tvNeededCash.setText(StringHelper.decimalFormatNoGroupingHalfUp(NumberUtil.getDouble(tempStr, 0), 2));
        } else {
            // Without margin the needed cash is the applied cash text copied unchanged.
            tvNeededCash.setText(tvApplyCash.getText().toString());
        }
    }

    // 申请总额 = 申请款 + 申请费 + 利息
    private void setApplyAllCash() {
        // For example, 10000.00 applied, 100.00 fee and 8.63 interest give a total of 10108.63.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            String tempStr = tvApplyCash.getText().toString();
            tempStr = StringHelper.add(tempStr, tvApplyCharge.getText().toString());
            tempStr = StringHelper.add(tempStr, tvInterest.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(tempStr, 0), 2));
        } else {
            // Without margin the interest view is left out of the sum.
            String tempStr = StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(tempStr, 0), 2));
        }
    }

    //设置利息
    //利息=(融資金额x利率x融資开始日到融資结束日的天数)／365
    private void setInterest() {
        // Dates and minimum interest come from the same source object that isModify selects
        // elsewhere.
        String dateBegins_sf = isModify ? mySubscribeStockInfo.dateBegins_sf : newStockInfo.dateBegins_sf;
        String dateEnds_sf = isModify ? mySubscribeStockInfo.dateEnds_sf : newStockInfo.dateEnds_sf;
        String minFinancingInterest = isModify ? mySubscribeStockInfo.minFinancingInterest : newStockInfo.minFinancingInterest;

        HUNDS_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (StringHelper.getDouble(marginTypeItem.marginRate, 0) > 0) {
            // 融資金额 = 申请款 * 一脚式成数 / 100
            String tempStr = StringHelper.divide(
                    StringHelper.multiply(tvApplyCash.getText().toString(), marginTypeItem.marginRate), "100", 10);

            // Defaults to one day if the date parsing throws; otherwise the difference plus one
            // counts both ends, so a difference of 6 gives 7 days.
            String days = "1";
            try {
                days = "" + DateHelper.getBetweenDay(dateBegins_sf, dateEnds_sf, "yyyyMMdd");
                days = StringHelper.add(days, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, 9000 financed at rate 0.05 over 7 days gives 9000 × 0.05 × 7 / 365 ≈
            // 8.6301, shown as 8.63.
            tempStr = StringHelper.multiply(tempStr, interestRate);
            tempStr = StringHelper.multiply(tempStr, days);
            tempStr = StringHelper.divide(tempStr, "365", 10);

            //取最高的值：利息不低于最低融資利息
            if (NumberUtil.getDouble(tempStr, 0) < NumberUtil.getDouble(minFinancingInterest, 0)) {
                tempStr = minFinancingInterest;
            }

            tvInterest.setText(StringHelper.decimalFormatNoGroupingHalfUp(NumberUtil.getDouble(tempStr, 0), 2));
        } else {
            // The no-margin case always shows "0.00".
            tvInterest.setText(StringHelper.decimalFormatNoGroupingHalfUp(NumberUtil.getDouble("0", 0), 2));
        }
    }

    private void showMarginTypePopWin() {
        // The picker opens with the current margin entry preselected.
        EipoPopWinUtils.showEipoPop(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes marginPopArray, and the same index picks the rate from
                        // marginTypeList.
                        currentMargin = options1;
                        tvMarginType.setText(marginPopArray.get(currentMargin));

                        // All four values are recomputed, because the fee, needed cash and
                        // interest all depend on the margin choice.
                        setApplyCharge();
                        setNeedCash();
                        setInterest();
                        setApplyAllCash();
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                },
                marginPopArray,
                getString(R.string.hunds_eipo_apply_margin_type_pop_title),
                currentMargin);
    }

    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // A new lot changes the applied cash text, which setNeedCash, setInterest
                        // and setApplyAllCash read back in this order; the fee is left as it is.
                        currentNumber = options1;
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));

                        setNeedCash();
                        setInterest();
                        setApplyAllCash();
                    }
                }, new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                }, numberPopArray,
                getString(R.string.hunds_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 点击确认按钮
     */
    private void onEnsureClick() {
        // 进入申请确认页面
        Intent intent = new Intent(RFG_EipoApplyStockFillActivity.this,
                HUNDS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        // Code and name come from the object that isModify selects.
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }

        // The confirm screen receives the displayed strings, not values recomputed here.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
        // IS_MARGIN carries a localized label string rather than a boolean.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.hunds_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.hunds_eipo_confirm_no_apply_by_margin));
        }
        // The rate is sent with a percent sign, so the no-margin entry is sent as "0%".
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            // In modify mode an empty price is sent, matching the price label shown by setDate.
            intent.putExtra("STOCK_PRICE", "");
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }
        // The confirm screen's result code comes back to onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as the user returning without ordering, keeps this form open
        // for changes.
        if (resultCode == HUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == HUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
