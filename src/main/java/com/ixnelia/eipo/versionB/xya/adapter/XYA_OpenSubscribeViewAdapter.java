/*
 * Shows IPOs that are open for subscription as list rows, each with name, price, cutoff time and a
 * code with ".HK" added. The row's subscribe button opens the booking confirmation screen for that
 * stock, using the current broker key. setBoughtArray keeps the list of codes already subscribed
 * and also passes it to the base class, and isInBought scans that list.
 */
package com.ixnelia.eipo.versionB.xya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 	可申购新股Adapter
 */
public class XYA_OpenSubscribeViewAdapter extends CMSPHUNDS_OpenSubscribeViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds whichever record getView bound last and is overwritten on every call.
	 */
	private NewStockInfo stockInfo;
	private ArrayList<String> boughtArray;

	public XYA_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}


	@Override
	public void setBoughtArray(ArrayList<String> boughtArray) {
		this.boughtArray = boughtArray;
		super.setBoughtArray(boughtArray);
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
		// The row is inflated and its views cached only when there is no recycled view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xya_eipo_open_subscribe_item, parent, false);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);	
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		stockInfo = (NewStockInfo) getItem(position);

		holder.tvStockName.setText(stockInfo.stockName);
		// The issued price is preferred, with ".HKD" removed, e.g. "3.50.HKD" shows as "3.50".
		if (stockInfo.issuedPrice != null && !stockInfo.issuedPrice.equals("")) {
			holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
		} else {
			// Falls back to the highest price at two decimals, where a blank or unparsable value
			// shows as "0.00".
			String highest = String.format("%.2f" , StringHelper.getDouble(stockInfo.highestPrice, 0.0));
			holder.tvStockPrice.setText(highest);
		}

		// The cutoff time changes from slash-separated to dash-separated date fields, keeping the
		// time part.
		holder.tvEndDate.setText(DateFormatUtil.convertFormat(stockInfo.internetCutoffTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("@@@@@@","申购新股  " + position);
				// The record is looked up by position when tapped, not taken from the stockInfo
				// field.
				CMSPHUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		public TextView tvEndDate;
		public TextView tvStockName;// 股票名字
		public TextView tvStockCode;// 股票代码
		public TextView tvStockPrice;// 股票价格
		public TextView tvSubscribeStock;// 申购按钮	
	}

	// 判断某只股票是否已申购
	private boolean isInBought(String stockCode) {
		// Linear scan using TextUtils.equals, which allows null on either side.
		for (String code : boughtArray) {
			if (TextUtils.equals(stockCode, code)) {
				return true;
			}
		}
		return false;
	}
}
