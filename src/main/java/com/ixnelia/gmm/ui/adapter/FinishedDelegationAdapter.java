/*
 * Backs the list of finished delegation orders, one row per OrderDetail, in the order the caller
 * supplies; unlike DelegationAdapter it neither pads nor sorts times. updateOrders replaces the
 * list and the empty-tip flag, then refreshes. bindOrderView fills each row from its order and
 * maps the state code to a display name for the progress bar. When the flag is set, it shows only
 * the finished-empty tip instead.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.view.StockTradeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class FinishedDelegationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater; 
    private ArrayList<OrderDetail> orders;
    /**
     * Display names keyed by raw delegation state; a missing key falls back to the raw state when
     * the progress bar is labelled.
     */
    private HashMap<String, String> stateNames;
    private int buyColor;
    private int sellColor;
    private String buyType;
	private String sellType;
	/**
	 * When true, every row shows only the tip, and getCount still returns the list size, so the
	 * tip repeats once per entry.
	 */
	private boolean emptyTip = false;
    
    public FinishedDelegationAdapter(Context context, ArrayList<OrderDetail> orders, String buyType, String sellType, HashMap<String, String> stateNames) {
    	this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.buyType = buyType;
		this.sellType = sellType;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
    	this.orders = orders;
    	this.stateNames = stateNames;
    }

	/**
	 * Keeps the list reference as given; later changes to that list appear only after another
	 * refresh.
	 */
	public void updateOrders(ArrayList<OrderDetail> orders, boolean emptyTip) {
		this.orders = orders;
		this.emptyTip = emptyTip;
    	notifyDataSetChanged();
    }
	
	public boolean isEmptyTipShown() {
		return emptyTip;
	}

	@Override
	public int getCount() {
		return orders.size();
	}
	
	public OrderDetail getOrder(int i){
		return orders.get(i);
	}

	@Override
	public Object getItem(int arg0) {
		return getOrder(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they follow the order of the list passed in.
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		OrderDetail order = orders.get(pos);
		return bindOrderView(order, convertView, parent);
	}
	
	/**
	 * Reuses convertView with its tagged holder, or inflates a new row without a parent and caches
	 * its child views.
	 */
	public View bindOrderView(OrderDetail order, View convertView, ViewGroup parent){
		FinishedViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gmm_trade_finish_delegation_title_item, null);
			holder = new FinishedViewHolder();
			holder.stockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.stockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.delegationPrice = (TextView) convertView.findViewById(R.id.tv_delegation_price);
			holder.averagePrice = (TextView) convertView.findViewById(R.id.tv_average_price);
			holder.progressBar = (StockTradeProgressBar) convertView.findViewById(R.id.pb_turnover);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.finishedText = (TextView) convertView.findViewById(R.id.tv_finished);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.emptyTipText = (TextView) convertView.findViewById(R.id.tv_empty_tip);
			convertView.setTag(holder);
		} else {
			holder = (FinishedViewHolder) convertView.getTag();
		}
		
		// The else branch has to restore both visibilities because a recycled row may have been
		// showing the tip.
		if (this.emptyTip) {
			holder.contentLayout.setVisibility(LinearLayout.GONE);
			holder.emptyTipText.setVisibility(TextView.VISIBLE);
			holder.emptyTipText.setText(R.string.gmm_trade_delegation_finish_empty);
			return convertView;
		} else {
			holder.contentLayout.setVisibility(LinearLayout.VISIBLE);
			holder.emptyTipText.setVisibility(TextView.GONE);
		}
		holder.stockName.setText(order.stockName); //股票名称
		String stockMarket = "";
		// Same market folding as DelegationAdapter: an unknown or null market gives an empty
		// suffix and leaves a trailing dot after the code.
		if("HK".equals(order.stockMarket) || "HKG".equals(order.stockMarket)) {
			stockMarket = "HK";
		} else if("SH".equals(order.stockMarket) || "SHA".equals(order.stockMarket) || "SHB".equals(order.stockMarket) || "MAMK".equals(order.stockMarket) || "CHY".equals(order.stockMarket)) {
			stockMarket = "SH";
		} else if("SZ".equals(order.stockMarket) || "SZA".equals(order.stockMarket) || "SZB".equals(order.stockMarket) || "SZMK".equals(order.stockMarket)) {
			stockMarket = "SZ";
		} else if("US".equals(order.stockMarket) || "USA".equals(order.stockMarket)) {
			stockMarket = "US";
		}
		holder.stockCode.setText(order.stockCode + "." + stockMarket); //股票代码
		holder.stockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Only buyType selects the buy color; every other type gets the sell color.
		int colorRes = sellColor;
		if(buyType.equals(order.orderType)){
			colorRes = buyColor;
		}
		holder.delegationPrice.setTextColor(colorRes);
		holder.delegationPrice.setText(order.delegationPrice); //委托价格
		holder.averagePrice.setText(order.averagePrice); //成交均价
		/*时间源*/
		if(order.mDateTime.length() == 5){
		    holder.timeText.setText("0"+ order.mDateTime.substring(0, 1) + ":" + order.mDateTime.substring(1, 3) + ":" + order.mDateTime.substring(3));
		}else if(order.mDateTime.length() >= 6){
			holder.timeText.setText(order.mDateTime.substring(0, 2) + ":" + order.mDateTime.substring(2, 4) + ":" + order.mDateTime.substring(4));
		}

		if(buyType.equals(order.orderType)){
			// The quantity is cast to int, which drops any fraction, and 0 is passed as the
			// default; a type that is neither buy nor sell clears the text, so a recycled row
			// shows nothing stale.
			holder.finishedText.setText("买入" + (int)NumberUtils.toDoubleOrDefault(order.mDelegationNumber, 0)+ "股");
		} else if(sellType.equals(order.orderType)){
			holder.finishedText.setText("卖出" + (int)NumberUtils.toDoubleOrDefault(order.mDelegationNumber, 0) + "股");
		} else {
			holder.finishedText.setText("");
		}
		// A direct lookup; a null name makes the progress bar use the raw state.
		String stateName = stateNames.get(order.mDelegationState);
		holder.progressBar.setTradeProgress(NumberUtils.toDouble(order.mTradeNumber), NumberUtils.toDouble(order.mDelegationNumber), stateName == null ? order.mDelegationState : stateName);
		// This calls orderType.equals(buyType), so orderType must not be null here, while the
		// color check above needs buyType non-null.
		holder.progressBar.setOrderStyle(order.orderType.equals(buyType) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class FinishedViewHolder{
		TextView stockName;
		TextView stockCode;
		TextView delegationPrice;
		TextView averagePrice;
		StockTradeProgressBar progressBar;
		TextView timeText;
		TextView finishedText;
		LinearLayout contentLayout;
		TextView emptyTipText;
	}
}
