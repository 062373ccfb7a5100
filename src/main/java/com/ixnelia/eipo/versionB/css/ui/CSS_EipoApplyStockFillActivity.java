/*
 * Lets the user fill in a new-share (IPO) subscription form, either a new application or an edit
 * of an existing one, and passes the choices on to CSS_EipoConfirmBookActivity. onCreate binds the
 * views and reads the stock and the edit flag from the launching Intent. setDate then starts
 * background tasks: the saved subscription detail when editing, one rate lookup chosen by the
 * stock's EnableMargin flag, and the amount lookup. The rate task fills the picker lists that the
 * three pickers and onEnsureClick index through currentMargin, currentNumber and
 * currentMarginRatio. Picker callbacks recompute the margin amount due, and the fee text is
 * rebuilt by setApplyCharge.
 */
package com.ixnelia.eipo.versionB.css.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.ixnelia.eipo.versionB.ttl.service.TTL_DataGlobal;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoBaseActivity;
import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.FinancingRateInfo;
import com.fennoto.eipo.subscription2.LendingPercentInfo;
import com.fennoto.eipo.subscription2.LotSpreadInfo;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.eipo.subscription2.StockMoneyAmountInfo;
import com.fennoto.eipo.subscription2.UsableFundsInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 访问新股模块， 填写申请新股信息界面
 */
