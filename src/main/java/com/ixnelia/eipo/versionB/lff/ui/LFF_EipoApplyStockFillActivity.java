/*
 * Shows the subscription form for one new share offering and hands the chosen figures to a
 * confirmation screen. The offering arrives as a serialized NewStockDetail in the launching
 * intent; initData turns its margin ratio and quantity tiers into parallel picker and data lists,
 * and setDate fills the views while a background task loads the account's purchasable cash.
 * Picking a margin option or a quantity tier moves currentMargin or currentNumber and recomputes
 * margin cash and interest, plus the fee when the margin option changes. Confirming copies the
 * displayed values into an intent, and a success or failure result from that screen is passed back
 * to this screen's caller.
 */
package com.ixnelia.eipo.versionB.lff.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.bean.AYERS_MarginTypeItem;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.NewStockNum;
import com.fennoto.eipo.subscription.SubscribeAccount;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;

/**
 * 新股申购填写页面
 */
public class LFF_EipoApplyStockFillActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {

    /**
     * Shared data service; used here only to fetch the account funds on a background thread.
     */
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();

    private TextView tvAccountNumber; //账号
    private ReflectionTextView tvAccountMoney; //现金余额

    private TextView tvStockName; //股票名
    private TextView tvStockCode; //股票码
    private TextView tvStockPrice; //发行价格

    private TextView tvMarginType; //融资比例
    private TextView tvApplyNum; //申请数量
    private TextView tvApplyCash; //申请资金

    private TextView tvMostMarginPercent; //最多可融资比例
    private TextView tvLoanInterestRate; //融资利率
    private TextView tvMarginCash; //可融资金额
    private TextView tvInterest; //孖展利息
    private TextView tvPoundage; //手续费

    private Button btConfirm; //确定按钮

    private SubscribeAccount fundsInfo = new SubscribeAccount();
    /**
     * Kept so onDestroy can cancel a funds request that is still running.
     */
    private AsyncTask<Void, Void, SubscribeAccount> fundsTask; //资金请求任务
    /**
     * Replaced in initData by the "STOCK_INFO" extra; every later calculation reads its string
     * fields.
     */
    private NewStockDetail newStockInfo = new NewStockDetail(); //个别新股信息

    /**
     * Picker labels; index 0 is always the no-margin label, and index 1 exists only when the
     * offering's maximum margin ratio is non-zero.
     */
    private ArrayList<String> marginPopArray = new ArrayList<>(); //融资比例pop数组
    /**
     * Always holds two entries, no margin with rate "0" and the offering's maximum ratio, so index
     * 1 exists here even when the picker shows only one option.
     */
    private ArrayList<AYERS_MarginTypeItem> marginTypeList = new ArrayList<>(); //融资比例列表
    /**
     * Index into both margin lists; 0 means no margin, which setPoundage also uses to leave out
     * the loan charge.
     */
    private int currentMargin = 0; //当前选择融资比例

