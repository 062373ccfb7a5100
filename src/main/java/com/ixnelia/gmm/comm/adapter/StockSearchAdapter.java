/*
 * Lists stock search results in a popup, showing each stock's name at a length-based text size and
 * its code with a market suffix, and reports a tapped row to the StockSearchPopup given at
 * construction. setItems swaps in a new result list and redraws.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.view.StockSearchPopup;
import com.ixnelia.gmm.tradebookmodule.code.SymbolFormatter;

import java.util.ArrayList;

/**
 * Adapter for the stock search popup list.
 */
public class StockSearchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Held by reference; setItems replaces it without copying.
	 */
	private ArrayList<StockInfo2> stocks;

	private StockSearchPopup listener;

	public StockSearchAdapter(Context context, StockSearchPopup popup,
			ArrayList<StockInfo2> stocks) {
		this.context = context;
		this.stocks = stocks;
		this.listener = popup;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList<StockInfo2> stocks) {
		this.stocks = stocks;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public StockInfo2 getItemAt(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (null == view) {
			view = inflater.inflate(
					R.layout.trade_order_stock_serach_popview_item, null);
			holder = new ViewHolder();
			holder.codeView = (TextView) view.findViewById(R.id.tv_stock_code);
			holder.nameView = (TextView) view.findViewById(R.id.tv_stock_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		StockInfo2 stock = getItemAt(position);
		holder.nameView.setText(stock.stockName);
		holder.codeView.setText(stock.stockCode);
		// Text size shrinks with name length: 8 or more characters get 12dip, 5 to 7 get 14dip and
		// 4 or fewer 16dip, e.g. a 6-character name is shown at 14dip.
		if (stock.stockName.length() >= 8) {
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		} else if (stock.stockName.length() < 8
				&& stock.stockName.length() > 4) {
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		} else {
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		// The raw code stays unless a SymbolFormatter prefix check matches; then MarketCodeUtil
		// strips the market prefix and that check's suffix is added. The checks run in order, so
		// the first match wins.
		if (SymbolFormatter.isPrefixE(stock.stockCode)) {
			holder.codeView.setText(MarketCodeUtil
					.stripMarketPrefix(stock.stockCode) + ".HK");
		} else if (SymbolFormatter.isPrefixA(stock.stockCode)) {
			holder.codeView.setText(MarketCodeUtil
					.stripMarketPrefix(stock.stockCode) + ".SH");
		} else if (SymbolFormatter.isPrefixB(stock.stockCode)) {
			holder.codeView.setText(MarketCodeUtil
					.stripMarketPrefix(stock.stockCode) + ".SZ");
		} else if (SymbolFormatter.isPrefixN(stock.stockCode)) {
			holder.codeView.setText(MarketCodeUtil
					.stripMarketPrefix(stock.stockCode) + ".US");
		}

		// The listener is replaced on every bind, so a recycled row reports the position it now
		// shows; the item is looked up at click time.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onStockClick(getItemAt(position));
			}
		});

		return view;
	}

	public class ViewHolder {
		TextView nameView;
		TextView codeView;
	}

}
