/*
 * Shows the detail of one subscription record that the launching screen passes as the "STOCK_INFO"
 * extra. onCreate inflates the layout, setView looks up every TextView and sets the title, and
 * only then does initData fill those views, because it writes into fields that setView assigns.
 * initData also scans the global new-stock list for the entry with the same stock code. It then
 * maps the financing-type code and the status code to display text and shows the cash amounts with
 * two decimals.
 */
package com.ixnelia.eipo.versionB.rgn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoBaseActivity;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.HashMap;

/**
 * 我的申购 详情
 *
 */
public class RGN_EipoMySubscribeDetailActivity extends IASIA_EipoBaseActivity
{
	public static final String TAG = "RGN_EipoMySubscribeDetailActivity";  
	private TextView tvStockCode;
	private TextView tvStockName;
	private TextView tvOrderId;
	private TextView tvApplyType;
	private TextView tvApplyCharge;
	private TextView tvApplyNum;
	private TextView tvNeedCash;
	private TextView tvMarginRate;
	private TextView tvMarginCash;
	private TextView tvAllotNum;
	private TextView tvStatus;
	private TextView tvApplyDay;
	private TextView tvMarginType;
	
	/**
	 * Both start as empty objects. initData replaces mySubscribeStockInfo with the intent extra,
	 * and newStockInfo changes only when a matching code is found in the global list.
	 */
	private SubscribeStockInfo mySubscribeStockInfo = new SubscribeStockInfo();
	private NewStockInfo newStockInfo = new NewStockInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rgn_eipo_activity_mysubscribe_detail);
        // setView must run before initData, since initData calls setText on the views that setView
        // looks up.
        setView();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void setView()
    {
        setStatusBarDrawable();
       
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_mysub_detail_activity_title));
    	
        tvStockCode = (TextView) findViewById(R.id.tv_eipo_mysub_stock_code);
        tvStockName = (TextView) findViewById(R.id.tv_eipo_mysub_stock_name);
        tvOrderId = (TextView) findViewById(R.id.tv_eipo_mysub_apply_id);
        tvApplyType = (TextView) findViewById(R.id.tv_eipo_mysub_apply_type);
        tvApplyCharge = (TextView) findViewById(R.id.tv_eipo_mysub_apply_charge);
        tvApplyNum = (TextView) findViewById(R.id.tv_eipo_mysub_apply_num);
        tvNeedCash = (TextView) findViewById(R.id.tv_eipo_mysub_need_cash);
        tvMarginRate = (TextView) findViewById(R.id.tv_eipo_mysub_margin_rate);
        tvMarginCash = (TextView) findViewById(R.id.tv_eipo_mysub_margin_cash);
        tvAllotNum = (TextView) findViewById(R.id.tv_eipo_mysub_allot_num);
        tvStatus = (TextView) findViewById(R.id.tv_eipo_mysub_status);
        tvApplyDay = (TextView) findViewById(R.id.tv_eipo_mysub_apply_day);
        tvMarginType = (TextView) findViewById(R.id.tv_eipo_mysub_margin_type);
    }
    
    private void initData(){
    	
    	//从上一个界面传递过来的数据 ：我的信息
    	mySubscribeStockInfo = (SubscribeStockInfo) getIntent().getSerializableExtra(
    			"STOCK_INFO");

    	//在 IPO 列表中获取 当前的股票信息
    	for(NewStockInfo stockItem:IASIA_DataGlobal.newStockMain.newStockList){
    		// The loop does not stop at the first match, so if several entries share the code the
    		// last one is kept. With no match the default object stays.
    		if(stockItem.stockCode.equals(mySubscribeStockInfo.stockCode)){
    			newStockInfo = stockItem;
    		}
    	}
    	
    	tvStockCode.setText(mySubscribeStockInfo.stockCode);
    	// An empty name leaves whatever text the layout already shows.
    	if(!TextUtils.isEmpty(mySubscribeStockInfo.stockName)){
    		tvStockName.setText(mySubscribeStockInfo.stockName);
    	}
    	
    	tvOrderId.setText(mySubscribeStockInfo.orderId);
    	
    	// Only "C" shows the cash label. Any other non-empty code, such as "F", shows the margin
    	// label, and an empty code leaves the view untouched.
    	if(!TextUtils.isEmpty(mySubscribeStockInfo.financingType)){
	    	if("C".equals(mySubscribeStockInfo.financingType)){
	    		tvApplyType.setText(R.string.iasia_eipo_apply_type_cash_2);
	    	}else{
	    		tvApplyType.setText(R.string.iasia_eipo_apply_type_margin_2);
	    	}
    	}
    	
    	tvApplyCharge.setText(mySubscribeStockInfo.subscribePrice);
    	tvApplyNum.setText(mySubscribeStockInfo.subscribeAmount);
    	// totalCash is parsed with 0.0 passed as the default and shown with two decimals and no
    	// grouping. finan_money below goes through the same path.
    	tvNeedCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.totalCash, 0.0), 2));
    	// The percentage is shown as received with "%" appended, with no number formatting.
    	tvMarginRate.setText(mySubscribeStockInfo.finan_percent+"%");
    	tvMarginCash.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0.0), 2));
    	
    	tvAllotNum.setText(mySubscribeStockInfo.amount);
	    HashMap<String,String> mapList = IASIA_ResHelper.getEipoStatusMap(context, R.array.rgn_eipo_status);
        // The "L" status skips the status map and picks its message by allotted quantity. Commas
        // are stripped first, so "1,000" parses as 1000 and shows lot_qty1, while "0" shows
        // lot_qty2.
        if("L".equals(mySubscribeStockInfo.subscribeStatus)){
            
            //  L 状态：按分配数量是否为 0 显示不同提示
            if (NumberUtil.getDouble(mySubscribeStockInfo.amount.replace(",", ""),0.0) == 0.0)
            {
                 tvStatus.setText(context.getString(R.string.rgn_eipo_status_lot_qty2));
            }
            else 
            {
                tvStatus.setText(context.getString(R.string.rgn_eipo_status_lot_qty1));
            }
        }else{
        	// Every other status code is looked up in the map built from the rgn_eipo_status
        	// array, and a code missing from it yields null.
        	String status = mapList.get(mySubscribeStockInfo.subscribeStatus);
        	tvStatus.setText(status);
        }
    	tvApplyDay.setText(mySubscribeStockInfo.subscribeDate);
    	// Unlike tvApplyType, this checks "F" explicitly and shows any other code as it is. For
    	// example "X" is displayed as "X", and an empty code is displayed as empty.
    	if("F".equals(mySubscribeStockInfo.financingType)){
    		tvMarginType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
    	}else if("C".equals(mySubscribeStockInfo.financingType)){
    		tvMarginType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
    	}else{
    		tvMarginType.setText(mySubscribeStockInfo.financingType);
    	}
    	
    }
}
