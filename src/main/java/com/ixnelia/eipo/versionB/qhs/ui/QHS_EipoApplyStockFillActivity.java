/*
 * Shows the form for applying for, or modifying, a new-share subscription, then hands the chosen
 * values to a confirmation screen. onCreate binds the views and reads the stock, and any existing
 * order, from the intent. It builds paired picker lists of funding types and share quantities,
 * then starts background requests for financing tiers, account funds and the subscription fee.
 * Each fee response sets the cash-needed figure and, for the MR funding type, the financed amount
 * and the interest looked up in the financing tiers. Picking a type or quantity updates the shared
 * indexes currentMargin and currentNumber and redoes these figures, and the confirm button packs
 * them into an intent whose result this screen passes back to its caller.
 */
package com.ixnelia.eipo.versionB.qhs.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.bean.AFE_MarginTypeItem;
import com.ixnelia.eipo.versionB.afe.bean.AFE_StockMoneyAmountItem;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.afe.utils.AFE_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoPopWinUtils;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.ReflectionTextView;
import com.fennoto.eipo.financing.EipoFinancingResponse;
import com.fennoto.eipo.financing.FeeInfo;
import com.fennoto.eipo.financing.FinancingRate;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.eipo.financing.NewStockNumInfo;
import com.fennoto.eipo.financing.PurchaseResponse;
import com.fennoto.eipo.financing.SubscribeOrder;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks; the five views wired in setListener match the five ids checked in
 * onClick.
 */
