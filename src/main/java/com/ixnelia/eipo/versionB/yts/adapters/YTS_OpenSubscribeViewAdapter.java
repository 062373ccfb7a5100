/*
 * Backs the list of IPOs currently open for subscription, showing for each one its name, price,
 * closing time, code with ".HK" appended and a margin-or-cash button label. The isDatasEmpty flag
 * and a single blank placeholder record stand for an empty list: getCount stays at 1 while getView
 * hides that row. Tapping the button checks the global list of the user's subscription records by
 * stock code. A match shows a repeat-application dialog; otherwise the fill activity for the
 * current broker is started for a result.
 */
package com.ixnelia.eipo.versionB.yts.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class YTS_OpenSubscribeViewAdapter extends CMSPAYERS_OpenSubscribeViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * setData replaces this with the caller's list by reference.
	 */
	public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
	/**
	 * Set through setBoughtArray; isInBought reads it.
	 */
	private ArrayList<String> boughtArray; //已经认购过的新股
	private NewStockInfo stockInfo;
	/**
	 * True only between setDataEmpty and the next setData; while it is true, getView hides the
	 * single placeholder row.
	 */
	public boolean isDatasEmpty = false;

	public YTS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public void setData(ArrayList<NewStockInfo> mData) {
		// Keeping the list by reference means that later changes made through mData also change
		// the caller's list.
		this.mData = mData;
		isDatasEmpty = false;
		notifyDataSetChanged();
	}

	@Override
	public void setDataEmpty() {
		// clear() empties whatever list mData refers to, which after setData is the caller's own
		// list; one blank record is then added so the list keeps a single hidden row.
		NewStockInfo temp = new NewStockInfo();
		mData.clear();
		mData.add(temp);
		isDatasEmpty = true;
		notifyDataSetChanged();
	}

	@Override
	public void setBoughtArray(ArrayList<String> boughtArray) {
		this.boughtArray = boughtArray;
		// Redraws only when both the new array and mData are non-null.
		if (boughtArray != null && mData != null) {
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yts_eipo_open_subscribe_item, parent, false);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		stockInfo = (NewStockInfo) getItem(i);
		// Visibility is set on every bind because a recycled view may still be invisible from the
		// placeholder state; returning early skips binding the placeholder's blank fields.
		convertView.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
		if (isDatasEmpty) {
			return convertView;
		}
		holder.tvStockName.setText(stockInfo.stockName);
		// A non-empty issuedPrice is shown with ".HKD" removed, so "3.50.HKD" becomes "3.50";
		// otherwise offerPrice goes through NumberUtil.getDouble with 0.0 passed as the fallback
		// and is shown with 3 decimals and no grouping.
		if (stockInfo.issuedPrice != null && !stockInfo.issuedPrice.equals("")) {
			holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
		} else {
			holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.offerPrice, 0.0), 3));
		}

		holder.tvEndDate.setText(stockInfo.stopTime);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// A loanPercentage such as "10" gives the margin label, while "0" gives the cash label.
		if (NumberUtil.getDouble(stockInfo.loanPercentage, 0.0) > 0) {
			holder.tvSubscribeStock.setText(context.getString(R.string.eipo_sg_margin));
		} else {
			holder.tvSubscribeStock.setText(context.getString(R.string.eipo_sg_cash));
		}
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("@@@@@@", "申购新股  " + i);
				boolean flag = false;
				// The global subscription list must already be loaded. The stock code is read from
				// mData at click time, so it uses whatever list is current then.
				for (SubscribeRecord detail : CMSPAYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
					if (detail.stockCode.equals(mData.get(i).stockCode)) {
						flag = true;
						break;
					}
				}
				// 已申购过该新股弹出提示框
				if (flag) {
					final EipoAlertDialog alert = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error)
							, context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error_title));
					alert.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							alert.dismiss();
						}
					});
					alert.show();
				} else {
					Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					// The context must be an Activity for this cast to succeed; request code 0
					// returns the result to that activity's onActivityResult.
					intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(i));
					((Activity) context).startActivityForResult(intent, 0);
				}
			}
		});
		return convertView;
	}

	/**
	 * A linear scan using TextUtils.equals, which treats two nulls as equal; boughtArray must be
	 * non-null before this is called.
	 */
	private boolean isInBought(String code) {
		boolean isInBought = false;
		for (String str : boughtArray) {
			if (TextUtils.equals(code, str)) {
				isInBought = true;
				break;
			}
		}
		return isInBought;
	}

	/**
	 * Caches the row's five text views, which are looked up once per inflated row.
	 */
	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}
}
