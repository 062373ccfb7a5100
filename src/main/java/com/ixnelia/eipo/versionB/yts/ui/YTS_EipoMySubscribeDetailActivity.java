/*
 * Shows the details of one subscription record passed in through the intent, filling a set of text
 * views with its code, name, quantities and amounts. onCreate inflates the layout, setView looks
 * up the views, and initData reads the record, finds the matching new stock in the shared global
 * list for its listing date, and writes each value. setInterest and setCostCash then fill the two
 * remaining fields. The views must be bound before initData runs, since it writes to them
 * directly.
 */
package com.ixnelia.eipo.versionB.yts.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

/** 
 * @ClassName: YTS_EipoMySubscribeDetailActivity
 * @Description: 打新专用 - 我的认购明细Activity
 */
public class YTS_EipoMySubscribeDetailActivity extends CMSPAYERS_EipoBaseActivity {
  
  public final static String TAG = "YTS_EipoMySubscribeDetailActivity";
  
  private TextView tvStockCode, tvStockName, tvApplyNum, tvApplyCash, tvMarginCash,
      tvCostCash, tvInterest, tvListingDay, tvLotQty, tvRefundAmt;
  
  private SubscribeRecord mySubscribeStockInfo = new SubscribeRecord();
  private NewStockInfo newStockInfo = new NewStockInfo();
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yts_eipo_activity_mysubscribe_detail);
    // The layout must be set first so the lookups in setView find their views, and setView must
    // run before initData, which writes into those views.
    setView();
    initData();
    Logger2.log(TAG, "  onCreate ....");
  }


  private void setView() {
    setStatusBarDrawable();
    // tvTitle is not declared in this class; it is inherited from the base activity.
    tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_mysub_detail_activity_title));  // 页面title
    tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);  // 股票代码 Stock Code
    tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);  // 股票名称 Stock Name 
    tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);    // 认购股数 Subscription Num 
    tvApplyCash = (TextView) findViewById(R.id.tv_eipo_mysub_apply_cash);  // 认购金额  Subscription Amt
    tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);// 融资金额 MarginFinancing Amt
    tvCostCash = (TextView) findViewById(R.id.tv_eipo_mysub_cost_cash);    // 自付金额 OutPocket_Amt
    tvInterest = (TextView) findViewById(R.id.tv_eipo_mysub_interest);     // 融资利息 Interest  
    tvListingDay  = (TextView) findViewById(R.id.tv_eipo_mysub_listing_day);  // 预计上市日 Listing Day
    tvLotQty = (TextView) findViewById(R.id.tv_lot_qty);                   // 中购手数 Lot_Qty
    tvRefundAmt = (TextView) findViewById(R.id.tv_refund_amt);             // 允许退款 RefundAmt
  }
  private void initData() {
    // The record arrives under the key STOCK_INFO, the same key the subscription list adapter uses
    // when it opens the detail screen, and every later step reads from it.
    mySubscribeStockInfo = (SubscribeRecord)getIntent().getSerializableExtra("STOCK_INFO");
    /**
     *  获取当前新股预计上市日 
     */
    for (NewStockInfo item : CMSPAYERS_DataGlobal.newStockMain.newStockList) {
        // The loop does not stop at the first match, so if the list holds the same code twice the
        // last entry wins; with no match newStockInfo keeps the instance created at the field.
        if (item.stockCode.equals(mySubscribeStockInfo.stockCode)) {
        newStockInfo = item;
      }
    }
    tvStockCode.setText(mySubscribeStockInfo.stockCode);
    tvStockName.setText(mySubscribeStockInfo.stockName);
    // The share count is shown with no decimals and money amounts with two; each raw string goes
    // through NumberUtil.getDouble with 0.0 as the fallback before formatting.
    tvApplyNum.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderQty, 0.0), 0));
    tvApplyCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.orderAmount, 0.0), 2));
    tvMarginCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanAmount, 0.0), 2));  // 需要使用2位小数
    
    tvListingDay.setText(newStockInfo.tradeDate);  // 预计上市日取值
    
    // 中购手数  取值lotQty
    tvLotQty.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.lotQty, 0.0), 0));
    // 允许退款  取值refundAmt
    tvRefundAmt.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.refundAmt, 0.0), 2));
    // These two run last because they only read the record that was set above.
    setInterest();
    setCostCash();
  }
  
  /**
   * @Title: setInterest
   * @Description: 设置融资利息，直接显示服务器返回的值
   */
  private void setInterest() {
    tvInterest.setText(StringHelper.decimalFormat(NumberUtil.getDouble(mySubscribeStockInfo.loanFee, 0.0), 2));
  }
  
  /**
   * @Title: setCostCash
   * @Description: 设置自付金额 = 认购金额 – 融资金额 + 申请费 
   */
  private void setCostCash() {
    // Each input is cut to two decimals, the difference is cut again, and only then is the fee
    // added: orderAmount 10000.00, loanAmount 9000.00 and applyFee 50.00 give 1000.00, then
    // 1050.00 in tvCostCash.
    String outPocketStr = StringHelper.sub(
        StringHelper.keepDecimal(mySubscribeStockInfo.orderAmount , 2), 
        StringHelper.keepDecimal(mySubscribeStockInfo.loanAmount, 2));
    outPocketStr = StringHelper.keepDecimal(outPocketStr, 2);
    outPocketStr = StringHelper.add(outPocketStr, StringHelper.keepDecimal(mySubscribeStockInfo.applyFee, 2));
    tvCostCash.setText(StringHelper.decimalFormat(NumberUtil.getDouble(outPocketStr, 0.0), 2));
  }
}
