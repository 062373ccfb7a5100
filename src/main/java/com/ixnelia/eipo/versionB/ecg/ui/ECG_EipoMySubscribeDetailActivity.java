/*
 * Shows the details of one IPO subscription order in two passes. onCreate binds the views, then
 * initData fills every field at once from the SubscribeOrder passed in the launching Intent. After
 * that, a background task asks ECG_EipoDataService for the MarginOrder of the same stock code and
 * order id. When that reply carries result "1", it overwrites the type, fee, interest, margin and
 * amount fields on the UI thread. The order of calls matters: the views must be bound before
 * either pass writes to them, and the fetch needs the stock code and order id that initData reads.
 */
package com.ixnelia.eipo.versionB.ecg.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.afe.utils.AFE_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.ecg.service.ECG_EipoDataService;
import com.fennoto.eipo.financing.MarginOrder;
import com.fennoto.eipo.financing.SubscribeOrder;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 新股认购详情页面
 * 
 */
public class ECG_EipoMySubscribeDetailActivity extends AFE_EipoBaseActivity {
  /**
   * Log tag passed to Logger2 in onCreate.
   */
  public static final String TAG = "AFE_EipoMySubscribeDetailActivity";
  /*------------------------------reference -----------------------*/
  private ECG_EipoDataService mDataService = ECG_EipoDataService.getInstance();

  /*------------------------------数据模型-------------------------*/
  /**
   * 我认购的信息,含 orderId 和 stockCode
   */
  private SubscribeOrder mySubscribeStockInfo = new SubscribeOrder();
  /**
   * 当前认购股票对应的新股信息
   */
  private NewStockInfo newStockInfo = new NewStockInfo();
  /**
   * 我的认购详情
   */
  private MarginOrder mySubscribeStockDetailInfo = new MarginOrder();

  /*-------------------------------widget -------------------------------*/
  private TextView tvStockCode;// 股票代码
  private TextView tvOrderId;// 申购编号
  private TextView tvApplyType;// 申购类型
  private TextView tvApplyNum;// 申购数量
  private TextView tvNeedCash;// 交割金额
  private TextView tvAmount;// 申购金额
  private TextView tvStatus;// 状态
  private TextView tvApplyDay;// 申购日期
  private TextView tvAllCash;// 应付总额
  private TextView tvCharge;// 手续费
  private TextView tvInterest;// 利息
  private TextView tvMarginRate;// 融资比例
  private TextView tvMarginCash;// 融资金额