public class CSS_EipoApplyStockFillActivity extends TTL_EipoBaseActivity implements
        View.OnClickListener {
    /**
     * Log tag; only the onCreate log line uses it.
     */
    public static final String TAG = "TTL_EipoApplyStockFillActivity";
    private TextView tvAccountNumber;// 账号
    private ReflectionTextView tvAccountMoney;// 可用资金
    private TextView tvStockName;       // 股票名字
    private TextView tvStockCode;       // 股票代码
    private TextView tvStockPrice;       // 股票认购开始-结束价格
    private TextView tvMarginType;      // 孖不孖
    private TextView tvAmount;      // 所需资金
    private TextView tvApplyNum;      // 申请股数
    private TextView tvApplyCash;       // 申请金额
    private TextView tvNeededCash;      // 所需资金
    private TextView tvApplyCharge;     // 收费
    private TextView tvApplyAllCash;    // 超额认购金额
    private TextView tvInterest;        // 利息
    private TextView tvInterest1;
    private Button btConfirm;          // 确认按钮
    private LinearLayout llMarginRatio; // 按比例孖

    /**
     * Shared service used by the background tasks for their server calls. The detail lookup calls
     * getInstance() itself instead.
     */
    private TTL_EipoDataService mDataService = TTL_EipoDataService.getInstance();
    /**
     * Overwritten from the worker thread of execFunds, and only read back through that task's
     * result.
     */
    private UsableFundsInfo fundsInfo = new UsableFundsInfo();
    /**
     * Replaced in initData by the STOCK_INFO extra. In edit mode it is then replaced by the
     * matching entry of the global new-stock list.
     */
    private NewStockInfo newStockInfo = new NewStockInfo();
    private MyStockInfo mySubscribeStockInfo = new MyStockInfo();
    /**
     * Filled only when execMySubscribeDetail gets result "1". Until then, the rate tasks and
     * setApplyCharge read the instance created here.
     */
    private EipoMySubscribeDetail mySubscribeDetailInfo = new EipoMySubscribeDetail();
    /**
     * Quantity of the existing subscription, taken from the MY_SUB_AMOUNT extra. The confirm
     * button compares it numerically with the displayed quantity.
     */
    private String  myApplyQty;
    /**
     * Margin mode is decided everywhere by comparing the selected entry with the margin resource
     * string. Entries must therefore be exactly those resource strings.
     */
    private ArrayList<String> marginPopArray = new ArrayList<String>();   // 孖展类型数据
    private ArrayList<String> marginRatioList = new ArrayList<String>();     // 孖展比例数据(结构里面解析出来)
    /**
     * Index into marginPopArray, reset to 0 in initData. For a new application index 0 is the
     * no-margin entry, because the rate tasks add that entry first.
     */
    private int currentMargin = 0;          // 默认最小值 下标
    /**
     * Kept parallel to applyNumInfoArray: both are appended in the same loop iteration. A picker
     * index into this list is therefore also the index of the matching LotSpreadInfo.
     */
    private ArrayList<String> numberPopArray = new ArrayList<String>();    // 申请股数数据 一个字符显示的数据(消息结构里面解析出来)
    private ArrayList<LotSpreadInfo> applyNumInfoArray = new ArrayList<LotSpreadInfo>();    // 申请股数对象 包括 申请数量、金额
    private int currentNumber = 0;          // 默认最小值 下标
    /**
     * An index into marginRatioList, not the ratio value itself. The ratio text is fetched with
     * get(currentMarginRatio).
     */
    private int currentMarginRatio = 0;          // 当前孖展比例
    private RelativeLayout rlApplyCharge;
    private View line5;
    private boolean isModify = false; // 是否是修改申请

    private RelativeLayout rlInterest; // 利息
    private RelativeLayout rlAmount; // 应缴保证金
    private TextView tvMarginRatio;
    /**
     * Result of getGearAndMoney. setApplyCharge reads its handle_fee and finance_fee.
     */
    private StockMoneyAmountInfo stockMoneyAmountMain = new StockMoneyAmountInfo(); // 申购金额
    /**
     * Holds whichever rate response arrived last, financing or cash. onEnsureClick reads its
     * interest-rate and lot lists when building the confirm Intent.
     */
    private FinancingRateInfo finacingRateMain = new FinancingRateInfo();   // 申购利息

    /**
     * The call order matters. setListener needs the views found by initView. setDate needs
     * newStockInfo, mySubscribeStockInfo and isModify, which initData reads from the Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_eipo_apply_newstock_fillinfo);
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
     * Routes clicks from the back button, the three picker fields and the confirm button. These
     * are the views registered in setListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (id == R.id.eipo_fill_et_margin_type) { // 孖展资金类型选择
            showMarginTypePopWin();
        } else if (id == R.id.eipo_fill_et_number) { // 申请股数
            showApplyNumPopWin();
        } else if (id == R.id.eipo_fill_btn_ensure) { // 确认
            // When editing, the displayed quantity is compared with the original as doubles, so
            // "2000" and "2000.00" count as equal. An unchanged quantity only shows the
            // repeat-application dialog and does not move on to the confirm screen.
            if (isModify) {
                if(StringHelper.getDouble(tvApplyNum.getText().toString(),0) == StringHelper.getDouble(myApplyQty,0)){
                    setIsModify();
                }else {
                    onEnsureClick();
                }
            } else {
                onEnsureClick();
            }
        } else if (id == R.id.eipo_fill_et_margin_ratio) { // 按比例孖点击
            showMarginRatioPopWin();
        }
    }
    /**
     * 展示按比例孖比例选择泡泡
     */
    private void showMarginRatioPopWin(){
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMarginRatio = options1;
                tvMarginRatio.setText(marginRatioList.get(currentMarginRatio));

                if(marginPopArray.get(currentMargin).equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){
                    // 所需资金
                    String applyA = StringHelper.sub("100", marginRatioList.get(currentMarginRatio));
                    String divide = StringHelper.divide(applyA,"100",3);
                    String money = StringHelper.multiply(tvApplyCash.getText().toString(), divide);
                    tvAmount.setText(StringHelper.decimalFormat(money,2));

                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        },marginRatioList,getString(R.string.ttl_eipo_confirm_activity_margin_rate),currentMarginRatio);
    }

    /**
     * Binds every view field, including the inherited mIBack. It must run before any other method
     * here touches a view.
     */
    private void initView() {
        setStatusBarDrawable();
        mIBack = (ImageButton)findViewById(R.id.ib_back);
        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);
        tvAccountMoney = (ReflectionTextView) findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView) findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView) findViewById(R.id.eipo_fill_et_margin_type);
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);
        tvApplyCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_cash);
        tvNeededCash = (TextView) findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvApplyCharge = (TextView) findViewById(R.id.eipo_fill_tv_apply_charge);
        tvApplyAllCash = (TextView) findViewById(R.id.eipo_fill_tv_apply_all_cash);
        tvInterest = (TextView) findViewById(R.id.eipo_fill_tv_interest);
        btConfirm = (Button) findViewById(R.id.eipo_fill_btn_ensure);
        line5 = findViewById(R.id.eipo_fill_line5);
        tvMarginRatio = (TextView) findViewById(R.id.eipo_fill_et_margin_ratio);
        llMarginRatio = (LinearLayout) findViewById(R.id.eipo_fill_margin_ratio_group);
        rlApplyCharge = (RelativeLayout) findViewById(R.id.eipo_fill_apply_charge);
        tvInterest1 = (TextView) findViewById(R.id.eipo_fill_tv_interest_rate);
        tvAmount = (TextView) findViewById(R.id.eipo_fill_tv_amount);
        rlInterest = (RelativeLayout) findViewById(R.id.eipo_fill_interest_rate);
        rlAmount = (RelativeLayout) findViewById(R.id.eipo_fill_amount);
    }

    private void setListener() {
        mIBack.setOnClickListener(this);
        tvMarginType.setOnClickListener(this);
        tvMarginRatio.setOnClickListener(this);
        tvApplyNum.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Hides the ratio group, its divider, and the interest and amount rows until a rate response
     * shows margin applies. It also loads the stock, the edit flag and the existing subscription
     * from the Intent extras.
     */
    private void initData() {
        llMarginRatio.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        rlInterest.setVisibility(View.GONE);
        rlAmount.setVisibility(View.GONE);
        setBaseParams();
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (MyStockInfo) getIntent().getSerializableExtra(
                "MY_SUB_STOCK_INFO");
        myApplyQty = (String)getIntent().getSerializableExtra("MY_SUB_AMOUNT");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        // Searches the global new-stock list for the edited stock code. If several entries match,
        // the last one wins. If none match, newStockInfo keeps the STOCK_INFO extra.
        if (isModify) {
            // 修改时从我的申购进来，结构中不全，按股票代码找出对应的新股信息
            for(NewStockInfo main:TTL_DataGlobal.newStockMain.newStockList){
                if(mySubscribeStockInfo.stockCode.equals(main.stockCode)){
                    newStockInfo = main;
                }
            }
            tvTitle.setText(getResources().getString(R.string.ttl_eipo_edit_title));
        } else {
            tvTitle.setText(getResources().getString(R.string.ttl_eipo_apply_title));
        }
        // Resets all three picker indices, so the defaults shown after the rate response are the
        // first entries of each list.
        currentMargin = 0;
        currentMarginRatio = 0;
        currentNumber = 0;
    }

    /**
     * Starts the detail task (edit mode only), then the rate task, then the amount task, and fills
     * the header texts in between.
     */
    private void setDate() {
        // The subscription detail and the other tasks here use execute() and run one after
        // another on the serial executor.
        if (isModify) {
            execMySubscribeDetail(mySubscribeStockInfo.EntitlementID,mySubscribeStockInfo.stockCode,
                    mySubscribeStockInfo.SubscriptionID);
        }
        // EnableMargin values other than "Y" and "N" start neither rate task. The margin-type and
        // quantity pickers then stay empty.
        if(TextUtils.equals("Y",newStockInfo.EnableMargin)){ // 可以融资
            execGetFinancingRate();
        }else if(TextUtils.equals("N",newStockInfo.EnableMargin)){ // 不能融资
            execGetCashRate();
        }

        // Account label plus the login id stored for the current broker key, lower-cased.
        tvAccountNumber.setText(getString(R.string.ttl_eipo_apply_account_id) +
                BrokerRouteUtils.getLoginId(this, EipoConfig.currentBrokerKey.toLowerCase()));
        if (isModify) {
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode+".HK");
            // In edit mode only the issue-price label and currency are shown, without the min-max
            // range. The quantity comes from the saved ApplyQty, with cutInteger applied.
            tvStockPrice.setText(getString(R.string.ttl_eipo_apply_issue_price) + "  HKD");
            tvApplyNum.setText(StringHelper.cutInteger(mySubscribeStockInfo.ApplyQty)); // 申请股数
        } else {
            tvStockName.setText(newStockInfo.stockName);
            tvStockCode.setText(newStockInfo.stockCode+".HK");
            tvStockPrice.setText(getString(R.string.ttl_eipo_apply_issue_price) + " " +
                    StringHelper.keepDecimal(newStockInfo.minPrice, 3) + "-" +
                    StringHelper.keepDecimal(newStockInfo.maxPrice, 3) + " HKD");
        }
        // Started last. Its onPostExecute calls setApplyCharge, which depends on marginPopArray,
        // the list the rate task fills.
        execApplyNum(); // 申购金额
    }
    /**
     * Fetches the saved subscription detail behind a loading dialog. The dialog is dismissed
     * whatever the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    private void execMySubscribeDetail(final String entitlement_id, final String stock_code,
                                       final String subscription_id) {
        final LoadingDialog loadingDialog = new LoadingDialog(this.context);
        new AsyncTask<Void, Void, EipoMySubscribeDetail>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected EipoMySubscribeDetail doInBackground(Void... params) {
                return TTL_EipoDataService.getInstance()
                        .getEipoMyApplyStockDetailInfo(entitlement_id, stock_code, subscription_id);
            }

            @Override
            protected void onPostExecute(EipoMySubscribeDetail main) {
                super.onPostExecute(main);
                loadingDialog.dismiss();
                // A null response or null result leaves mySubscribeDetailInfo unchanged, with no
                // message to the user.
                if (main == null || main.result == null)
                    return;
                // Only result "1" counts as success. Any other result shows the server's errMsg.
                if (main.result.equals("1")) {
                    mySubscribeDetailInfo = main;
                } else {
                    Toast.makeText(context, main.errMsg, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    /**
     * 获取可用资金
     */
    private void execFunds() {
        new AsyncTask<Void, Void, UsableFundsInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected UsableFundsInfo doInBackground(Void... params) {
                // Assigns the field from the background thread as well as returning the value to
                // onPostExecute.
                fundsInfo = mDataService.getUsableMoney();
                return fundsInfo;
            }

            @Override
            protected void onPostExecute(UsableFundsInfo main) {
                super.onPostExecute(main);
                if (null == main) {
                    return;
                }
                if (main.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(
                            NumberUtil.getDouble(main.purchase, 0),2));
                }
            }
        }.execute();
    }
    /**
     *  申购需要资金
     */
    private void execApplyNum() {
        new AsyncTask<Void, Void, StockMoneyAmountInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected StockMoneyAmountInfo doInBackground(Void... params) {
                if(isModify){ // 修改 mySubscribeStockInfo
                    // 从我的申购进来的数据
                    String entitlement_id = mySubscribeStockInfo.EntitlementID;
                    String stock_code = mySubscribeStockInfo.stockCode;
                    if("Y".equals(newStockInfo.EnableMargin)){ // 可以融资
                        stockMoneyAmountMain = mDataService.getGearAndMoney(entitlement_id, stock_code,
                                "", "90");
                    }else { // 不可以融资
                        stockMoneyAmountMain = mDataService.getGearAndMoney(entitlement_id, stock_code,
                                "", "");
                    }

                }else { // 新增
                    String entitlement_id = newStockInfo.EntitlementID;
                    String stock_code = newStockInfo.stockCode;
                    String lotsize = newStockInfo.Lotsize;
                    if("Y".equals(newStockInfo.EnableMargin)){ // 可以融资
                        stockMoneyAmountMain = mDataService.getGearAndMoney(entitlement_id, stock_code,
                                lotsize, "90");
                    }else { // 不可以融资
                        stockMoneyAmountMain = mDataService.getGearAndMoney(entitlement_id, stock_code,
                                lotsize, "");
                    }
                }

                return stockMoneyAmountMain;
            }

            @Override
            protected void onPostExecute(StockMoneyAmountInfo main) {
                super.onPostExecute(main);
                if (null == main) {
                    return;
                }
                // On success, drawable_bal is shown as the available funds, formatted to two
                // decimals. The fee text is then rebuilt from the fresh stockMoneyAmountMain.
                if (!TextUtils.isEmpty(main.result) && main.result.equals("1")) {
                    tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(main.drawable_bal,0),2));
                    setApplyCharge();
                } else {
                    // On failure a toast appears only if errMsg is non-empty.
                    if (!main.errMsg.isEmpty()) {
                        Toast.makeText(CSS_EipoApplyStockFillActivity.this, main.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
    /**
     * 获取融资利率数据
     */
    private void execGetFinancingRate() {
        new AsyncTask<Void, Void, FinancingRateInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateInfo doInBackground(Void... params) {
                String entitlement_id = isModify ? mySubscribeStockInfo.EntitlementID : newStockInfo.EntitlementID;
                finacingRateMain = mDataService.getFinancingRate(entitlement_id);
                return finacingRateMain;
            }
            @Override
            protected void onPostExecute(FinancingRateInfo main) {
                super.onPostExecute(main);
                if (null == main || main.result == null) {
                    return;
                }
                if (main.result != null && main.result.equals("1")) {
                    // Edit mode builds a single-entry margin-type list from the saved plan type:
                    // "I" gives the margin entry, anything else the no-margin entry. The user
                    // therefore cannot switch type while editing.
                    if(isModify){
                        if(mySubscribeDetailInfo.FinancingPlanType != null && // 修改为融资
                                mySubscribeDetailInfo.FinancingPlanType.equalsIgnoreCase("I")){
                            marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_margin));
                            llMarginRatio.setVisibility(View.VISIBLE);
                        }else { // 修改为非融资
                            marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_no_margin));
                        }
                        tvApplyCash.setText(mySubscribeDetailInfo.AppliedAmount); // 申请金额
                        // For a saved margin plan ("I"), lots smaller than the saved quantity are
                        // skipped. For example, with saved AppliedQty 2000 and lots 1000, 2000 and
                        // 3000, only 2000 and 3000 are offered.
                        for(LotSpreadInfo infoIO:main.lotspreadList){
                            if(mySubscribeDetailInfo.FinancingPlanType != null && // 修改为融资
                                    mySubscribeDetailInfo.FinancingPlanType.equalsIgnoreCase("I")){

                                   if(StringHelper.getDouble(mySubscribeDetailInfo.AppliedQty,0) > StringHelper.getDouble(infoIO.applyqty, 0)){
                                        continue;
                                    }

                            }
                            // Picker text is the integer quantity, the share/HKD label, then the
                            // raw overrideamount.
                            numberPopArray.add(StringHelper.cutInteger(infoIO.applyqty) +
                                    getString(R.string.ttl_eipo_apply_margin_type_stock_HKD) + infoIO.overrideamount);
                            applyNumInfoArray.add(infoIO);
                        }
                        // Shows the saved lending percentage exactly as stored, before
                        // marginRatioList is built below.
                        tvMarginRatio.setText(mySubscribeDetailInfo.LendingPercentage);
                    }else {
                        // For a new application the no-margin option is always first, so index 0
                        // makes it the default. The margin option is added when the
                        // lending-percent list is non-empty.
                        marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_no_margin));
                        if(main.lendingpercentList.size()>0){ // 时大于0 就是可以孖
                            marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_margin));
                        }
                        for(LotSpreadInfo infoIO:main.lotspreadList){
                            numberPopArray.add(StringHelper.cutInteger(infoIO.applyqty) +
                                    getString(R.string.ttl_eipo_apply_margin_type_stock_HKD) + infoIO.overrideamount);
                            applyNumInfoArray.add(infoIO);
                        }
                    }
                    // This runs in both modes. In edit mode it replaces the saved quantity and the
                    // AppliedAmount set just above with the first kept lot and its amount,
                    // formatted without grouping.
                    if(applyNumInfoArray.size()>0){
                        tvApplyNum.setText(StringHelper.cutInteger(applyNumInfoArray.get(currentNumber).applyqty)); // 默认最小申请股数
                        tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                                applyNumInfoArray.get(currentNumber).overrideamount,0),2));// 默认最小申请金额,不加千位符
                    }
                    tvMarginType.setText(marginPopArray.get(currentMargin)); // 默认设置
                    // Collects the lending percentages in response order. In edit mode, the loop
                    // below points currentMarginRatio at the last entry numerically equal to the
                    // saved percentage, so "90.00" matches "90".
                    for(LendingPercentInfo infoIO:main.lendingpercentList){
                        marginRatioList.add(infoIO.leadingpercent);
                    }
                    for(int i=0;i<marginRatioList.size();i++){
                        if(isModify && StringHelper.getDouble(marginRatioList.get(i),0) ==
                                StringHelper.getDouble(mySubscribeDetailInfo.LendingPercentage,0)){
                            currentMarginRatio = i;
                        }
                    }
                    // 投资者利息
                    if(main.interestrateList.size()>0){
                        // Investor rate shown is basis plus rate of the first entry. For example,
                        // "2.5" + "1.25" gives 3.75, shown as "3.75".
                        String addNum = StringHelper.add(main.interestrateList.get(0).interestratebasis,
                                main.interestrateList.get(0).interestrate);
                        tvInterest1.setText(StringHelper.decimalFormat(addNum,2));
                    }

                    // 孖展与非孖展显示规则
                    if(marginPopArray.get(currentMargin).
                            equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){ // 孖展
                        // Reached only in edit mode with plan type "I". For a new application
                        // currentMargin is 0, the no-margin entry, so these rows stay hidden until
                        // the user picks margin.
                        rlInterest.setVisibility(View.VISIBLE);
                        rlAmount.setVisibility(View.VISIBLE);
                        // 所需资金
                        String applyA = StringHelper.sub("100", marginRatioList.get(currentMarginRatio));
                        String divide = StringHelper.divide(applyA,"100",3);
                        String money = StringHelper.multiply(tvApplyCash.getText().toString(), divide);
                        tvAmount.setText(StringHelper.decimalFormat(money,2));
                    }else {
                        rlInterest.setVisibility(View.GONE);
                        rlAmount.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(CSS_EipoApplyStockFillActivity.this, main.errMsg, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    /**
     * 获取现金利率数据
     */
    private void execGetCashRate() {
        new AsyncTask<Void, Void, FinancingRateInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FinancingRateInfo doInBackground(Void... params) {
                String entitlement_id = isModify ? mySubscribeStockInfo.EntitlementID : newStockInfo.EntitlementID;
                finacingRateMain = mDataService.getCashRate(entitlement_id);
                return finacingRateMain;
            }
            @Override
            protected void onPostExecute(FinancingRateInfo main) {
                super.onPostExecute(main);
                if (null == main || main.result == null) {
                    return;
                }
                if (main.result != null && main.result.equals("1")) {
                    if(isModify){
                        marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_no_margin));  //  == 非融资
                        tvApplyCash.setText(mySubscribeDetailInfo.AppliedAmount); // 申请金额
                        for(LotSpreadInfo infoIO:main.lotspreadList){
                            // Although the list holds only no-margin, a saved plan type "I" still
                            // filters out lots below the saved quantity, as in the financing task.
                            if(mySubscribeDetailInfo.FinancingPlanType != null && // 修改为融资
                                    mySubscribeDetailInfo.FinancingPlanType.equalsIgnoreCase("I")){
                                if(StringHelper.getDouble(mySubscribeDetailInfo.AppliedQty,0) > StringHelper.getDouble(infoIO.applyqty, 0)){
                                    continue;
                                }
                            }
                            numberPopArray.add(StringHelper.cutInteger(infoIO.applyqty) +
                                    getString(R.string.ttl_eipo_apply_margin_type_stock_HKD) + infoIO.overrideamount);

                            applyNumInfoArray.add(infoIO);
                        }
                    }else {
                        marginPopArray.add(getString(R.string.ttl_eipo_apply_margin_type_no_margin)); //  == 非融资
                        for(LotSpreadInfo infoIO:main.lotspreadList){
                            numberPopArray.add(StringHelper.cutInteger(infoIO.applyqty) +
                                    getString(R.string.ttl_eipo_apply_margin_type_stock_HKD) + infoIO.overrideamount);
                            applyNumInfoArray.add(infoIO);
                        }

                        // Unlike the financing task, the defaults are set only for new
                        // applications. Edit mode keeps the saved quantity from setDate and the
                        // AppliedAmount.
                        if(applyNumInfoArray.size()>0){
                            tvApplyNum.setText(StringHelper.cutInteger(applyNumInfoArray.get(currentNumber).applyqty)); // 默认最小申请股数
                            tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                                    applyNumInfoArray.get(currentNumber).overrideamount,0),2));// 默认最小申请金额
                        }
                    }

                    tvMarginType.setText(marginPopArray.get(currentMargin)); // 默认设置

                    // 隐藏融资相关 view
                    rlInterest.setVisibility(View.GONE);
                    rlAmount.setVisibility(View.GONE);

                } else {
                    Toast.makeText(CSS_EipoApplyStockFillActivity.this, main.errMsg, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * 设置收费
     */
    private void setApplyCharge(){

        if(isModify){
            tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                    mySubscribeDetailInfo.AppliedFeeAmount,0),2));
        }else {
            if(marginPopArray.size()>0){ // 有数据
                if(TextUtils.equals(marginPopArray.get(currentMargin),
                        getString(R.string.ttl_eipo_apply_margin_type_no_margin))){
                    tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                            stockMoneyAmountMain.handle_fee,0),2));
                }else if(TextUtils.equals(marginPopArray.get(currentMargin),
                        getString(R.string.ttl_eipo_apply_margin_type_margin))){
                    tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.add(NumberUtil.getDouble(
                            stockMoneyAmountMain.handle_fee,0),
                            NumberUtil.getDouble(stockMoneyAmountMain.finance_fee,0)),2));

                }
            }else { // 没有数据
                // While the margin-type list is still empty, the fee falls back to handle_fee
                // alone.
                tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                        stockMoneyAmountMain.handle_fee,0),2));
            }

        }
    }
    // 展示孖展类型选择泡泡
    private void showMarginTypePopWin() {
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));

                // 孖展与非孖展显示规则
                if(marginPopArray.get(currentMargin).
                        equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){
                    llMarginRatio.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                    // The ratio text is set only when the list has entries, so a selection
                    // arriving before the rate data does not index an empty list here.
                    if(marginRatioList.size()>0){
                        tvMarginRatio.setText(marginRatioList.get(currentMarginRatio));
                    }
                    rlInterest.setVisibility(View.VISIBLE);
                    rlAmount.setVisibility(View.VISIBLE);

                    if(marginPopArray.get(currentMargin).
                            equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){
                        // 所需资金
                        String applyA = StringHelper.sub("100", marginRatioList.get(currentMarginRatio));
                        String divide = StringHelper.divide(applyA,"100",3);
                        String money = StringHelper.multiply(tvApplyCash.getText().toString(), divide);
                        tvAmount.setText(StringHelper.decimalFormat(money,2));
                    }
                }else {
                    llMarginRatio.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    rlInterest.setVisibility(View.GONE);
                    rlAmount.setVisibility(View.GONE);
                }
                // The fee is rebuilt after every type change, because margin adds finance_fee.
                setApplyCharge(); // 设置申请收费
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, marginPopArray,getString(R.string.ttl_eipo_apply_margin_type_pop_title),currentMargin);
    }

    // 申请股数点击
    private void showApplyNumPopWin(){

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentNumber = options1;
                // Cash is formatted without grouping, so the later multiply in the margin branch
                // receives a plain number string.
                tvApplyNum.setText(StringHelper.cutInteger(applyNumInfoArray.get(currentNumber).applyqty));
                tvApplyCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                        applyNumInfoArray.get(currentNumber).overrideamount,0),2));

                // 孖展时计算所需资金
                if(marginPopArray.get(currentMargin).
                        equals(getString(R.string.ttl_eipo_apply_margin_type_margin))){

                    // 所需资金
                    String applyA = StringHelper.sub("100", marginRatioList.get(currentMarginRatio));
                    String divide = StringHelper.divide(applyA,"100",3);
                    String money = StringHelper.multiply(tvApplyCash.getText().toString(), divide);
                    tvAmount.setText(StringHelper.decimalFormat(money,2));
                }

            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }, numberPopArray,getString(R.string.ttl_eipo_apply_applya_num_pop_title),currentNumber);
    }

    /**
     * 当申请股数== Repeat申请份数时
     */
    private void setIsModify(){
        final  EipoAlertDialog cancelDialog = new EipoAlertDialog(context,
                context.getString(R.string.css_eipo_different_sub_sum),
                context.getString(R.string.css_eipo_apply_repeat_apply_error_title));
        cancelDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * Packs the displayed texts, stock identity and margin choice into extras for
     * CSS_EipoConfirmBookActivity. It then starts it for a result and finishes this activity.
     */
    private void onEnsureClick() {
        Intent intent = new Intent(this, CSS_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", newStockInfo);  // newStockInfo
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString());
        intent.putExtra("APPLY_CASH", tvApplyCash.getText().toString());
        intent.putExtra("NEEDED_CASH", tvNeededCash.getText().toString());
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());
        // Edit mode sends the saved subscription's ids and market, with an empty price. A new
        // application sends the stock's issuedPrice.
        if(isModify){
            intent.putExtra("STOCK_CODE", mySubscribeStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", mySubscribeStockInfo.stockName);
            intent.putExtra("ENTITLEMENTID", mySubscribeStockInfo.EntitlementID);
            intent.putExtra("SUBSCRIPTIONID", mySubscribeStockInfo.SubscriptionID);
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("STOCK_PRICE", "");
            intent.putExtra("MARKET_ID", mySubscribeStockInfo.MarketID);
        }else {
            intent.putExtra("STOCK_CODE", newStockInfo.stockCode);
            intent.putExtra("STOCK_NAME", newStockInfo.stockName);
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.issuedPrice);
        }

        // 设置融资、非融资、利率、孖展比例
        if (marginPopArray.size()>0 && marginPopArray.get(currentMargin).
                equals(getString(R.string.ttl_eipo_apply_margin_type_margin))) {
            // Margin mode sends an empty fixedCharge and the first interest entry's rate and
            // basis. The ratio is the selected entry, or empty when the list has none.
            intent.putExtra("IS_MARGIN", getString(R.string.ttl_eipo_apply_margin_type_margin));
            intent.putExtra("fixedCharge", "");

            // p is always empty at this point, so interestBasis receives the first entry's
            // interestrate, or stays empty when there are no entries.
            String p = "";
            if(TextUtils.isEmpty(p) && finacingRateMain.interestrateList.size()>0){
                p = finacingRateMain.interestrateList.get(0).interestrate;
            }
            intent.putExtra("interestBasis", p);
            intent.putExtra("interstRateBasis", finacingRateMain.interestrateList.size()>0 ? finacingRateMain.interestrateList.get(0).interestratebasis : "");

            intent.putExtra("MARGIN_RATE", marginRatioList.size()>0 ? marginRatioList.get(currentMarginRatio) : "");
        } else {
            intent.putExtra("interestBasis", "");
            intent.putExtra("interstRateBasis", "");
            // 固定收费
            for(int i=0;i< finacingRateMain.lotspreadList.size();i++){
                // Non-margin mode scans the full lot list of the last rate response for the
                // displayed quantity. The last equal entry's overrideamount becomes fixedCharge.
                // With no match, no fixedCharge extra is set.
                if(NumberUtil.getDouble(finacingRateMain.lotspreadList.get(i).applyqty,0) ==
                        NumberUtil.getDouble(tvApplyNum.getText().toString(),0)){
                    intent.putExtra("fixedCharge", finacingRateMain.lotspreadList.get(i).overrideamount);
                }
            }
            intent.putExtra("MARGIN_RATE", "");
            intent.putExtra("IS_MARGIN", getString(R.string.ttl_eipo_apply_margin_type_no_margin));
        }
        // This activity finishes right after starting the confirm screen.
        startActivityForResult(intent, 0);
        finish();
    }
    /**
     * Closes this form when the returned code is either the order-success or order-failure code of
     * CSS_EipoConfirmActivity.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == CSS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == CSS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            finish();
        }
    }
}
