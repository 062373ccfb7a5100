/*
 * List adapter for IPOs open for subscription. setData replaces the rows. setDataEmpty swaps in
 * one placeholder row that getView hides, so an empty list still draws one invisible row. getView
 * binds the name, the price without ".HKD", the reformatted end date, the code with ".HK" appended
 * and a margin or cash label. Its subscribe button opens the confirm-book screen for that row with
 * the current broker key. setBoughtArray stores bought stock codes and refreshes the list.
 */
package com.ixnelia.eipo.versionB.mou.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 可认购列表
 * */
public class MOU_OpenSubscribeViewAdapter extends CMSPIASIA_OpenSubscribeViewAdapter {

	/**
	 * setData keeps the caller's list object, so the clear in setDataEmpty also empties that
	 * caller's list.
	 */
	public ArrayList<NewStockItem> mData = new ArrayList<NewStockItem>();

	private Context context;
	private LayoutInflater inflater;

	public boolean isDatasEmpty = false;

	private NewStockItem stockInfo = null;
	private ArrayList<String> boughtArray;

	public MOU_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public void setData(ArrayList<NewStockItem> newData) {
		// newData must not be null, because getCount calls size on it.
		mData = newData;
		isDatasEmpty = false;
		notifyDataSetChanged();
	}

	@Override
	public void setDataEmpty() {
		// A single blank item makes getCount return 1, while the flag tells getView to hide that
		// row.
		NewStockItem stockInfo = new NewStockItem();
		mData.clear();
		mData.add(stockInfo);
		isDatasEmpty = true;
		notifyDataSetChanged();
	}

	@Override
	public void setBoughtArray(ArrayList<String> boughtArray) {
		this.boughtArray = boughtArray;
		// Refreshes only when both the bought codes and the data are present.
		if( this.boughtArray != null && mData != null ){
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isDatasEmpty() {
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

		ViewHolder holder = null;

		// Views are inflated once and then recycled, with their TextViews cached in a ViewHolder
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate( R.layout.cmspiasia_eipo_open_subscribe_item, parent, false);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvMarginType = (TextView) convertView.findViewById(R.id.eipo_tv_margin_type);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 新股的数据模型
		stockInfo = (NewStockItem) getItem(position);
		// Set on every call, because a recycled view may have been hidden while the placeholder
		// was showing.
		convertView.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
		if (isDatasEmpty) {
			return convertView;
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// Removes every ".HKD" occurrence, e.g. "3.50.HKD" becomes "3.50"; offerPrice must be
		// non-null.
		holder.tvStockPrice.setText(stockInfo.offerPrice.replace(".HKD", ""));
		holder.tvEndDate.setText(DateFormatUtil.convertDate(stockInfo.stopTime, "yyyy/MM/dd", "yyyyMMdd"));
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// A loan percentage above zero marks the IPO as margin-eligible; anything else shows the
		// cash label.
		if( NumberUtil.getDouble(stockInfo.loanPercentage, 0) > 0 ){
			holder.tvMarginType.setText(context.getString(R.string.cmspiasia_eipo_apply_type_margin));
		}else{
			holder.tvMarginType.setText(context.getString(R.string.cmspiasia_eipo_apply_type_cash));
		}
		
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//申购新股
				// 打开进入申购
				Logger2.debug("@@@@@@", "申购新股  " + position);
				// Captures the final position, so each button opens its own row even after the
				// view is recycled.
				CMSPIASIA_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context,(NewStockItem) getItem(position),
						EipoConfig.currentBrokerKey);
			}
		});
		
		return convertView;

	}

	 class ViewHolder {
		 public TextView tvStockName;
		 public TextView tvStockCode;
		 public TextView tvStockPrice;
		 public TextView tvMarginType;
		 public TextView tvEndDate;
		 public TextView tvSubscribeStock;
	 }

	/**
	 * A linear scan comparing codes with TextUtils.equals, so two nulls count as equal;
	 * boughtArray must have been set first.
	 */
	private boolean isInBought(String stockCode){
		for(String boughtStockCode : boughtArray){
			if(TextUtils.equals(stockCode, boughtStockCode)){
				return true;
			}
		}
		return false;
	}

}