  /*-------------------------- 生命周期--------------------------*/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ecg_eipo_activity_mysubscribe_detail);
    // Must run before initData, which writes into these views straight away.
    setView();
    initData();
    // Starts after initData because the request uses the stock code and order id that initData
    // reads from the Intent.
    execMysubscribeDetail();
    Logger2.log(TAG, "  onCreate ....");
  }

  /*-------------------------- 初始化和显示部分--------------------------*/
  private void setView() {
    super.setStatusBarDrawable();
    // tvTitle comes from the base activity and is not looked up here.
    this.tvTitle.setText(getResources()
        .getString(R.string.afe_eipo_mysub_detail_activity_title));
    this.tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
    this.tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
    this.tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
    this.tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
    this.tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
    this.tvAmount = (TextView) findViewById(R.id.tv_eipo_mysub_amount);
    this.tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
    this.tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
    this.tvAllCash = (TextView) findViewById(R.id.tv_eipo_mysub_all_cash);
    this.tvCharge = (TextView) findViewById(R.id.tv_eipo_mysub_charge);
    this.tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);
    this.tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
    this.tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
  }

  /**
   * Fetches the server-side detail off the UI thread and, on success, replaces the locally
   * computed values shown by initData.
   */
  private void execMysubscribeDetail() {

    AsyncTask<Void, Void, MarginOrder> asyncTask = new AsyncTask<Void, Void, MarginOrder>() {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override
      protected MarginOrder doInBackground(Void... params) {
        // Runs on a worker thread; the key is the stock code and order id from the Intent extra.
        mySubscribeStockDetailInfo = mDataService.getMyIpoStockDetailInfo(
            mySubscribeStockInfo.stockCode, mySubscribeStockInfo.orderId);
        return mySubscribeStockDetailInfo;
      }

      @Override
      protected void onPostExecute(MarginOrder result) {
        super.onPostExecute(result);
        // With no reply, the values that initData filled stay on screen.
        if (result == null) {
          return;
        }
        // Only result "1" updates the screen; any other code leaves the Intent-based values in
        // place.
        if (result.result.equals("1")) {// 显示申购结果
            // "F" is shown as a cash subscription with no interest or margin; any other apply
            // type, including null, takes the margin branch.
            if("F".equals(result.applyType)){
            	tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_cash);
            	tvCharge.setText(StringHelper.keepDecimal(result.charge, 3));
            	tvInterest.setText("--");
                tvMarginRate.setText("--");
                tvMarginCash.setText("--");
                
            }else{
            	tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_margin);
            	tvInterest.setText(StringHelper.keepDecimal(result.interest, 3));
            	tvCharge.setText(StringHelper.keepDecimal(result.charge, 3));
			 
               // Margin type "R" treats applyAmount as a ratio. For example, "0.9" shows as
               // 90.00%, and the margin cash is 0.9 × an amount of 10000 = 9000.00.
               if (result.marginType.equals("R")) {
	                String scale = StringHelper.decimalFormatNoGrouping(
	                        NumberUtil.getDouble(StringHelper.multiply(result.applyAmount, "100"),
	                                0), 2);// 保留两位小数
	                tvMarginRate.setText(scale + "%");
	                tvMarginCash.setText(StringHelper.decimalFormat(
	                        NumberUtil.getDouble(
	                        		StringHelper.multiply(result.applyAmount, result.amount), 0),
	                        2));// 保留两位小数
	                
	            } else if (result.marginType.equals("A")) {
	                String marginCash = StringHelper.decimalFormatNoGrouping(
	                        NumberUtil.getDouble(result.applyAmount, 0), 2);
	                tvMarginRate.setText("--");
	                tvMarginCash.setText(marginCash);
	            }
            } 
            // Total payable here is the totalPayment from the Intent minus the server's interest,
            // rounded to 2 decimals and then comma-formatted.
            tvAllCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(StringHelper.sub(mySubscribeStockInfo.totalPayment, result.interest),2),2));
	        tvNeedCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(result.needCash,2),2));
	        tvAmount.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(result.amount,2),2));
        }
      }

    };
    // Runs on the shared thread pool rather than the default serial AsyncTask queue, so other
    // pending tasks do not hold it up.
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private void initData() {
    mySubscribeStockInfo = (SubscribeOrder) getIntent()
        .getSerializableExtra("STOCK_INFO");
    // 获取当前的新股信息
    for (NewStockInfo stock : AFE_DataGlobal.newStockMain.newStockList) {
      // There is no break, so if codes repeat, the last match wins.
      if (stock.stockCode.equals(mySubscribeStockInfo.stockCode)) {
        this.newStockInfo = stock;
      }
    }
    // 申购数据
    tvStockCode.setText(mySubscribeStockInfo.stockCode);// 股票代码
    tvOrderId.setText(mySubscribeStockInfo.orderId);// 申购编号
    tvApplyNum.setText(StringHelper.formatIntegerWithComma(mySubscribeStockInfo.orderQty));// 申购数量
    // Maps the order's status code to a display label using the ecg_eipo_status string array.
    String status = AFE_ResHelper.getEipoStatusMap(context,
        R.array.ecg_eipo_status).get(mySubscribeStockInfo.status);// 状态
    tvStatus.setText(status);
    tvApplyDay.setText(mySubscribeStockInfo.inputDate);// 申购日期
    // 申购类型、手续费、利息及融资信息
    if("F".equals(mySubscribeStockInfo.apply_type)){
    	this.tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_cash);
    	this.tvCharge.setText(StringHelper.keepDecimal(mySubscribeStockInfo.apply_fee, 3));
    	this.tvInterest.setText("--");
        this.tvMarginRate.setText("--");
        this.tvMarginCash.setText("--");
    }else{
    	this.tvApplyType.setText(R.string.afe_eipo_confirm_activity_apply_type_margin);
    	this.tvInterest.setText(StringHelper.keepDecimal(mySubscribeStockInfo.loan_fee, 3));
    	this.tvCharge.setText(StringHelper.keepDecimal(mySubscribeStockInfo.apply_fee, 3));
        this.tvMarginRate.setText(mySubscribeStockInfo.loan_ratio + "%");
        this.tvMarginCash.setText(StringHelper.decimalFormat(mySubscribeStockInfo.loan_amount, 2));
    }
    
    // Total payable = order amount − loan amount + fee. For example, 10000 − 9000 + 100 gives
    // 1100, shown with 2 decimals and commas.
    tvAllCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(StringHelper.add(StringHelper.sub(mySubscribeStockInfo.orderAmount, mySubscribeStockInfo.loan_amount),mySubscribeStockInfo.apply_fee),2),2));//应付总额
    // Delivery amount is the part not covered by the loan. For example, 10000 − 9000 gives 1000.
    tvNeedCash.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(StringHelper.sub(mySubscribeStockInfo.orderAmount, mySubscribeStockInfo.loan_amount),2),2));//交割金额
    tvAmount.setText(StringHelper.formatDoubleWithComma(StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount,2),2));
  }

}
