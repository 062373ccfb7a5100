/*
 * Drives the form for subscribing to a new share offering or editing an existing subscription,
 * chosen by the IS_MODIFY extra. The stock record from the intent is used to build two parallel
 * margin lists: picker labels and rate values. Two background requests then fill the available
 * funds and the quantity/amount and loan-rate tiers. Picker selections change currentMargin and
 * currentNumber and recompute margin cash, interest and charge. Those figures are parsed back from
 * the displayed TextView text, so each setter must run after the view it reads has been filled.
 * Confirm passes the shown values to a broker-specific confirmation screen, and this screen closes
 * when that screen reports success or failure.
 */
package com.ixnelia.eipo.versionB.haa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.bean.CMSPAYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmBookActivityFactory;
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

public class HAA_EipoApplyStockFillActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "HAA_EipoApplyStockFillActivity";

    //获取EIPO相关数据的Service
    private CMSPAYERS_EipoDataService mDataService = CMSPAYERS_EipoDataService.getInstance();

    //控件
    private TextView tvAccountNumber; //资金账号
    /**
     * Shows the available purchase amount with two decimals once the funds request succeeds; until
     * then it keeps its layout text.
     */
    private ReflectionTextView tvAccountMoney; //资金账号金额
    private TextView tvStockName; //股票名称
    private TextView tvStockCode; //股票代码
    private TextView tvStockPrice; //股票发行价
    private TextView tvMarginType; //融资
    private TextView tvApplyNum; //申请数量
    private TextView tvApplyCash; //申请金额
    private TextView tvMarginCash; //融资金额
    private TextView tvMostMarginPercent; //最高融资百分比
    private TextView tvLoanInterestRate; //贷款利率
    private TextView tvInterest; //利息
    private TextView tvPoundage; //手续费
    private Button btConfirm; //下一步

    //资金信息数据源
    private MarginInfo fundsInfo = new MarginInfo();

    //新股数据源
    private NewStockInfo newStockInfo = new NewStockInfo();

    //我的认购数据源
    private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();

    //融资弹窗数据源
    private ArrayList<String> marginPopArray = new ArrayList<String>();
    /**
     * Kept index-aligned with marginPopArray: index 0 is always the no-margin entry with rate "0".
     * Each later entry holds the raw ratio string as its marginRate, which setMarginCash,
     * setInterest, setPoundage and onEnsureClick parse.
     */
    private ArrayList<CMSPAYERS_MarginTypeItem> marginTypeList = new ArrayList<CMSPAYERS_MarginTypeItem>();
    /**
     * Index into both margin lists; 0 means no margin, so every margin-dependent figure starts at
     * its no-margin value.
     */
    private int currentMargin = 0; //融资类型选中的value

    //申请数量弹窗数据源
    private ArrayList<String> numberPopArray = new ArrayList<String>();
    /**
     * Index-aligned with numberPopArray and filled only when the detail response arrives; both
     * stay empty before that.
     */
    private ArrayList<SubMoneyInfo> applyNumInfoArray = new ArrayList<SubMoneyInfo>();
    /**
     * Index into applyNumInfoArray and numberPopArray, starting at the first tier.
     */
    private int currentNumber = 0; //申请数量选中value

    //贷款利率数据
    private String interestRate = ""; //贷款利率
    /**
     * Tiers from the detail response, each pairing a loanAmount threshold with a loanInterest;
     * interestRate holds the first tier's rate.
     */
    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();

    //是否修改认购
    private boolean isModify = false;

    //*****LIFE CYCLE FUNCTIONS STARTS*****//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haa_eipo_apply_new_stock_fillinfo);
        initView(); //绑定组件
        setListener(); //设置监听事件
        // Order matters: views are bound before listeners are attached, and initData must fill the
        // margin lists before setDate reads marginPopArray at currentMargin.
        initData(); //初始化数据
        setDate();
        Logger2.log(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //*****LIFE CYCLE FUNCTIONS ENDS*****//

    /** 绑定组件 */
    private void initView() {
        setStatusBarDrawable();
        // mIBack is not declared here; it is inherited and set here so setListener can attach the
        // back handler.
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
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    /** 设置监听事件 */
    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /** 初始化数据 */
    private void initData() {
        setBaseParams();
        // getSerializableExtra returns null for an absent key, so only the record for the current
        // mode is relied on later: newStockInfo when creating, mySubscribeStockInfo when
        // modifying.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        //设置标题栏
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_apply_title));
        }
        //如果是修改，需要通过代码匹配数据
        if (isModify) {
            // Runs before the margin options are built, because the modify branch below reads the
            // loanPercentage this lookup copies in.
            setMySubscribeStockInfo();
        }
        //融资弹窗：无融资 & 各融资比率
        currentMargin = 0;
        // The no-margin option is added first in both modes, so index 0 always exists and
        // marginPopArray.get(currentMargin) in setDate cannot miss.
        marginPopArray.add(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new CMSPAYERS_MarginTypeItem(getString(R.string.cmspayers_eipo_apply_margin_type_no_margin), "0"));

        if (!isModify) {
            // Null, empty and the literal text "null" all count as no ratio list, which falls back
            // to the single loanPercentage.
            if ((newStockInfo.otherLoanRatio != null) &&
                    !newStockInfo.otherLoanRatio.equals("") &&
                    !newStockInfo.otherLoanRatio.equals("null")) {
                // One option per comma-separated ratio: "50,90" gives three options in all, no
                // margin plus one for "50" and one for "90". The label passes the item through
                // cutInteger, while the stored value keeps the raw item.
                String[] loanArray = newStockInfo.otherLoanRatio.split(",");
                for (String item : loanArray) {
                    marginPopArray.add(
                            StringHelper.cutInteger(item) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                    marginTypeList.add(new CMSPAYERS_MarginTypeItem(
                            StringHelper.cutInteger(item) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), item));
                }
            } else {
                // getDouble with default 0.0 treats a missing or unparsable percentage as zero, so
                // no margin option is added beyond no margin.
                if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) > 0) {
                    marginPopArray.add(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                    marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), newStockInfo.loanPercentage));
                }
            }
        } else { //获取申请融资最大百分比
            // When modifying, only the record's loanPercentage is offered, as refreshed by
            // setMySubscribeStockInfo.
            if (NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) > 0) {
                marginPopArray.add(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent));
                marginTypeList.add(new CMSPAYERS_MarginTypeItem(NumberUtil.getDouble(mySubscribeStockInfo.loanPercentage, 0.0) + getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), mySubscribeStockInfo.loanPercentage));
            }
        }

        //申请数量弹窗
        currentNumber = 0;
    }


    /** 设置数据 */
    private void setDate() {
        //发送请求，获取资金信息数据, 并填充数据
        execFunds();

        //获取申请数量，融资利率
        execApplyNumFinanceRate();

        //资金账号
        tvAccountNumber.setText(getString(R.string.cmspayers_eipo_apply_account_id) +
                BrokerRouteUtils.getLoginId(HAA_EipoApplyStockFillActivity.this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(
                    getString(R.string.cmspayers_eipo_apply_issue_price) + "  HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loanPercentage, 2) + "%");
            // Shows rate and period together, e.g. interest "5" and loanDay "7" give "5%/7日".
            tvLoanInterestRate.setText(mySubscribeStockInfo.loanInterest + "%/" + mySubscribeStockInfo.loanDay + "日");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.cmspayers_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
            tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.loanPercentage, 2) + "%");
            tvLoanInterestRate.setText(newStockInfo.loanInterest + "%/" + newStockInfo.loanDay + "日");
        }
        // currentMargin is 0 here, so the label is always the no-margin text. The two requests
        // above are still running, so quantity, amount, margin cash and interest are filled later
        // by their callbacks.
        tvMarginType.setText(marginPopArray.get(currentMargin));

        //设置手续费，要根据选择的融资，显示不同的数据
        setPoundage();
    }

    //服务端请求数据

    /** 获取可用资金 */
    private void execFunds() {
        // Runs getUsableMoney off the UI thread; onPostExecute then updates the view on the UI
        // thread.
        new BaseAsyncTask<Void, Void, MarginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginInfo doInBackground(Void... voids) {
                //获取可用资金
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginInfo marginInfo) {
                super.onPostExecute(marginInfo);
                // A null result leaves the funds figure at its layout text with no error shown.
                if (marginInfo == null) {
                    return;
                }

                // Only result "1" counts as success; any other value also leaves the funds view
                // unchanged.
                if (marginInfo.result.equals("1")) { //请求成功

                    tvAccountMoney
                            .setText(StringHelper.decimalFormat(
                                    NumberUtil.getDouble(marginInfo.purchase, 0.0), 2));
                }
            }
        }.execute();
    }

    /** 获取申请数量，融资比率 */
    private void execApplyNumFinanceRate() {
        //调用详情接口，获取申请数量，数据来自同一个接口
        new BaseAsyncTask<Void, Void, EipoDetailResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResponse doInBackground(Void... voids) {
                String stockCode;
                String stockNameFromCms;
                // The stock code and CMS name come from whichever record matches the mode; a null
                // or empty CMS name is sent as "".
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                    stockNameFromCms = TextUtils.isEmpty(mySubscribeStockInfo.stockNameFromCms) ? "" : mySubscribeStockInfo.stockNameFromCms;
                } else {
                    stockCode = newStockInfo.stockCode;
                    stockNameFromCms = TextUtils.isEmpty(newStockInfo.stockNameFromCms) ? "" : newStockInfo.stockNameFromCms;
                }
                return mDataService.getIpoDetail(stockCode, stockNameFromCms);
            }

            @Override
            protected void onPostExecute(EipoDetailResponse ipoDetailResponse) {
                super.onPostExecute(ipoDetailResponse);
                if (ipoDetailResponse == null) {
                    return;
                }

                // Empty or non-"1" results skip all filling, so the quantity picker stays empty.
                if ((!TextUtils.isEmpty(ipoDetailResponse.result)) &&
                        ipoDetailResponse.result.equals("1")) { //请求成功
                    // Only the first detail entry is used for both the quantity tiers and the loan
                    // tiers.
                    if (ipoDetailResponse.eipoNewStockDetailInfoList.size() > 0) {
                        for (SubMoneyInfo item : ipoDetailResponse.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                            // Each tier gives a label of the share count with no decimals, the
                            // stock_HKD resource text, then the amount with two decimals. Adding
                            // to both lists in the same pass keeps picker index and tier index
                            // aligned.
                            numberPopArray.add( //添加弹窗文字数据源
                                    StringHelper.decimalFormat(NumberUtil.getDouble(item.sharedApplied, 0.0), 0) +
                                            getString(R.string.cmspayers_eipo_apply_margin_type_stock_HKD) +
                                            StringHelper.decimalFormat(NumberUtil.getDouble(
                                                    item.appliedAmount, 0.0), 2));
                            applyNumInfoArray.add(item); //添加申请金额数据源-供设置申请数量和申请金额使用
                        }
                        //填充 申请股票数量，申请金额
                        if (isModify) {
                            // When modifying, the record's existing quantity and amount are shown
                            // instead of a tier, though currentNumber stays 0 for the picker.
                            tvApplyNum.setText(mySubscribeStockInfo.orderQty);
                            tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount,0.0),2));
                        } else {
                            if (applyNumInfoArray.size() > 0) {
                                // When creating, the first tier is shown by default because
                                // currentNumber is 0.
                                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                                tvApplyCash.setText(
                                        StringHelper.decimalFormat(
                                                NumberUtil.getDouble(
                                                        applyNumInfoArray.get(currentNumber).appliedAmount, 0.0)
                                                , 2));
                            }
                        }

                        //设置贷款利率，本地匹配贷款利率
                        if (ipoDetailResponse.eipoNewStockDetailInfoList.get(0)
                                .loanInfoAmountList.size() > 0) {
                            loanInfoAmountList
                                    = ipoDetailResponse.eipoNewStockDetailInfoList.get(0).loanInfoAmountList;
                            // The first tier's rate becomes the base rate that getInterestRate
                            // falls back to.
                            interestRate = loanInfoAmountList.get(0).loanInterest;
                        }

                        // setMarginCash reads the apply cash text just set, and setInterest then
                        // reads the margin cash it writes, so this order is required.
                        setMarginCash();
                        setInterest();
                    }
                }
            }
        }.execute();
    }

    /** 根据股票code，从数据中匹配数据 */
    private void setMySubscribeStockInfo() {
        // Linear search of the global new-stock list; the first code match wins. With no match the
        // record keeps its intent values.
        for (NewStockInfo newStockItem: CMSPAYERS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(newStockItem.stockCode)) {
                mySubscribeStockInfo.loanPercentage = newStockItem.loanPercentage == null ? "" : newStockItem.loanPercentage;
                mySubscribeStockInfo.loanInterest = newStockItem.loanInterest == null ? "" : newStockItem.loanInterest;
                // The listing's loanAmount and cashAmount become the record's loan and cash
                // charges, which setPoundage shows for margin and non-margin choices.
                mySubscribeStockInfo.loanCharge = newStockItem.loanAmount == null ? "" : newStockItem.loanAmount;
                mySubscribeStockInfo.cashCharge = newStockItem.cashAmount == null ? "" : newStockItem.cashAmount;
                break;
            }
        }
    }

    /** 设置融资额度 */
    private void setMarginCash() {
        // Any percent-suffix text is removed from the rate before use. Example: rate "50" and
        // apply cash "10,000.00" give 10000.00 × (50 ÷ 100 = 0.5000) = 5000, shown with two
        // decimals.
        String marginSelect = marginTypeList.get(currentMargin).marginRate.replace(getString(R.string.cmspayers_eipo_apply_margin_type_loan_percent), "");
        // Before the tiers arrive, margin cash is left as it is, since the apply cash text is not
        // yet a tier amount.
        if (applyNumInfoArray.size() > 0) {
            String temp = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""), StringHelper.divide(marginSelect, "100", 4));
            tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(temp, 0.0), 2));
        }
    }

    /** 按融资金额匹配贷款利率档位 */
    private String getInterestRate(String marginCash) {
        // Walks every tier without stopping, so the last iteration that assigns wins. Tiers
        // 100000→3 and 500000→2.5: 50000 gives 3, 200000 gives 3 (below 500000 takes the previous
        // tier), and 600000 gives 2.5 (not below any, last tier).
        String basicRate = interestRate;
        if ((marginCash != null) && (loanInfoAmountList.size() > 0)) {
            // Zero, negative or unparsable margin cash returns the base rate.
            if (NumberUtil.getDouble(marginCash, 0.0) <= 0) {
                return interestRate;
            }
            for (int i = 0; i < loanInfoAmountList.size(); i++) {
                if (NumberUtil.getDouble(marginCash, 0.0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0.0)) {
                    basicRate = (i == 0) ? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i - 1).loanInterest;
                } else {
                    if (i == loanInfoAmountList.size() - 1) {
                        basicRate = loanInfoAmountList.get(i).loanInterest;
                    }
                }
            }
        } else {
            return interestRate;
        }
        return basicRate;
    }


    /** 设置利息(融资金额, 利率) */
    private void setInterest() {
        String loanInterest;
        String loanDay;
        if (isModify) {
            loanInterest = mySubscribeStockInfo.loanInterest;
            loanDay = mySubscribeStockInfo.loanDay;
        } else {
            loanInterest = newStockInfo.loanInterest;
            loanDay = newStockInfo.loanDay;
        }

        // Interest is charged only when the chosen margin rate parses above zero; no margin always
        // shows zero.
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            // Interest = margin cash × (rate ÷ 100) × days ÷ 365. Example: 5000 × 0.05 × 7 ÷ 365 ≈
            // 4.79.
            String moreDivide = StringHelper.divide(loanInterest, "100", 8);
            String price4 = StringHelper.multiply(moreDivide, loanDay);
            String price5 = StringHelper.divide(StringHelper.multiply(tvMarginCash.getText().toString().replace(",", ""), price4), "365.0", 4);
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(price5, 0.0), 2));
        } else { //默认为0
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0.0), 2));
        }
    }

    /** 设置手续费 */
    private void setPoundage() {
        // The charge depends only on whether the chosen rate is above zero, not on quantity, so
        // the quantity picker does not call this.
        CMSPAYERS_MarginTypeItem marginItem = marginTypeList.get(currentMargin);
        if (isModify) {
            if (StringHelper.getDouble(marginItem.marginRate, 0.0) > 0) {
                tvPoundage.setText(
                        StringHelper.keepDecimal(mySubscribeStockInfo.loanCharge, 2));
            } else {
                tvPoundage.setText(
                        StringHelper.keepDecimal(mySubscribeStockInfo.cashCharge, 2));
            }
        } else {
            if (StringHelper.getDouble(marginItem.marginRate, 0.0) > 0) {
                tvPoundage.setText(
                        StringHelper.keepDecimal(newStockInfo.loanAmount, 2));
            } else {
                tvPoundage.setText(
                        StringHelper.keepDecimal(newStockInfo.cashAmount, 2));
            }
        }
    }

    //事件监听

    @Override
    public void onClick(View view) {
        // Click handling is dispatched by view id for the four views given this listener in
        // setListener.
        int id = view.getId();
        if (R.id.ib_back == id) { //返回键
            finish();
        } else if(R.id.eipo_fill_et_margin_type == id) { //融资
            showMarginTypePopWin();
        } else if (R.id.eipo_fill_et_number == id) { //申请数量
            showApplyNumPopWin();
        } else if (R.id.eipo_fill_btn_ensure == id) { //确认
            onEnsureClick();
        }
    }

    /** 融资弹窗事件 */
    private void showMarginTypePopWin() {
        OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes marginPopArray, and the same index selects the rate in
                // marginTypeList.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                // Margin cash must be recomputed before interest, since setInterest reads it from
                // tvMarginCash.
                setMarginCash();
                setInterest();
                setPoundage();
                setInterest();
            }
        };
        OnDismissListener onDismissListener = new OnDismissListener() {
            // Dismissing the picker changes nothing; selection state only changes in the select
            // listener.
            @Override
            public void onDismiss(Object o) {

            }
        };
        // The picker opens with the current selection preselected.
        EipoPopWinUtils.showEipoPop(context, onOptionsSelectListener, onDismissListener, marginPopArray,
                getString(R.string.cmspayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /** 申请数量弹窗事件 */
    private void showApplyNumPopWin() {
        OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes numberPopArray, which is aligned with applyNumInfoArray.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                tvApplyCash.setText(
                        StringHelper.decimalFormat(
                                NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0.0)
                                , 2));
                // A new amount changes margin cash and interest; the charge does not depend on
                // amount, so setPoundage is not needed.
                setMarginCash();
                setInterest();
            }
        };
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        };
        EipoPopWinUtils.showEipoPop(context, onOptionsSelectListener, onDismissListener, numberPopArray,
                getString(R.string.cmspayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /** 认购下一步 */
    private void onEnsureClick() {
        // The confirmation screen class is chosen from the current broker key.
        Intent intent = new Intent(HAA_EipoApplyStockFillActivity.this,
                CMSPAYERS_EipoConfirmBookActivityFactory.getEipoConfirmBookActivity(EipoConfig.currentBrokerKey));
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        // Commas are stripped from the displayed figures so the next screen receives plain
        // numbers.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",", ""));
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));
        if (StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            intent.putExtra("IS_MARGIN",
                    getString(R.string.cmspayers_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN",
                    getString(R.string.cmspayers_eipo_confirm_no_apply_by_margin));
        }
        // The raw rate gets a "%" suffix, e.g. "50%", or "0%" for no margin.
        intent.putExtra("MARGIN_RATE",
                marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString().replace(",", ""));
        // Rate, charge and interest are passed exactly as displayed, including any unit text.
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvPoundage.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            // When modifying, the order id identifies the subscription and the price is sent
            // empty; a new subscription sends issuedPrice.
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }
        // Request code 0; the outcome comes back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a success and a failure result close this form; any other result code leaves it
        // open for editing.
        if (resultCode == HAA_EipoConfirmBookActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == HAA_EipoConfirmBookActivity.EIPO_ORDER_RESULT_FAIL){
            finish();
        }
    }

    private void setNeedCash() {

    }

    private void setApplyCharge() {

    }

    private void execGetFinancingRate() {

    }

    private void setApplyAllCash() {

    }



}
