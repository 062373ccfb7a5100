/*
 * Lets the user choose how many shares to subscribe for in a new listing, shows the account
 * balance, the fee and the total cash needed, and passes the choice to a confirm screen. onCreate
 * binds the views, reads the intent extras (new application or modify mode via IS_MODIFY), and
 * then starts two background tasks: one loads the available balance, the other loads the
 * quantity/amount tiers. The tiers fill two parallel lists; currentNumber indexes both, and in new
 * mode the first tier is preselected. Picking a tier refreshes the cash and total. The ensure
 * button checks that a quantity is set and the balance covers the total, then starts the confirm
 * screen; a success or fail result from it closes this one.
 */
package com.ixnelia.eipo.versionB.abc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.abc.bean.ABC_MarginTypeItem;
import com.ixnelia.eipo.versionB.abc.service.ABC_EipoDataService;
import com.ixnelia.eipo.versionB.abc.utils.ABC_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.ipo2.AccountBalance;
import com.fennoto.eipo.ipo2.IpoDetailRecord;
import com.fennoto.eipo.ipo2.MySubscribeStockRecord;
import com.fennoto.eipo.ipo2.NewStockRecord;
import com.fennoto.eipo.ipo2.ShareMultipleRecord;
import com.fennoto.eipo.ipo2.ShareMultipleResponse;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股申购，申购数量选择页
 *
 */
public class ABC_EipoApplyStockFillActivity extends ABC_EipoBaseActivity implements View.OnClickListener {

    /**
     * Log tag, used only by the debug line in onCreate.
     */
    public static final String TAG = "HUNDS_EipoApplyStockFillActivity";
    private ABC_EipoDataService mDataService;
    /**
     * Default object is replaced on the worker thread by execFunds; the balance text is driven
     * from the task result, not from this field.
     */
    private AccountBalance fundsInfo;

    private TextView tvAccountNumber;              // 账户
    private ReflectionTextView tvAccountMoney;         // 可用资金
    private TextView tvStockName;                  // 股票名称
    private TextView tvStockCode;                  // 股票代码
    private TextView tvStockPrice;                 // 发行价
    private TextView tvApplyNum;                   // 申购股数
    private TextView tvApplyCash;                  // 申购金额
    private TextView tvApplyCharge;                // 申购费
    private TextView tvApplyAllCash;               // 所需资金
    private Button btConfirm;                      // 确认按钮

    /**
     * These three records are replaced by intent extras in initData. Modify mode reads names and
     * codes from mySubscribeStockInfo, new mode from newStockInfo, and onEnsureClick reads
     * listDetailForWebResponseRecord in both modes.
     */
    private NewStockRecord newStockInfo;
    private MySubscribeStockRecord mySubscribeStockInfo;
    private IpoDetailRecord listDetailForWebResponseRecord;


    // 融资弹框相关
    private ArrayList<String> marginPopArray;
    /**
     * Parallel to marginPopArray, with currentMargin indexing both; initData adds exactly one
     * no-margin entry with rate "0", so index 0 is the only valid value.
     */
    private ArrayList<ABC_MarginTypeItem> marginTypeList;
    private int currentMargin;

    // 申购数量弹框相关
    private ArrayList<String> numberPopArray;
    /**
     * Parallel to numberPopArray: the label at position i describes record i, so the picker index
     * can be used directly on this list.
     */
    private ArrayList<ShareMultipleRecord> applyNumInfoArray;
    private int currentNumber;

    /**
     * Stays null until the funds task returns a non-empty balance.
     */
    private String availableBalance;               // 可用余额
    private String interestRate;                   // 利息
    /**
     * Set either by the first-tier preselect in execApplyNum or by setApplyAllCash, and compared
     * against availableBalance in onEnsureClick.
     */
    private String applyAllCash;                   // 所需资金

    /**
     * Chooses the record that supplies name and code, the title text, and whether a tier is
     * preselected.
     */
    private boolean isModify;

