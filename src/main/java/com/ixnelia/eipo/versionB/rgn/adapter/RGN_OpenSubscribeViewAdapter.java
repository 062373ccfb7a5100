/*
 * Backs the list of IPOs open for subscription: setData supplies the stocks and setBoughtArray
 * supplies the codes the user has already subscribed. getView fills each row with name, code,
 * price, apply type and last apply date, and disables the subscribe button when the row's code is
 * in the bought list. Tapping an enabled button starts the confirm-booking screen for that row's
 * stock through a factory keyed by the current broker.
 */
package com.ixnelia.eipo.versionB.rgn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoConfirmBookActivityFactory;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 可认购的新股
 */
public class RGN_OpenSubscribeViewAdapter extends IASIA_OpenSubscribeViewAdapter {

	public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
	/**
	 * Codes of stocks already subscribed; while this is null, every subscribe button stays
	 * enabled.
	 */
	private ArrayList<String> boughtArray;
	private NewStockInfo stockInfo;
	private Context context;
	private LayoutInflater inflater;

	public RGN_OpenSubscribeViewAdapter(Context context,LayoutInflater inflater) {
		super(context,inflater);
		this.context = context;
		this.inflater = inflater;
	}



	@Override
	public void setData(ArrayList<NewStockInfo> newStockArray) {
		mData = newStockArray;
		notifyDataSetChanged();
	}

	@Override
	public void setBoughtArray(ArrayList<String> array) {
		// The array is stored even when null, but the list is redrawn only when both lists exist.
		boughtArray = array;
		if (boughtArray == null || mData == null) {
			return;
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.iasia_eipo_open_subscribe_item, parent,false);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice= (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvApplyType = (TextView)	convertView.findViewById(R.id.eipo_tv_apply_type);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Overwritten by each getView call; the click listener reads its item again through
		// getItem(position) instead.
		stockInfo = (NewStockInfo) getItem(position);
		holder.tvStockName.setText(stockInfo.stockName);
		// Strips the ".HKD" suffix, parses the rest with 0 as the default and passes it to
		// decimalFormatNoGrouping with 3, e.g. "12.5.HKD" is parsed as 12.5.
		holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.ipoPrice.replace(".HKD",""), 0),3));//去掉价格中的.HKD后缀
		double finPercent = NumberUtil.getDouble(stockInfo.fin_percent, 0); //融资比例
		if(finPercent > 0.1){ //如果融资比例大于0.1,那么该支股票支持融资
			holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_margin));
		}else { //0.0和0.1都认为是现金申购
			holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_cash));
		}

		holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.applyLastTime, "yyyy/MM/dd", "yyyyMMdd"));
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// The null check comes first, so isInBought never iterates a null list; the button is
		// disabled only when this code appears in the bought list.
		holder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stockCode)));

		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("@@@@@@", "申购新股  " + position);
				ViewHolder holder = (ViewHolder) v.getTag();

				// Passes the item for the position captured when this listener was set, not the
				// stockInfo field, which holds the last row bound.
				IASIA_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockInfo) getItem(position),EipoConfig.currentBrokerKey);
			}
		});


		return convertView;
	}

	/**
	 * Linear scan using TextUtils.equals, so a null code matches only a null entry; callers must
	 * make sure boughtArray is not null.
	 */
	private boolean isInBought(String code) {
		for (String str : boughtArray) {
			if (TextUtils.equals(code, str)) {
				return true;
			}	
		}
		return false;
	}

	/**
	 * Caches one row's child views so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView tvStockName, tvStockCode, tvSubscribeStock,tvStockPrice,tvApplyType,tvEndDate;
	}
}
