/*
 * Builds the form for subscribing to a new share offer, or for editing an existing subscription,
 * and hands the chosen values to a confirm screen. onCreate reads the stock record, the existing
 * subscription record and the IS_MODIFY flag from the intent, builds the financing options, fills
 * the fixed text, and starts two background tasks: one loads the usable balance, the other loads
 * the share-quantity tiers and loan-interest tiers. The pickers change currentMargin or
 * currentNumber and then recompute the margin cash, interest and fee. Each calculation reads the
 * amounts back from the text views, so apply cash must be set before margin cash, and margin cash
 * before interest.
 */
package com.ixnelia.eipo.versionB.yts.ui;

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
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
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
 * 版本B 新股申购流程
 * 申购信息填写页面
 * 根据商家使用 统一接口
 */

public class YTS_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "YTS_EipoApplyStockFillActivity";

    /**
     * Shared singleton; both background tasks call it from their worker threads.
     */
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();
    private TextView tvAccountNumber;// 客户号
    private ReflectionTextView tvAccountMoney;//账户余额
    private TextView tvStockName; // 申购股票名称
    private TextView tvStockCode; // 申购股票代码
    private TextView tvStockPrice; // 申购股票价格
    private TextView tvMarginType;  // 保证金融资方式
    private TextView tvApplyNum; // 申购数量
    private TextView tvApplyCash; // 需要资金（数量乘以价格）（申购数量下的显示文字）
    private TextView tvMarginCash;  // 保证金额
    private TextView tvMostMarginPercent; // 最高融资百分比
    private TextView tvLoanInterestRate; // 借贷利率
    private TextView tvInterest; // 利息
    private TextView tvPoundage;  // 手续费
    private TextView tvCashApplyEndDate; // 现金认购截止日期
    private TextView tvFinancingApplyEndDate; // 融资认购截止日期
    private Button btConfirm;//确认申购按钮
    //数据部分
    private MarginInfo fundsInfo = new MarginInfo(); //当前账户的资金情况
    /**
     * Replaced in initData by the STOCK_INFO extra; only the new-subscription paths read it.
     */
    private NewStockInfo newStockInfo = new NewStockInfo(); //由上个页面传到 本页面的 本只新股详情
    /**
     * Replaced in initData by the MY_SUB_STOCK_INFO extra; only the modify paths read it, after
     * setMySubscribeStockInfo has filled its loan fields.
     */
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();//由上个页面传到本页面的 本只已经申购的新股详情 申购修改

    /**
     * Picker labels, kept parallel to marginTypeList so that currentMargin indexes both; index 0
     * is always the no-margin option.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>(); // 融资方式列表
    /**
     * Each item pairs a label with its raw rate string: "0" for no margin, or the loan percentage
     * for the single financing option.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<>(); // 保证金列表
    /**
     * Starts at 0 (no margin) and changes only through the margin picker.
     */
    private int currentMargin = 0; // 当前选择的融资方式

    /**
     * Stays empty until the quantity task succeeds; each label is the share count, the HKD text
     * and the amount with two decimals and no grouping.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>(); //申购数量列表
    /**
     * Parallel to numberPopArray; currentNumber indexes both.
     */
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<>(); //申购数量列表 + 金额
    /**
     * Stays 0 in modify mode until the user picks a tier, even though the existing order quantity
     * is shown.
     */
    private int currentNumber = 0;// 当前选择的申购数量

    /**
     * Set to the first loan tier's interest once the quantity task loads; getInterestRate falls
     * back to it.
     */
    private String interestRate = "";// 默认借贷利率
    /**
     * Replaced by the server's tier list; each entry holds a loanAmount threshold and its
     * loanInterest.
     */
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();

    /**
     * Read from IS_MODIFY with false as default; it selects which record every later step reads.
     */
    private boolean isModify = false;//代表是否是修改状态；true代表是修改，false代表是新申购

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayers_yts_eipo_apply_new_stock_fillinfo);

        // Order matters: the views must exist before listeners are set, and initData must build
        // the margin lists before setDate reads marginPopArray at currentMargin.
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
        // The back button, both picker fields and the confirm button all route here by view id.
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

    /**
     * Resolves every view field; setListener and the calculation methods use these references.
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
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvMarginCash = (TextView) findViewById(R.id.eipo_fill_tv_margin_cash);
        tvMostMarginPercent = (TextView) findViewById(R.id.eipo_fill_tv_most_margin_percent);
        tvLoanInterestRate = (TextView) findViewById(R.id.eipo_fill_tv_loan_interest_rate);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        tvPoundage = (TextView) findViewById(R.id.eipo_fill_tv_poundage);
        tvCashApplyEndDate = (TextView) findViewById(R.id.eipo_fill_tv_cash_apply_end_date);
        tvFinancingApplyEndDate = (TextView) findViewById(R.id.eipo_fill_tv_financing_apply_end_date);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        setBaseParams();
        //获取上个页面传来的参数
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        // A missing extra leaves the form in new-subscription mode.
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        // 标题
        if (isModify){
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }

        // Runs before the margin list is built because the modify branch below reads
        // mySubscribeStockInfo.loanPercentage, which this call copies from the global stock list.
        if (isModify) {
            setMySubscribeStockInfo();
        }

        // 保证金融资方式列表
        currentMargin = 0;
        // The no-margin option is always added first, so index 0 is always valid for
        // marginPopArray and marginTypeList.
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));
        // A second option is added only when the percentage parses above zero; for "10" the label
        // is "10.0" plus the percent text, while the stored rate stays the raw "10".
        if (!isModify) {
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) > 0.0) {
                marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
            }

        } else {
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) > 0.0) {
                marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
            }
        }
        // 申购数量
        currentNumber = 0;
    }

    /**
     * Both requests run in the background, so the balance, quantity, margin cash and interest
     * appear later on the main thread; the name, code, price, rates and fee are set right away.
     */
    private void setDate() {

        // 账户信息
        execFunds();

        // 申购数量信息 需要从本接口获取
        execApplyNumFinanceRate();

        //account id
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(YTS_EipoApplyStockFillActivity.this, EipoConfig.currentBrokerKey.toLowerCase()));

        // 股票信息
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In modify mode the price line shows only the label and currency, and neither end
            // date is filled in.
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // The issued price wins when present; a null or empty value falls back to the offer
            // price.
            if (newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")) {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            } else {
                tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            }
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
            tvCashApplyEndDate.setText(newStockInfo.stopTime);
            tvFinancingApplyEndDate.setText(newStockInfo.loanStopTime);
        }
        // 保证金
        tvMarginType.setText(marginPopArray.get(currentMargin));
        //手续费
        setPoundage();
    }

    // 获取资金
    private void execFunds() {
        // The worker thread assigns fundsInfo; the balance is shown with two decimals only when
        // the result code is "1", and a null response leaves it blank.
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
            protected void onPostExecute(MarginInfo money) {
                super.onPostExecute(money);
                if (money == null) {
                    return;
                }
                // 设置可用金额
                if (money.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(money.purchase, 0.0), 2));
                }
            }
        }.execute();
    }

    // 获取申购数量
    private void execApplyNumFinanceRate() {
        // Fetches the offer detail for the code chosen by mode; its tiers fill the quantity picker
        // and the interest table.
        new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... params) {
                String applyStockCode;
                String applyStockName;
                if (isModify) {
                    applyStockCode = mySubscribeStockInfo.stockCode;
                    // TextUtils.isEmpty treats null and "" alike, so the request gets an empty
                    // string rather than null.
                    applyStockName = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else {
                    applyStockCode = newStockInfo.stockCode;
                    applyStockName = TextUtils.isEmpty(newStockInfo.stockNameFromCms) ? "" : newStockInfo.stockNameFromCms;
                }
                // When org_broker_key is "yts" or "rfr" (ignoring case), the overload that also
                // takes the stock name is used; every other key sends the code alone.
                if ("yts".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "rfr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))){
                    return mDataService.getIpoDetail(applyStockCode, applyStockName);
                }
                return mDataService.getIpoDetail(applyStockCode);
            }

            @Override
            protected void onPostExecute(EipoDetailResponse eipoDetailResponse) {
                super.onPostExecute(eipoDetailResponse);
                // On a null response the quantity lists stay empty, so the quantity picker has no
                // options.
                if (eipoDetailResponse == null) {
                    return;
                }
                // 设置申购数量列表
                if (!TextUtils.isEmpty(eipoDetailResponse.result) && eipoDetailResponse.result.equals("1")) {
                    // Only the first detail entry's subscription tiers and loan tiers are used.
                    if (eipoDetailResponse.eipoNewStockDetailInfoList.size() > 0) {
                        for (SubMoneyInfo subMoneyInfo : eipoDetailResponse.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            numberPopArray.add(subMoneyInfo.sharedApplied + getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD)
                                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(subMoneyInfo.appliedAmount, 0.0), 2));
                            applyNumInfoArray.add(subMoneyInfo);
                        }
                        // Modify mode shows the existing order's quantity and amount instead of
                        // the first tier.
                        if (isModify) {
                            tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
                        } else {
                            // A new subscription defaults to the first tier, because currentNumber
                            // is 0.
                            if (applyNumInfoArray.size() > 0) {
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));
                            }
                        }

                        // The first loan tier's interest becomes the default rate that
                        // getInterestRate falls back to.
                        if (eipoDetailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList.size() > 0) {
                            loanInfoAmountList = eipoDetailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }

                        // setInterest reads tvMarginCash, so margin cash must be recalculated
                        // first.
                        setMarginCash();
                        setInterest();
                    }
                }
            }
        }.execute();
    }

    private void setNeedCash() {
    }

    private void setApplyAllCash() {
    }

    /**
     * Finds the global stock entry with the same code and copies its loan percentage and interest;
     * its loanAmount and cashAmount become the loan and cash fees that setPoundage shows. Null
     * values become "". The loop stops at the first match, and with no match the record is left
     * unchanged.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo newStockInfo_subscribe : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStockInfo_subscribe.stockCode)) {
                mySubscribeStockInfo.loanPercentage = newStockInfo_subscribe.loanPercentage == null ? "" : newStockInfo_subscribe.loanPercentage;
                mySubscribeStockInfo.loanInterest = newStockInfo_subscribe.loanInterest == null ? "" : newStockInfo_subscribe.loanInterest;
                mySubscribeStockInfo.loanCharge = newStockInfo_subscribe.loanAmount == null ? "" : newStockInfo_subscribe.loanAmount;
                mySubscribeStockInfo.cashCharge = newStockInfo_subscribe.cashAmount == null ? "" : newStockInfo_subscribe.cashAmount;
                break;
            }
        }
    }

    /**
     * The percent text is removed from the rate, which is then divided by 100 and multiplied by
     * the displayed apply cash with commas removed; for example, rate "10" and cash "10,000.00"
     * give 1000 shown with two decimals, and the no-margin rate "0" gives 0.00. Nothing changes if
     * no tiers have loaded.
     */
    private void setMarginCash() {
        String marginRate = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        if (applyNumInfoArray.size() > 0) {
            String times = StringHelper.divide(marginRate, "100", 4);
            String marginCash = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), times);
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0.0), 2));
        }
    }

    // 根据金额 获取利率
    private String getInterestRate(String price) {
        String interestRateTemp = interestRate;
        if (price == null || loanInfoAmountList.size() <= 0) {
            return interestRate;
        }
        if (NumberUtil.getDouble(price, 0.0) <= 0.0) {
            return interestRate;
        }
        for (int i = 0; i < loanInfoAmountList.size(); i++) {
            if (NumberUtil.getDouble(price, 0.0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0.0)) {
                if (i == 0) {
                    interestRateTemp = loanInfoAmountList.get(i).loanInterest;
                } else {
                    interestRateTemp = loanInfoAmountList.get(i - 1).loanInterest;
                }
            } else if (i == loanInfoAmountList.size() - 1) {
                interestRateTemp = loanInfoAmountList.get(i).loanInterest;
            }
        }
        return interestRateTemp;
    }

    // 利息
    private void setInterest() {
        String interest = "";
        // This local variable hides the field; the rate comes from the mode's record, not from the
        // loan tiers.
        String interestRate = "";
        String interestDay = "";
        if (isModify) {
            interestRate = mySubscribeStockInfo.loanInterest;
            interestDay = mySubscribeStockInfo.loanDay;
        } else {
            interestRate = newStockInfo.loanInterest;
            interestDay = newStockInfo.loanDay;
        }
        // A selected rate above zero means financing; the no-margin option always gives 0.00
        // interest.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0.0) {
            // The percentage becomes a fraction with 4 as the scale argument, before the day count
            // is applied.
            String interestRateTime = StringHelper.divide(interestRate, "100", 4);
            String dayRate = StringHelper.multiply(interestRateTime, interestDay);
            interest = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), dayRate), "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0.0), 2));
        } else {
            interest = "0";
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0.0), 2));
        }
    }

    private void execGetFinancingRate() {
    }

    private void setApplyCharge() {
    }

    // 手续费
    private void setPoundage() {
        CMSPAYERS_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (isModify) {
            // 选择保证金模式
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0.0) {
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
            } else {// 不需保证金模式
                tvPoundage.setText(StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        } else {
            // 选择保证金模式
            if (StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0.0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
            } else {// 不需保证金模式
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    // 保证金融资方式
    private void showMarginTypePopWin() {
        // The picker opens on the current choice; after a selection the margin cash, interest and
        // fee are recalculated in that order, because interest depends on the new margin cash.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));

                setMarginCash(); // 保证金
                setInterest(); // 利息
                setPoundage(); // 手续费
                setInterest();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    //申购数量
    private void showApplyNumPopWin() {
        // Until the quantity task succeeds the option list is empty. Changing the quantity changes
        // the apply cash, margin cash and interest, but not the fee, which depends only on the
        // margin option.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0), 2));

                setMarginCash(); // 保证金
                setInterest(); // 计算利息
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    //确认按钮
    private void onEnsureClick() {
        // The confirm screen class is chosen from the current broker key. Every amount is taken
        // from the displayed text, and commas are stripped from the cash values so the next screen
        // gets plain numbers.
        Intent i_Confirm = new Intent(YTS_EipoApplyStockFillActivity.this, CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        if (isModify) {
            i_Confirm.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            i_Confirm.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            i_Confirm.putExtra("STOCK_CODE", newStockInfo.stockCode);
            i_Confirm.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        i_Confirm.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        i_Confirm.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0.0) {
            i_Confirm.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            i_Confirm.putExtra("IS_MARGIN", getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // The raw rate plus "%" is sent, so the no-margin option sends "0%".
        i_Confirm.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        i_Confirm.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
        i_Confirm.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());// 贷款利率
        i_Confirm.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());// 申购手续费
        i_Confirm.putExtra("INTEREST", tvInterest.getText().toString());// 利息
        // A modification sends the order id and an empty price; a new subscription sends the
        // issued price only, without the offer-price fallback used for display.
        if (isModify) {
            i_Confirm.putExtra("IS_MODIFY", true);
            i_Confirm.putExtra("STOCK_PRICE", "");
            i_Confirm.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);

        } else {
            i_Confirm.putExtra("IS_MODIFY", false);
            i_Confirm.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }
        startActivityForResult(i_Confirm, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
