/*
 * Binds a list of TradeDetail entries to rows showing the name, the code with a market suffix, the
 * price, the side, the quantity and the time. Like the delegation adapter, it has an empty-list
 * tip mode. updateTrades pads each trade time to six HHmmss digits and then sorts the list with
 * the latest time first. The list given to the constructor is shown exactly as passed, without
 * this step. sortTrades can later reorder the same list by price, quantity or time, and all
 * sorting happens in place on the caller's list.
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
import com.ixnelia.gmm.comm.model.TradeDetail;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TradeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<TradeDetail> trades;
	private Context context;
	private String buyType;
	private String sellType;
	private int buyColor;
	private int sellColor;
	/**
	 * When set, isEnabled is not involved: isEmpty reports this flag, and every row shows the
	 * empty tip. The number of rows still comes from the list size.
	 */
	private boolean empty = false;  //是否显示“空”列表提示

	public TradeAdapter(Context context, ArrayList<TradeDetail> trades, String buyType, String sellType) {
		this.context = context;
		this.trades = trades;
		this.buyType = buyType;
		this.sellType = sellType;
		buyColor = context.getResources().getColor(R.color.c0015);
		sellColor = context.getResources().getColor(R.color.c0010);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateTrades(ArrayList<TradeDetail> trades, boolean empty) {
		this.trades = trades;
		this.empty = empty;
		//成交时间补足6位 HHmmss
		for(int i=0; i<trades.size(); i++){
			// Lengths 1 to 5 get leading zeros up to six characters, so 93015 becomes 093015.
			// Empty strings and strings of six or more characters are left alone. The TradeDetail
			// objects are changed in place.
			if(trades.get(i).mTradeDateTime.length() == 5)
				trades.get(i).mTradeDateTime = "0"+trades.get(i).mTradeDateTime;
			else if(trades.get(i).mTradeDateTime.length() == 4)
				trades.get(i).mTradeDateTime = "00"+trades.get(i).mTradeDateTime;
			else if(trades.get(i).mTradeDateTime.length() == 3)
				trades.get(i).mTradeDateTime = "000"+trades.get(i).mTradeDateTime;
			else if(trades.get(i).mTradeDateTime.length() == 2)
				trades.get(i).mTradeDateTime = "0000"+trades.get(i).mTradeDateTime;
			else if(trades.get(i).mTradeDateTime.length() == 1)
				trades.get(i).mTradeDateTime = "00000"+trades.get(i).mTradeDateTime;
		}
		// Orders by time of day, latest first. If o1 parses earlier than o2, the comparator
		// returns 1 and places o1 after o2, so 150000 sorts before 093015. Entries with a null or
		// single-space time return -1 whichever argument they are. Parsing uses the
		// tradebookmodule DateUtil with pattern HHmmss, not the imported DateUtil.
		Collections.sort(trades, new Comparator<TradeDetail>() {
			@Override
			public int compare(TradeDetail o1, TradeDetail o2) {
				if(o1.mTradeDateTime==null||o2.mTradeDateTime==null||o1.mTradeDateTime.equals(" ")||o2.mTradeDateTime.equals(" ")){
					return -1;
				}
				if(com.ixnelia.gmm.tradebookmodule.util.DateUtil.parseDateWithPattern(o1.mTradeDateTime,"HHmmss").before(com.ixnelia.gmm.tradebookmodule.util.DateUtil.parseDateWithPattern(o2.mTradeDateTime,"HHmmss"))){
					return 1;
				}else{
					return com.ixnelia.gmm.tradebookmodule.util.DateUtil.parseDateWithPattern(o2.mTradeDateTime,"HHmmss").before(com.ixnelia.gmm.tradebookmodule.util.DateUtil.parseDateWithPattern(o1.mTradeDateTime,"HHmmss")) ? -1 : 0;
				}
			}
		});
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		return empty;
	}
	
	@Override
	public int getCount() {
		return trades.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getTrade(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public TradeDetail getTrade(int position) {
		return trades.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TradeViewHolder holder;
		// New rows are inflated and their views cached in a holder stored as the tag. Recycled
		// rows reuse that holder.
		if (view == null) {
			view = this.inflater.inflate(R.layout.gmm_trade_query_trade_item, null);			
			holder = new TradeViewHolder();
			holder.stockName = (TextView)view.findViewById(R.id.tv_stock_name);
			holder.stockCodeAndMarket = (TextView)view.findViewById(R.id.tv_stock_code_and_market);
			holder.tradePrice = (TextView)view.findViewById(R.id.tv_trade_price);
			holder.orderType = (TextView)view.findViewById(R.id.tv_order_type);
			holder.tradeNumber = (TextView)view.findViewById(R.id.tv_trade_number);
			holder.tradeTime = (TextView)view.findViewById(R.id.tv_trade_time);
			holder.content = (LinearLayout)view.findViewById(R.id.ll_content);
			holder.emptyTip = (TextView)view.findViewById(R.id.tv_empty_tip);
			
			view.setTag(holder);
		} else {
			holder = (TradeViewHolder)view.getTag();
		}
		//如果没有累计交易记录，显示空提示
		if(empty){
			holder.content.setVisibility(View.GONE);
			holder.emptyTip.setVisibility(View.VISIBLE);
			holder.emptyTip.setText(R.string.gmm_trade_his_finish_empty);
			return view;
		}
		// Both visibilities are reset, since a recycled row may have shown the tip.
		holder.content.setVisibility(View.VISIBLE);
		holder.emptyTip.setVisibility(View.GONE);
		
		TradeDetail trade = this.getTrade(position);
		holder.stockName.setText(trade.mStockName);
		
		String strMarket = "";
		// Uses the same code-to-suffix mapping as the delegation rows. An unknown code leaves only
		// a trailing dot after the stock code.
		if("HK".equals(trade.mMarketType)|| "HKG".equals(trade.mMarketType)){
			strMarket = "HK";
		}else if("SH".equals(trade.mMarketType)|| "SHA".equals(trade.mMarketType) || "SHB".equals(trade.mMarketType) || "MAMK".equals(trade.mMarketType) || "CHY".equals(trade.mMarketType)){
			strMarket = "SH";
		}else if("SZ".equals(trade.mMarketType)|| "SZA".equals(trade.mMarketType) || "SZB".equals(trade.mMarketType) || "SZMK".equals(trade.mMarketType)){
			strMarket = "SZ";
		}else if("US".equals(trade.mMarketType)||"USA".equals(trade.mMarketType)){
			strMarket = "US";
		}
		holder.stockCodeAndMarket.setText(trade.mStockCode+"."+strMarket);
		holder.tradePrice.setText(trade.mTradePrice);  //成交价格
		// Only an exact match with buyType means buy. Anything else is shown as sell, and sellType
		// is not read.
		if(buyType.equals(trade.mOrderType)) {  //买入
			holder.tradePrice.setTextColor(buyColor);
			holder.orderType.setTextColor(buyColor);
			holder.orderType.setText("买入");
		} else {  //卖出
			holder.tradePrice.setTextColor(sellColor);
			holder.orderType.setTextColor(sellColor);
			holder.orderType.setText("卖出");
		}
		holder.tradeNumber.setText(NumberUtils.formatNumber(trade.mTradeNumber));
		//成交时间显示
		try{
			// Five characters get a leading zero, so 93015 shows 09:30:15. Seven or more
			// characters use getFormattedDate. Exactly six characters are split as HH:mm:ss, so
			// 143005 shows 14:30:05. Any exception shows the raw string.
			if(trade.mTradeDateTime.length()==5)
				holder.tradeTime.setText("0"+trade.mTradeDateTime.substring(0, 1)+":"+trade.mTradeDateTime.substring(1, 3)+":"+trade.mTradeDateTime.substring(3));
			else if(trade.mTradeDateTime.length()>=7)
				holder.tradeTime.setText(trade.getFormattedDate());
			else if(trade.mTradeDateTime.length()>=6)
				holder.tradeTime.setText(trade.mTradeDateTime.substring(0, 2)+":"+trade.mTradeDateTime.substring(2, 4)+":"+trade.mTradeDateTime.substring(4));
		}catch (Exception e) {
			holder.tradeTime.setText(trade.mTradeDateTime);
		}
		return view;
	}

	/**
	 * 根据指定的列和排序方向对交易列表进行排序
	 * @param column 1：成交价格，2：成交数量，3：成交时间
	 * @param direction 排序方向
	 */
	public void sortTrades(int column, final int direction) {
		// Column 1 compares mTradePrice and column 2 compares mTradeNumber, both through
		// NumberUtils.parseDouble with 0 as the second argument. Column 3 uses
		// DateUtil.compareDateTimes on the raw time strings and treats an exception as equal. Any
		// other column makes all pairs equal, so the stable sort leaves the order unchanged.
		Collections.sort(trades, new Comparator<TradeDetail>() {
			@Override
			public int compare(TradeDetail lhs, TradeDetail rhs) {
				double value = 0;
				switch (column) {
				case 1:  //成交价格
					value = NumberUtils.parseDouble(lhs.mTradePrice, 0) - NumberUtils.parseDouble(rhs.mTradePrice, 0);
					break;

				case 2:  //成交数量
					value = NumberUtils.parseDouble(lhs.mTradeNumber, 0) - NumberUtils.parseDouble(rhs.mTradeNumber, 0);
					break;

				case 3:  //成交时间
					try{
						value = DateUtil.compareDateTimes(lhs.mTradeDateTime, rhs.mTradeDateTime);
					}catch(Exception e){
						e.printStackTrace();
						value = 0;
					}
					break;

				default:
					break;
				}
				
				// The difference is reduced to its sign so that fractional gaps are not lost to an
				// int cast. Direction 1 is ascending and any other value is descending. For
				// example, quantities 300 and 100 give 200, which returns 1 when ascending and -1
				// otherwise.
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
	 * Holds the row views, which are looked up once each time a row is inflated.
	 */
	class TradeViewHolder {
		TextView stockName;
		TextView stockCodeAndMarket;
		TextView tradePrice;
		TextView orderType;
		TextView tradeNumber;
		TextView spareView;
		TextView tradeTime;
		LinearLayout content;
		TextView emptyTip;
	}

}
