/*
 * Shows orders as an expandable list: each order is a group row, and every group has one child row
 * of actions. Group rows show the name, the code with a market group suffix, the side, the price,
 * the raw quantities, the state, the time and a status icon. The child row offers detail, edit and
 * cancel texts, and their clicks reach the OrderActionListener with the group's position.
 * setOrders swaps the list and refreshes, and the listener's positions index into the list the
 * adapter held when that child row was bound.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;

import java.util.ArrayList;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
    private LayoutInflater inflater;    
    private ArrayList<OrderDetail> orders;
    private String buyText;
    private String sellText;
    /**
     * Receives the action clicks from child rows; it must be non-null before any action text is
     * tapped.
     */
    private OrderActionListener listener;
    
    /**
     * Callback for the three child-row actions; each receives the group position, which getOrder
     * turns into the order.
     */
    public interface OrderActionListener {
    	public void onEdit(int position);
    	public void onCancel(int position);
    	public void onDetail(int position);
    }
    
    public OrderExpandableAdapter(Context context, ArrayList<OrderDetail> orders, OrderActionListener listener) {
    	this.orders = orders;
    	this.context = context;
    	this.listener = listener;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buyText = context.getString(R.string.gmm_trade_order_type_buy);
		sellText = context.getString(R.string.gmm_trade_order_type_sell);
    }
	
	/**
	 * Stores the list reference without copying and refreshes the groups.
	 */
	public void setOrders(ArrayList<OrderDetail> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}
	
	public OrderDetail getOrder(int position) {		
		return orders.get(position);
	}

	@Override
	public Object getGroup(int position) {		
		return getOrder(position);
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;		
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.gmm_fragment_order_delegation_title_item, null);
			holder.stockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.stockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.orderSide = (TextView) convertView.findViewById(R.id.tv_order_side);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tradeNum = (TextView) convertView.findViewById(R.id.tv_trade_num);
			holder.stockStatus = (TextView) convertView.findViewById(R.id.tv_stock_status);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_pic);
			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);			
		} else {
			holder = (GroupViewHolder)convertView.getTag();
		}
		OrderDetail order = getOrder(groupPosition);
		holder.stockName.setText(order.stockName); //股票名称
		holder.stockCode.setText(order.stockCode); //股票代码
		// Replaces the text set by the line above with the code plus the group text from
		// MarketCodeUtil.
		holder.stockCode.setText(order.stockCode + MarketCodeUtil.getMarketGroup(order.stockMarket)); //股票代码
		// Matching buyText selects the buy text and color; every other type is shown as sell.
		if(buyText.equals(order.orderType)){  //买卖方向
			holder.orderSide.setTextColor(context.getResources().getColor(R.color.c0015));
			holder.orderPrice.setTextColor(context.getResources().getColor(R.color.c0015));
			holder.orderSide.setText(convertView.getResources().getString(R.string.gmm_buy));
		}else{
			holder.orderSide.setTextColor(context.getResources().getColor(R.color.c0010));
			holder.orderPrice.setTextColor(context.getResources().getColor(R.color.c0010));
			holder.orderSide.setText(convertView.getResources().getString(R.string.gmm_sell));
		}
		// Auction orders show "--" for the price; priceType must not be null.
		if(order.priceType.equals(convertView.getResources().getString(R.string.gmm_trade_order_auction_type))){  //委托价格
			holder.orderPrice.setText("--");
		}else{
			holder.orderPrice.setText(order.delegationPrice);	
		}
		// Quantities are shown as their raw strings, with no number formatting.
		holder.orderNum.setText(order.mDelegationNumber);	//委托数量
		holder.tradeNum.setText(order.mTradeNumber);	//成交数量
		holder.stockStatus.setText(order.mDelegationState);	//委托状态
		holder.orderTime.setText(order.mDateTime); //委托时间
		// "3" shows the fully traded icon and "2" the partly traded one; anything else shows the
		// untraded icon, and mStatus must not be null.
		if(order.mStatus.equals("3")) {	//委托状态图片
			holder.statusIcon.setImageResource(R.drawable.broker_status_traded);	//全部成交
		} else if(order.mStatus.equals("2")) {
			holder.statusIcon.setImageResource(R.drawable.broker_status_trade_portion);	//部分成交
		} else {
			holder.statusIcon.setImageResource(R.drawable.broker_status_un_trade);	//未成交
		}
		return convertView;
	}
	
	class GroupViewHolder {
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

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child has no data object; getChildView reads nothing from it.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.gmm_fragment_order_delegation_content_item,null);
			holder = new ChildViewHolder();
			holder.detailText = (TextView)convertView.findViewById(R.id.tv_particular);
			holder.editText = (TextView)convertView.findViewById(R.id.tv_to_edit);
			holder.cancelText = (TextView)convertView.findViewById(R.id.tv_to_cancle);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}
		// A new listener is made on each bind so that it captures this call's groupPosition; a
		// listener left on a recycled view would report the wrong order.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The three texts share one listener and are told apart by view id; a click on any
				// other id does nothing.
				int id = view.getId();
				if (id == R.id.tv_to_edit) {
					listener.onEdit(groupPosition);
				} else if (id == R.id.tv_to_cancle) {
					listener.onCancel(groupPosition);
				} else if (id == R.id.tv_particular) {
					listener.onDetail(groupPosition);
				}
			}
		};
		// Setting the listeners on every bind replaces those left on a recycled child view.
		holder.detailText.setOnClickListener(onClickListener );
		holder.editText.setOnClickListener(onClickListener );
		holder.cancelText.setOnClickListener(onClickListener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ChildViewHolder{
		TextView detailText;
		TextView editText;
		TextView cancelText;
	}

}
