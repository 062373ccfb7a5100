/*
 * Lets the user fill in a new-stock subscription. It reads a NewStockDetail from the launching
 * Intent and builds parallel lists of margin choices and lot choices for two pickers. It then
 * shows the chosen lot's amount, loan, interest and fee. Each picker choice reruns setMarginCash
 * and then setInterest, because interest reads the loan shown on screen; a margin choice also
 * reruns setPoundage. A background funds query fills the balances that checkCash needs, so the
 * confirm button keeps its layout state until the funds are known. Confirming hands the displayed
 * values to a broker-specific confirm screen, and that screen's success or fail result is passed
 * back up.
 */
package com.ixnelia.eipo.versionB.soo.ui;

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

import java.util.ArrayList;

public class SOO_EipoApplyStockFillActivity extends AYERS_EipoBaseActivity implements View.OnClickListener {
    private TextView tvAccountNumber, tvStockName, tvStockCode, tvApplyNum,
            tvApplyCash, tvMarginCash, tvMostMarginPercent, tvLoanInterestRate, tvInterest, tvPoundage;
    private ReflectionTextView tvAccountMoney;
    private TextView tvMarginType;
    private Button btConfirm;

    /**
     * Shared service instance; execFunds calls it from a background thread.
     */
    private AYERS_EipoDataService mDataService = AYERS_EipoDataService.getInstance();

    private SubscribeAccount fundsInfo = new SubscribeAccount();//账户现金信息
    private NewStockDetail newStockInfo = new NewStockDetail();//新股信息

    /**
     * tempApplyCash and tempLoanCash are set by setMarginCash and read by checkCash to work out
     * how much cash the user must put up.
     */
    private String tempApplyCash;//临时认购金额
    private String tempLoanCash;//临时融资金额
    private String poundage;//交易费
    /**
     * totalCash and availAmt stay null until a funds query succeeds, and checkCash does nothing
     * while either is empty.
     */
    private String totalCash;//账户现金总共
    private String availAmt;//账户可用现金
    private String tempCash;//判断用的临时账户现金

    /*融资类型 弹出选择窗相关*/
    private ArrayList<String> marginPopArray = new ArrayList<>();
    /**
     * Kept index-aligned with marginPopArray, because both are appended together: the picker index
     * gives the label in one and the rate string in the other. Index 0 is always the no-margin
     * entry with rate "0".
     */
    private ArrayList<AYERS_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;

