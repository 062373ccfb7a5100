/*
 * Runs the fill-in form for a new-share subscription, either a new application or a change to an
 * existing order, selected by the IS_MODIFY extra. onCreate binds the views, attaches the
 * listeners, loads the intent extras and the shared detail data from CMSPIASIA_DataGlobal, and
 * then fills the screen. Two pairs of parallel lists (margin-type labels and codes, quantity
 * labels and amounts) are indexed by currentMargin and currentNumber; the pickers change these
 * indexes and then recompute the fee, needed-cash and maximum-financing views. On confirm, the
 * form is checked, its view texts go as extras to a broker-specific confirm activity, and this
 * screen closes when that activity reports success or failure.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.bean.CMSPIASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_DataGlobal;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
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

/**
 * Most computed amounts are written to TextViews and read back from them by later steps, so the
 * view texts act as the shared state between the calculation methods.
 */
public class CMSPIASIA_EipoApplyStockFillActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPIASIA_EipoApplyStockFillActivity";

    private TextView tvAccountNumber; // 帐户
    private ReflectionTextView tvAccountMoney; // 可用

    private TextView tvStockName, tvStockCode; // 股票名字，股票代码
    private TextView tvStockPrice;//股票价格

    private TextView tvMarginType; // 融资方式

    private LinearLayout llMarginCash; // 融资现金
    private EditText etMarginCash;
    private TextView tvMaxMarginCash; // 最大可用

    private LinearLayout llMarginRate; // 融资比例
    private EditText etMarginRate;
    private TextView tvMaxMarginRate;
    private TextView tvApplyNum; // 申请数量
    private TextView tvApplyCashCharge; // 申请资金费用
    private TextView tvApplyCharge; // 申请费用
    private TextView tvNeededCash; // 所需现金

    private LinearLayout llMaxApplyNum;          //最大申请数量
    private TextView tvMaxApplyNum;

    private LinearLayout llMaxApplyNumMul;          //最大申请数量的倍数
    private TextView tvMaxApplyNumMul;

    private Button btConfirm; // 确认

    /**
     * Singleton service; this class only uses it in execFunds to fetch the usable balance on a
     * background thread.
     */
    private CMSPIASIA_EipoDataService mDataService = CMSPIASIA_EipoDataService.getInstance();

    /**
     * Replaced on the background thread in execFunds; the UI reads the returned result rather than
     * this field.
     */
    private LegacyMarginPurchaseInfo fundsInfo = new LegacyMarginPurchaseInfo();                                //可用现金
    /**
     * These defaults are replaced in initData by intent extras (newStockInfo,
     * mySubscribeStockInfo) and in initEipoDetail by the matching shared record
     * (eipoNewStockDetailInfo).
     */
    private NewStockItem newStockInfo = new NewStockItem();                                     //新股数据
    private StockSubscribeInfo mySubscribeStockInfo = new StockSubscribeInfo(); //我的申购数据
    private LegacyNewStockDetail eipoNewStockDetailInfo = new LegacyNewStockDetail();    //新股详细信息

    /**
     * marginPopArray holds the picker labels and marginTypeList the matching items whose
     * marginType code ("C", "MR" or "MC") drives visibility and calculations; both are loaded from
     * the same resource array, so one index selects the same option in each.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    private ArrayList<CMSPIASIA_MarginTypeItem> marginTypeList = new ArrayList<>();
    /**
     * Index into both margin lists; it starts at 0, so the first entry of the loaded array is the
     * default type.
     */
    private int currentMargin = 0;

    /**
     * Picker labels for the quantity options, built in step with applyNumInfoArray in initData.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    private ArrayList<LegacyNewStockSubMoney> applyNumInfoArray = new ArrayList<>();
    /**
     * Index into applyNumInfoArray; every fee and maximum-cash calculation reads the option at
     * this index.
     */
    private int currentNumber = 0;

    private String interestRate="";                                         //基本利率

    private ArrayList<LegacyLoanAmountInfo> loanInfoAmountList = new ArrayList<>();       //现金及利率

    /**
     * Set from the IS_MODIFY extra; when true, the stock code, prices and charges come from
     * mySubscribeStockInfo instead of newStockInfo.
     */
    private boolean isModify = false;                           //是否为修改申购



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById only finds views of the
        // current content view.
        setContentView(R.layout.cmspiasia_eipo_apply_new_stock_fillinfo);
        // The order matters: initData fills the margin and quantity lists that setDate indexes,
        // and setListener only attaches handlers, so it can run before any data is present.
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
     * Routes clicks by view id: back closes the screen, the margin-type and quantity fields open
     * their pickers, and the confirm button starts validation and submission.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.ib_back == i) {
            finish();

        } else if (R.id.eipo_fill_et_margin_type == i) {
            showMarginTypePopWin();

        } else if (R.id.eipo_fill_et_number == i) {
            showApplyNumPopWin();

        } else if (R.id.eipo_fill_btn_ensure == i) {
            onEnsureClick();
        }
    }

    /**
     * Binds every view field; mIBack is declared in the base class and is only bound here.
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

        llMarginCash = (LinearLayout) findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = (TextView)findViewById(R.id.max_cash);

        llMarginRate = (LinearLayout) findViewById(R.id.eipo_margin_rate);
        etMarginRate = (EditText) findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);

        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCashCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash_charge);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);

        llMaxApplyNum = (LinearLayout) findViewById(R.id.eipo_fill_apply_max_num);
        tvMaxApplyNum = (TextView)findViewById(R.id.eipo_fill_tv_apply_max_num);

        llMaxApplyNumMul = (LinearLayout) findViewById(R.id.eipo_fill_max_applay_num_mul);
        tvMaxApplyNumMul = (TextView)findViewById(R.id.eipo_fill_tv_max_applay_num_mul);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    /**
     * Both edit fields recompute the needed cash on every change, including the programmatic
     * clears in clearMarginInput.
     */
    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on each keystroke, so the needed-cash view follows the typed financing
                // amount at once.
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
                // Same as for the cash field, but for the financing percentage used in the "MR"
                // branch of setNeedCash.
                setNeedCash();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * setBaseParams runs first so that base-class fields such as tvTitle are ready before the
     * title is set below.
     */
    private void initData(){
        setBaseParams();

        newStockInfo = (NewStockItem) this.getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (StockSubscribeInfo) this.getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        // Defaults to false when the extra is absent, which treats the screen as a new
        // application.
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        if (isModify){
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_apply_title));
        }

        // 融资方式 选项
        currentMargin = 0;

        // For an existing order, an applyType equal to "2" loads the single-type array, and any
        // other value loads the multiply array.
        if (isModify) {
            if (mySubscribeStockInfo.applyType.equals("2")) {// 融资
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_single);
            } else {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_multiply);
            }
        } else {
            // For a new application, the multiply array is loaded only when loanPercentage parses
            // to more than zero; a missing or unparseable value counts as 0.0, so the single array
            // is used.
            if (NumberUtil.getDouble(newStockInfo.loanPercentage, 0.0) > 0) {// 融资
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_multiply);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_multiply);
            } else {
                marginPopArray = CMSPIASIA_ResHelper.getEipoApplyTypeName(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_single);
                marginTypeList = CMSPIASIA_ResHelper.getEipoApplyType(CMSPIASIA_EipoApplyStockFillActivity.this, R.array.cmspiasia_eipo_type_single);
            }
        }

        //处理此新股的详细数据
        initEipoDetail();

        // 申请数量
        currentNumber = 0;
        // numberPopArray and applyNumInfoArray are filled in step so that a picker index selects
        // the matching LegacyNewStockSubMoney. Each label is sharedApplied, then the resource label, then
        // appliedAmount with 2 decimals.
        for (LegacyNewStockSubMoney temp : eipoNewStockDetailInfo.newStockSubMoneyList) {

            // For example, sharedApplied "1000" and appliedAmount "5050.4" give "1000", then the
            // resource label, then "5050.40".
            String tempStr = temp.sharedApplied + getString(R.string.cmspiasia_eipo_apply_margin_type_stock_HKD) + StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(temp.appliedAmount, 0.0)), 2);
            numberPopArray.add(tempStr);
            applyNumInfoArray.add(temp);
        }

        // In modify mode the saved order quantity is shown, while currentNumber stays 0, so the
        // fee views below are computed from the first quantity option.
        if (isModify){
            tvApplyNum.setText(mySubscribeStockInfo.apply_qty);           //申请数量
        } else {
            // Guards the get(0) call when the detail record has no quantity options; in that case
            // the quantity view keeps its layout text.
            if (applyNumInfoArray.size()>0) {
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);        //申请数量
            }
        }
    }

    /**
     * Fills every view once; the calls that set the fee views run before setNeedCash, and
     * setMaxMarginRate runs before setMaxMarginCash, because each later method reads the text
     * written by the earlier one.
     */
    private void setDate(){

        if (isModify){
            // Must run before the price and charge views are filled, because it copies offerPrice,
            // the charges and loanPercentage from the shared list into mySubscribeStockInfo.
            setMySubscribeStockInfo();
        }

        //可用资金
        execFunds();
        //帐号
        tvAccountNumber.setText(getString(R.string.cmspiasia_eipo_apply_account_id) + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        //股票
        if (isModify){
            tvStockName.setText(mySubscribeStockInfo.stockName); //股票名字
            // The ".HK" suffix is added for display only; onEnsureClick strips it again before
            // passing STOCK_CODE on.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");      //股票代码

            // 发行价格
            tvStockPrice.setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " " + mySubscribeStockInfo.offerPrice + " HKD");
        } else {
            tvStockName.setText(newStockInfo.stockName); //股票名字
            tvStockCode.setText(newStockInfo.stockCode + ".HK");      //股票代码

            // 发行价格
            tvStockPrice.setText(getString(R.string.cmspiasia_eipo_apply_issue_price) + " " + newStockInfo.offerPrice + " HKD");
        }

        // 融资方式
        tvMarginType.setText(marginPopArray.get(currentMargin));
        // Shows the inputs that belong to the default margin type; nothing has been typed yet, so
        // the calculations below use empty margin fields.
        showHideView();

        //申请费用
        setApplyCharge();
        //申请资金费用
        setApplyCashCharge();
        //所需现金
        setNeedCash();

        //融资比例
        setMaxMarginRate();
        //最大得融资现金
        setMaxMarginCash();
        //最大得申请数量
        setMaxApplyNum();
        //最大申请数量的倍数
        setMaxApplyNumMul();
    }

    /**
     * 处理此新股的详细数据
     */
    private void initEipoDetail() {
        // Picks the shared detail record for this stock, which supplies the quantity options and
        // the maximum share values.
        String stockCode;
        if (isModify){
            stockCode = mySubscribeStockInfo.stockCode;
        } else {
            stockCode = newStockInfo.stockCode;
        }

        for (LegacyNewStockDetail temp : CMSPIASIA_DataGlobal.newStockDetailList.eipoNewStockDetailInfoList){
            // A record matches either on the plain code or on its code completed with the "HKG"
            // market by StockCodeHelper; the first match wins, and if nothing matches the empty
            // instance from field initialisation is kept.
            if (stockCode.equals(temp.stockCode) ||
                    stockCode.equals(StockCodeHelper.fillStockCodeOfMarket(temp.stockCode, "HKG"))){
                eipoNewStockDetailInfo = temp;
                break;
            }
        }
    }

    /**
     * Only the codes "C", "MR" and "MC" are handled; any other code leaves visibility as it was.
     * "C" hides all financing inputs, "MR" shows the percentage row and "MC" shows the cash row,
     * and both financing types show the two maximum-share rows.
     */
    private void showHideView(){
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);

            llMaxApplyNum.setVisibility(View.GONE);
            llMaxApplyNumMul.setVisibility(View.GONE);

        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {// 融资比例
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);

            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {// 融资现金
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);

            llMaxApplyNum.setVisibility(View.VISIBLE);
            llMaxApplyNumMul.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可用资金
     */
    private void execFunds() {
        // Loads the usable balance off the UI thread and shows it when the call succeeds; failures
        // leave the view unchanged.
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
            protected void onPostExecute(LegacyMarginPurchaseInfo result) {
                super.onPostExecute(result);

                // A null result from the service leaves the balance view showing its previous
                // text.
                if (result == null)
                    return;

                // Only a result code of "1" updates the view; purchase is parsed with a 0.0
                // default and shown with 2 decimals.
                if (result.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.purchase, 0.0), 2));
                }
            }
        }.execute();
    }

    /**
     * 获取可用的每只股票的所用参数
     */
    private void execApplyNumFinanceRate(){
        new BaseAsyncTask<Void, Void, LegacyEipoDetailResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LegacyEipoDetailResult doInBackground(Void... params) {
                return CMSPIASIA_DataGlobal.newStockDetailList;
            }

            @Override
            protected void onPostExecute(LegacyEipoDetailResult result) {
                super.onPostExecute(result);

                if (result == null)
                    return;

                result.eipoNewStockDetailInfoList.size();
            }
        }.execute();
    }

    /**
     * 匹配申购的数据
     */
    private void setMySubscribeStockInfo(){
        // Copies the charges, offer price and loan percentage for the order's stock from the
        // shared new-stock list, using the first item whose code equals the order's code exactly.
        for (NewStockItem temp : CMSPIASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(temp.stockCode)) {
                // Null values become empty strings, which NumberUtil.getDouble later turns into
                // 0.0 when the amounts are shown.
                mySubscribeStockInfo.chargeLoan = (temp.loanAmount == null)? "" : temp.loanAmount;         //中签后融资
                mySubscribeStockInfo.chargeCash = (temp.cashAmount == null)? "" : temp.cashAmount;         //现金
                mySubscribeStockInfo.offerPrice = (temp.offerPrice == null)? "" : temp.offerPrice;         //发行价

                mySubscribeStockInfo.loanPercentage = (temp.loanPercentage == null)? "" : temp.loanPercentage;         //融资比例

                break;
            }
        }
    }

    private String getInterestRate(String applyNum){
        if (applyNum == null)
            return interestRate;

        String rate = interestRate;
        if (loanInfoAmountList.size()>0) {
            if (NumberUtil.getDouble(applyNum, 0.0) <= 0.0){
                return interestRate;
            }

            for (int i=0; i<loanInfoAmountList.size(); i++) {
                if (NumberUtil.getDouble(applyNum, 0.0) < NumberUtil.getDouble(loanInfoAmountList.get(i).loanAmount, 0.0)){
                    rate = (i==0)? loanInfoAmountList.get(i).loanInterest : loanInfoAmountList.get(i-1).loanInterest;

                } else {
                    if (i == (loanInfoAmountList.size()-1)){
                        rate = loanInfoAmountList.get(i).loanInterest;
                    }
                }
            }
        }
        return rate;
    }

    /**
     * 申请费用
     */
    private void setApplyCharge(){
        // The charge depends only on the margin type: "C" shows the cash amount, and both
        // financing types show the loan amount, each parsed with a 0.0 default and shown with 2
        // decimals.
        String cash;
        String loan;
        if (isModify){
            cash = mySubscribeStockInfo.chargeCash;
            loan = mySubscribeStockInfo.chargeLoan;
        } else {
            cash = newStockInfo.cashAmount;
            loan = newStockInfo.loanAmount;
        }

        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(cash, 0.0)), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(loan, 0.0)), 2));
        }
    }

    /**
     * 申请资金费用
     */
    private void setApplyCashCharge() {
        // Shows the applied amount of the selected quantity option; nothing is written when the
        // list is empty.
        if (applyNumInfoArray.size()>0) {
            // Commas are removed so that an amount such as "5,050.40" parses as 5050.40 instead of
            // falling back to 0.0.
            String applyAmount = applyNumInfoArray.get(currentNumber).appliedAmount.replace(",", "");
            tvApplyCashCharge.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(applyAmount, 0.0)), 2));
        }
    }

    /**
     * 所需现金
     * cash = currApplyCash + applyCharge
     *
     */
    private void setNeedCash() {
        // Adds the two fee views as strings, so setApplyCharge and setApplyCashCharge must have
        // run first; for example, 5050.40 and 100.00 give 5150.40.
        String cash = StringHelper.add(tvApplyCashCharge.getText().toString().replace(",",""), tvApplyCharge.getText().toString().replace(",", ""));

        String value = null;
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvNeededCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(cash, 0.0)), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {       // 融资比例
            String rate = etMarginRate.getText().toString();

            // An empty or non-positive percentage falls back to the full total, so the needed cash
            // equals the fees until a valid rate is typed.
            if (rate.equals("") || (NumberUtil.getDouble(rate,0.0)<=0)) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(cash, 0.0)), 2));

            } else if (applyNumInfoArray.size()>0){
                // The financed part uses the raw appliedAmount of the selected option, not the
                // comma-stripped text shown in the fee view.
                String currCash = applyNumInfoArray.get(currentNumber).appliedAmount;

                //融资金额 = (ApplyCash x rate) / 100
                String sellPrice = StringHelper.divide(StringHelper.multiply(currCash, rate), "100", 2);
                // For example, appliedAmount 5050.40 and rate 50 give 5050.40 × 50 / 100 = 2525.20
                // financed, so the needed cash is 5150.40 − 2525.20 = 2625.20.
                value = StringHelper.sub(cash, sellPrice);

                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(value, 0.0)), 2));
            }

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {      //融资现金
            String margin = etMarginCash.getText().toString();

            // As with the rate, an empty or non-positive cash value shows the full total.
            if (margin.equals("") || (NumberUtil.getDouble(margin,0.0)<=0)) {
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(cash, 0.0)), 2));

            } else {
                // The typed financing cash is taken straight off the total; for example, 5150.40 −
                // 2000 = 3150.40.
                value = StringHelper.sub(cash, margin);
                tvNeededCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(value, 0.0)), 2));
            }
        }
    }

    /**
     * 最大融资比例
     *
     */
    private void setMaxMarginRate(){
        // The percent text written here is parsed again by setMaxMarginCash and checkCondition
        // after they strip the "%" sign.
        if (isModify){
            tvMaxMarginRate.setText(mySubscribeStockInfo.loanPercentage + "%");
        } else {
            tvMaxMarginRate.setText(newStockInfo.loanPercentage + "%");
        }
    }

    /**
     * 最大得融资现金  = (loanRate x  ApplyCash) / 100
     */
    private void setMaxMarginCash(){
        // The maximum financing cash is the loan percentage of the selected applied amount; for
        // example, 90% of 5050.40 is 4545.36.
        if (applyNumInfoArray.size()>0) {
            String rate = tvMaxMarginRate.getText().toString().replace("%", "");
            String currCash = applyNumInfoArray.get(currentNumber).appliedAmount;

            String maxCash = StringHelper.divide(StringHelper.multiply(currCash, rate), "100", 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(maxCash, 0.0)), 2));
        }
    }

    /**
     * 最大得申请数量
     */
    private void setMaxApplyNum(){
        // maxShare is shown with 2 decimals; a missing value shows 0.00.
        tvMaxApplyNum.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(eipoNewStockDetailInfo.maxShare, 0.0)), 2));
    }

    /**
     * 最大申请数量的倍数
     */
    private void setMaxApplyNumMul(){
        // shareThereAfter is formatted the same way as maxShare.
        tvMaxApplyNumMul.setText(StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(eipoNewStockDetailInfo.shareThereAfter, 0.0)), 2));
    }

    /**
     * Each setText fires the text watchers, so setNeedCash runs again with the empty inputs.
     */
    private void clearMarginInput(){
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    /**
     * The picker opens with currentMargin preselected; choosing an option refreshes visibility,
     * the charge, the cash charge and the needed cash for the new type.
     */
    private void showMarginTypePopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes both margin lists, which stay in step because they were built
                // from the same resource array.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));

                showHideView();

                setApplyCharge();
                setApplyCashCharge();
                // Computed before the clear below; the watchers fired by clearMarginInput then
                // recompute it with empty fields, so the full total is what remains on screen.
                setNeedCash();

                //切换融资方式后清理已输入的金额
                clearMarginInput();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.cmspiasia_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * Changing the quantity refreshes the amounts that depend on the applied amount; the charge
     * itself depends only on the margin type, so it is not recomputed.
     */
    private void showApplyNumPopWin() {

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes applyNumInfoArray because numberPopArray was filled in the same
                // loop order.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).sharedApplied);  //申请数量

                //申请资金费用根据申请的数量变化
                setApplyCashCharge();
                setNeedCash();

                //最大可融资的金额
                setMaxMarginCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.cmspiasia_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * Returns false after showing a toast for the first failed rule; type "C" needs no input, so
     * it always passes.
     */
    private boolean checkCondition() {
        boolean result = false;

        //如果选的是融资比例
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            //融资比例
            String rate = etMarginRate.getText().toString();

            //融资比例不能为空,融资比例需要大于0
            if (rate.equals("") || (NumberUtil.getDouble(rate,0.0)<=0)) {
                // Rejects an empty, unparseable or non-positive rate, since getDouble turns these
                // into 0.0.
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
                return result;
            }

            //最大融资比例
            String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");

            //融资比例不能超过最大的比例
            if (NumberUtil.getDouble(rate, 0.0) > NumberUtil.getDouble(maxRate, 0.0)) {
                // The upper bound is the percent from tvMaxMarginRate; for example, with 90%
                // shown, 95 is rejected and 90 passes.
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                return result;
            }

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {    //如果选的是融资现金
            //融资现金
            String cash = etMarginCash.getText().toString();

            //融资现金不能为空,现金数量需要大于0
            if (cash.equals("") || (NumberUtil.getDouble(cash,0.0)<=0)) {
                // An empty, unparseable or non-positive cash amount is rejected in the same way as
                // the rate.
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
                return result;
            }

            //最大融资现金
            String maxCash = tvMaxMarginCash.getText().toString().replace(",", "");

            //融资现金不能超过最大的融资现金
            if (NumberUtil.getDouble(cash, 0.0) > NumberUtil.getDouble(maxCash, 0.0)) {
                // The limit is the formatted maximum from setMaxMarginCash, with commas stripped
                // before parsing.
                Toast.makeText(this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                return result;
            }
        }

        return true;
    }

    /**
     * Builds the confirm request only after checkCondition passes; all amounts are taken from the
     * view texts, so they match what the user sees on screen.
     */
    private void onEnsureClick() {
        if (!checkCondition()) {
            return;
        }
        // The confirm activity class is chosen by the current broker key.
        Intent intent = new Intent(this, CMSPIASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        //股票代码
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        //股票名称
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        //申请数量
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        //申请现金
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString());
        //所需现金
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());

        // For "MR" the financed cash is recomputed as (cash charge − charge) × rate / 100, with 10
        // decimals before rounding to 2 for display; for example, (5050.40 − 100.00) × 50 / 100 =
        // 2475.20.
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {//如果选择的是比例
            String marginCash = StringHelper.decimalFormatNoGrouping((NumberUtil.getDouble(StringHelper.divide(StringHelper.multiply(StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", "")), etMarginRate.getText().toString()), "100", 10), 0.0)), 2);

            //融资比例
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            //融资现金
            intent.putExtra("MARGIN_CASH", marginCash);

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {      //如果选择的是现金

            // For "MC" the rate is derived as cash / (cash charge − charge) × 100, kept to 2
            // decimals; for example, 2000 / 4950.40 × 100 gives 40.40.
            String loanBase = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));
            //融资比例
            String marginRate = StringHelper.keepDecimal(StringHelper.multiply(StringHelper.divide(etMarginCash.getText().toString(), loanBase, 10), "100"), 2);

            //融资比例
            intent.putExtra("MARGIN_RATE", marginRate);
            //融资现金
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());

        } else {    //全额则直接传递数据
            //融资比例
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString());
            //融资现金
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }

        //申请费用
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        //融资类型
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);

        // Edit mode also passes the order id; both modes take the offer price from the object that
        // filled the price view.
        if (isModify){
            intent.putExtra("IS_MODIFY", true); //编辑模式
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId); //订单ID
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.offerPrice);     //股票价格
        } else {
            intent.putExtra("IS_MODIFY", false); //非编辑模式

            //股票价格
            intent.putExtra("STOCK_PRICE", newStockInfo.offerPrice);
        }

        // The request code is 0 and is not checked in onActivityResult; only the result code is
        // used.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This form closes only when the confirm screen reports order success or failure; any
        // other result, such as backing out, returns to the form with its inputs intact.
        if (resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == CMSPIASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            finish();
        }
    }
}
