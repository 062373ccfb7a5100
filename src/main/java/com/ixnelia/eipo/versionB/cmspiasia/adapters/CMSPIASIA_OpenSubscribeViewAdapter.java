/*
 * Binds NewStockItem offerings into rows, each with a subscribe button that starts the
 * confirm-book activity chosen for the current broker key. When there are no offerings,
 * setDataEmpty puts one blank placeholder item in the list and sets isDatasEmpty, so getView
 * returns an invisible row instead of binding fields; setData clears the flag. A list of bought
 * stock codes can also be supplied, and setting it triggers a redraw.
 */
package com.ixnelia.eipo.versionB.cmspiasia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 开放认购Adapter
 */
public class CMSPIASIA_OpenSubscribeViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<NewStockItem> mData = new ArrayList<NewStockItem>();
	/**
	 * True only while mData holds the single blank placeholder added by setDataEmpty.
	 */
	public boolean isDatasEmpty = false;
	private ArrayList<String> boughtArray;
	private NewStockItem stockInfo;

	public CMSPIASIA_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * 设置可认购新股数据
	 * 
	 * @param mData
	 */
	public void setData(ArrayList<NewStockItem> mData) {
		this.mData = mData;
		isDatasEmpty = false;
		this.notifyDataSetChanged();
	}

	public void setDataEmpty() {
		NewStockItem st = new NewStockItem();
		// Clears the list in place, which also empties the list last passed to setData, because
		// the adapter holds that same object; adding one blank item keeps the count at 1.
		this.mData.clear();
		this.mData.add(st);
		isDatasEmpty = true;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置已购买的证券代码列表
	 * 
	 * @param boughtArray
	 */
	public void setBoughtArray(ArrayList<String> boughtArray) {
		this.boughtArray = boughtArray;
		// A null array is stored without a redraw.
		if (null != this.boughtArray && null != mData) {
			notifyDataSetChanged();
		}
	}

	public boolean isDatasEmpty() {
		return isDatasEmpty;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return mData.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.cmspiasia_eipo_open_subscribe_item, parent, false);
			holder.tvStockName = (TextView) view
					.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) view
					.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) view
					.findViewById(R.id.eipo_tv_stock_price);
			holder.tvMarginType = (TextView) view
					.findViewById(R.id.eipo_tv_margin_type);
			holder.tvEndDate = (TextView) view
					.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) view
					.findViewById(R.id.eipo_tv_subscribe_stock);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		stockInfo = (NewStockItem) getItem(position);
		// Visibility is set on every bind because a recycled row may come from either state; the
		// early return keeps the blank placeholder's fields from being read.
		view.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
		if (isDatasEmpty) {
			return view;
		}
		holder.tvStockName.setText(stockInfo.stockName);
		// Removes every occurrence of ".HKD" from the offer price text.
		holder.tvStockPrice.setText(stockInfo.offerPrice.replace(".HKD", ""));
		holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.stopTime, "yyyy/MM/dd", "yyyy-MM-dd")); //yyyy-MM-dd
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// A positive loanPercentage selects the margin label; zero or negative selects cash, and
		// 0.0 is passed to getDouble as the default.
		double lz = NumberUtil.getDouble(stockInfo.loanPercentage, 0.0);
		if(lz > 0.0){
			holder.tvMarginType.setText(context
					.getString(R.string.cmspiasia_eipo_apply_type_margin));//孖展
		}else{
			holder.tvMarginType.setText(context
					.getString(R.string.cmspiasia_eipo_apply_type_cash));//现金
		}
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("@@@@@@", "申购新股  " + position);
				// The item is re-read by position at click time instead of using the stockInfo
				// field, which later binds overwrite.
				CMSPIASIA_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockItem)CMSPIASIA_OpenSubscribeViewAdapter.this.getItem(position), EipoConfig.currentBrokerKey);
			}
		});
		return view;
	}

	/**
	 * Scans linearly with TextUtils.equals, so null codes compare without throwing; boughtArray
	 * itself must have been set to a non-null list first.
	 */
	private boolean isInBought(String stockCode) {
		for( String code : boughtArray ){
			if( TextUtils.equals(stockCode, code) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag and reused when the row is
	 * recycled.
	 */
	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvMarginType;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}
}