    /*认购数量 弹出选择窗相关*/
    private ArrayList<String> numberPopArray = new ArrayList<>();
    /**
     * Index-aligned with numberPopArray; currentNumber picks the NewStockNum whose qty and
     * exchange_amt are shown.
     */
    private ArrayList<NewStockNum> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before listeners are set, and initData fills the lists
        // and newStockInfo before setDate reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soo_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        setDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) {  //融资类型选择点击
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) { //认购数量选择点击
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) { //了解风险点击
            onEnsureClick();
        }
    }

    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle.setText(getResources().getString(R.string.ayers_eipo_apply_title));
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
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

    private void initData() {
        setBaseParams();
        // Replaces the default instance with the extra; every later step reads its fields, so the
        // extra is expected to be present.
        newStockInfo = (NewStockDetail) getIntent().getSerializableExtra("STOCK_INFO");

        /* 融资类型 */
        //第一个永远是“不融资“
        currentMargin = 0;
        marginPopArray.add(getString(R.string.soo_eipo_apply_margin_type_no_margin));
        marginTypeList.add(new AYERS_MarginTypeItem(getString(R.string.soo_eipo_apply_margin_type_no_margin), "0"));
        //第二个是“消息中最多融资x%“
        if (NumberUtil.getDouble(newStockInfo.maxMarginRatio, 0) <= 90 && NumberUtil.getDouble(newStockInfo.maxMarginRatio, 0) != 0) {
            marginPopArray.add(StringHelper.cutInteger(newStockInfo.maxMarginRatio) + getString(R.string.ayers_eipo_apply_margin_type_loan_percent));
            marginTypeList.add(new AYERS_MarginTypeItem(StringHelper.cutInteger(newStockInfo.maxMarginRatio) + getString(R.string.ayers_eipo_apply_margin_type_loan_percent), newStockInfo.maxMarginRatio));
        }
        //后面根据其他融资百分比，如1,2,3。则显示xx%
        if (newStockInfo.otherLoanRatio != null && !newStockInfo.otherLoanRatio.equals("") && !newStockInfo.otherLoanRatio.equals("null")) {
            String loadRatio[] = newStockInfo.otherLoanRatio.split(",");
            for (int i = 0; i < loadRatio.length; i++) {
                String loanPer = loadRatio[i];
                if (NumberUtil.getDouble(loanPer, 0) <= 90 && NumberUtil.getDouble(loanPer, 0) != 0) {
                    marginPopArray.add(StringHelper.cutInteger(loanPer) + getString(R.string.ayers_eipo_apply_margin_type_loan_percent));
                    marginTypeList.add(new AYERS_MarginTypeItem(StringHelper.cutInteger(loanPer) + getString(R.string.ayers_eipo_apply_margin_type_loan_percent), loanPer));
                }
            }
        }

        /* 认购数量 */
        //把对应的认购组数，金额加入弹出框
        currentNumber = 0;
        // Each label joins the lot quantity with no decimals, a currency text and the amount to 3
        // decimals. The NewStockNum itself is stored at the same index for later lookups.
        for (NewStockNum newStockNum : newStockInfo.newStockNumList) {
            numberPopArray.add(
                    /*得到认购组数*/StringHelper.decimalFormat(NumberUtil.getDouble(newStockNum.qty, 0), 0) +
                            /*港币*/getString(R.string.ayers_eipo_apply_margin_type_stock_HKD)
                            /*得到认购金额*/ + StringHelper.decimalFormat(NumberUtil.getDouble(newStockNum.exchange_amt, 0), 3)
            );
            applyNumInfoArray.add(newStockNum);
        }
    }

    /**
     * Relies on index 0 existing in both lists. The margin list always has it, but newStockNumList
     * must hold at least one lot. setMarginCash must run before setInterest, because setInterest
     * reads tvMarginCash's text.
     */
    private void setDate() {
        tvAccountNumber.setText(getString(R.string.ayers_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        // Prefers the CMS name unless it is empty or the literal text "null"; onEnsureClick
        // applies the same rule.
        if (!TextUtils.isEmpty(newStockInfo.stockNameFromCms) && !"null".equals(newStockInfo.stockNameFromCms))
            tvStockName.setText(newStockInfo.stockNameFromCms);
        else
            tvStockName.setText(newStockInfo.stockName);
        tvStockCode.setText(newStockInfo.stockCode + ".HK");
        tvMarginType.setText(marginPopArray.get(currentMargin));
        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).qty, 0), 0));
        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).exchange_amt, 0), 2));
        //最多可融资
        tvMostMarginPercent.setText(StringHelper.keepDecimal(newStockInfo.maxMarginRatio, 2) + "%");
        //融资年利率
        tvLoanInterestRate.setText(newStockInfo.interestRate + "%/" + newStockInfo.interestDay + "\u65e5");

        //融资金额
        setMarginCash();

        //利息金额
        setInterest();

        //交易费
        setPoundage();

        //执行资金查询
        execFunds();
    }


    private void execFunds() {
        // The funds query runs on the thread-pool executor. A null result is ignored, and fields
        // are used only when result equals "1".
        new AsyncTask<Void, Void, SubscribeAccount>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeAccount doInBackground(Void... params) {
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(SubscribeAccount subscribeAccount) {
                super.onPostExecute(subscribeAccount);
                if (subscribeAccount == null)
                    return;
                try {
                    if (subscribeAccount.result.equals("1")) {
                        tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(subscribeAccount.purchase, 0), 2));
                        // Any exception while reading the reply is caught and printed. In that
                        // case the button keeps whatever state it had.
                        totalCash = subscribeAccount.balance;
                        availAmt = subscribeAccount.availAmt;
                        checkCash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置融资金额
     */
    private void setMarginCash() {
        // Strips the suffix from the rate and converts it to a fraction. For example, amount
        // "5050.40" with rate "90" gives 90/100 = 0.9000 and a loan of 4545.36; the no-margin rate
        // "0" gives 0.
        String loanRatio = marginTypeList.get(currentMargin).marginRate.replace("%\u501f\u8d37", "");
        tempApplyCash = applyNumInfoArray.get(currentNumber).exchange_amt;
        tempLoanCash = StringHelper.multiply(tempApplyCash, StringHelper.divide(loanRatio, "100", 4));
        tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tempLoanCash, 0), 2));
    }

    /**
     * 设置利息金额
     */
    private void setInterest() {
        String iRateDay = StringHelper.multiply(newStockInfo.interestRate, newStockInfo.interestDay);
        // Uses the loan as formatted on screen, not tempLoanCash.
        String interest = StringHelper.multiply(tvMarginCash.getText().toString(), iRateDay);
        // interest = loan × rate × days / 365 / 100. For example, 4545.36 at rate 3.5 for 7 days
        // gives 111361.32 / 365 = 305.0995, then / 100 = 3.0510, shown as 3.05.
        interest = StringHelper.divide(interest, "365.0", 4);
        interest = StringHelper.divide(interest, "100", 4);
        tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest, 0), 2));
    }

    /**
     * 交易费
     */
    private void setPoundage() {
        //设置手续费
        if (!TextUtils.isEmpty(newStockInfo.waiveWebCharge)) {
            // Y 表示豁免
            if ("Y".equals(newStockInfo.waiveWebCharge)) {
                // A "Y" waiver shows a zero fee whatever the margin. Any other value, including
                // empty, charges the base fee, plus loanCharge when any margin option other than
                // index 0 is chosen.
                tvPoundage.setText(StringHelper.keepDecimal("0", 2));
            } else {
                // N 表示不豁免
                if (currentMargin == 0) {
                    tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
                } else {
                    tvPoundage.setText(StringHelper.keepDecimal(StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge), 2));
                }

            }
        } else {//豁免类型为空的情况
            if (currentMargin == 0) {
                tvPoundage.setText(StringHelper.keepDecimal(newStockInfo.charge, 2));
            } else
                tvPoundage.setText(StringHelper.keepDecimal(StringHelper.add(newStockInfo.charge, newStockInfo.loanCharge), 2));
        }

        // Commas are stripped from the fee before use. checkCash is rerun because the fee changes
        // how much cash is needed.
        poundage = tvPoundage.getText().toString().replace(",", "");
        checkCash();
    }

    /**
     * 检测账户现金是否足够支付
     */
    private void checkCash() {
        // Skipped until the funds query has stored both balances; in particular, the first call
        // from setDate does nothing.
        if (!TextUtils.isEmpty(totalCash) && !TextUtils.isEmpty(availAmt)) {
            // Takes the smaller of total and available cash. For example, total 10000 and
            // available 8000 gives 8000.
            if (NumberUtil.getDouble(totalCash.replace(",", ""), 0) > NumberUtil.getDouble(availAmt.replace(",", ""), 0)) {//账户总共的现金大于账户可用的现金，则用可用现金
                tempCash = availAmt;
            } else {
                tempCash = totalCash;//否则用账户总共的现金
            }
            // needed = amount − loan + fee. For example, 5050.40 − 4545.36 + 100 = 605.04, which
            // 8000 covers, so the button is enabled.
            String tempApplyAmount = StringHelper.add(StringHelper.sub(tempApplyCash.replace(",", ""), tempLoanCash.replace(",", "")), poundage.replace(",", ""));
            if (NumberUtil.getDouble(tempCash.replace(",", ""), 0) < NumberUtil.getDouble(tempApplyAmount.replace(",", ""), 0)) {
                btConfirm.setEnabled(false);
                btConfirm.setBackgroundColor(getResources().getColor(R.color.jyb_base_color_999));
            } else {
                btConfirm.setEnabled(true);
                btConfirm.setBackgroundColor(getResources().getColor(R.color.jyb_base_color_308));
            }
        }

    }

    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        // Reruns the loan, interest and fee in that order, since each depends on
                        // the previous one. setPoundage ends with checkCash.
                        currentMargin = option1;
                        tvMarginType.setText(marginPopArray.get(currentMargin));
                        setMarginCash();
                        setInterest();
                        setPoundage();
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                }, marginPopArray, getString(R.string.ayers_eipo_apply_margin_type_pop_title), currentMargin);
    }

    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        // The fee depends only on the margin choice, so setPoundage is skipped and
                        // checkCash is called directly.
                        currentNumber = option1;
                        tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).qty, 0), 0));
                        tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyNumInfoArray.get(currentNumber).exchange_amt, 0), 2));
                        setMarginCash();
                        setInterest();
                        checkCash();
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                }, numberPopArray, getString(R.string.ayers_eipo_apply_applya_num_pop_title), currentNumber);
    }

    private void onEnsureClick() {
        // The confirm screen class is chosen by broker key. Amounts are passed as their displayed,
        // formatted text; LOAN_RATIO is the raw rate string from marginTypeList.
        Intent intent = new Intent(this, AYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
        if (!TextUtils.isEmpty(newStockInfo.stockNameFromCms) && !"null".equals(newStockInfo.stockNameFromCms))
            intent.putExtra("STOCK_NAME", newStockInfo.stockNameFromCms);
        else
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
        intent.putExtra("MARGIN_CASH", tvMarginCash.getText().toString());
        intent.putExtra("LOAN_INTEREST_RATE", tvLoanInterestRate.getText().toString());
        intent.putExtra("INTEREST", tvInterest.getText().toString());
        intent.putExtra("POUNDAGE", tvPoundage.getText().toString());
        intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        intent.putExtra("MARKET_CODE", newStockInfo.marketCode);
        intent.putExtra("ID", newStockInfo.id);
        intent.putExtra("LOAN_RATIO", marginTypeList.get(currentMargin).marginRate);
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success and fail codes are forwarded to this screen's caller, and this screen closes.
        // Any other result code, such as backing out, leaves it open for another try.
        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS) {
            setResult(AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS);
            finish();
        }

        if (resultCode == AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL);
            finish();
        }
    }
}
