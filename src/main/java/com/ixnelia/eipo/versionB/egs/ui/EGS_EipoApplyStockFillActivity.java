/*
 * Lets the user fill in a new-share subscription, or edit an existing one, and then opens a
 * confirmation screen chosen for the current broker with the figures. onCreate binds the views,
 * wires the listeners, reads the intent extras and then fills the form. initData must run before
 * setDate, because the margin-type list, the quantity list and the matching share detail are built
 * there. The indices currentMargin and currentNumber pick entries from two pairs of parallel
 * lists, and each derived amount is worked out from text already shown in other views, so the
 * setters must run in a fixed order. A success or fail result from the confirmation screen closes
 * this one.
 */
package com.ixnelia.eipo.versionB.egs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.bean.CMSPIASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StockCodeHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.trade.bean.legacy.LegacyNewStockSubMoney;
import com.fennoto.trade.bean.legacy.LegacyNewStockDetail;
import com.fennoto.trade.bean.legacy.LegacyMarginPurchaseInfo;
import com.fennoto.trade.bean.legacy.LegacyLoanAmountInfo;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class EGS_EipoApplyStockFillActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "EGS_EipoApplyStockFillActivity";

    // 认购登入数据
    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();
    // 股票信息
    private NewStockItem newStockInfo = new NewStockItem();
    // 修改订单的股票信息
    private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo();
    /**
     * Overwritten by execFunds' background task; its own local copy is what onPostExecute reads.
     */
    private LegacyMarginPurchaseInfo fundsInfo = new LegacyMarginPurchaseInfo();
    /**
     * Set by initEipoDetail to the global detail whose code matches this share, and supplies the
     * quantity list and the two share caps.
     */
    private LegacyNewStockDetail eipoNewStockDetailInfo = new LegacyNewStockDetail();
    // 孖展方式
    private ArrayList<String> marginPopArray = new ArrayList<String>();
    private ArrayList<CMSPIASIA_MarginTypeItem> marginTypeList = new ArrayList<CMSPIASIA_MarginTypeItem>();
    /**
     * Index into marginPopArray and marginTypeList. Reset to 0 in initData, so even in modify mode
     * the first type of the chosen list is selected at first.
     */
    private int currentMargin = 0;
    // 认购股数
    private ArrayList<String> numberPopArray = new ArrayList<String>();
    private ArrayList<LegacyNewStockSubMoney> applyNumInfoArray = new ArrayList<LegacyNewStockSubMoney>();
    /**
     * Index of the chosen quantity in applyNumInfoArray. setApplyCashCharge, setNeedCash and
     * setMaxMarginCash read the applied amount through it.
     */
    private int currentNumber = 0;
    // 认购利率
    private String interestRate = "";
    // 利率表
    private ArrayList<LegacyLoanAmountInfo> loanInfoAmountList = new ArrayList<LegacyLoanAmountInfo>();

    private LinearLayout llMarginCash;
    private LinearLayout llMarginRate;
    private LinearLayout llMaxApplyNum;
    private LinearLayout llMaxApplyNumMul;
    private TextView tvAccountNumber;
    private ReflectionTextView tvAccountMoney;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvStockPrice;
    private TextView tvMarginType;
    private EditText etMarginCash;
    private TextView tvMaxMarginCash;
    private EditText etMarginRate;
    private TextView tvMaxMarginRate;
    private TextView tvApplyNum;
    private TextView tvApplyCashCharge;
    private TextView tvApplyCharge;
    private TextView tvNeededCash;
    private TextView tvMaxApplyNum;
    private TextView tvMaxApplyNumMul;
    private Button btConfirm;

    // 是否修改
    private boolean isModify = false;

    // 打开认购确认页面
    private static final int start_code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. setListener needs those views,
        // and setDate needs the lists built by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_apply_new_stock_fillinfo);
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
    public void onClick(View view) {
        // Sends the four clickable views to their handlers; any other id does nothing.
        int viewId = view.getId();
        if (R.id.ib_back == viewId) {
            finish();
        }
        // 打开孖展方式
        else if (viewId == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();
        }
        // 打开认购股数
        else if (viewId == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();
        }
        // 保存并提交审批
        else if (viewId == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }

    }

    // 初始化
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
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);

    }

    // 监听
    private void setListener() {
        // The margin-type and quantity rows are TextViews that open pickers when tapped instead of
        // taking typed input.
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Each keystroke in the loan-amount field recomputes the needed cash. This also fires when
        // clearMarginInput empties the field.
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 重新计算需备支付现金
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each change to the loan-rate field recomputes the needed cash, as for the loan-amount
        // field.
        etMarginRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 重新计算需备支付现金
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * setBaseParams runs first so that tvTitle, used just below, is ready.
     */
    private void initData() {
        setBaseParams();
        newStockInfo = (NewStockItem) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (StockSubscribeInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_apply_title));
        }
        currentMargin = 0;
        // 选择的标题
        if (isModify) {
            // In modify mode the list comes from the stored apply type: "1" uses the single-type
            // array and any other value uses the multiple-type array.
            if (mySubscribeStockInfo.applyType.equals("1")) { // 单一
                // 所有类型
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this, R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this, R.array.cmspiasia_eipo_type_single);
            } else {
                // 所有类型
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this,
                        R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this,
                        R.array.cmspiasia_eipo_type_multiply);
            }
        } else {
            // For a new application the multiple-type list is offered only when the share's loan
            // percentage parses above 0. A missing or unparsable value counts as 0 and gives the
            // single-type list.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0) > 0) { // 可以抵押融资
                // 所有类型
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this,
                        R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this,
                        R.array.cmspiasia_eipo_type_multiply);
            } else { // 全仓
                // 所有类型
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(this,
                        R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(this,
                        R.array.cmspiasia_eipo_type_single);
            }
        }
        // Must run before the loop below, which reads the matched detail's subscription-amount
        // list.
        initEipoDetail();
        // 股票认购列表
        currentNumber = 0;
        // Each quantity entry adds a label built from the share count, a fixed resource string and
        // the amount with two decimals. For example, 1000 shares at "5,050.5" give "1000", then
        // the label, then "5050.50".
        for (LegacyNewStockSubMoney info : eipoNewStockDetailInfo.newStockSubMoneyList) {
            numberPopArray.add(info.sharedApplied + getString(R.string.cmspiasia_eipo_apply_margin_type_stock_HKD)
                    + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(info.appliedAmount, 0), 2));
            applyNumInfoArray.add(info);
        }
        // 修改柜台操作
        if (isModify) {
            // 认购股数
            for (int i = 0; i < applyNumInfoArray.size(); i++) {
                // Compares the stored quantity with each entry as text. If nothing matches,
                // currentNumber stays 0 and amounts come from the first entry while the stored
                // quantity is still displayed.
                if (TextUtils.equals(mySubscribeStockInfo.apply_qty, applyNumInfoArray.get(i).sharedApplied)) {
                    currentNumber = i;
                    break;
                }
            }
            tvApplyNum.setText(mySubscribeStockInfo.apply_qty);
        } else {
            // 认购股数
            if (applyNumInfoArray.size() > 0) {
                // A new application starts with the first quantity. In modify mode the stored
                // apply_qty is shown, and currentNumber points at its matching entry when found.
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
            }
        }
    }

    // 设置数据
    private void setDate() {
        // 加载详情
        if (isModify) {
            // Must come before the charge and cap setters, because it copies the current charges,
            // price and loan percentage into mySubscribeStockInfo.
            setMySubscribeStockInfo();
        }

        // 加载资金
        execFunds();
        // 帐户
        tvAccountNumber.setText(getString(R.string.cmspiasia_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(EGS_EipoApplyStockFillActivity.this,
                EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            // Falls back to the name field ending in FromCmsp when the main stock name is empty.
            if (TextUtils.isEmpty(mySubscribeStockInfo.stockName)) {
                tvStockName.setText(mySubscribeStockInfo.stockNameFromCmsp);
            } else {
                tvStockName.setText(mySubscribeStockInfo.stockName);
            }
            // The ".HK" suffix added here is removed again in onEnsureClick before the code is
            // sent on.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            // 发行价
            tvStockPrice.setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " "
                    + mySubscribeStockInfo.offerPrice + " HKD");
        } else {
            if (TextUtils.isEmpty(newStockInfo.stockName)) {
                tvStockName.setText(newStockInfo.stockNameFromCmsp);
            } else {
                tvStockName.setText(newStockInfo.stockName);
            }
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            // 发行价
            tvStockPrice
                    .setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
        }
        // The remaining setters read each other's on-screen text. Charge and applied cash must be
        // set before needed cash, and the max rate before the max loan amount.
        tvMarginType.setText(marginPopArray.get(currentMargin));
        showHideView();
        // 孖展费
        setApplyCharge();
        // 申请股数资金
        setApplyCashCharge();
        // 需备支付现金
        setNeedCash();
        // 抵押上限比率
        setMaxMarginRate();
        // 抵押上限资金
        setMaxMarginCash();
        // 可认购股数上限
        setMaxApplyNum();
        // 可增购股数上限
        setMaxApplyNumMul();

    }

    // 查找当前股票的新股详情
    private void initEipoDetail() {
        // Matches either the raw detail code or that code after fillStockCodeOfMarket with "HKG",
        // so a share is found whichever form the detail list stores. If nothing matches, the field
        // keeps the empty instance created at its declaration.
        String stockCode = "";
        if (isModify) {
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            stockCode = newStockInfo.stockCode;
        }
        for (LegacyNewStockDetail info : CMSPIASIA_DataGlobal.newStockDetailList.eipoNewStockDetailInfoList) {
            if (stockCode.equals(info.stockCode)
                    || stockCode.equals(StockCodeHelper.fillStockCodeOfMarket(info.stockCode, "HKG"))) {
                eipoNewStockDetailInfo = info;
                break;
            }
        }
    }

    // 显示隐藏view
    private void showHideView() {
        // "C" hides both loan inputs and both share caps. "MR" shows the rate input and "MC" the
        // amount input, both with the caps. Any other type leaves visibility unchanged.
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

    // 加载资金
    private void execFunds() {
        // The fetch runs on a background thread. The balance is shown only for a non-null result
        // whose result field is "1", formatted to two decimals.
        new BaseAsyncTask<Void, Void, LegacyMarginPurchaseInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LegacyMarginPurchaseInfo doInBackground(Void... params) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(LegacyMarginPurchaseInfo fundsInfo) {
                super.onPostExecute(fundsInfo);
                if (fundsInfo == null) {
                    return;
                }
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney
                            .setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0), 2));
                }
            }
        }.execute();
    }

    // 加载认购利率
    private void execApplyNumFinanceRate() {
        new BaseAsyncTask<Void, Void, LegacyEipoDetailResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LegacyEipoDetailResult doInBackground(Void... params) {
                LegacyEipoDetailResult detailList = CMSPIASIA_DataGlobal.newStockDetailList;
                return detailList;
            }

            @Override
            protected void onPostExecute(LegacyEipoDetailResult detailList) {
                super.onPostExecute(detailList);
                if (detailList == null) {
                    return;
                }
                detailList.eipoNewStockDetailInfoList.size();
            }
        }.execute();
    }

    // 赋值
    private void setMySubscribeStockInfo() {
        // Finds the share by exact code in the global new-stock list and copies its charges, price
        // and loan percentage, turning nulls into empty strings. If there is no match, the values
        // from the intent stay.
        for (NewStockItem stockItem : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(stockItem.stockCode)) {
                mySubscribeStockInfo.chargeLoan = stockItem.loanAmount == null ? "" : stockItem.loanAmount;
                mySubscribeStockInfo.chargeCash = stockItem.cashAmount == null ? "" : stockItem.cashAmount;
                mySubscribeStockInfo.offerPrice = stockItem.offerPrice == null ? "" : stockItem.offerPrice;
                mySubscribeStockInfo.loanPercentage = stockItem.loanPercentage == null ? "" : stockItem.loanPercentage;
                break;
            }
        }
    }

    // 孖展费
    private void setApplyCharge() {
        // Cash type "C" shows the cash-subscription charge, and every other type shows the loan
        // charge. The values parse to 0 when empty, so the display becomes "0.00".
        String chargeCash = "", chargeLoan = "";
        if (isModify) {
            chargeCash = mySubscribeStockInfo.chargeCash;
            chargeLoan = mySubscribeStockInfo.chargeLoan;
        } else {
            chargeCash = newStockInfo.cashAmount;
            chargeLoan = newStockInfo.loanAmount;
        }
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(chargeCash, 0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(chargeLoan, 0), 2));
        }

    }

    // 申请股数资金
    private void setApplyCashCharge() {
        // 显示认购资金
        if (applyNumInfoArray.size() > 0) {
            // Commas are removed before parsing, so "10,000.00" shows as "10000.00".
            String applyCashCharge = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
            tvApplyCashCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(applyCashCharge, 0), 2));
        }
    }

    // 需备支付现金
    private void setNeedCash() {
        // 认购资金+孖展费
        String applyCashCharge = tvApplyCashCharge.getText().toString().replace(",", "");
        String marginCharge = tvApplyCharge.getText().toString().replace(",", "");
        String allCharge = StringHelper.add(applyCashCharge, marginCharge);
        // 需支付现金
        String neededCash = "";
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            neededCash = allCharge;
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String rate = etMarginRate.getText().toString();
            if (rate.equals("") || NumberUtil.getDouble(rate, 0) <= 0) {
                neededCash = allCharge;
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0), 2));
            } else {
                // With no quantity entries the needed-cash view keeps its previous text, because
                // the applied amount cannot be read.
                if (applyNumInfoArray.size() > 0) {
                    String number = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
                    String loanCash = StringHelper.multiply(number, rate);
                    loanCash = StringHelper.divide(loanCash, "100", 2);
                    neededCash = StringHelper.sub(allCharge, loanCash);
                    tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0), 2));
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String loanCash = etMarginCash.getText().toString();
            if (loanCash.equals("") || NumberUtil.getDouble(loanCash, 0) <= 0) {
                neededCash = allCharge;
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0), 2));
            } else {
                neededCash = StringHelper.sub(allCharge, loanCash);
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(neededCash, 0), 2));
            }
        }

    }

    // 抵押上限比率
    private void setMaxMarginRate() {
        // The cap is shown as "<percent>%". setMaxMarginCash and checkCondition strip the "%"
        // again to read the number.
        if (isModify) {
            tvMaxMarginRate.setText(mySubscribeStockInfo.loanPercentage + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.loanPercentage + "%");
        }
    }

    // 抵押上限资金
    private void setMaxMarginCash() {
        // 认购资金*抵押上限比率
        if (applyNumInfoArray.size() > 0) {
            // Maximum loan equals applied amount × cap ÷ 100, rounded to two places. For example,
            // 10000 at a 90% cap gives 9000.00.
            String rate = tvMaxMarginRate.getText().toString().replace("%", "");

            String cash = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
            String maxCash = StringHelper.multiply(cash, rate);
            maxCash = StringHelper.divide(maxCash, "100", 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(maxCash, 0), 2));
        }

    }

    // 可认购股数上限
    private void setMaxApplyNum() {
        // The share caps come from the matched detail and are formatted with two decimals like
        // money, so 2000 shows as "2000.00".
        tvMaxApplyNum.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(eipoNewStockDetailInfo.maxShare, 0), 2));
    }

    // 可增购股数上限
    private void setMaxApplyNumMul() {
        tvMaxApplyNumMul.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(eipoNewStockDetailInfo.shareThereAfter, 0), 2));
    }

    // 获取利率
    private String getInterestRate(String dkcash) {
        String rate = interestRate;
        if (dkcash != null && loanInfoAmountList.size() > 0) {
            if (NumberUtil.getDouble(dkcash, 0) <= 0) {
                rate = interestRate;
            } else {
                for (int i = 0; i < loanInfoAmountList.size(); i++) {
                    if (NumberUtil.getDouble(dkcash, 0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0)) {
                        if (i == 0) {
                            rate = loanInfoAmountList.get(i).loanInterest;
                        } else {
                            rate = loanInfoAmountList.get(i - 1).loanInterest;
                        }
                    } else if (i == loanInfoAmountList.size() - 1) {
                        rate = loanInfoAmountList.get(i).loanInterest;
                    }
                }
            }
        } else {
            rate = interestRate;
        }
        return rate;
    }

    // 清除孖展方式输入数据
    private void clearMarginInput() {
        // Clearing fires both TextWatchers, so needed cash is worked out again with empty inputs.
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    // 孖展弹出窗口
    private void showMarginTypePopWin() {
        // After a margin type is picked, the selection index is updated, the visible rows are
        // switched and the amounts are refreshed in dependency order. The loan inputs are then
        // cleared, so a value typed for one type never carries over to another.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();
                // 孖展费
                setApplyCharge();
                // 申请股数资金
                setApplyCashCharge();
                // 需备支付现金
                setNeedCash();
                // 清除孖展方式输入数据
                clearMarginInput();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object arg0) {

            }
        }, marginPopArray, getString(R.string.cmspiasia_eipo_apply_margin_type_pop_title), currentMargin);
    }

    // 股票认购数量弹出窗口
    private void showApplyNumPopWin() {
        // Changing the quantity refreshes only what depends on the applied amount. The margin
        // charge is left alone because it depends only on the margin type.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);
                // 申请股数资金
                setApplyCashCharge();
                // 需备支付现金
                setNeedCash();
                // 抵押上限资金
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object arg0) {
            }
        }, numberPopArray, getString(R.string.cmspiasia_eipo_apply_applya_num_pop_title), currentNumber);
    }

    // 验证限制条件
    private boolean checkCondition() {
        // "MR" needs a positive rate no higher than the shown cap. "MC" needs a positive amount no
        // higher than the shown maximum loan. Other types always pass. The first failed check
        // shows a long toast and returns false.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String rate = etMarginRate.getText().toString();
            // 验证是否为空
            if (rate.equals("") || NumberUtil.getDouble(rate, 0) <= 0) {
                Toast.makeText(this,
                        getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // 验证是否小于上限
            String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
            if (NumberUtil.getDouble(rate, 0) > NumberUtil.getDouble(maxRate, 0)) {
                Toast.makeText(this,
                        getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String cash = etMarginCash.getText().toString();
            // 验证是否为空
            if (cash.equals("") || NumberUtil.getDouble(cash, 0) <= 0) {
                Toast.makeText(this,
                        getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // 验证是否小于上限
            String maxCash = tvMaxMarginCash.getText().toString().replace(",", "");
            if (NumberUtil.getDouble(cash, 0) > NumberUtil.getDouble(maxCash, 0)) {
                Toast.makeText(this,
                        getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;

    }

    // 确定按钮动作
    private void onEnsureClick() {
        // Every value sent on is read back from on-screen text, so the confirmation screen
        // receives exactly the figures the user saw.
        if (!checkCondition()) {
            return;
        }
        // 跳转确认界面
        Intent intent = new Intent(EGS_EipoApplyStockFillActivity.this,
                CMSPIASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        // 股票代码
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        // 股票名称
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        // 股票数量
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        // 申请股数资金
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString());
        // 需备支付现金
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        // For "MR" the loan amount is worked out as applied cash × rate ÷ 100, kept to ten places
        // and then formatted to two. For example, 10000 at 50 gives "5000.00".
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // 计算抵押资金 =申请股数资金*比率
            String dyCash = tvApplyCashCharge.getText().toString().replace(",", "");
            String dyPercent = etMarginRate.getText().toString();
            String dyKGCash = StringHelper.multiply(dyCash, dyPercent);
            dyKGCash = StringHelper.divide(dyKGCash, "100", 10);
            dyKGCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(dyKGCash, 0), 2);
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", dyKGCash);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            // 计算抵押比率=抵押资金/（申请股数资金-孖展费） *100%
            String dyCash = etMarginCash.getText().toString();
            String dyCharge = tvApplyCashCharge.getText().toString().replace(",", "");
            String chargeLoan = tvApplyCharge.getText().toString().replace(",", "");
            dyCharge = StringHelper.sub(dyCharge, chargeLoan);
            String dyRate = StringHelper.divide(dyCash, dyCharge, 10);
            dyRate = StringHelper.multiply(dyRate, "100");
            intent.putExtra("MARGIN_RATE", StringHelper.keepDecimal(dyRate, 2));
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        } else {
            // For "C" the two loan inputs are hidden and cleared on each type change, so their raw
            // text is passed as it stands.
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }
        // 孖展费
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        // 抵押类型
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        // Modify mode also sends the existing order id, and the price is taken from whichever
        // stock object filled the form.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.offerPrice);
        } else {
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.offerPrice);
        }
        startActivityForResult(intent, start_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes on either the success or the fail result code. Any other code, such as
        // a plain back press, keeps the form open for editing.
        if (resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS) {
            finish();
        } else if (resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }

}
