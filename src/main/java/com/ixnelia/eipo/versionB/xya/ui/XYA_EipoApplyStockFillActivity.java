/*
 * Runs the form for placing a new IPO subscription or changing an existing one. It shows the
 * account's buying power, the stock's code and price, a financing-type choice and a list of
 * share-quantity tiers, then works out needed cash, charge, interest and total. onCreate reads the
 * intent extras, fills the type lists, and starts background loads for funds, IPO detail and
 * accounts; the funds and detail results write TextViews and trigger recalculation. The TextViews
 * also act as shared state: each calculator reads back the others' displayed text, so they run in
 * the order charge, needed cash, interest, total. Confirming checks the inputs and buying power,
 * then passes every figure to a broker-chosen confirmation activity.
 */
package com.ixnelia.eipo.versionB.xya.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.bean.CMSPHUNDS_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.xya.service.XYA_EipoDataService;
import com.ixnelia.eipo.versionB.xya.utils.XYA_ResHelper;
import com.fennoto.eipo.balance.AccountBalance;
import com.fennoto.trade.bean.eipo.NewStockSubMoney;
import com.fennoto.trade.bean.eipo.FinancingRateResult;
import com.fennoto.trade.bean.eipo.EipoDetailResult;
import com.fennoto.trade.bean.eipo.LoanAmountInfo;
import com.fennoto.trade.bean.eipo.LoanPercentageInfo;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.trade.bean.eipo.MarginPurchaseInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新股认购/修改的填写页面
 */