    /**
     * Gives every field a non-null starting value before onCreate; initData then overwrites the
     * records with intent extras.
     */
    public ABC_EipoApplyStockFillActivity() {
        this.mDataService = ABC_EipoDataService.getInstance();
        this.fundsInfo = new AccountBalance();
        this.newStockInfo = new NewStockRecord();
        this.mySubscribeStockInfo = new MySubscribeStockRecord();
        this.listDetailForWebResponseRecord = new IpoDetailRecord();

        this.marginPopArray = new ArrayList<>();
        this.marginTypeList = new ArrayList<>();
        this.currentMargin = 0;

        this.numberPopArray = new ArrayList<>();
        this.applyNumInfoArray = new ArrayList<>();
        this.currentNumber = 0;

        this.interestRate = "";
        this.isModify = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_eipo_apply_new_stock_fillinfo);

        // Order matters: initView finds tvTitle and mIBack, which setListener and initData use,
        // and initData sets isModify and the records that setDate reads.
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

    /**
     * Also registered on ib_back, so it replaces the finish listener set in setStatusBarDrawable;
     * both close the screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_number) {
            // 申购股数
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) {
            onEnsureClick();
        }
    }


    private void initView() {
        // Must run first, because it binds tvTitle and mIBack from the layout.
        setStatusBarDrawable();
        // 标题
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }


    private void initData() {
        // Base-class hook, empty in the base activity.
        setBaseParams();

        newStockInfo = (NewStockRecord) getIntent().getSerializableExtra("STOCK_INFO");

        mySubscribeStockInfo = (MySubscribeStockRecord) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        listDetailForWebResponseRecord = (IpoDetailRecord) getIntent().getSerializableExtra("STOCK_DETAIL_INFO");

        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("IS_MODIFY", false);
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.hunds_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.hunds_eipo_apply_title));
        }

        // 融资比例初始化，目前只有无融资一项
        currentMargin = 0;
        // The margin list is filled here even in modify mode, so marginTypeList.get(currentMargin)
        // in setNeedCash and onEnsureClick always has an entry.
        marginPopArray.add(getString(R.string.hunds_eipo_apply_margin_type_no_margin));
        ABC_MarginTypeItem marginTypeItem = new ABC_MarginTypeItem(getString(R.string.hunds_eipo_apply_margin_type_no_margin),
                "0");
        marginTypeList.add(marginTypeItem);

        // 修改场景下直接置为无融资
        if (isModify) {
            currentMargin = 0;
        }

        // Index 0 is the default tier for the preselect and the picker's starting position.
        currentNumber = 0;
    }

    private void setDate() {
        // Both tasks only start here. Their onPostExecute runs on the main thread after onCreate
        // returns, so the fee text set below is already present when execApplyNum adds it to the
        // total.
        execFunds();
        execApplyNum();

        // 帐号
        tvAccountNumber.setText(getString(R.string.hunds_eipo_apply_account_id)
                + BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));

        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stock_name);
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.hunds_eipo_apply_issue_price) + "  HKD");
            // In modify mode the price label gets no amount; the fee is rounded to two places and
            // formatted to two decimals.
            tvApplyCharge.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormat(StringHelper.getDoubleData(mySubscribeStockInfo.noApplyFee, 2), 2));
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.hunds_eipo_apply_issue_price) + " "
                    + listDetailForWebResponseRecord.sellAmount + " HKD");
            tvApplyCharge.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormat(StringHelper.getDoubleData(listDetailForWebResponseRecord.noApplyFee, 2), 2));
        }
    }

    /**
     * 获取用户资金信息
     */
    @SuppressLint("StaticFieldLeak")
    private void execFunds() {
        // doInBackground runs on a worker thread and onPostExecute runs on the main thread, so the
        // views are touched only in onPostExecute.
        new AsyncTask<Void, Void, AccountBalance>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected AccountBalance doInBackground(Void... voids) {
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(AccountBalance info) {
                super.onPostExecute(info);
                // A null result leaves the balance text empty and availableBalance null.
                if (info == null) {
                    return;
                }

                if (!TextUtils.isEmpty(info.availableBalance)) {
                    availableBalance =  info.availableBalance;
                    // An unparsable balance string falls back to 0.0, which is shown to two
                    // decimals.
                    tvAccountMoney.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormat(NumberUtil.getDouble(
                            info.availableBalance, 0.0), 2));
                }
            }
        }.execute();
    }

    /**
     * 申购数量对应的股数和所需资金
     */
    @SuppressLint("StaticFieldLeak")
    private void execApplyNum() {
        new AsyncTask<Void, Void, ShareMultipleResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected ShareMultipleResponse doInBackground(Void... voids) {
                String stockCode = "";
                // Takes the stock code from the same record that setDate displays for the current
                // mode.
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                } else {
                    stockCode = newStockInfo.stockCode;
                }
                return ABC_EipoDataService.getInstance().getEIPOShareMultipleForWeb(stockCode);
            }

            @Override
            protected void onPostExecute(ShareMultipleResponse info) {
                super.onPostExecute(info);
                if (info == null) {
                    return;
                }
                // Only result "1" fills the lists. Each record adds one label (quantity, separator
                // string, amount) and one entry, keeping both lists aligned.
                if (info.result.equals("1")) {
                    for (ShareMultipleRecord info1 : info.shareMultipleForwebResponseRecordList) {
                        numberPopArray.add(info1.quantity
                            + getString(R.string.hunds_eipo_apply_margin_type_stock_HKD) + info1.amount);
                        applyNumInfoArray.add(info1);
                    }

                    // In modify mode the fields stay empty, so onEnsureClick opens the picker
                    // before allowing confirmation.
                    if (!isModify) {
                        if (applyNumInfoArray.size() > 0) {
                            tvApplyNum.setText(applyNumInfoArray.get(currentNumber).quantity);
                            double applyCashDouble = StringHelper.getDoubleData(applyNumInfoArray.get(currentNumber).amount, 2);
                            tvApplyCash.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormatNoGrouping(applyCashDouble, 2));
                            // The total is built from the displayed texts. For example, amount
                            // "5050.5" gives cash "5050.50", and with fee "100.00" the total is
                            // "5150.50".
                            applyAllCash = com.ixnelia.eipo.versionB.common.utils.StringHelper.add(tvApplyCash.getText().toString(),
                                    tvApplyCharge.getText().toString());
                            tvApplyAllCash.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormatNoGrouping(
                                    NumberUtil.getDouble(applyAllCash, 0.0), 2));
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 重新设置计算需要动用的现金
     */
    private void setNeedCash() {
        // Only a positive rate enters the branch, which computes cash minus cash×rate/100 at scale
        // 10 (1000 at rate 10 gives 900). With the single "0" item, the branch is skipped.
        ABC_MarginTypeItem marginTypeItem = marginTypeList.get(currentMargin);
        if (com.ixnelia.eipo.versionB.common.utils.StringHelper.getDouble(marginTypeItem.marginRate, 0.0) > 0) {
            String applyCash = tvApplyCash.getText().toString();
            com.ixnelia.eipo.versionB.common.utils.StringHelper.sub(applyCash,
                    com.ixnelia.eipo.versionB.common.utils.StringHelper.divide(com.ixnelia.eipo.versionB.common.utils.StringHelper.multiply(applyCash, marginTypeItem.marginRate),
                            "100", 10));
        }
    }

    /**
     * 重新设置计算所需资金
     */
    private void setApplyAllCash() {
        // Same sum as the preselect path, reusing the charge text set in setDate.
        applyAllCash = com.ixnelia.eipo.versionB.common.utils.StringHelper.add(tvApplyCash.getText().toString(), tvApplyCharge.getText().toString());
        tvApplyAllCash.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormatNoGrouping(
                NumberUtil.getDouble(applyAllCash, 0.0), 2));
    }


    /**
     * 显示申购数量选择弹框
     */
    private void showApplyNumPopWin() {
        // The picker lists numberPopArray and starts at currentNumber. Before the tier task
        // returns, the list is empty.
        EipoPopWinUtils.showEipoPop(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes applyNumInfoArray directly because both lists were filled in
                // the same loop.
                currentNumber = options1;
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).quantity);

                double applyCashDouble = StringHelper.getDoubleData(applyNumInfoArray.get(currentNumber).amount, 2);
                tvApplyCash.setText(com.ixnelia.eipo.versionB.common.utils.StringHelper.decimalFormatNoGrouping(applyCashDouble, 2));

                setNeedCash();
                setApplyAllCash();
            }
        }, new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Dismissing without a choice keeps the previous quantity and totals.
                return;
            }
        }, numberPopArray, getString(R.string.hunds_eipo_apply_applya_num_pop_title), currentNumber);
    }


    private void onEnsureClick() {

        EipoAlertDialog.onClickCmiDialog2Listener onClickCmiDialog2Listener;

        // 未选择申购数量时，先弹出数量选择框
        if (TextUtils.isEmpty(tvApplyNum.getText().toString())) {
            showApplyNumPopWin();
            return;
        }

        // Unparsable or missing values compare as 0.0. For example, a balance of 5000 against a
        // total of 5150.50 shows the shortage dialog and stops here.
        if (com.ixnelia.eipo.versionB.common.utils.StringHelper.getDouble(availableBalance, 0.0) < com.ixnelia.eipo.versionB.common.utils.StringHelper.getDouble(applyAllCash, 0.0)) {
            final EipoAlertDialog dialog = new EipoAlertDialog(
                    context,
                    context.getString(R.string.css_eipo_fund_lack) + tvAccountMoney.getText().toString() + " 。",
                    "");

            onClickCmiDialog2Listener = new EipoAlertDialog.onClickCmiDialog2Listener() {
                @Override
                public void comfirm() {
                    dialog.dismiss();
                }
            };
            dialog.setOnClickOkListener(onClickCmiDialog2Listener);
            dialog.setTitleVisiable(false);
            dialog.show();

            return;
        }

        String StockCodeForApplyEipo;
        String StockNameForApplyEipo;

        // The confirm screen class is chosen from the current broker key.
        Class classzz = ABC_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey);

        Intent intent = new Intent(this, classzz);
        if (isModify) {
            StockCodeForApplyEipo = mySubscribeStockInfo.stockCode;
            StockNameForApplyEipo = mySubscribeStockInfo.stock_name;

            intent.putExtra("STOCK_CODE", StockCodeForApplyEipo);
            intent.putExtra("STOCK_NAME", StockNameForApplyEipo);

        } else {
            StockCodeForApplyEipo = newStockInfo.stockCode;
            StockNameForApplyEipo = newStockInfo.stockName;

            intent.putExtra("STOCK_CODE", StockCodeForApplyEipo);
            intent.putExtra("STOCK_NAME", StockNameForApplyEipo);
        }
        // Values go over as the displayed strings, already formatted to two decimals.
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
        // The flag text depends on the selected margin rate; MARGIN_RATE gets a "%" suffix, giving
        // "0%" for the only item.
        if (com.ixnelia.eipo.versionB.common.utils.StringHelper.getDouble(marginTypeList.get(currentMargin).marginRate, 0.0) > 0) {
            intent.putExtra("IS_MARGIN", getString(R.string.hunds_eipo_confirm_is_apply_by_margin));
        } else {
            intent.putExtra("IS_MARGIN", getString(R.string.hunds_eipo_confirm_no_apply_by_margin));
        }
        intent.putExtra("MARGIN_RATE", marginTypeList.get(currentMargin).marginRate + "%");
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        intent.putExtra("APPLY_ALL_CASH", tvApplyAllCash.getText().toString());
        // The close date comes from the detail record in both modes.
        intent.putExtra("APPLY_DISTRIBUTION_DATE", listDetailForWebResponseRecord.closeDate);

        if (isModify) {
            // 修改
            intent.putExtra("IS_MODIFY", true);
            // Modify mode sends an empty price, matching the price label in setDate.
            intent.putExtra("STOCK_PRICE", "");
        } else {
            // 申请
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", listDetailForWebResponseRecord.sellAmount);
        }
        // Request code 0; onActivityResult checks only the result code.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success or fail closes this screen; any other code, such as backing out, leaves it
        // open for another attempt.
        if (resultCode == ABC_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == ABC_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            finish();
        }
    }
}