    /**
     * Built in step with applyNumInfoArray, so a picker index selects the matching quantity tier.
     */
    private ArrayList<String> numberPopArray = new ArrayList<>(); //申请数量pop数组
    private ArrayList<NewStockNum> applyNumInfoArray = new ArrayList<>(); //申请信息列表
    /**
     * Index into both quantity lists; 0 selects the first tier, so the offering must supply at
     * least one tier.
     */
    private int currentNumber = 0; //当前申请选择


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ayers_eipo_apply_new_stock_fillinfo);

        // Views are looked up before listeners are attached, and the lists must be filled by
        // initData before setDate indexes them with currentMargin and currentNumber.
        initView();
        setListener();
        initData();
        setDate();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) stops onPostExecute from running, so the finished request never writes to
        // views of a destroyed screen.
        if (fundsTask != null) {
            fundsTask.cancel(true);
            fundsTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view registered in setListener.
        int itemId = v.getId();
        if (R.id.ib_back == itemId) {
            finish();
        } else if (itemId == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin(); //显示融资比例pop
        } else if (itemId == R.id.eipo_fill_et_number) {
            showApplyNumPopWin(); //显示申请数量pop
        } else if (itemId == R.id.eipo_fill_btn_ensure) {
            onEnsureClick(); //点击确定按钮
        }
    }

    private void initView() {
        setStatusBarDrawable();
        // mIBack and tvTitle are inherited from the base activity; only mIBack is looked up here.
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_apply_title));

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

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Runs once per onCreate and only appends to the lists, so they hold no duplicates only
     * because onCreate is not repeated on the same instance.
     */
    private void initData() {
        setBaseParams(); //设置基本参数

        newStockInfo = (NewStockDetail) getIntent().getSerializableExtra("STOCK_INFO");

        //融资比例初始化
        currentMargin = 0;
        marginPopArray.add(getString(R.string.ayers_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new AYERS_MarginTypeItem(getString(R.string.ayers_eipo_apply_margin_type_no_margin), "0"));
        // Commas are stripped before parsing, so "1,000" reads as 1000; a value that fails to
        // parse falls back to 0.0 and hides the margin option.
        if (NumberUtil.getDouble(newStockInfo.maxMarginRatio.replace(",", ""), 0.0) != 0.0) {
            marginPopArray.add(StringHelper.cutInteger(newStockInfo.maxMarginRatio)
                    + getString(R.string.ayers_eipo_apply_margin_type_loan_percent));
        }
        // The stored rate is the raw maxMarginRatio string, which setMarginCash divides by 100 and
        // onEnsureClick sends as LOAN_RATIO.
        marginTypeList.add(new AYERS_MarginTypeItem(StringHelper.cutInteger(newStockInfo.maxMarginRatio)
                + getString(R.string.ayers_eipo_apply_margin_type_loan_percent), newStockInfo.maxMarginRatio));

        //申请数量初始化
        currentNumber = 0;
        for (NewStockNum stockNum : newStockInfo.newStockNumList) {
            // Label joins the quantity with no decimals, a fixed resource string, and the amount
            // with three decimals, e.g. qty "1000" and amount "3535.28" give "1000", the resource
            // text, then "3535.280".
            numberPopArray.add(StringHelper.decimalFormat(NumberUtil.getDouble(stockNum.qty, 0.0), 0)
                    + getString(R.string.ayers_eipo_apply_margin_type_stock_HKD)
                    + StringHelper.decimalFormat(NumberUtil.getDouble(stockNum.exchange_amt, 0.0), 3));
            applyNumInfoArray.add(stockNum);
        }
    }

    private void setDate() {
        // Starts the funds request first; the cash view is filled later, when the request returns,
        // while the remaining fields are set right away.
        execFunds();
        tvAccountNumber.setText(getString(R.string.ayers_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        // Language type 3 selects the localized stock name; any other type uses the default name,
        // matching the choice made in onEnsureClick.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            tvStockName.setText(StockNameUtil.toLocalizedName(newStockInfo.stockName));
        } else {
            tvStockName.setText(StockNameUtil.toDefaultName(newStockInfo.stockName));
        }

        tvStockCode.setText(newStockInfo.stockCode + ".HK");
        tvStockPrice.setText(getString(R.string.ayers_eipo_apply_issue_price) + " " + newStockInfo.issuedPrice + " HKD");

        tvMarginType.setText(marginPopArray.get(currentMargin)); //融资比例
        // Quantity and amount come from the same tier, so the form opens on the first tier with no
        // margin.
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).qty, 0.0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).exchange_amt, 0.0), 2)); //申请资金

        tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.maxMarginRatio, 2) + "%"); //最多可融资比例
        tvLoanInterestRate.setText(StringHelper.keepDecimal(newStockInfo.interestRate, 3) + "%/"
                + newStockInfo.interestDay + "日"); //融资利率

        // Order matters: setInterest reads the text that setMarginCash has just written.
        setMarginCash(); //数据变化设置可融资金额
        setInterest(); //设置孖展利息
        setPoundage(); //设置手续费
    }

    /**
     * 获取股票资金
     */
    private void execFunds() {
        // Runs on the shared thread pool rather than the serial executor, so it does not wait
        // behind other AsyncTasks.
        fundsTask = new AsyncTask<Void, Void, SubscribeAccount>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeAccount doInBackground(Void... params) {
                // Also stores the response in the field; onPostExecute uses its own parameter,
                // which shadows that field.
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(SubscribeAccount fundsInfo) {
                super.onPostExecute(fundsInfo);
                // A null response leaves the cash view unchanged.
                if (fundsInfo == null) {
                    return;
                }
                // Only result "1" shows the purchasable amount, formatted with two decimals; any
                // other result leaves the view unchanged.
                if (fundsInfo.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0.0), 2));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置可融资金额
     */
    private void setMarginCash() {
        //公式 = 申请资金 * (可融资百分比 / 100)
        String maxLoanRatio = marginTypeList.get(currentMargin).marginRate.replace("%借贷", "");
        // E.g. amount "10000" with ratio "90": 90/100 gives 0.9000, times 10000 gives 9000, shown
        // with two decimals; the no-margin rate "0" always gives zero.
        String marginCash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).exchange_amt,
                StringHelper.divide(maxLoanRatio, "100", 4));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(marginCash, 0.0), 2));
    }

    /**
     * 设置孖展利息
     * 公式 : 可融资金额 * (融资利率 * 孖展日数) / 365.0 / 100
     */
    private void setInterest() {
        // Rate times days, e.g. "3.5" × "7" = 24.5, so the interest covers the whole margin
        // period.
        String interestRatio = StringHelper.multiply(newStockInfo.interestRate, newStockInfo.interestDay);
        // Uses the margin cash text as displayed; e.g. 9000 × 24.5 = 220500, /365 = 604.1096, /100
        // = 6.0411, shown as 6.04.
        String interest = StringHelper.divide(StringHelper.divide(StringHelper.multiply(
                tvMarginCash.getText().toString(), interestRatio), "365.0", 4), "100", 4);
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest, 0.0), 2));
    }

    /**
     * 设置交易费用
     */
    private void setPoundage() {
        // Fee becomes zero only when waiveWebCharge is exactly "Y"; an empty or any other value
        // falls through to the same charge rules.
        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            if ("Y".equals(newStockInfo.waiveWebCharge)) {
                tvPoundage.setText(StringHelper.keepDecimal("0", 2));
            } else {
                // With no margin only the base charge applies; with margin the loan charge is
                // added to it.
                if (currentMargin == 0) {
                    tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
                } else {
                    tvPoundage.setText(StringHelper.keepDecimal(
                            StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge), 2));
                }
            }
        } else {
            if (currentMargin == 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
            } else {
                tvPoundage.setText(StringHelper.keepDecimal(
                        StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge), 2));
            }
        }
    }

    /**
     * 融资比例选择pop
     */
    private void showMarginTypePopWin() {
        // The picker opens on the current selection, and options1 indexes marginPopArray.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // All three amounts are recomputed because the fee depends on currentMargin as
                // well as the cash figures.
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                setMarginCash(); //数据变化设置可融资金额
                setInterest(); //设置孖展利息
                setPoundage(); //设置手续费
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.ayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 申请数量选择pop
     */
    private void showApplyNumPopWin() {
        // The picker opens on the current tier, and options1 indexes numberPopArray.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                tvApplyNum.setText(StringHelper.decimalFormat(
                        NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).qty, 0.0), 0));
                tvApplyCash.setText(StringHelper.decimalFormat(
                        NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).exchange_amt, 0.0), 2));
                // The fee is not recomputed here because setPoundage reads only currentMargin and
                // the offering's charge fields, none of which change with the tier.
                setMarginCash(); //数据变化设置可融资金额
                setInterest(); //设置孖展利息
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.ayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 确定按钮
     */
    private void onEnsureClick() {
        // The confirmation class is chosen by the current broker key through the factory.
        Intent intent = new Intent(this, AYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_CODE", newStockInfo.stockCode); //股票代码
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            intent.putExtra("STOCK_NAME", StockNameUtil.toLocalizedName(newStockInfo.stockName)); //股票名字
        } else {
            intent.putExtra("STOCK_NAME", StockNameUtil.toDefaultName(newStockInfo.stockName)); //股票名字
        }
        // These values are the formatted texts on screen, so the confirmation screen receives the
        // same rounding that the user saw.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString()); //申请数量
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString()); //申请资金
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString()); //可融资金额
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString()); //融资利率
        intent.putExtra("INTEREST", tvInterest.getText().toString()); //孖展利息
        intent.putExtra("POUNDAGE", tvPoundage.getText().toString()); //手续费
        intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice); //发行价
        intent.putExtra("MARKET_CODE", newStockInfo.marketCode); //市场代码
        intent.putExtra("ID", newStockInfo.id);
        // Sends the raw rate string, "0" for no margin or the offering's maximum ratio, not the
        // picker label.
        intent.putExtra("LOAN_RATIO", marginTypeList.get(currentMargin).marginRate); //融资比例
        // Request code 0 is not checked in onActivityResult; only the result code decides what
        // happens.
        startActivityForResult(intent, 0);
    }

    /**
     * 调用子页面结果处理
     *
     * @param requestCode 子页面请求码
     * @param resultCode  子页面结果码
     * @param data        参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order success and failure codes are forwarded and close this screen; any other
        // result, such as backing out of the confirmation screen, keeps the form open for changes.
        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(resultCode); //返回下单结果
            finish();
        }
    }
}
