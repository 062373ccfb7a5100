/*
 * Shows a flat list of orders for editing, one row per OrderDetail in the order given, and reuses
 * rows through a view holder kept on each row's tag. Each bind fills the name, the code with a
 * market group suffix, the side, the price, the formatted ordered and traded quantities, the state
 * text, the time and a status icon. setOrders swaps in a new list and refreshes the rows.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;

import java.util.ArrayList;

public class EditOrderAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;    
    private ArrayList<OrderDetail> orders;
    /**
     * Localized buy text compared with orderType to choose the side; any other value is shown as
     * sell.
     */
    private String buyText;
    private String sellText;
    
    public EditOrderAdapter(Context context, ArrayList<OrderDetail> orders) {
    	this.orders = orders;
    	this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buyText = context.getString(R.string.gmm_trade_order_type_buy);
		sellText = context.getString(R.string.gmm_trade_order_type_sell);
    }
	
	/**
	 * Stores the list reference without copying, then refreshes the rows.
	 */
	public void setOrders(ArrayList<OrderDetail> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {		
		return orders.size();
	}
	
	@Override
	public Object getItem(int position) {		
		return getOrder(position);
	}
	
	public OrderDetail getOrder(int position) {		
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they follow any change to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditViewHolder holder = null;
		// Inflates without a parent and caches the child views on the tag; a recycled view reuses
		// its holder.
		if (convertView == null) {
			holder = new EditViewHolder();
			convertView = inflater.inflate(R.layout.gmm_fragment_edit_item, null);
			holder.stockName = (TextView)convertView.findViewById(R.id.tv_stock_name);
			holder.stockCode = (TextView)convertView.findViewById(R.id.tv_stock_code);
			holder.orderSide = (TextView)convertView.findViewById(R.id.tv_order_side);
			holder.orderPrice = (TextView)convertView.findViewById(R.id.tv_order_price);
			holder.orderNum = (TextView)convertView.findViewById(R.id.tv_order_num);
			holder.tradeNum = (TextView)convertView.findViewById(R.id.tv_trade_num);
			holder.stockStatus = (TextView)convertView.findViewById(R.id.tv_stock_status);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.iv_status_pic);
			holder.orderTime = (TextView)convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);			
		} else {
			holder = (EditViewHolder)convertView.getTag();
		}
		OrderDetail order = getOrder(position);
		holder.stockName.setText(order.stockName); //股票名称
		holder.stockCode.setText(order.stockCode); //股票代码
		// Replaces the text set by the line above, so the row shows the code followed by the group
		// text MarketCodeUtil returns for the market.
		holder.stockCode.setText(order.stockCode + MarketCodeUtil.getMarketGroup(order.stockMarket)); //股票代码
		// Both branches set the side text and the price color, so a recycled row never keeps the
		// other side's color.
		if(buyText.equals(order.orderType)){  //买卖方向
			holder.orderSide.setTextColor(context.getResources().getColor(R.color.c0015));
			holder.orderPrice.setTextColor(context.getResources().getColor(R.color.c0015));
			holder.orderSide.setText(convertView.getResources().getString(R.string.gmm_buy));
		}else{
			holder.orderSide.setTextColor(context.getResources().getColor(R.color.c0010));
			holder.orderPrice.setTextColor(context.getResources().getColor(R.color.c0010));
			holder.orderSide.setText(convertView.getResources().getString(R.string.gmm_sell));
		}
		// Auction orders show "--" instead of a price; priceType must not be null here.
		if(order.priceType.equals(convertView.getResources().getString(R.string.gmm_trade_order_auction_type))){  //委托价格
			holder.orderPrice.setText("--");
		}else{
			holder.orderPrice.setText(order.delegationPrice);	
		}
		// Quantities pass through FormatUtils.formatNumber before display, unlike the raw strings
		// shown by OrderExpandableAdapter.
		holder.orderNum.setText(FormatUtils.formatNumber(order.mDelegationNumber));	//委托数量
		holder.tradeNum.setText(FormatUtils.formatNumber(order.mTradeNumber));	//成交数量
		holder.stockStatus.setText(order.mDelegationState);	//委托状态
		holder.orderTime.setText(order.mDateTime); //委托时间
		// Status "3" picks the fully traded icon and "2" the partly traded one; any other value,
		// including unknown codes, shows the untraded icon, and mStatus must not be null.
		if(order.mStatus.equals("3")) {	//委托状态图片
			holder.statusIcon.setImageResource(R.drawable.broker_status_traded);	//全部成交
		} else if(order.mStatus.equals("2")) {
			holder.statusIcon.setImageResource(R.drawable.broker_status_trade_portion);	//部分成交
		} else {
			holder.statusIcon.setImageResource(R.drawable.broker_status_un_trade);	//未成交
		}
		return convertView;
	}
	
	/**
	 * Holds the row's looked-up child views so that recycling skips findViewById.
	 */
	class EditViewHolder{
		TextView stockName;
		TextView stockCode;
		TextView orderSide;
		TextView orderPrice;
		TextView orderNum;
		TextView tradeNum;
		TextView stockStatus;
		ImageView statusIcon;
		TextView orderTime;
	}	

}
