/*
 * Backs the list of pending delegation orders, with one row per OrderDetail in the list the
 * adapter holds. New data arrives through updateOrders, which left-pads each order time to six
 * digits, sorts the list newest first by that time and then refreshes. getView and bindOrderView
 * therefore always read the padded, sorted list. Each row shows the name, the code with a market
 * suffix, the price colored by side, the average price, a progress bar of traded against ordered
 * quantity labelled with a display state name, the time as HH:mm:ss and a side-and-quantity line.
 * When the empty-tip flag is set, rows show only the tip text.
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
import com.ixnelia.gmm.tradebookmodule.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DelegationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater; 
    private ArrayList<OrderDetail> orders;
    /**
     * Maps raw delegation state codes to display names; a state with no entry is shown as its raw
     * value.
     */
    private HashMap<String, String> stateNames;
    /**
     * Color ints read once in the constructor, from c0015 for buy and c0010 for sell.
     */
    private int buyColor;
    private int sellColor;
    /**
     * Order type strings that mark a row as buy or sell; buyType is called with equals on every
     * bind, so it must not be null.
     */
    private String buyType;
	private String sellType;
	/**
	 * When true, every row hides its content and shows the empty-delegation tip; it is set only
	 * through updateOrders.
	 */
	private boolean emptyTip = false;
    
    public DelegationAdapter(Context context, ArrayList<OrderDetail> orders, String buyType, String sellType, HashMap<String, String> stateNames) {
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
	 * The list passed in is padded and sorted in place, so the caller's OrderDetail objects and
	 * list order change too.
	 */
	public void updateOrders(ArrayList<OrderDetail> orders, boolean emptyTip) {
		this.orders = orders;
		this.emptyTip = emptyTip;
      /*对时间key进行判断处理,并按时间对delegation进行排序*/
        for(int i = 0; i < this.orders.size() ; i++){
        	if(this.orders.get(i).mDateTime.length() == 5){
        		this.orders.get(i).mDateTime = "0"+this.orders.get(i).mDateTime;
        	}else if(this.orders.get(i).mDateTime.length() == 4){
        		this.orders.get(i).mDateTime = "00"+this.orders.get(i).mDateTime;
        	}else if(this.orders.get(i).mDateTime.length() == 3){
        		this.orders.get(i).mDateTime = "000"+this.orders.get(i).mDateTime;
        	}else if(this.orders.get(i).mDateTime.length() == 2){
        		this.orders.get(i).mDateTime = "0000"+this.orders.get(i).mDateTime;
        	}else if(this.orders.get(i).mDateTime.length() == 1){
        		this.orders.get(i).mDateTime = "00000"+ this.orders.get(i).mDateTime;
        	}
         }
        // Sorts newest first: compare returns 1 when lhs is earlier, so "093015" against "101500"
        // puts the 10:15:00 order ahead.
        Collections.sort(this.orders, new Comparator<OrderDetail>(){

			@Override
			public int compare(OrderDetail lhs, OrderDetail rhs) {
				return compareByTime(lhs, rhs);
			}

			public int compareByTime(OrderDetail lhs, OrderDetail rhs){
				// A null time or a single space on either side returns -1 and places lhs first
				// without parsing.
				if(lhs.mDateTime == null || rhs.mDateTime == null || lhs.mDateTime.equals(" ") || rhs.mDateTime.equals(" ")){
					return -1;
				}
				// Both times are parsed with the same pattern, so only the time of day decides the
				// order.
				Date dl = DateUtil.parseDateWithPattern(lhs.mDateTime, "HHmmss");
				Date dr = DateUtil.parseDateWithPattern(rhs.mDateTime, "HHmmss");
				if(dl.before(dr)){
					return 1;
				}else if(dl.after(dr)){
					return -1;
				}else{
					return 0;
				}
			}
		});
    	// Refreshes only after padding and sorting, so no row is drawn from a half-sorted list.
    	notifyDataSetChanged();
    }
	
	public boolean isEmptyTipShown(){
		return this.emptyTip;
	}

	@Override
	public int getCount() {
		// Counts the orders even while the empty tip is shown, so the tip is drawn once for each
		// entry in the list.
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
		// Row ids are positions, so they change whenever updateOrders reorders the list.
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		OrderDetail order = orders.get(pos);
		return bindOrderView(order, convertView, parent);
	}
	
	/**
	 * Reuses convertView and the holder on its tag when one is given; otherwise inflates the row
	 * layout with no parent and caches the looked-up views in a new holder on the tag.
	 */
	public View bindOrderView(OrderDetail order, View convertView, ViewGroup parent){
		DelegationViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gmm_trade_delegation_title_item, null);
			holder = new DelegationViewHolder();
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
			holder = (DelegationViewHolder) convertView.getTag();
		}
		
		// The early return leaves the other row views unbound; the else branch restores content
		// visibility because a recycled view may come from an empty-tip row.
		if (this.emptyTip) {
			holder.contentLayout.setVisibility(LinearLayout.GONE);
			holder.emptyTipText.setVisibility(TextView.VISIBLE);
			holder.emptyTipText.setText(R.string.gmm_trade_delegation_empty);
			return convertView;
		} else {
			holder.contentLayout.setVisibility(LinearLayout.VISIBLE);
			holder.emptyTipText.setVisibility(TextView.GONE);
		}
		holder.stockName.setText(order.stockName);
		String stockMarket = "";
		// Folds the market codes into four suffixes; an unknown or null market gives an empty
		// suffix, so code 600000 shows as "600000.".
		if("HK".equals(order.stockMarket) || "HKG".equals(order.stockMarket)) {
			stockMarket = "HK";
		} else if("SH".equals(order.stockMarket) || "SHA".equals(order.stockMarket) || "SHB".equals(order.stockMarket) || "MAMK".equals(order.stockMarket) || "CHY".equals(order.stockMarket)) {
			stockMarket = "SH";
		} else if("SZ".equals(order.stockMarket) || "SZA".equals(order.stockMarket) || "SZB".equals(order.stockMarket) || "SZMK".equals(order.stockMarket)) {
			stockMarket = "SZ";
		} else if("US".equals(order.stockMarket) || "USA".equals(order.stockMarket)) {
			stockMarket = "US";
		}
		holder.stockCode.setText(order.stockCode + "." + stockMarket);
		// Clears any compound drawables a recycled view might carry.
		holder.stockCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Any type not equal to buyType, including sellType and unknown types, gets the sell
		// color.
		int colorRes = sellColor;
		if(buyType.equals(order.orderType)){
			colorRes = buyColor;
		}
		holder.delegationPrice.setTextColor(colorRes);
		holder.delegationPrice.setText(order.delegationPrice);
		holder.averagePrice.setText(order.averagePrice);
		//stateName
		String stateName = stateNames.get(order.mDelegationState);
		for(Map.Entry<String, String> e : stateNames.entrySet()){
			if(e.getKey().equals(order.mDelegationState)){
				 stateName = stateNames.get(order.mDelegationState);
				 break;
			} else {
				stateName = order.mDelegationState;
			}
		}
		//progress bar
		holder.progressBar.setTradeProgress(NumberUtils.toDouble(order.mTradeNumber), NumberUtils.toDouble(order.mDelegationNumber), stateName == null ? order.mDelegationState : stateName);
		holder.progressBar.setOrderStyle(buyType.equals(order.orderType) ? StockTradeProgressBar.OrderStyle.ORDER_BUY_STYLE : StockTradeProgressBar.OrderStyle.ORDER_SELL_STYLE);
		/*判断时间key值长度*/
		if(order.mDateTime.length() == 5){
			holder.timeText.setText("0"+order.mDateTime.substring(0, 1) + ":" + order.mDateTime.substring(1, 3) + ":" + order.mDateTime.substring(3));
		}else if(order.mDateTime.length() >= 6){
			holder.timeText.setText(order.mDateTime.substring(0, 2) + ":" + order.mDateTime.substring(2, 4) + ":" + order.mDateTime.substring(4));
		}
		
		// The quantity is cast to long, which drops any fraction, and 0 is passed as the default;
		// an order type matching neither side leaves this text as it is.
		if(buyType.equals(order.orderType)){
			holder.finishedText.setText("买入" + (long)NumberUtils.toDoubleOrDefault(order.mDelegationNumber, 0)+ "股");
		} else if(sellType.equals(order.orderType)) {
			holder.finishedText.setText("卖出" + (long)NumberUtils.toDoubleOrDefault(order.mDelegationNumber, 0) + "股");
		}
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class DelegationViewHolder{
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
