/*
 * Collects the details of one IPO subscription order, either a new application or an edit of an
 * existing one as chosen by the IS_MODIFY extra, and forwards them to a broker-specific confirm
 * screen. onCreate binds views, attaches listeners, reads the intent extras and picks the
 * margin-type list; setDate then starts two AsyncTasks, one for the buying capacity and one for
 * the quantity tiers, and fills the fixed labels. The money figures form a chain through the
 * displayed text: fee, then total (tier money plus fee), then maximum margin cash, then needed
 * cash. Each is read back from the previous TextView with commas or "%" stripped, so they must be
 * refreshed in that order. currentMargin and currentNumber index parallel lists that the pickers
 * and the calculations share.
 */
package com.ixnelia.eipo.versionB.cjs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_MarginTypeItem;
import com.ixnelia.eipo.versionB.iasia.bean.IASIA_StockMoneyAmountItem;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.FundsInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.StockGearInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CJS_EipoApplyStockFillActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "VMI_EipoApplyStockFillActivity";
    /**
     * Obtained once at field initialisation and called only from the doInBackground methods of the
     * two AsyncTasks below.
     */
    private IASIA_EipoDataService mDataService = IASIA_EipoDataService.getInstance();
    /**
     * Replaced by the service result in execFunds, so this initial instance is only a placeholder
     * until that request returns.
     */
    private FundsInfo fundsInfo = new FundsInfo();
    /**
     * Both stock objects are replaced from intent extras in initData; isModify decides which one
     * every later method reads.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();

    /**
     * UI
     */
    private TextView tvAccountNumber;//交易账号
    /**
     * Shows the buyCapacity from the funds response, formatted to two decimals; it stays unset if
     * the request fails.
     */
    private ReflectionTextView tvAccountMoney;//可用资金
    private TextView tvStockName;//股票名称
    private TextView tvStockCode;//股票代码
    private TextView tvStockPrice;//股票价格
    private TextView tvMarginType;//申购类型
    private LinearLayout llMarginCash;
    /**
     * Read as raw text without stripping commas, unlike the computed labels, and parsed with 0 as
     * the fallback value.
     */
    private EditText etMarginCash;//保证金金额 MC
    /**
     * Written without grouping separators by setMaxMarginCash; readers still strip commas before
     * parsing.
     */
    private TextView tvMaxMarginCash;//最大保证金金额
    private LinearLayout llMarginRate;
    /**
     * Typed as a TextView, and its text always carries a trailing "%" that every reader removes
     * before parsing.
     */
    private TextView etMarginRate;//保证金比例 MR
    private TextView tvMaxMarginRate;//最大保证金比例
    private TextView tvApplyNum;//认购数量
    /**
     * This label's formatted text is the stored total: setNeedCash and onEnsureClick parse it back
     * after removing commas.
     */
    private TextView tvApplyCashCharge;//认购总金额（含费用）CASH
    private TextView tvApplyCharge;//认购费用
    private TextView tvNeededCash;//需要现金
    private LinearLayout llMaxApplyNum;
    private TextView tvMaxApplyNum;// 最大买入数目
    private LinearLayout llMaxApplyNumMul;// 最大买入数目倍数
    private TextView tvMaxApplyNumMul;// 最大买入数目倍数

    /**
     * 申购类型选项
     */
    private ArrayList<String> marginPopArray = new ArrayList<>();
    /**
     * Parallel to marginPopArray: the same index currentMargin selects the picker label in one
     * list and the type code ("C", "MR" or "MC") in the other.
     */
    private ArrayList<IASIA_MarginTypeItem> marginTypeList = new ArrayList<>();
    private int currentMargin = 0;

    /**
     * 申购数量选项
     */
    private ArrayList<String> numberPopArray = new ArrayList<>();
    /**
     * Parallel to numberPopArray and filled only in execApplyNum's onPostExecute; until that
     * request returns it is empty, and the size checks below skip their work.
     */
    private ArrayList<IASIA_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<>();
    private int currentNumber = 0;
    private String interestRate = "";
    private Button btConfirm;

    private boolean isModify = false;
    /**
     * Overwritten on the background thread by execApplyNum; setMaxApplyNum and setMaxApplyNumMul
     * read it after the task's onPostExecute.
     */
    private StockGearInfo stockGearInfo = new StockGearInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("TAG", "onCreate: 进入界面");
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before listeners attach, and initData must fill
        // marginPopArray before setDate reads its first entry.
        setContentView(R.layout.cjs_eipo_apply_new_stock_fillinfo);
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
        // Routes each click by view id; ids that match none of the branches are ignored.
        int viewId = view.getId();
        if (R.id.ib_back == viewId) {
            finish();
        } else if (viewId == R.id.eipo_fill_et_margin_type) {
            showMarginTypePopWin();//打开申购类型选择
        } else if (viewId == R.id.eipo_fill_et_number) {
            showApplyNumPopWin();//打开申购数量选择
        } else if (viewId == R.id.eipo_fill_btn_ensure) {
            // checkCondition shows its own toasts, so a failed check just stays on this screen.
            if (checkCondition()) {//参数设置有误，不执行跳转
                onEnsureClick();
            }
        }
    }

    private void initView() {
        // mIBack is declared in the base class and only assigned here.
        setStatusBarDrawable();
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        //顶部基础资金信息
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        //认购股票基础信息
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        //认购类型
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        llMarginCash = (LinearLayout) findViewById(R.id.eipo_margin_cash);
        etMarginCash = (EditText) findViewById(R.id.eipo_fill_margin_cash);
        tvMaxMarginCash = (TextView) findViewById(R.id.max_cash);
        llMarginRate = (LinearLayout) findViewById(R.id.eipo_margin_rate);
        etMarginRate = (TextView) findViewById(R.id.eipo_fill_margin_rate);
        tvMaxMarginRate = (TextView) findViewById(R.id.max_rate);
        //认购数量
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        //认购费用
        tvApplyCashCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash_charge);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);

        //最大单笔买入股数
        llMaxApplyNum = (LinearLayout) findViewById(R.id.eipo_fill_apply_max_num);
        tvMaxApplyNum = (TextView) findViewById(R.id.eipo_fill_tv_apply_max_num);
        llMaxApplyNumMul = (LinearLayout) findViewById(R.id.eipo_fill_max_applay_num_mul);
        tvMaxApplyNumMul = (TextView) findViewById(R.id.eipo_fill_tv_max_applay_num_mul);

        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Both watchers recompute the needed cash on every change, including changes made from
        // code, such as setMaxMarginRate writing the default rate or clearMarginInput emptying the
        // fields.
        etMarginCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                setNeedCash();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 参数初始化，选择融资类型默认是第一种0
     */
    private void initData() {
        setBaseParams();//基础信息
        // Only the extra matching the mode is read afterwards: MY_SUB_STOCK_INFO when editing,
        // STOCK_INFO for a new application.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");

        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);

        // Language type 3 sends the name through convertName, and any other type through
        // normalizeName; only the object in use for the current mode is changed.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            if (isModify) {//重新计算后写入
                mySubscribeStockInfo.stockName = StockNameUtil.convertName(mySubscribeStockInfo.stockName);
            } else {
                newStockInfo.stockName = StockNameUtil.convertName(newStockInfo.stockName);
            }
        } else {
            if (isModify) {//重新计算后写入
                mySubscribeStockInfo.stockName = StockNameUtil.normalizeName(mySubscribeStockInfo.stockName);
            } else {
                newStockInfo.stockName = StockNameUtil.normalizeName(newStockInfo.stockName);
            }
        }
        if (isModify) {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.iasia_eipo_apply_title));
        }

        //默认选第一种申购类型
        currentMargin = 0;
        // The edit path picks the list from the order's subscribeType. The new path picks it from
        // fin_percent parsed with 0 as the fallback: "10" gives 10 > 0.1 and the multiply list,
        // while "0" or an unparsable value gives the single list.
        if (isModify) {
            if (mySubscribeStockInfo.subscribeType.equals("FINANCING")) {//倍保证金申购
                //处理申购类型列表
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.cjs_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.cjs_eipo_type_multiply);
            } else {//单保证金申购
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.cjs_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.cjs_eipo_type_single);
            }
        } else {
            if (NumberUtil.getDouble(newStockInfo.fin_percent, 0) > 0.1) {//倍保证金申购
                //处理申购类型列表
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.cjs_eipo_type_multiply);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.cjs_eipo_type_multiply);
            } else {//单保证金申购
                marginPopArray = IASIA_ResHelper.getEipoApplyTypeName(this, R.array.cjs_eipo_type_single);
                marginTypeList = IASIA_ResHelper.getEipoApplyType(this, R.array.cjs_eipo_type_single);
            }
        }

        // Reset here; when editing, execApplyNum later moves it to the tier that matches the
        // existing order.
        currentNumber = 0;
    }

    private void setDate() {
        //基础信息各种数据初始化信息
        execFunds();//请求我的资金信息
        execApplyNum();//请求股票所有档位信息
        if (isModify) {
            // Must run before the labels below, because it copies the price, the fees and
            // fin_max_percent that tvStockPrice, setApplyCharge and setMaxMarginRate then read.
            setMySubscribeStockInfo();//我的认购信息处理好数据
        }

        tvAccountNumber.setText(getString(R.string.iasia_eipo_apply_account_id) +
                BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            //填充认购股票基础信息
            tvStockName.setText(mySubscribeStockInfo.stockName);
            // The ".HK" suffix added here is removed again in onEnsureClick when the code is put
            // into the intent.
            tvStockCode.setText(mySubscribeStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.ipoPrice, 0), 2) + " HKD");
        } else {
            //填充认购股票基础信息
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode + ".HK");
            tvStockPrice.setText(getString(R.string.iasia_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.ipoPrice, 0), 2) + " HKD");
        }
        //认购类型和输入初始化
        tvMarginType.setText(marginPopArray.get(currentMargin));

        showHideView();
        // setMaxMarginRate must run before setMaxMarginCash, which parses tvMaxMarginRate. If the
        // tiers have not arrived yet, setMaxMarginCash writes nothing.
        setApplyCharge();//费用信息只跟融资类型有关
        setMaxMarginRate();
        setMaxMarginCash();

    }

    /**
     * 获取所有档位认购金额数量信息
     */
    private void execApplyNum() {
        new AsyncTask<Void, Void, StockGearInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected StockGearInfo doInBackground(Void... params) {
                // Uses the stock code from the object that matches the current mode, the same
                // choice initData made.
                String stockCode = "";
                if (isModify) {
                    stockCode = mySubscribeStockInfo.stockCode;
                } else {
                    stockCode = newStockInfo.stockCode;
                }
                Log.e("TAG", "doInBackground: stockCode is " + stockCode);
                Map<String, String> inputParam = new HashMap<String, String>();
                inputParam.put("stock_code", stockCode);
                // Also stored in the field so that setMaxApplyNum and setMaxApplyNumMul can
                // compare its stock_code later.
                stockGearInfo = mDataService.ipoGearDetail(inputParam);
                return stockGearInfo;
            }

            @Override
            protected void onPostExecute(StockGearInfo result) {
                super.onPostExecute(result);
                Log.e("TAG", "onPostExecute: 收到数量数据");
                // A null response leaves both tier lists empty, so the quantity label and the
                // totals stay blank.
                if (result == null) {
                    return;
                }
                if (isModify) {
                    // Each tier adds the label "amount + unit text + money" and an item with its
                    // code, quantity and money, in response order, which keeps the two lists
                    // index-aligned.
                    for (Map<String, String> duplo : result.concurrent_data_list) {
                        numberPopArray.add(duplo.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + duplo.get("money"));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(duplo.get("stockcode"), duplo.get("amount"), duplo.get("money")));
                        // Both amounts are parsed as base-10 longs with 0 as the fallback. If no
                        // tier matches, currentNumber stays 0; if several match, the last one
                        // wins.
                        if (NumberUtil.getLong(mySubscribeStockInfo.subscribeAmount, 0, 10) ==
                                NumberUtil.getLong(duplo.get("amount"), 0, 10)) {//找到相应认购数量
                            currentNumber = result.concurrent_data_list.indexOf(duplo);
                        }
                    }

                    if (applyNumInfoArray.size() > 0) {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                    }
                } else {
                    for (Map<String, String> duplo : result.concurrent_data_list) {
                        numberPopArray.add(duplo.get("amount") + getString(R.string.iasia_eipo_apply_margin_type_stock_HKD) + duplo.get("money"));
                        applyNumInfoArray.add(new IASIA_StockMoneyAmountItem(duplo.get("stockcode"), duplo.get("amount"), duplo.get("money")));
                    }

                    if (applyNumInfoArray.size() > 0) {
                        tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                    }
                }

                // The order follows the chain: the total must be written before setNeedCash parses
                // it.
                setApplyCashCharge();
                setNeedCash();
                setMaxApplyNum();
                setMaxApplyNumMul();
            }
        }.execute();
    }

    /**
     * 处理申购类型改动时的UI布局
     */
    private void showHideView() {
        // "C" hides both margin inputs and the maximum-quantity row; "MR" shows the rate row; "MC"
        // shows the cash row. Any other code leaves visibility unchanged, and the multiple row is
        // never toggled here.
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {//单保证金
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.GONE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {//倍保证金比例
            llMarginCash.setVisibility(View.GONE);
            llMarginRate.setVisibility(View.VISIBLE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {//倍保证金金额
            llMarginCash.setVisibility(View.VISIBLE);
            llMarginRate.setVisibility(View.GONE);
            llMaxApplyNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 访问资金信息信息
     */
    private void execFunds() {
        new AsyncTask<Void, Void, FundsInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected FundsInfo doInBackground(Void... params) {
                // The field is assigned as well as returned, so it holds the latest response.
                fundsInfo = mDataService.getFundsInfo();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(FundsInfo result) {
                super.onPostExecute(result);
                Log.e("TAG", "onPostExecute: 收到资金数据");
                if (result == null) {
                    return;
                }
                // Only a result code of "1" updates the capacity label; any other code leaves it
                // as it was.
                if (result.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(result.buyCapacity, 0), 2));
                }
            }
        }.execute();
    }

    /**
     * 根据股票代码设置我的认购信息中的费用和认购价格
     */
    private void setMySubscribeStockInfo() {
        // Scans the global new-stock list for the first entry with the same code. Null fields
        // become "". With no match, the values that came with the order are kept.
        for (NewStockInfo info : IASIA_DataGlobal.newStockMain.newStockList) {
            if (mySubscribeStockInfo.stockCode.equals(info.stockCode)) {//获取到该股票的信息
                mySubscribeStockInfo.fin_apply_fee = (info.fin_apply_fee == null) ? "" : info.fin_apply_fee;
                mySubscribeStockInfo.cash_apply_fee = (info.cash_apply_fee == null) ? "" : info.cash_apply_fee;
                mySubscribeStockInfo.fin_max_percent = (info.fin_percent == null) ? "" : info.fin_percent;
                mySubscribeStockInfo.ipoPrice = (info.ipoPrice == null) ? "" : info.ipoPrice;
                break;
            }
        }
    }

    /**
     * 根据选择的申购类型设置手续费
     */
    private void setApplyCharge() {
        String cashFee = "";
        String finFee = "";
        if (isModify) {
            cashFee = mySubscribeStockInfo.cash_apply_fee;
            finFee = mySubscribeStockInfo.fin_apply_fee;
        } else {
            cashFee = newStockInfo.cash_apply_fee;
            finFee = newStockInfo.fin_apply_fee;
        }
        // A single-margin ("C") order uses the cash fee; every other type uses the financing fee.
        // For example, "100" is shown as "100.00".
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(cashFee, 0), 2));
        } else {
            tvApplyCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(finFee, 0), 2));
        }
    }

    /**
     * 设置认购总金额
     */
    private void setApplyCashCharge() {
        if (applyNumInfoArray.size() > 0) {
            // Adds the selected tier's money to the displayed fee with commas removed: 10000 + 100
            // is shown as "10,100.00". setApplyCharge must already have run.
            String sum = StringHelper.add(applyNumInfoArray.get(currentNumber).applyCash.toString(), tvApplyCharge.getText().toString().replace(",", ""));
            tvApplyCashCharge.setText(StringHelper.decimalFormat(NumberUtil.getDouble(sum, 0), 2));
        }
    }

    /**
     * 需要现金更新，认购总金额跟保证金有关
     */
    private void setNeedCash() {
        // Before the tiers arrive this text is empty and parses to the fallback 0.
        String applyCash = tvApplyCashCharge.getText().toString().replace(",", "");
        //保证金输入超出最大值时弹窗提示；保证金覆盖全部金额时，需要现金只算手续费
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            String currentRate = etMarginRate.getText().toString().replace("%", "");
            String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
            if (NumberUtil.getDouble(currentRate, 0) > NumberUtil.getDouble(maxRate, 0)) {
                Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                // For example, with a maximum of 90 and an input of 120, the toast appears and the
                // needed cash is just the fee.
                if (NumberUtil.getDouble(currentRate, 0) >= 100) {
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tvApplyCharge.getText().toString(), 0), 2));
                    return;
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String inputMarginCash = etMarginCash.getText().toString();
            String maxMarginCash = tvMaxMarginCash.getText().toString().replace(",", "");
            // An over-limit cash input always raises a toast. Only when the input also reaches the
            // full total does the needed cash become the fee alone.
            if (NumberUtil.getDouble(inputMarginCash, 0) > NumberUtil.getDouble(maxMarginCash, 0)) {
                Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                if (NumberUtil.getDouble(inputMarginCash, 0) >= NumberUtil.getDouble(applyCash, 0)) {
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tvApplyCharge.getText().toString(), 0), 2));
                    return;
                }
            }
        }

        //需要现金的算法
        if (marginTypeList.get(currentMargin).marginType.equals("C")) {//单保证金
            tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
        } else if (marginTypeList.get(currentMargin).marginType.equals("MR")) {//倍保证金比例
            String rate = etMarginRate.getText().toString().replace("%", "");
            // An empty or non-positive rate counts as no margin, so the whole total is needed.
            if (rate.equals("") || NumberUtil.getDouble(rate, 0) <= 0) {//如果为空，认为保证金为0
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
            } else {
                if (applyNumInfoArray.size() > 0) {
                    // The margin is taken on the tier money, not on the total. With money 10000,
                    // fee 100 and rate 90: margin 9000.00, so the needed cash is 10100 − 9000 =
                    // 1100.00. Nothing is written while the tier list is empty.
                    String margin = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, rate);
                    margin = StringHelper.divide(margin, "100", 2);
                    String neededCash = StringHelper.sub(applyCash, margin);
                    tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(neededCash, 0), 2));
                }
            }
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {//倍保证金金额
            String inputMoney = etMarginCash.getText().toString();
            // An empty or non-positive amount counts as no margin.
            if (inputMoney.equals("") || NumberUtil.getDouble(inputMoney, 0) <= 0) {//如果为空，认为保证金为0
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(applyCash, 0), 2));
            } else {
                // The typed margin cash is subtracted from the total: 10100 − 5000 gives
                // "5,100.00".
                String neededCash = applyCash;
                neededCash = StringHelper.sub(neededCash, inputMoney);
                tvNeededCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(neededCash, 0), 2));
            }
        }
    }

    /**
     * 找到该股票的倍保证金比例
     */
    private void setMaxMarginRate() {
        if (isModify) {
            // The stock's percent goes through StringHelper.multiply with "1" before "%" is
            // appended. The same value fills both the maximum label and the rate field, so the
            // default rate equals the maximum and the rate watcher recomputes the needed cash.
            tvMaxMarginRate.setText(StringHelper.multiply(mySubscribeStockInfo.fin_max_percent, "1") + "%");
            etMarginRate.setText(StringHelper.multiply(mySubscribeStockInfo.fin_max_percent, "1") + "%");
        } else {
            tvMaxMarginRate.setText(StringHelper.multiply(newStockInfo.fin_percent, "1") + "%");
            etMarginRate.setText(StringHelper.multiply(newStockInfo.fin_percent, "1") + "%");
        }
    }

    /**
     * 根据最大保证金比例和当前申购金额计算最大保证金金额
     */
    private void setMaxMarginCash() {
        // The maximum cash is the tier money times the maximum rate, divided by 100 to two
        // decimals: 10000 × 90 / 100 = 9000.00. It is written only once tiers exist.
        String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
        String margin;
        if (applyNumInfoArray.size() > 0) {
            margin = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, maxRate);
            margin = StringHelper.divide(margin, "100", 2);
            tvMaxMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(margin.replace(",", ""), 0), 2));
        }
    }

    /**
     * 设置最大申购数量数值
     */
    private void setMaxApplyNum() {
        String currentCode = (isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode);
        // The gear response is used only when its stock_code matches the stock on screen;
        // otherwise the label keeps its previous text.
        if (currentCode.equals(stockGearInfo.stock_code)) {
            tvMaxApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.max_apply_quantity, 0), 2));
        }
    }

    /**
     * 设置最大申购数量倍数数值
     */
    private void setMaxApplyNumMul() {
        String currentCode = (isModify ? mySubscribeStockInfo.stockCode : newStockInfo.stockCode);
        if (currentCode.equals(stockGearInfo.stock_code)) {
            // there_after is shown as a two-decimal number under the multiple label, using the
            // same stock-code guard as above.
            tvMaxApplyNumMul.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockGearInfo.there_after, 0), 2));
        }
    }


    /**
     * 清空保证金输入
     */
    private void clearMarginInput() {
        // Both setText calls fire their watchers, so the needed cash is recomputed as if no margin
        // had been entered.
        etMarginCash.setText("");
        etMarginRate.setText("");
    }

    private void showMarginTypePopWin() {
        // The picker opens with the current type preselected. On selection, the visibility, fee,
        // total and needed cash are refreshed in chain order before the type-specific maximum.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();
                setApplyCharge();//改变申购类型，就需要更新费用信息
                setApplyCashCharge();
                setNeedCash();
                try {
                    // For "MR" this resets the rate field to the maximum, overwriting the user's
                    // rate, and the watcher recomputes the needed cash. For "MC" it recomputes the
                    // maximum cash for the current tier.
                    if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
                        setMaxMarginRate();
                    } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
                        setMaxMarginCash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray, getString(R.string.iasia_eipo_apply_margin_type_pop_title), currentMargin);
    }

    private void showApplyNumPopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                // The index comes straight from the picker, which lists numberPopArray, so it
                // matches applyNumInfoArray. The total, maximum cash and needed cash follow in
                // that order because each reads the previous result.
                tvApplyNum.setText(applyNumInfoArray.get(currentNumber).applyQty);
                setApplyCashCharge();
                setMaxMarginCash();
                setNeedCash();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.iasia_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 点击“确定”前，需要检测相关参数设置，主要是融资类型相关认购的参数有效性
     */
    private boolean checkCondition() {

        // Failures do not return early: every failing check shows its own toast, so more than one
        // message can appear.
        boolean pass = true;

        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // An empty or non-positive rate fails; otherwise the rate must not exceed the
            // displayed maximum.
            String rate = etMarginRate.getText().toString().replace("%", "");
            if (rate.equals("") || NumberUtil.getDouble(rate, 0) <= 0) {//如果为空，则不正确
                pass = false;
                Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_percent_empty), Toast.LENGTH_LONG).show();
            } else {
                String currentRate = etMarginRate.getText().toString().replace("%", "");
                String maxRate = tvMaxMarginRate.getText().toString().replace("%", "");
                if (NumberUtil.getDouble(currentRate, 0) > NumberUtil.getDouble(maxRate, 0)) {
                    pass = false;
                    Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_percent), Toast.LENGTH_LONG).show();
                }
            }
            if (applyNumInfoArray.size() > 0) {
                // The selected quantity is divided by the first tier's quantity with no decimals.
                // With a first tier of 500, selecting 4000 gives 8 and fails, while 5000 gives 10
                // and passes. An unparsable result falls back to 0 and fails.
                String multiple = StringHelper.divide(applyNumInfoArray.get(currentNumber).applyQty, applyNumInfoArray.get(0).applyQty, 0);
                if (NumberUtil.getInt(multiple, 0, 10) < 10) {
                    pass = false;
                    Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_apply_financing_number_limit), Toast.LENGTH_LONG).show();
                }
            }

        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String inputMarginCash = etMarginCash.getText().toString();
            // The cash amount must be positive and no greater than the displayed maximum margin
            // cash.
            if (inputMarginCash.equals("") || NumberUtil.getDouble(inputMarginCash, 0) <= 0) {//如果为空，则不正确
                pass = false;
                Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_money_empty), Toast.LENGTH_LONG).show();
            } else {
                String currentMoney = etMarginCash.getText().toString();
                String maxMoney = tvMaxMarginCash.getText().toString().replace(",", "");
                if (NumberUtil.getDouble(currentMoney, 0) > NumberUtil.getDouble(maxMoney, 0)) {
                    pass = false;
                    Toast.makeText(CJS_EipoApplyStockFillActivity.this, getResources().getString(R.string.iasia_eipo_apply_err_msg_more_money), Toast.LENGTH_LONG).show();
                }
            }
        }
        //其他申购类型不需要进行二次检测数据有效性
        return pass;
    }

    private void onEnsureClick() {
        // The confirm screen class is chosen from the current broker key.
        Intent intent = new Intent(this, IASIA_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
        // Numeric extras are sent without commas, and the stock code without the ".HK" suffix
        // added in setDate.
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH_CHARGE", tvApplyCashCharge.getText().toString().replace(",", ""));
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString().replace(",", ""));
        if (marginTypeList.get(currentMargin).marginType.equals("MR")) {
            // Total minus fee recovers the tier money, and the margin cash is that basis times the
            // rate over 100. For example, (10100 − 100) × 90 / 100 = "9000.00", formatted without
            // grouping.
            String basis = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));
            String marginCash = StringHelper.multiply(basis, etMarginRate.getText().toString().replace("%", ""));
            marginCash = StringHelper.divide(marginCash, "100", 10);
            marginCash = StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(marginCash, 0), 2);
            intent.putExtra("MARGIN_RATE", etMarginRate.getText().toString().replace("%", ""));
            intent.putExtra("MARGIN_CASH", marginCash);
        } else if (marginTypeList.get(currentMargin).marginType.equals("MC")) {
            String basis = StringHelper.sub(tvApplyCashCharge.getText().toString().replace(",", ""), tvApplyCharge.getText().toString().replace(",", ""));
            // The rate is the typed cash divided by the same basis at 10 decimals, times 100 and
            // kept to 2 decimals: 5000 / 10000 gives 50. A "C" order sends neither MARGIN_RATE nor
            // MARGIN_CASH.
            String rate = StringHelper.divide(etMarginCash.getText().toString().replace("%", ""), basis, 10);
            rate = StringHelper.multiply(rate, "100");
            rate = StringHelper.keepDecimal(rate, 2);
            intent.putExtra("MARGIN_RATE", rate);
            intent.putExtra("MARGIN_CASH", etMarginCash.getText().toString());
        }

        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString().replace(",", ""));
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);

        // An edit sends its ORDER_ID and the looked-up price; a new application sends FIN_RATE and
        // the stock's own price.
        if (isModify) {
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
            intent.putExtra("STOCK_PRICE", mySubscribeStockInfo.ipoPrice);
        } else {
            intent.putExtra("FIN_RATE", newStockInfo.fin_rate);
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.ipoPrice);
        }

        // The request code 0 is not checked on return; onActivityResult looks only at the result
        // code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm screen's success or failure codes are passed back to the caller and
        // close this form; any other result leaves it open for further changes.
        if (resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == IASIA_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(resultCode);
            finish();
        }
    }


}
