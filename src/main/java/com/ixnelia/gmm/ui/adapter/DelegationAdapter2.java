/*
 * Binds a list of OrderDetail entries to list rows. Each row shows the stock name, the code with a
 * market suffix, the price, buy or sell side, the quantities, the state and the time. The list can
 * also be sorted in place by price or quantity. The constructor resolves the buy and sell colours
 * once. updateDelegations swaps in a new list and empty flag, and sortDelegations reorders the
 * held list; both then refresh the view. While the empty flag is set, every row shows the
 * empty-list tip instead of data, and rows reuse the holder stored in each recycled view's tag.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DelegationAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OrderDetail> delegations;
	private Context context;
	private String buyType;
	private String sellType;
	private int buyColor;
	private int sellColor;
	/**
	 * Reported by isEmpty and checked in getView. The row count still comes from the list, so the
	 * tip only appears if the supplied list has at least one entry.
	 */
	private boolean empty = false;  //是否显示“空”列表提示
	private HashMap<String, String> priceTypeNames;  //报价方式名称列表
	/**
	 * Looked up with mDelegationState in getView. A missing key falls back to a default state
	 * string resource.
	 */
	private HashMap<String, String> stateNames;  //委托状态列表

	public DelegationAdapter2(Context context, ArrayList<OrderDetail> delegations, 
			String buyType, String sellType, HashMap<String, String> priceTypes,
			HashMap<String, String> states) {
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.delegations = delegations;
		this.context = context;
		this.buyType = buyType;
		this.sellType = sellType;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		this.priceTypeNames = priceTypes;
		this.stateNames = states;
	}

	/**
	 * Replaces the held list reference and sets the tip flag before notifying. The caller's list
	 * is then the one that sortDelegations reorders.
	 */
	public void updateDelegations(ArrayList<OrderDetail> delegations, boolean empty) {
		this.delegations = delegations;
		this.empty = empty;
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		return empty;
	}
	
	@Override
	public int getCount() {
		return delegations.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getDelegation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public OrderDetail getDelegation(int position) {
		return delegations.get(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Any exception while binding is printed, and the view is returned as far as it was bound.
		try {
			DelegationViewHolder holder;
			// A recycled view already carries its holder in its tag. A fresh view is inflated and
			// its child views are looked up once and cached.
			if (view != null) {
				holder = (DelegationViewHolder)view.getTag();
			} else {
				view = this.inflater.inflate(R.layout.gmm_trade_query_delegation_item, null);
				holder = new DelegationViewHolder();
				holder.stockName = (TextView)view.findViewById(R.id.tv_stock_name);
				holder.stockCodeAndMarket = (TextView)view.findViewById(R.id.tv_code_market);
				holder.delegationPrice = (TextView)view.findViewById(R.id.tv_delegation_price);
				holder.orderType = (TextView)view.findViewById(R.id.tv_order_type);
				holder.delegationNumber = (TextView)view.findViewById(R.id.tv_delegation_number);
				holder.tradeNumber = (TextView)view.findViewById(R.id.tv_trade_number);
				holder.delegationState = (TextView)view.findViewById(R.id.tv_delegation_state);
				holder.time = (TextView)view.findViewById(R.id.tv_time);
				holder.content = (LinearLayout)view.findViewById(R.id.ll_content);
				holder.emptyTip = (TextView)view.findViewById(R.id.tv_empty_tip);
				view.setTag(holder);
			}
			//如果没有委托记录，显示空提示
			if(empty){
				holder.content.setVisibility(View.GONE);
				holder.emptyTip.setVisibility(View.VISIBLE);
				holder.emptyTip.setText(R.string.gmm_trade_his_delegation_empty);
				return view;
			}
			// Both visibilities are reset because a recycled view may last have shown the tip.
			holder.content.setVisibility(View.VISIBLE);
			holder.emptyTip.setVisibility(View.GONE);
			
			OrderDetail delegation = this.getDelegation(position);
			holder.stockName.setText(delegation.stockName);
			holder.delegationPrice.setText(delegation.delegationPrice);
			// Only an exact match with buyType counts as buy. Any other value, including null, is
			// shown as sell, and sellType is not consulted.
			if(buyType.equals(delegation.orderType)) {  //买入
				holder.delegationPrice.setTextColor(buyColor);
				holder.orderType.setTextColor(buyColor);
				holder.orderType.setText("买入");
			} else {  //卖出
				holder.delegationPrice.setTextColor(sellColor);
				holder.orderType.setTextColor(sellColor);
				holder.orderType.setText("卖出");
			}
			
			holder.delegationNumber.setText(NumberUtils.formatNumber(delegation.mDelegationNumber));
			holder.tradeNumber.setText(NumberUtils.formatNumber(delegation.mTradeNumber));
			// State names longer than four characters get 8dip text and others get 14dip, so a
			// five-character name is shrunk. When no name is found, the size is left as it was and
			// the default state string is shown.
			String strState = stateNames.get(delegation.mDelegationState);
			if(strState != null){
				if(strState.length() > 4)
					holder.delegationState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				else
					holder.delegationState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
			holder.delegationState.setText(strState == null ? this.context.getResources().getString(R.string.gmm_trade_delegation_state) : strState);
			
			String priceTypeName = priceTypeNames.get(delegation.priceType);
			
			try {
				holder.time.setText(delegation.mDateTime);
			} catch (Exception e) {
				holder.time.setText("");
			}
			String strMarket = "";
			// Several market codes collapse into one suffix: HK and HKG become HK; SH, SHA, SHB,
			// MAMK and CHY become SH; SZ, SZA, SZB and SZMK become SZ; US and USA become US. Any
			// other code leaves the suffix empty, so the stock code is followed by a bare dot.
			if("HK".equals(delegation.stockMarket) || "HKG".equals(delegation.stockMarket))
				strMarket = "HK";
			else if("SH".equals(delegation.stockMarket)|| "SHA".equals(delegation.stockMarket) 
					|| "SHB".equals(delegation.stockMarket) || "MAMK".equals(delegation.stockMarket) || "CHY".equals(delegation.stockMarket))
				strMarket = "SH";
			else if("SZ".equals(delegation.stockMarket)|| "SZA".equals(delegation.stockMarket) 
					|| "SZB".equals(delegation.stockMarket) || "SZMK".equals(delegation.stockMarket))
				strMarket = "SZ";
			else if("US".equals(delegation.stockMarket) || "USA".equals(delegation.stockMarket))
				strMarket = "US";
			holder.stockCodeAndMarket.setText(delegation.stockCode+"."+strMarket);  //交易市场
			
		} catch (Exception me) {
			me.printStackTrace();
		}
		return view;
	}

	/**
	 * 根据指定的列和排序方向对委托列表进行排序
	 * @param column 1：委托价格，2：委托数量
	 * @param direction 排序方向
	 */
	public void sortDelegations(int column, final int direction) {
		// Sorts the held list itself, so the list the caller passed in is reordered. Column 1
		// compares delegationPrice and column 2 compares mDelegationNumber, both through
		// NumberUtils.parseDouble with 0 as the second argument. Any other column makes every pair
		// equal, and since Collections.sort is stable the order stays unchanged.
		Collections.sort(delegations, new Comparator<OrderDetail>() {
			@Override
			public int compare(OrderDetail lhs, OrderDetail rhs) {
				double value = 0;
				switch (column) {
				case 1:  //委托价格
					value = NumberUtils.parseDouble(lhs.delegationPrice, 0) - NumberUtils.parseDouble(rhs.delegationPrice, 0);
					break;

				case 2:  //委托数量
					value = NumberUtils.parseDouble(lhs.mDelegationNumber, 0) - NumberUtils.parseDouble(rhs.mDelegationNumber, 0);
					break;

				default:
					break;
				}
				
				// The double difference is reduced to its sign rather than cast to int, which
				// would turn a gap such as 0.5 into 0. Direction 1 sorts ascending and any other
				// value sorts descending. For example, prices 10.5 and 9.0 give 1.5, which returns
				// 1 when ascending and -1 otherwise.
				if(value == 0) {
					return 0;
				} else {
					boolean greater;
					if(direction == 1)  //升序
						greater = value > 0;
					else
						greater = value < 0;
					return greater ? 1 : -1;
				}
			}
		});
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class DelegationViewHolder {
		TextView stockName;
		TextView stockCodeAndMarket;
		TextView delegationPrice;
		TextView orderType;
		TextView delegationNumber;
		TextView tradeNumber;
		TextView delegationState;
		TextView time;
		LinearLayout content;
		TextView emptyTip;
	}
}
