/*
 * Lists new stocks open for subscription, showing the name, the code with ".HK" appended, the
 * issue price with ".HKD" removed, and the end date converted from yyyyMMdd to yyyy-MM-dd. Each
 * row has a subscribe button that opens the confirmation screen for the current broker.
 * setDataEmpty replaces the list with a single blank row and sets isDatasEmpty, so getView draws
 * blank texts instead of reading that row's fields. setBoughtArray supplies codes already
 * subscribed, and rows whose code matches are drawn with the button disabled.
 */
package com.ixnelia.eipo.versionB.hunds.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoConfirmBookActivityFactory;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.NewStockRow;

import java.util.ArrayList;

public class HUNDS_OpenSubscribeViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private NewStockRow stockInfo;
	public ArrayList<NewStockRow> mData = new ArrayList<>();
	/**
	 * Null until setBoughtArray is called; getView then treats nothing as bought.
	 */
	private ArrayList<String> boughtArray;
	public boolean isDatasEmpty = false;

	class ViewHolder {
		public TextView tvStockName;       //股票名字
		public TextView tvStockCode;       //股票名字下面的 对应代码
		public TextView tvStockPrice;      //发行价格
		public TextView tvEndDate;         //截止日期
		public TextView tvSubscribeStock;  //申购股票
	}

	public HUNDS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	public void setData(ArrayList<NewStockRow> datas)
	{
		// Clears the placeholder flag so the new rows are drawn normally.
		this.mData = datas;
		isDatasEmpty = false;
		notifyDataSetChanged();
	}

	public void setDataEmpty()
	{
		NewStockRow itemInfo = new NewStockRow();
		// mData is the list last passed to setData, so this also empties the caller's list. The
		// single placeholder row makes the list show one blank row rather than nothing.
		mData.clear();
		mData.add(itemInfo);
		isDatasEmpty = true;
		notifyDataSetChanged();
	}

	public void setBoughtArray(ArrayList<String> boughtArray) {
		this.boughtArray = boughtArray;

		// Setting null stores it without a redraw.
		if (boughtArray != null && mData != null) {
			notifyDataSetChanged();
		}
	}

	public boolean isDatasEmpty()
	{
		return isDatasEmpty;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hunds_eipo_open_subscribe_item, parent, false);

			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		stockInfo = (NewStockRow)getItem(position);

		// Returns before reading any field of the placeholder row, whose fields were never filled.
		if (isDatasEmpty) {
			holder.tvStockName.setText("");
			holder.tvStockPrice.setText("");
			holder.tvEndDate.setText("");
			holder.tvStockCode.setText("");
			return convertView;
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// Every ".HKD" occurrence is removed, so "3.80.HKD" shows as "3.80".
		holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
		// The first eight characters are read as yyyyMMdd and any time part after them is dropped;
		// a string shorter than eight characters makes substring throw.
		holder.tvEndDate.setText(DateFormatUtil.convertFormat(stockInfo.eiposubscribeEndtime.substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// Enabled when boughtArray is null or does not hold this stock's code.
		holder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stockCode)));

		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("@@@@@@", "申购新股  " + position);

				// The row is looked up again at click time, from the position captured at bind
				// time.
				HUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockRow) getItem(position), EipoConfig.currentBrokerKey);
			}
		});

		return convertView;
	}

	/**
	 * Linear scan using TextUtils.equals, which also accepts null codes; callers check that
	 * boughtArray is not null first.
	 */
	private boolean isInBought(String stockCode)
	{
		for (String code : boughtArray)
		{
			if (TextUtils.equals(stockCode, code))
			{
				return true;
			}
		}

		return false;
	}
}