public class XYA_EipoApplyStockFillActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "XYA_EipoApplyStockFillActivity";
    /**
     * Shared data-service instance; it supplies funds, IPO detail and the account list, and holds
     * the selected account id that account switching changes.
     */
    private XYA_EipoDataService mDataService = XYA_EipoDataService.getInstance();

    private TextView tvAccountNumber;
    /**
     * Shows the buying power that the max financing cash, the max tier and the confirm checks all
     * read back, with grouping commas stripped.
     */
    private ReflectionTextView tvAccountMoney;
    private TextView tvIpoBalance;
    private TextView tvIpoMargin;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;

    private LinearLayout llMarginCash;
    private EditText etMarginCash;
    private TextView tvMaxMarginCash;
    private LinearLayout llMarginRate;
    private EditText etMarginRate;
    private TextView tvMaxMarginRate;

    private TextView tvApplyNum;
    private TextView tvMaxApplyNum;
    private TextView tvApplyCash;
    private TextView tvNeededCash;
    private TextView tvApplyCharge;
    private TextView tvApplyAllCash;
    private TextView tvInterest;
    private TextView tvFinancingDay;

    private Button btConfirm;

    /**
     * Replaced by the background funds load; checkCondition reads purchase and marginValue from
     * it, so the checks use the last loaded figures, not the displayed text.
     */
    private MarginPurchaseInfo fundsInfo = new MarginPurchaseInfo();
    private NewStockInfo newStockInfo = new NewStockInfo();
    private IpoApplyRecord mySubscribeStockInfo = new IpoApplyRecord();


    /**
     * Popup labels and type items are parallel lists built from the same resource array, so index
     * currentMargin picks matching entries in both.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPHUNDS_MarginTypeItem> marginTypeList = new ArrayList<>();
    /**
     * Index of the chosen financing type; it resets to 0, so the first type in the resource array
     * is the default selection.
     */
    private int currentMargin = 0;

    /**
     * Tier labels and tier objects are appended together in the IPO-detail result, keeping index
     * currentNumber valid for both lists.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<NewStockSubMoney> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;

    /**
     * Replaced wholesale by the account-list result; currentAccount is its index of the data
     * service's current id.
     */
    private ArrayList<String> accountPopArray = new ArrayList<>();
    private int currentAccount = 0;

    /**
     * Starts as the record's or stock's rate, then setInterest overwrites it with the band rate
     * picked from the collateral ratio on each recalculation.
     */
    private String interestRate = "";   //利息率
    private FinancingRateResult mFinacingRateMain;

    private ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<>();//借贷金额  列表
    private ArrayList<LoanPercentageInfo> loanInfoPercentageList = new ArrayList<>();//息率按存款比例  列表
    /**
     * True when the intent asks to change an existing order; it selects which bean, IpoApplyRecord
     * or NewStockInfo, the other methods read.
     */
    private boolean isModify = false;


    /**
     * Views are bound before listeners are attached, and intent data and type lists are loaded
     * before setDate, because setDate reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xya_eipo_apply_new_stock_fillinfo);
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
     * Routes taps by view id; the confirm button goes to the confirmation page only when
     * checkCondition passes, and failed checks show their own toast or dialog.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.ib_back == i) {
            finish();
        } else if (R.id.eipo_tv_fill_account_number == i) {
            showAccountIdPopWin();
        } else if (R.id.eipo_fill_et_margin_type == i) {
            showMarginTypePopWin();
        } else if (R.id.eipo_fill_et_number == i) {
            showApplyNumPopWin();
        } else if (R.id.eipo_fill_btn_ensure == i) {
            if(checkCondition()){
                onEnsureClick();
            }

        }
    }

    /**
     * Binds every field to its layout view; mIBack and tvTitle are inherited from the base
     * activity and must be bound here or there before use.
     */
    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvIpoBalance = (TextView) findViewById(R.id.ipo_balance);
        tvIpoMargin = (TextView) findViewById(R.id.ipo_margin);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);

        llMarginCash = findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = (TextView) findViewById(R.id.max_cash);
        llMarginRate = findViewById(R.id.eipo_margin_rate);
        etMarginRate = findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);

        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvMaxApplyNum = (TextView) findViewById(R.id.max_num);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        tvFinancingDay = (TextView) findViewById(R.id.eipo_fill_tv_financing_day);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvAccountNumber.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Each edit of the financing amount recomputes needed cash, interest and total, in that
        // order, because the total reads the interest text.
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        });
        // Same recalculation for the ratio field; the ratio feeds both the needed cash and the
        // band lookup for the interest rate.
        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        });
    }

    /**
     * Reads the extras put by the caller, "STOCK_INFO" for a new order, "MY_SUB_STOCK_INFO" for a
     * change, and picks the title and type list.
     */
    private void initData() {
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");//新股认购
        mySubscribeStockInfo = (IpoApplyRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");//修改
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);//是否是认购新股/修改申请
        //通过新股认购和修改 获的利息率
        if(isModify){
            // The starting interest rate comes from the bean that matches the mode; setInterest
            // later replaces it per collateral ratio.
            interestRate = mySubscribeStockInfo.ipoIntrate;
        }else{
            interestRate =  newStockInfo.loanInterest;
        }

        if (isModify) {
            //修改
            tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_edit_title));
        } else {
            //新股认购/重新认购
            tvTitle.setText(getResources().getString(R.string.cmsphunds_eipo_apply_title));
        }

        // For a new order, a stock whose loanPercentage parses above 0 gets the multi-type array;
        // 0, empty or unparsable gets the single-type array.
        currentMargin = 0;
        if (!isModify) {
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) {
                marginPopArray = XYA_ResHelper.getEipoApplyTypeName(this, R.array.xya_eipo_type_multiply);
                marginTypeList = XYA_ResHelper.getEipoApplyType(this, R.array.xya_eipo_type_multiply);
            } else {
                marginPopArray = XYA_ResHelper.getEipoApplyTypeName(this, R.array.xya_eipo_type_single);
                marginTypeList = XYA_ResHelper.getEipoApplyType(this, R.array.xya_eipo_type_single);
            }
        }
        //应用数目默认选第一个
        currentNumber = 0;
    }

    /**
     * Fills the page once: charge inputs are copied into the record before the detail load can
     * call setApplyCharge, then the three background loads start.
     */
    private void setDate() {
        if (isModify) {
            setMySubscribeStockInfo();
        }
        execFunds();
        execApplyNumFinanceRate();
        execAccountList();
        // The financing-day row is shown only when both date strings exist; without them
        // setMarginDay never runs.
        if (newStockInfo != null && newStockInfo.dateEnds_sf != null && newStockInfo.dateBegins_sf != null) {
            setMarginDay();
        } else {
            findViewById(R.id.eipo_fill_financing_day_group).setVisibility(View.GONE);
        }

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // In modify mode the price row shows only the label and currency, with no figure.
            tvStockPrice.setText(getString(R.string.cmsphunds_eipo_apply_issue_price) + "  " + "HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            //处理开始价格和最高价格的问题
            if(newStockInfo.issuedPrice != null && !newStockInfo.issuedPrice.equals("")){
                //发行价不为空时显示发行价
                tvStockPrice.setText(getString(R.string.cmsphunds_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");
            }else{
                //发行价为空时显示最高价
                String price = String.format("%.2f",StringHelper.getDouble(newStockInfo.highestPrice,0));
                tvStockPrice.setText(getString(R.string.cmsphunds_eipo_apply_issue_price) + " " + price + " HKD");
            }
        }

        // Shows the default type and sets which inputs are visible; the max ratio is written last
        // because setMaxMarginCash and setMaxAppllyNum read it back.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideView();
        setMaxMarginRate();
    }

    /**
     * Sets input visibility from the type code: "C" hides both inputs, "MR" shows only the ratio
     * field, "MC" shows only the cash field; any other code leaves them unchanged.
     */
    private void showHideView() {
        if (marginTypeList.get(currentMargin).marginRate.equals("C")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);
        } else if (marginTypeList.get(currentMargin).marginRate.equals("MR")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);
        } else if (marginTypeList.get(currentMargin).marginRate.equals("MC")) {
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);
        }
    }

    /**
     * Loads usable funds in the background and, on result "1", fills the three balance views and
     * refreshes both maximums that depend on buying power.
     */
    @SuppressLint("StaticFieldLeak")
    private void execFunds() {
        new BaseAsyncTask<Void, Void, MarginPurchaseInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MarginPurchaseInfo doInBackground(Void... params) {
                // Also stores the result in the field, so checkCondition sees these figures even
                // though onPostExecute gets them as a parameter.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(MarginPurchaseInfo usableMoneyInfo) {
                super.onPostExecute(usableMoneyInfo);
                if (usableMoneyInfo == null) {
                    return;
                }
                // Any result other than "1" leaves the balance views and maximums as they were.
                if (usableMoneyInfo.result.equals("1")) {
                    String accountMoney = usableMoneyInfo.purchase;
                    String ipoBalance = usableMoneyInfo.purchase;
                    String ipoMargin = usableMoneyInfo.marginValue;
                    String allowOverItem = newStockInfo.allow_overflow;
                    String includeMarginItem = newStockInfo.include_marginvalue;
                    // With overflow flag "0" or "2", margin value is added to buying power only
                    // when include_marginvalue is "1"; otherwise the shown margin becomes 0. E.g.
                    // purchase 1000, margin 500, include "1" gives 1500.
                    if ("0".equals(allowOverItem) || "2".equals(allowOverItem)) {
                        if ("1".equals(includeMarginItem)) {
                            accountMoney = StringHelper.add(accountMoney, usableMoneyInfo.marginValue);
                        } else {
                            ipoMargin = "0";
                        }
                    } else if ("1".equals(allowOverItem) || "3".equals(allowOverItem)) {
                        // Flags "1" and "3" always add margin value: purchase 1000 plus margin 500
                        // shows 1500 buying power while the IPO balance still shows 1000.
                        accountMoney = StringHelper.add(accountMoney, usableMoneyInfo.marginValue);
                    }
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(accountMoney, 0), 2));
                    tvIpoBalance.setText(StringHelper.decimalFormat(NumberUtil.getDouble(ipoBalance, 0), 2));
                    tvIpoMargin.setText(StringHelper.decimalFormat(NumberUtil.getDouble(ipoMargin, 0), 2));

                    // Both maximums also need the tiers from the detail load; running them after
                    // each load fills the figures whichever load finishes last.
                    setMaxMarginCash();
                    setMaxAppllyNum();
                }
            }
        }.execute();
    }

    /**
     * Loads the IPO detail for the stock: its share tiers feed the quantity popup, and its
     * deposit-ratio bands feed the interest lookup.
     */
    private void execApplyNumFinanceRate() {
        //获取申请数目和融资方式
        new BaseAsyncTask<Void, Void, EipoDetailResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoDetailResult doInBackground(Void... params) {
                // Leading zeros are stripped before the request, e.g. "00700" becomes "700"; a
                // code of only zeros becomes an empty string.
                String stockCode = isModify ? mySubscribeStockInfo.stockCode :
                        newStockInfo.stockCode;
                stockCode = stockCode.replaceFirst("^0*", "");
                return mDataService.getIpoDetail(stockCode);
            }

            @Override
            protected void onPostExecute(EipoDetailResult ipoDetailInfo) {
                super.onPostExecute(ipoDetailInfo);
                if (ipoDetailInfo == null) {
                    return;
                }
                // Only the first detail entry is used; an empty list or a result other than "1"
                // leaves the tiers and figures unchanged.
                if (ipoDetailInfo.result.equals("1") && ipoDetailInfo.eipoNewStockDetailInfoList.size() > 0) {
                    //添加可申数字字段
                    for (NewStockSubMoney info : ipoDetailInfo.eipoNewStockDetailInfoList.get(0).newStockSubMoneyList) {
                        // Each popup label joins the share count, a currency label and the amount
                        // to two decimals without grouping, e.g. "1000" then the label then
                        // "5050.50".
                        numberPopArray.add(info.sharedApplied
                                + getString(R.string.cmsphunds_eipo_apply_margin_type_stock_HKD)
                                + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(info.appliedAmount, 0), 2));
                        applyNumInfoArray.add(info);
                    }
                    // A change shows the record's own quantity and order amount instead of a tier;
                    // a new order defaults to tier currentNumber, which is 0 here.
                    if (isModify) {
                        //修改应用数字选择
                        tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
                        tvApplyCash.setText(mySubscribeStockInfo.orderAmount);
                    } else {
                        //非修改，默认第一个可申 string
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                            tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).appliedAmount, 0), 2));
                        }
                    }
                    //按存款比例的息率
                    if (ipoDetailInfo.eipoNewStockDetailInfoList.get(0).loanInfoPercentageList.size() > 0) {
                        // When the detail carries ratio bands they replace the list, so
                        // getInterestRateByPercentage can pick a band; otherwise the base rate is
                        // reset from the bean.
                        loanInfoPercentageList = ipoDetailInfo.eipoNewStockDetailInfoList.get(0).loanInfoPercentageList;
                    } else {
                        interestRate = isModify ? mySubscribeStockInfo.ipoIntrate : newStockInfo.loanInterest;
                    }

                    // Recalculates in dependency order: charge and needed cash first, interest
                    // next, then the total that adds them, then both maximums now that tiers
                    // exist.
                    setApplyCharge(); //融资费用
                    setNeedCash();//所需现金
                    setInterest();//利息
                    setApplyAllCash();//总额
                    setMaxMarginCash();//最大可融资金额
                    setMaxAppllyNum();//最大可申购数目
                }
            }
        }.execute();
    }

    private void execGetFinancingRate() {
        new BaseAsyncTask<Void, Void, FinancingRateResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateResult doInBackground(Void... params) {
                String stockCode = isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode;
                stockCode = stockCode.replaceFirst("^0*", "");
                return mDataService.getFinancingRate(stockCode, "");
            }

            @Override
            protected void onPostExecute(FinancingRateResult financingRateInfo) {
                super.onPostExecute(financingRateInfo);
                if (financingRateInfo == null) {
                    return;
                }
                if (financingRateInfo.result.equals("1") && financingRateInfo.financingRateList.size() > 0) {
                    mFinacingRateMain = financingRateInfo;
                }
                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();
            }
        }.execute();
    }

    /**
     * Fetches the account ids and shows the data service's current id as the selected account.
     */
    private void execAccountList() {
        new BaseAsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return mDataService.getAccountList();
            }

            @Override
            protected void onPostExecute(ArrayList<String> accountList) {
                // indexOf gives -1 when the current id is absent from the list; that index is
                // later passed as the popup's initial selection.
                String currentId = mDataService.getAEId();
                //多账户
                accountPopArray = accountList;
                currentAccount = accountPopArray.indexOf(currentId);
                tvAccountNumber.setText(currentId);
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies the loan and cash charge of the matching stock in the global new-stock list into the
     * record, with null stored as ""; setApplyCharge reads these in modify mode.
     */
    private void setMySubscribeStockInfo() {
        for (NewStockInfo info : CMSPHUNDS_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(info.stockCode)) {
                mySubscribeStockInfo.chargeLoan = info.loanAmount == null ? "" : info.loanAmount;
                mySubscribeStockInfo.chargeCash = info.cashAmount == null ? "" : info.cashAmount;
                break;
            }
        }
    }

    //根据抵押品价计算利率
    private String getInterestRateByCash(String collateralPrice) {
        String rate = interestRate;
        if (collateralPrice != null && loanInfoAmountList.size() > 0) {
            if (NumberUtil.getDouble(collateralPrice, 0) <= 0) {
                return interestRate;
            }
            for (int i = 0; i < loanInfoAmountList.size(); i++) {
                if (NumberUtil.getDouble(collateralPrice, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                    if (i == 0) {
                        rate = loanInfoAmountList.get(i).loanInterest;
                    } else
                        rate = loanInfoAmountList.get(i - 1).loanInterest;
                } else {
                    if (i == loanInfoAmountList.size() - 1)
                        rate = loanInfoAmountList.get(i).loanInterest;
                }
            }
        }
        return rate;
    }

    //根据抵押品比例计算利率
    private String getInterestRateByPercentage(String collateralPercentage) {
        // Picks the rate of the first band whose (begin, end] range holds the ratio, e.g. 0.90
        // with bands (0, 0.5] and (0.5, 0.9] gives the second band's rate; no match gives the
        // bean's base rate.
        String rate = isModify ? mySubscribeStockInfo.ipoIntrate : newStockInfo.loanInterest;
        if (collateralPercentage != null && loanInfoPercentageList.size() > 0) {
            // A ratio of 0 or below, a null ratio or an empty band list returns the current
            // interestRate field rather than a band rate.
            if (NumberUtil.getDouble(collateralPercentage, 0) <= 0) {
                return interestRate;
            }
            for (int i = 0; i < loanInfoPercentageList.size(); i++) {
                if (NumberUtil.getDouble(collateralPercentage, 0) > NumberUtil.getDouble(loanInfoPercentageList.get(i).depositRateBegin, 0) &&
                        NumberUtil.getDouble(collateralPercentage, 0) <= NumberUtil.getDouble(loanInfoPercentageList.get(i).depositRateEnd, 0)) {
                    rate = loanInfoPercentageList.get(i).loanInterest;
                    break;
                }
            }
            return rate;
        }
        return interestRate;
    }

    /**
     * The charge is a fixed amount from the bean: the loan amount for any financed type, the cash
     * amount for type "C"; a missing or unparsable value shows 0.00.
     */
    private void setApplyCharge() {
        if (isModify) {
            if (!marginTypeList.get(currentMargin).marginRate.equals("C")) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeLoan, 0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.chargeCash, 0), 2));
            }
        } else {
            if (!marginTypeList.get(currentMargin).marginRate.equals("C")) {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.loanAmount, 0), 2));
            } else {
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.cashAmount, 0), 2));
            }
        }
    }

    /**
     * 设置所需现金
     */
    private void setNeedCash() {
        // Needed cash is the applied amount less the financed part; commas are stripped because
        // the tier popup writes the applied amount with grouping.
        CMSPHUNDS_MarginTypeItem item = marginTypeList.get(currentMargin);
        if (!item.marginRate.equals("C")) {
            //申请现金
            String applCash = tvApplyCash.getText().toString().replace(",", "");
            String needCash;
            if (item.marginRate.equals("MR")) {
                //申请金额 - （申请金额 * 抵押比例） ： 2位小数
                String cash = StringHelper.multiply(applCash, etMarginRate.getText().toString());
                cash = StringHelper.divide(cash, "100", 10);
                needCash = StringHelper.sub(applCash, cash);
            } else {
                //申请现金减去融资金额
                needCash = StringHelper.sub(applCash, etMarginCash.getText().toString());
            }
            tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash, 0), 2));
        } else {
            String needCash = tvApplyCash.getText().toString().replace(",", "");
            tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(needCash,0), 2));
        }
    }

    /**
     * 申请总额
     */
    private void setApplyAllCash() {
        // Financed types add applied amount, charge and interest, e.g. 10000 + 50 + 4.32 =
        // 10054.32; type "C" adds only applied amount and charge.
        if (!marginTypeList.get(currentMargin).marginRate.equals("C")) {
            //申请金额 + 申请费用 + 利息
            String applyCash = StringHelper.add(tvApplyCash.getText().toString().replace(",", ""),
                    tvApplyCharge.getText().toString());
            applyCash = StringHelper.add(applyCash, tvInterest.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
        } else {
            String applyCash = StringHelper.add(tvApplyCash.getText().toString().replace(",", ""),
                    tvApplyCharge.getText().toString());
            tvApplyAllCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
        }
    }

    /**
     * A change always shows interest 0.00; for a new order, interest is financed amount × rate ×
     * days ÷ 365, shown to two decimals.
     */
    private void setInterest() {
        if (isModify) {
            tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
        } else {
            CMSPHUNDS_MarginTypeItem item = marginTypeList.get(currentMargin);
            if (!item.marginRate.equals("C")) {
                String cash;
                String collateralPercentage;
                if (item.marginRate.equals("MR")) {
                    //（申請金額 X 抵押比例） X 利率 X 天数 ÷ 365，2位小数
                    cash = StringHelper.multiply(tvApplyCash.getText().toString().replace(",", ""),
                            etMarginRate.getText().toString());
                    cash = StringHelper.divide(cash, "100", 10);
                    // The ratio field is divided by 100 to get the collateral ratio compared with
                    // the bands, e.g. 90 becomes 0.90.
                    collateralPercentage = StringHelper.divide(etMarginRate.getText().toString().replace("%", ""), "100", 2);
                } else {
                    //((融通港幣金额) X 利率 X天数 ) ÷ 365，2位小数
                    cash = etMarginCash.getText().toString();
                    // Cash case: the ratio is the financing amount over the applied amount, e.g.
                    // 9000 / 10000 = 0.90.
                    collateralPercentage = StringHelper.divide(etMarginCash.getText().toString(), tvApplyCash.getText().toString().replace(",", ""), 2);
                }
                //根据占比重新计算利率
                interestRate = getInterestRateByPercentage(collateralPercentage);
                String agreedDays;
                // The day count is the financing-day text without its "天" suffix; if reading it
                // throws, one day is used.
                try {
                    agreedDays = tvFinancingDay.getText().toString().replace("天", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    agreedDays = "1";
                }
                // E.g. 9000 financed at rate "0.035" for 5 days: 9000 × 0.035 × 5 ÷ 365 ≈ 4.315,
                // shown as 4.32.
                String interest = StringHelper.multiply(cash, interestRate);
                interest = StringHelper.multiply(interest, agreedDays);
                interest = StringHelper.divide(interest, "365", 10);
                tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(interest, 0), 2));
            } else {
                tvInterest.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble("0", 0), 2));
            }
        }
    }

    /**
     * For a new order, shows loanPercentage to two decimals plus "%", e.g. "90" becomes "90.00%";
     * in modify mode the view keeps its layout text.
     */
    private void setMaxMarginRate() {
        if (!isModify) {
            String collateralPercentage = newStockInfo.loanPercentage;
            tvMaxMarginRate.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(collateralPercentage, 0), 2) + "%");
        }
    }

    /**
     * 设置最大融资金额
     */
    private void setMaxMarginCash() {
        String marginRate = tvMaxMarginRate.getText().toString().replace("%", "");
        //账户总额除以（1 - 抵押比例）
        String cash = StringHelper.sub("1", StringHelper.divide(marginRate, "100", 10));
        cash = StringHelper.divide(tvAccountMoney.getText().toString().replace(",", ""), cash, 10);
        // Clamps the result to at least 0, so a negative quotient shows 0.00.
        cash = "" + Math.max(NumberUtil.getDouble("0", 0), NumberUtil.getDouble(cash, 0));
        tvMaxMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cash, 0), 2));
    }

    //设置最大可申请数目
    private void setMaxAppllyNum() {

        // For type "C" the limit is buying power itself; for financed types it is buying power ÷
        // (1 − max ratio / 100), as in setMaxMarginCash.
        String accountMoney = tvAccountMoney.getText().toString().replace(",", "");
        String margin = tvMaxMarginRate.getText().toString().replace("%", "");

        //额度：现金认购为帐户总额，融资认购为 帐户总额 / (1 - 抵押比例)
        String moneyValue = marginTypeList.get(currentMargin).marginRate.equals("C") ?
                tvAccountMoney.getText().toString().replace(",", "") :
                StringHelper.divide(accountMoney, StringHelper.sub("1", StringHelper.divide(margin, "100", 10)), 10);
        //找出申请金额不超过额度的最高档位
        String applyNumber = "0";
        // Tiers are scanned in list order, and the loop stops at the first tier above the limit,
        // keeping the one before it. With tiers of 5000, 10000 and 15000 and a limit of 12000, the
        // result is the 10000 tier.
        for (int i = 0; i < applyNumInfoArray.size(); i++) {
            if (NumberUtil.getDouble(moneyValue, 0) < NumberUtil.getDouble(applyNumInfoArray.get(i).appliedAmount, 0)) {
                if (i == 0) {
                    applyNumber = "0";
                } else {
                    applyNumber = applyNumInfoArray.get(i - 1).sharedApplied;
                }
                break;
            } else {
                applyNumber = applyNumInfoArray.get(i).sharedApplied;
            }
        }
        // A limit below the first tier or no tiers gives 0; a limit covering every tier gives the
        // last tier's share count.
        tvMaxApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumber, 0), 0));
    }

    /**
     * Type "C" shows "0天"; financed types count both end days, so dates three days apart show
     * "4天".
     */
    private void setMarginDay() {
        if (marginTypeList.get(currentMargin).marginRate.equals("C")) {
            tvFinancingDay.setText("0天");
        } else {
            long str = daysBetween(newStockInfo.dateBegins_sf, newStockInfo.dateEnds_sf) + 1;
            tvFinancingDay.setText(str + "天");
        }
    }

    //融资方式
    private void showMarginTypePopWin() {
        // After a new type is picked, the visible inputs, day count, charge, figures and max tier
        // are redone, since each depends on the type.
        EipoPopWinUtils.showEipoPop(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen row, used as the index into the parallel type lists.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();

                setMarginDay();
                setApplyCharge();
                setNeedCash();
                setInterest();
                setApplyAllCash();

                setMaxAppllyNum();
                // Fills both inputs with their maximums, stripped of commas and "%"; each setText
                // fires its TextWatcher, which recomputes needed cash, interest and total.
                etMarginCash.setText(tvMaxMarginCash.getText().toString().replace(",", ""));
                etMarginRate.setText(tvMaxMarginRate.getText().toString().replace("%", ""));
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.cmsphunds_eipo_apply_margin_type_pop_title), currentMargin);
    }

    //申购数目
    private void showApplyNumPopWin() {
        // Picking a tier updates the quantity and applied amount, then recomputes the figures that
        // use the applied amount.
        EipoPopWinUtils.showEipoPop(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                String applyCash = applyNumInfoArray.get(currentNumber).appliedAmount;
                // The amount is written with grouping commas here, which is why readers of
                // tvApplyCash strip "," before arithmetic.
                tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
                setNeedCash();
                setInterest();
                setApplyAllCash();
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray, getString(R.string.cmsphunds_eipo_apply_applya_num_pop_title), currentNumber);
    }

    //账户选择
    private void showAccountIdPopWin() {
        // Switching account stores the new id in the data service, reloads that account's funds,
        // and posts an event for subscribers that refresh the order list.
        EipoPopWinUtils.showEipoPop(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentAccount = options1;
                tvAccountNumber.setText(accountPopArray.get(currentAccount));
                mDataService.setAEId(accountPopArray.get(currentAccount));
                execFunds();
                EventBus.getDefault().post(new UpdateMySubscribeEvent());
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, accountPopArray, getString(R.string.xya_eipo_apply_account_id_pop_title), currentAccount);
    }

    /**
     * Checks the financing input against its maximum, then checks buying power. Tip dialogs let
     * the user go on through showTipDialog's confirm; error dialogs and toasts only block.
     */
    private boolean checkCondition() {
        // Ratio type: the ratio must be above 0 and at most the max ratio shown, e.g. 95 against
        // 90.00 is rejected.
        if (marginTypeList.get(currentMargin).marginRate.equals("MR")) {
            String inputRate = etMarginRate.getText().toString();
            if (inputRate.equals("") || NumberUtil.getDouble(inputRate, 0) <= 0) {
                Toast.makeText(this, getResources().getString(R.string.xya_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return false;
            }
            String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
            if (NumberUtil.getDouble(inputRate, 0) > NumberUtil.getDouble(maxRate, 0)) {
                Toast.makeText(this, getResources().getString(R.string.xya_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (marginTypeList.get(currentMargin).marginRate.equals("MC")) {
            String inputCash = etMarginCash.getText().toString();
            if (inputCash.equals("") || NumberUtil.getDouble(inputCash, 0) <= 0) {
                Toast.makeText(this, getResources().getString(R.string.xya_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return false;
            }
            String maxCash = tvMaxMarginCash.getText().toString().replace(",", "");
            String allowOverItem = newStockInfo.allow_overflow;
            // Cash type: an amount above the max is rejected only under overflow flags "0" or "2";
            // other flags let it through.
            if (NumberUtil.getDouble(inputCash, 0) > NumberUtil.getDouble(maxCash, 0)
                    && ("0".equals(allowOverItem) || "2".equals(allowOverItem))) {
                Toast.makeText(this, getResources().getString(R.string.xya_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        //根据是否允许超额及购买力是否包含抵押品价值检查资金
        String allowOverItem = newStockInfo.allow_overflow;
        String includeMarginItem = newStockInfo.include_marginvalue;
        // The cash to cover is needed cash plus charge plus interest, e.g. 1000 + 50 + 4.32 =
        // 1054.32.
        String needCashTV = StringHelper.add(StringHelper.add(tvNeededCash.getText().toString(), tvApplyCharge.getText().toString()),
                tvInterest.getText().toString());
        String purchaseValue = fundsInfo.purchase;
        String marginValString = fundsInfo.marginValue;
        //判断申购数目是否小于最大可申购数目

        String appNum = tvApplyNum.getText().toString().replace(",", "");
        String maxAppNum = tvMaxApplyNum.getText().toString().replace(",", "");

        // Buying power including margin value, e.g. purchase 1000 and margin 500 give 1500.
        String fundLoad = StringHelper.add(purchaseValue, marginValString);

        // Flags "0" and "2" with include "1": a need over purchase but within purchase plus margin
        // prompts a tip. A need above that sum, or a quantity above the max tier, blocks. E.g.
        // 1200 prompts and 1600 blocks when purchase is 1000 and margin 500.
        if ("0".equals(allowOverItem) || "2".equals(allowOverItem)) {
            if ("1".equals(includeMarginItem)) {
                if (NumberUtil.getDouble(purchaseValue, 0) < NumberUtil.getDouble(needCashTV, 0) &&
                        NumberUtil.getDouble(needCashTV, 0) <= NumberUtil.getDouble(fundLoad, 0)) {
                    showTipDialog(getString(R.string.xya_eipo_fill_activity_tip_1));
                    return false;
                } else if (NumberUtil.getDouble(needCashTV, 0) > NumberUtil.getDouble(fundLoad, 0) ||
                        NumberUtil.getDouble(appNum, 0) > NumberUtil.getDouble(maxAppNum, 0)) {
                    // Reached when the need passes purchase plus margin or the quantity passes the
                    // max tier; the user must change the order.
                    showErrDialog(getString(R.string.xya_eipo_fill_activity_err_3));
                    return false;
                }
            } else if ("0".equals(includeMarginItem)) {
                // Include "0": margin value does not count, so any need above purchase, or a
                // quantity above the max tier, blocks.
                if (NumberUtil.getDouble(needCashTV, 0) > NumberUtil.getDouble(purchaseValue, 0) ||
                        NumberUtil.getDouble(appNum, 0) > NumberUtil.getDouble(maxAppNum, 0)) {
                    //需要 现金值 > 购买力
                    showErrDialog(getString(R.string.xya_eipo_fill_activity_err_2));
                    return false;
                }
            }
        } else if ("1".equals(allowOverItem) || "3".equals(allowOverItem)) {
            // Flags "1" and "3" never block here: a need within purchase plus margin gives one
            // tip, and a need above it gives another. The quantity limit is not checked.
            if ("1".equals(includeMarginItem)) {
                if (NumberUtil.getDouble(purchaseValue, 0) < NumberUtil.getDouble(needCashTV, 0) &&
                        NumberUtil.getDouble(needCashTV, 0) <= NumberUtil.getDouble(fundLoad, 0)) {
                    showTipDialog(getString(R.string.xya_eipo_fill_activity_tip_1));
                    return false;
                } else if (NumberUtil.getDouble(needCashTV, 0) > NumberUtil.getDouble(fundLoad, 0)) {
                    showTipDialog(getString(R.string.xya_eipo_fill_activity_tip_2));
                    return false;
                }

            } else if ("0".equals(includeMarginItem)) {
                if (NumberUtil.getDouble(needCashTV, 0) > NumberUtil.getDouble(purchaseValue, 0)) {
                    //需要 现金值 > 购买力
                    showTipDialog(getString(R.string.xya_eipo_fill_activity_tip_2));
                    return false;
                }
            }
        }
        // Also reached for include values other than "0" or "1", which skip the funds checks.
        return true;
    }

    /**
     * Shows a message-only dialog, with the title row hidden and the text in the title slot; OK
     * just closes it, so the order is not sent.
     */
    private void showErrDialog(String title) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context, title, "");
        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                dialog.dismiss();
            }
        });
        dialog.setTitleVisiable(false);
        dialog.show();
    }

    /**
     * Shows a two-button dialog: confirm closes it and goes on to the confirmation page despite
     * the warning; cancel only closes it.
     */
    private void showTipDialog(String title) {
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, title);
        dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                dialog.dismiss();
                onEnsureClick();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Bundles every displayed figure, commas stripped except interest, into the intent for the
     * confirmation activity chosen by the broker key, started for a result.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(this, CMSPHUNDS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        if (isModify) {
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
        } else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        }
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());//申请数量
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString().replace(",", ""));//申请现金
        if (!marginTypeList.get(currentMargin).marginRate.equals("C")) {//是否申请融资
            intent.putExtra("IS_MARGIN", getString(R.string.cmsphunds_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.cmsphunds_eipo_confirm_no_apply_by_margin));
        }

        //融资比例、现金
        if (marginTypeList.get(currentMargin).marginRate.equals("MR")) {
            // Ratio type: financed cash is ratio / 100 times applied amount, e.g. 90 gives 0.90 ×
            // 10000 = 9000.
            intent.putExtra("MARGIN_RATE", StringHelper.keepDecimal(etMarginRate.getText().toString(),2) + "%");
            String marginCash = StringHelper.divide(etMarginRate.getText().toString(), "100", 2);
            marginCash = StringHelper.multiply(marginCash, tvApplyCash.getText().toString().replace(",", ""));
            intent.putExtra("MARGIN_CASH", StringHelper.keepDecimal(marginCash, 2));
        } else if (marginTypeList.get(currentMargin).marginRate.equals("MC")) {
            // Cash type: the ratio is financed cash ÷ applied × 100, e.g. 9000 / 10000 × 100 =
            // 90.00%.
            String marginRate = StringHelper.divide(etMarginCash.getText().toString(), tvApplyCash.getText().toString().replace(",", ""), 10);
            marginRate = StringHelper.multiply(marginRate, "100");
            intent.putExtra("MARGIN_RATE", StringHelper.keepDecimal(marginRate, 2) + "%");
            intent.putExtra("MARGIN_CASH", StringHelper.keepDecimal(etMarginCash.getText().toString(), 2));
        } else {
            // Type "C" sends a zero ratio and zero financed cash, each kept to two decimals.
            intent.putExtra("MARGIN_RATE", StringHelper.keepDecimal("0", 2) + "%");
            intent.putExtra("MARGIN_CASH", StringHelper.keepDecimal("0", 2));
        }
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginRate);//融资方式
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString().replace(",", ""));//所需现金
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));//融资费用
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString().replace(",", ""));//申请总额
        intent.putExtra("INTEREST", tvInterest.getText().toString());//利息
        // A change sends the existing order id and an empty price; a new order sends the issue
        // price instead.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");//成交价
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);//成交价
        }
        // Request code 0; onActivityResult handles the result.
        startActivityForResult(intent, 0);
    }

    /**
     * Closes the form when the order finished as success or failure; any other result code, such
     * as leaving the confirmation page, keeps the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CMSPHUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == CMSPHUNDS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }


    /**
     * 计算两个日期相差的天数
     */
    public long daysBetween(String startDate, String endDate) {
        try {
            // Parses both dates as year/month/day and takes whole days between them, truncated;
            // the end date earlier than the start gives a negative count.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(startDate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(endDate));
            long time2 = cal.getTimeInMillis();
            // Milliseconds per day: 1000 × 3600 × 24 = 86400000.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));

        }catch (Exception e){
            //上面失败了，说明不是年月日的格式
            long startDay = Long.parseLong(startDate);
            long endDay = Long.parseLong(endDate);
            return endDay - startDay;
        }
    }

    /**
     * Loads HKD fund info through a class found by name from the broker key and returns it; on any
     * of the caught reflection errors it logs and returns an empty AccountBalance.
     */
    public AccountBalance getFunds() {

        // Local value, separate from the MarginPurchaseInfo field of the same name, which this
        // method does not change.
        AccountBalance fundsInfo = new AccountBalance();
        Class dataClass;
        try {
            // The class name is built from the broker key, so key "xya" gives
            // com.ixnelia.xya.service.XYA_UniversalEIPOGetData. The class needs an accessible
            // no-argument constructor and a getFundsInfo(String) method.
            dataClass = Class.forName("com.ixnelia."
                    + EipoConfig.currentBrokerKey.toLowerCase()
                    + ".service."  + EipoConfig.currentBrokerKey.toUpperCase()
                    + "_UniversalEIPOGetData");

            Object pHuNewStockService = dataClass.newInstance();
            Class[] parameterTypes = new Class[]{String.class};
            Method method = dataClass.getDeclaredMethod("getFundsInfo", parameterTypes);
            // Calls getFundsInfo("HKD") on a new instance; errors thrown inside it arrive wrapped
            // as InvocationTargetException.
            fundsInfo = (AccountBalance) method.invoke(pHuNewStockService, "HKD");

        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fundsInfo;

    }

    private void dealRate() {

    }
}