public class QHS_EipoApplyStockFillActivity extends AFE_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "QHS_EipoApplyStockFillActivity";

    private ReflectionTextView tvAccountMoney;
    private TextView tvAccountNumber,tvStockName,tvStockCode, tvStockPrice,tvMarginType,tvRate,tvApplyNum;
    private TextView tvNeedCash, tvInterest, tvApplyCharge;
    private RelativeLayout rlInterest;
    private Button btConfirm;

    /**
     * Every network call in this screen goes through this service and is made from an AsyncTask's
     * doInBackground.
     */
    private AFE_EipoDataService mDataService = AFE_EipoDataService.getInstance();

    /**
     * Overwritten on the background thread by execFunds; the balance display reads the value
     * passed to onPostExecute instead.
     */
    private PurchaseResponse fundsInfo = new PurchaseResponse();            //账户资金信息
    private NewStockInfo newStockInfo = new NewStockInfo();                 //新股信息
    private SubscribeOrder mySubscribeStockInfo = new SubscribeOrder();    //已申请的新股
    /**
     * Holds the last fee response that was not null, so a failed fee request keeps the earlier fee
     * for the cash-needed sum and the ALL_CASH extra.
     */
    private FeeInfo eipoFeeInfo = new FeeInfo();                          //新股手续费

    private ArrayList<String> marginPopArray = new ArrayList<>();                   //孖资类型或还款率弹出选项
    private ArrayList<AFE_MarginTypeItem> marginTypeList = new ArrayList<>();        //孖资类型具体信息
    /**
     * Index of the selected funding type into both marginPopArray and marginTypeList, so those two
     * lists must hold matching entries in the same order.
     */
    private int currentMargin = 0;

    private ArrayList<String> numberPopArray = new ArrayList<>();                   //申请股数弹出选项
    private ArrayList<AFE_StockMoneyAmountItem> applyNumInfoArray = new ArrayList<>();//申请股数和资金具体信息
    /**
     * Index of the selected quantity into both numberPopArray and applyNumInfoArray, which
     * initData fills in lockstep.
     */
    private int currentNumber = 0;

    private String interestRate = "";

    /**
     * For MR this is applyCash times (1 - percent/100), and the fee is added to it to give the
     * cash needed.
     */
    private String allcash;//所需现金
    /**
     * Set only for the MR type, by setApplyCharge, the quantity picker or onEnsureClick.
     */
    private String precentMoney;//按孖资率计算的融资金额

    private boolean isModify = false;//该页面可通过修改进入，此值为用于判断是修改还是申请操作
    /**
     * Starts as an empty response and is replaced on the main thread by execFinancing, possibly
     * with null, which the null checks before the interest lookup handle.
     */
    private EipoFinancingResponse eipoFinancingList = new EipoFinancingResponse();

    private ArrayList<String> eipoFinancingArray = new ArrayList<>();                         //融资弹出选项

    /**
     * True until the first funds response is handled, so a null funds result starts exactly one
     * retry.
     */
    private boolean isRequestFundsEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhs_eipo_apply_new_stock_fillinfo);
        initView();
        setListener();
        initData();
        // Runs on the thread pool executor, so it overlaps the funds and fee tasks, which setDate
        // starts with execute on the default serial executor, one after the other.
        execFinancing();//拉取融资利率
        setDate();
        Logger2.debug(TAG, "  onCreate ....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The rate field opens its picker only after execFinancing has filled eipoFinancingArray;
        // before that, or when no tiers came back, a toast says no rate is available.
        int id = v.getId();
        if(R.id.ib_back == id){
            finish();
        }else if(R.id.eipo_fill_et_margin_type == id){
            showMarginTypePopWin();
        }else if(R.id.eipo_fill_et_number == id){
            showApplyNumPopWin();
        }else if(R.id.eipo_fill_btn_ensure == id){
            onEnsureClick();
        }else if(R.id.eipo_fill_et_rate == id){
            if(eipoFinancingArray != null && eipoFinancingArray.size()>0){

                showRatePopWin();
            }else{
                Toast.makeText(QHS_EipoApplyStockFillActivity.this,getResources().getString(R.string.qhs_afe_eipo_apply_err_msg_no_rate), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up each view once; mIBack is inherited, and every later method reads these fields, so
     * this must run first.
     */
    private void initView(){
        setStatusBarDrawable();

        mIBack = (ImageButton) findViewById(R.id.ib_back);          //返回键

        tvAccountNumber = (TextView) findViewById(R.id.eipo_tv_fill_account_number);   //账户信息
        tvAccountMoney = (ReflectionTextView)findViewById(R.id.eipo_tv_fill_account_money);
        tvStockName = (TextView) findViewById(R.id.eipo_fill_tv_stock_name);           //股票信息
        tvStockCode = (TextView) findViewById(R.id.eipo_fill_tv_stock_code);
        tvStockPrice = (TextView)findViewById(R.id.eipo_tv_fill_stock_price);
        tvMarginType = (TextView)findViewById(R.id.eipo_fill_et_margin_type);          //孖资类型
        tvRate = (TextView) findViewById(R.id.eipo_fill_et_rate);                      //还款率
        rlInterest = (RelativeLayout) findViewById(R.id.eipo_fill_interest);           //利息模块，除现金类型选择之外，申请股数选择即刻获取利息
        tvApplyNum = (TextView) findViewById(R.id.eipo_fill_et_number);                //申请股数
        tvNeedCash = (TextView)findViewById(R.id.eipo_fill_tv_num_of_need_cash);
        tvInterest = (TextView)findViewById(R.id.eipo_fill_tv_interest);               //利息
        tvApplyCharge = (TextView)findViewById(R.id.eipo_fill_tv_apply_charge);        //申购费用

        btConfirm = (Button)findViewById(R.id.eipo_fill_btn_ensure);
    }

    /**
     * Depends on initView having run, because it registers this activity on the views found there.
     */
    private void setListener(){
        mIBack.setOnClickListener(this);                    //返回键
        tvMarginType.setOnClickListener(this);              //孖资类型
        tvRate.setOnClickListener(this);                    //还款率
        tvApplyNum.setOnClickListener(this);                //申请股数
        btConfirm.setOnClickListener(this);                 //确认
    }

    /**
     * STOCK_INFO is read in both modes because the funding options and the quantity list come from
     * the new-stock record even when modifying; MY_SUB_STOCK_INFO is used only on modify paths.
     */
    private void initData(){
        setBaseParams();
        newStockInfo = (NewStockInfo)getIntent().getSerializableExtra("STOCK_INFO");
        mySubscribeStockInfo = (SubscribeOrder)getIntent().getSerializableExtra("MY_SUB_STOCK_INFO");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);            //是否已有申请
        if(isModify){
            tvTitle.setText(getResources().getString(R.string.afe_eipo_edit_title));
        }else{
            tvTitle.setText(getResources().getString(R.string.afe_eipo_apply_title));
        }

        currentMargin = 0;                                  //孖资类型
            // With financing flag T and broker key qhs, the option names come from one array plus
            // two percent labels; with the flag and another key, the generic multiply set is used;
            // without the flag, the single set. Only the first branch adds percent labels, which
            // the MR calculations later read back by stripping the loan-percent suffix.
            if (newStockInfo.financalFlag.equals("T")) {    //支持融资
                if ("qhs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {

                    marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.qhs_eipo_pop_type_multiply);
                    // rateMin is scaled by 100 and passed through cutInteger, so a rateMin of 0.5
                    // becomes 50 and the label starts with that percentage.
                    String percent = StringHelper.cutInteger(StringHelper.multiply(newStockInfo.rateMin,"100"));//获取孖资率
                    marginPopArray.add(percent+getString(R.string.afe_eipo_apply_margin_type_loan_percent));
                    percent = StringHelper.cutInteger(StringHelper.multiply(newStockInfo.rateMax,"100"));//获取孖资率
                    marginPopArray.add(percent+getString(R.string.afe_eipo_apply_margin_type_loan_percent));
                    // The types come from a different array than the names, so that array must
                    // list one type for each name, the two appended percent labels included, in
                    // the same order.
                    marginTypeList= AFE_ResHelper.getEipoApplyType(this, R.array.qhs_eipo_type_multiply);
                }else{
                    marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.afe_eipo_type_multiply);
                    marginTypeList= AFE_ResHelper.getEipoApplyType(this, R.array.afe_eipo_type_multiply);
                }
            } else {                                        //不支持融资
                marginPopArray = AFE_ResHelper.getEipoApplyTypeName(this, R.array.afe_eipo_type_single);
                marginTypeList= AFE_ResHelper.getEipoApplyType(this, R.array.afe_eipo_type_single);
            }

        currentNumber = 0;
            // Each quantity option gives a label (quantity with commas, a currency text, and the
            // amount to two decimals after converting scientific notation) and an item holding the
            // order id, quantity and amount, so one index addresses both lists.
            for(NewStockNumInfo item: newStockInfo.newStockNumList){
                numberPopArray.add(StringHelper.formatIntegerWithComma(item.qty)+getString(R.string.afe_eipo_apply_margin_type_stock_HKD)+
                        StringHelper.formatDoubleWithComma(StringHelper.formatScientificToString(item.exchange_amt), 2));
                applyNumInfoArray.add(new AFE_StockMoneyAmountItem(item.orderId,item.qty,item.exchange_amt));//id,数量,金额
            }
    }

    /**
     * Fills the fixed parts of the form, shows the default selections at index 0 and requests
     * their fee; it indexes the lists built by initData, so it must run after it.
     */
    private void setDate(){
        execFunds();

        boolean islr = isModify;
        tvAccountNumber.setText(getString(R.string.afe_eipo_apply_account_id)+ BrokerRouteUtils.getLoginId(this,EipoConfig.currentBrokerKey.toLowerCase()));

        // When modifying, the name and code come from the existing order and the price line is not
        // set. Otherwise the new-stock name is adjusted for language type 3 or to its default, and
        // written back into newStockInfo.
        if(isModify){
            tvStockName.setText(mySubscribeStockInfo.stockName);
            tvStockCode.setText(mySubscribeStockInfo.stockCode+".HK");
        }else {

            //adjust the stock name according to the current language
            if (LanguageUtil.getInstance().getLanguageType() == 3) {
                newStockInfo.stockName = StockNameUtil.getStockNameForLanguage(newStockInfo.stockName);
                tvStockName.setText(newStockInfo.stockName);
            } else {
                newStockInfo.stockName = StockNameUtil.getStockNameDefault(newStockInfo.stockName);
                tvStockName.setText(newStockInfo.stockName);
            }

            // The .HK suffix added here is stripped again wherever the code is read back from this
            // view.
            tvStockCode.setText(newStockInfo.stockCode+".HK");
            tvStockPrice.setText(getString(R.string.afe_eipo_apply_issue_price) + " " + StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(newStockInfo.orderPrice, 0), 2) + " HKD");
        }

        // The quantity text is filled only when options exist, because setApplyCharge parses this
        // text for its QTY parameter.
        if(applyNumInfoArray.size() > 0){
            tvApplyNum.setText(StringHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).applyQty));
        }
        // Needs at least one funding option; an empty list would throw here.
        tvMarginType.setText(marginPopArray.get(currentMargin));

        showHideView();
        setApplyCharge();

    }

    /**
     * Shows the interest row only for MR. C and MC hide it, and any other type code leaves its
     * visibility as it was.
     */
    private void showHideView(){
        if(marginTypeList.get(currentMargin).marginType.equals("C")){               //现金
            rlInterest.setVisibility(View.GONE);
        }else if(marginTypeList.get(currentMargin).marginType.equals("MR")){        //融资
            rlInterest.setVisibility(View.VISIBLE);
        }else if(marginTypeList.get(currentMargin).marginType.equals("MC")){
            rlInterest.setVisibility(View.GONE);
        }
    }

    /**
     * 资金信息
     */
    private void execFunds(){
        // Loads the purchase balance; on a null result it retries once, then stops and leaves the
        // balance text as it was.
        new AsyncTask<Void,Void,PurchaseResponse>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected PurchaseResponse doInBackground(Void... params) {

                fundsInfo = mDataService.getFundsInfo();

                return fundsInfo;
            }

            @Override
            protected void onPostExecute(PurchaseResponse fundsInfo) {
                super.onPostExecute(fundsInfo);
                if (fundsInfo == null) {
                    // The flag is cleared right after the retry is queued and before that retry
                    // can reach onPostExecute on the main thread, so a second null does not start
                    // a third request.
                    if (isRequestFundsEmpty) {
                        execFunds();
                        isRequestFundsEmpty = false;
                    }
                    return;
                }else{
                    isRequestFundsEmpty = false;
                }
                // The purchase value is parsed with 0 as the fallback and shown to two decimals.
                tvAccountMoney.setText(StringHelper.decimalFormat(NumberUtil.getDouble(fundsInfo.purchase, 0), 2));
            }
        }.execute();
    }

    /**
     * 申请费用
     */
    private void setApplyCharge(){
        // Requests the fee for the current stock, quantity and funding type, then redoes the
        // cash-needed text and, for MR, the financed amount and the interest; it runs at start and
        // after each type or quantity change.
        new AsyncTask<Void,Void,FeeInfo>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected FeeInfo doInBackground(Void... params) {

                Map<String,Object> requestParams = new HashMap<>();
                // The market code comes from the existing order when modifying and from the
                // new-stock record otherwise.
                if(isModify){
                    requestParams.put("MK", mySubscribeStockInfo.marketCode);
                }else{
                    requestParams.put("MK", newStockInfo.marketCode);
                }
                // Quantity and code are read back from the displayed texts, so the commas and the
                // .HK suffix added for display are removed first.
                requestParams.put("QTY", NumberUtil.getInt(tvApplyNum.getText().toString().replace(",",""), 0, 10));
                requestParams.put("SC", tvStockCode.getText().toString().replace(".HK",""));
                // AT is F for cash type C and T for every other type.
                if (marginTypeList.get(currentMargin).marginType.equals("C")){
                    requestParams.put("AT", "F");
                }else {
                    requestParams.put("AT", "T");
                }

                FeeInfo feeInfo = mDataService.getIpoFee(requestParams);
                // A null response keeps the earlier eipoFeeInfo, which the quantity picker and
                // onEnsureClick keep using.
                if (feeInfo != null) {
                    eipoFeeInfo = feeInfo;
                }

                return feeInfo;
            }

            @Override
            protected void onPostExecute(FeeInfo feeInfo) {
                super.onPostExecute(feeInfo);
                if(feeInfo == null){
                    return;
                }
                // Only a result of "1" updates the form; any other result leaves the fee, cash and
                // interest texts unchanged.
                if(feeInfo.result.equals("1")){
                    tvApplyCharge.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(feeInfo.fee,0),2));
                    try {
                    if(marginTypeList.get(currentMargin).marginType.equals("MR")){
                        // The percentage is the selected label with its suffix removed. Example: a
                        // 50 label and applyCash 10000 give precentMoney 10000 × 50 / 100 =
                        // 5000.00, remainRatio 1 − 0.50 = 0.50 and allcash 5000; with a fee of 50,
                        // the cash needed shows 5050.00 to two decimals.
                        String percent = marginPopArray.get(currentMargin).replace( getString(R.string.afe_eipo_apply_margin_type_loan_percent),"");//获取孖资率
                        precentMoney = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash,percent),"100",2);//申请金额乘以孖资率
                        String remainRatio=StringHelper.sub("1",StringHelper.divide(percent,"100",2));//1减去孖资率，新的比例即为需要的现金部分
                        allcash=StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash,remainRatio);//申请金额乘以新的比例，即为所需现金
                    }
                    if(marginTypeList.get(currentMargin).marginType.equals("MR")){//手续费和现金全包之和
                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(eipoFeeInfo.fee, allcash),0),2));
                    }else{
                        // Other types show the fee plus the needCash returned by the fee service,
                        // not a local calculation.
                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(eipoFeeInfo.fee, eipoFeeInfo.needCash),0),2));
                    }
                    // Returning here skips only the interest; the fee and cash texts are already
                    // set.
                    if(eipoFinancingList == null){
                        return;
                    }
                    // Interest is shown only for MR when the financing result is 1. An empty tier
                    // list shows 0.00, and when no tier matches, the previous interest text stays.
                    if(eipoFinancingList.result.equals("1") &&marginTypeList.get(currentMargin).marginType.equals("MR")){//融资

                        if( eipoFinancingList.eipoFinancingList.size() == 0){
                            tvInterest.setText("0.00");
                        }else {
                            for(FinancingRate financingRate: eipoFinancingList.eipoFinancingList) {

                                // Each tier's applyMoney is a low-high range; its spaces are
                                // removed in place on the shared tier object, and tiers without a
                                // dash or not splitting into exactly two parts are skipped.
                                if(financingRate.applyMoney.contains("-")){

                                    financingRate.applyMoney = financingRate.applyMoney.replace(" ","");

                                    String[] threeLine = financingRate.applyMoney.split("-");
                                    if (threeLine.length == 2) {
                                        // Both bounds are inclusive and are compared with
                                        // precentMoney without commas; when several tiers match,
                                        // each one rewrites the text, so the last match in list
                                        // order wins.
                                        if(NumberUtil.getDouble(threeLine[0].replace(",",""),0)<=
                                                NumberUtil.getDouble(precentMoney.replace(",",""),0)
                                                && NumberUtil.getDouble(threeLine[1].replace(",",""),0)>=
                                                NumberUtil.getDouble(precentMoney.replace(",",""),0)) {
                                            // The last space-separated word of the rate text is
                                            // used; an empty rate counts as 0.
                                            String[] array = new String[]{};
                                            if (!TextUtils.isEmpty(financingRate.rate)) {
                                                array = financingRate.rate.split(" ");
                                            }
                                            String tmp = "0";
                                            if(array != null && array.length > 0){
                                                tmp = array[array.length -1];
                                            }

                                            // A percentage is applied per year for intd days.
                                            // Example: precentMoney 5000, rate 3.5% and intd 5
                                            // give 5000 × 3.5 = 17500, × 5 = 87500, / 365 ≈
                                            // 239.73, / 100 ≈ 2.40. A word without % is shown as
                                            // the interest itself.
                                            if (tmp.contains("%")) {
                                                String thingFirst = StringHelper.multiply(precentMoney.replace(",",""), tmp.replace("%",""));
                                                String thingSecond = StringHelper.multiply(thingFirst, newStockInfo.intd);
                                                String thingThird = StringHelper.divide(thingSecond, "365", 2);
                                                String interest = StringHelper.divide(thingThird, "100", 2);
                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest, 0), 2));
                                            } else {
                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tmp, 0),2));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    } catch (Exception e) {
                        // An exception from parsing or list access stops the update at that point,
                        // and texts already set stay as they are.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * 弹出孖资类型选项框
     */
    private void showMarginTypePopWin(){

        // Opens a picker over marginPopArray with currentMargin selected; a choice stores the
        // index, updates the label and interest row, and fetches the fee again, which redoes cash
        // and interest.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currentMargin = options1;
                tvMarginType.setText(marginPopArray.get(currentMargin));
                showHideView();
                setApplyCharge();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, marginPopArray, getString(R.string.afe_eipo_apply_margin_type_pop_title), currentMargin);
    }

    /**
     * 弹出融资选项框
     */
    private void showRatePopWin(){

        // Lists the tier texts built by execFinancing with the first one selected; choosing an
        // entry changes no state.
        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, eipoFinancingArray, getString(R.string.qhs_afe_eipo_apply_rate_pop_title), 0);
    }

    /**
     * 弹出申请股数选项框
     */
    private void showApplyNumPopWin(){

        EipoPopWinUtils.showEipoPop(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Storing the index first matters because the fee request and the MR calculations
                // below both read currentNumber.
                currentNumber = options1;
                tvApplyNum.setText(StringHelper.formatIntegerWithComma(applyNumInfoArray.get(currentNumber).applyQty));
                setApplyCharge();
                // The MR amounts are worked out at once for the new applyCash, but the cash-needed
                // text below uses the fee stored so far; when the new fee arrives, setApplyCharge
                // redoes both texts.
                if(marginTypeList.get(currentMargin).marginType.equals("MR")) {
                    String percent = marginPopArray.get(currentMargin).replace(getString(R.string.afe_eipo_apply_margin_type_loan_percent), "");//获取孖资率
                    precentMoney = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, percent), "100", 2);//申请金额乘以孖资率
                    String remainRatio = StringHelper.sub("1", StringHelper.divide(percent, "100", 2));//1减去孖资率，新的比例即为需要的现金部分
                    allcash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, remainRatio);//申请金额乘以新的比例，即为所需现金
                }
                try {
                    if(marginTypeList.get(currentMargin).marginType.equals("MR")){//手续费和现金全包之和
                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(eipoFeeInfo.fee, allcash),0),2));
                    }else{
                        tvNeedCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(StringHelper.add(eipoFeeInfo.fee, eipoFeeInfo.needCash),0),2));
                    }
                    if(eipoFinancingList == null){
                        return;
                    }
                    if(eipoFinancingList.result.equals("1") &&marginTypeList.get(currentMargin).marginType.equals("MR")){//融资

                        if( eipoFinancingList.eipoFinancingList.size() == 0){
                            tvInterest.setText("0.00");
                        }else {
                            // Same inclusive tier lookup and interest formula as in
                            // setApplyCharge, using the precentMoney just computed for the new
                            // quantity.
                            for(FinancingRate financingRate: eipoFinancingList.eipoFinancingList) {

                                if(financingRate.applyMoney.contains("-")){
                                    financingRate.applyMoney = financingRate.applyMoney.replace(" ","");

                                    String[] threeLine = financingRate.applyMoney.split("-");
                                    if (threeLine.length == 2) {
                                        if(NumberUtil.getDouble(threeLine[0].replace(",",""),0)<=
                                                NumberUtil.getDouble(precentMoney.replace(",",""),0)
                                                && NumberUtil.getDouble(threeLine[1].replace(",",""),0)>=
                                                NumberUtil.getDouble(precentMoney.replace(",",""),0)) {
                                            String[] array = new String[]{};
                                            if (!TextUtils.isEmpty(financingRate.rate)) {
                                                array = financingRate.rate.split(" ");
                                            }
                                            String tmp = "0";
                                            if(array != null && array.length > 0){
                                                tmp = array[array.length -1];
                                            }

                                            if (tmp.contains("%")) {
                                                String thingFirst = StringHelper.multiply(precentMoney.replace(",",""), tmp.replace("%",""));
                                                String thingSecond = StringHelper.multiply(thingFirst, newStockInfo.intd);
                                                String thingThird = StringHelper.divide(thingSecond, "365", 2);
                                                String interest = StringHelper.divide(thingThird, "100", 2);
                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(interest, 0), 2));
                                            } else {

                                                tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(tmp, 0),2));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }, numberPopArray, getString(R.string.afe_eipo_apply_applya_num_pop_title), currentNumber);
    }

    /**
     * 跳转到确认申请/修改新股页面
     */
    private void onEnsureClick(){
        // The confirmation activity class is chosen by the current broker key, and the form values
        // travel to it as intent extras.
        Intent intent = new Intent(this, AFE_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));

        // The market code comes from the new-stock record here even when modifying.
        intent.putExtra("MARKET_CODE", newStockInfo.marketCode);
        intent.putExtra("STOCK_CODE", tvStockCode.getText().toString().replace(".HK", ""));
        intent.putExtra("STOCK_NAME", tvStockName.getText().toString());
        intent.putExtra("MARGIN_TYPE", marginTypeList.get(currentMargin).marginType);
        intent.putExtra("APPLY_NUM", tvApplyNum.getText().toString().replace(",",""));
        // This sends the fee text as currently displayed, not the value held in eipoFeeInfo.
        intent.putExtra("APPLY_CHARGE", tvApplyCharge.getText().toString());

        // For MR the rate, financed amount and cash are computed again from the current
        // selections; other types send 0 for both rate and financed amount, and the fee plus
        // needCash as the cash.
        if(marginTypeList.get(currentMargin).marginType.equals("MR")){
            String percent = marginPopArray.get(currentMargin).replace(getString(R.string.afe_eipo_apply_margin_type_loan_percent), "");//获取孖资率
            precentMoney = StringHelper.divide(StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, percent), "100", 2);//申请金额乘以孖资率
            allcash = StringHelper.multiply(applyNumInfoArray.get(currentNumber).applyCash, StringHelper.sub("1", StringHelper.divide(percent, "100", 2)));//所需现金
            intent.putExtra("MARGIN_RATE", percent);
            // precentMoney is sent without commas so the confirmation screen gets a plain number.
            intent.putExtra("MARGIN_CASH",precentMoney.replace(",",""));
            intent.putExtra("ALL_CASH", StringHelper.add(eipoFeeInfo.fee, allcash));
        }
        else{
            intent.putExtra("MARGIN_RATE", "0");
            intent.putExtra("MARGIN_CASH", "0");
            intent.putExtra("ALL_CASH", StringHelper.add(eipoFeeInfo.fee, eipoFeeInfo.needCash));
        }
        intent.putExtra("INPUT_DATE", newStockInfo.inputDate);
        // APPLY_MONEY is the raw amount of the selected quantity item, not the formatted label.
        intent.putExtra("APPLY_MONEY", applyNumInfoArray.get(currentNumber).applyCash);
        intent.putExtra("INTD", newStockInfo.intd);

        // Modifying sends the existing order id; a new application sends the issue price instead.
        if(isModify){
            intent.putExtra("IS_MODIFY", true);
            intent.putExtra("ORDER_ID", mySubscribeStockInfo.orderId);
        }else{
            intent.putExtra("IS_MODIFY", false);
            intent.putExtra("STOCK_PRICE", newStockInfo.orderPrice);
        }

        // The confirmation outcome comes back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirmation screen's success and failure codes are passed on to this screen's
        // caller and close the form; any other result, such as backing out, leaves the form open
        // for changes.
        if(resultCode == AFE_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == AFE_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 融资
     */
    private void execFinancing() {
        // Fetches the financing tiers for the stock code on the thread pool executor. On the main
        // thread it stores the response for the interest lookups and builds the rate picker texts.
        new AsyncTask<Void, Void, EipoFinancingResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected EipoFinancingResponse doInBackground(Void... params) {

                Map<String, Object> requestParams = new HashMap<>();
                requestParams.put("CODE", newStockInfo.stockCode);

                return mDataService.getFinancing(requestParams);
            }

            @Override
            protected void onPostExecute(EipoFinancingResponse eipoFinancingList) {
                super.onPostExecute(eipoFinancingList);
                // Stored in the field on the main thread. The fee and quantity handlers
                // read this field, not the value passed to onPostExecute.
                QHS_EipoApplyStockFillActivity.this.eipoFinancingList = eipoFinancingList;

                try {
                    // The picker list is rebuilt only when tiers exist; a null or empty response
                    // leaves it as it was, so the rate field keeps showing its toast.
                    if (eipoFinancingList != null && eipoFinancingList.eipoFinancingList.size() > 0) {
                        eipoFinancingArray.clear();
                        for (FinancingRate financingRate : eipoFinancingList.eipoFinancingList) {
                            // The words Rate or FLAT AMOUNT are replaced by localized texts in the
                            // tier objects themselves, so the interest lookup later splits these
                            // rewritten strings.
                            if (financingRate.rate.contains("Rate")) {
                                financingRate.rate = financingRate.rate.replace("Rate", getString(R.string.qhs_afe_eipo_apply_rate_pop_content));
                            } else if (financingRate.rate.contains("FLAT AMOUNT")) {
                                financingRate.rate = financingRate.rate.replace("FLAT AMOUNT", getString(R.string.qhs_afe_eipo_apply_flat_amount_pop_content));
                            }
                            // Each picker entry is the range followed by the rewritten rate text.
                            eipoFinancingArray.add(financingRate.applyMoney + " " + financingRate.rate);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
