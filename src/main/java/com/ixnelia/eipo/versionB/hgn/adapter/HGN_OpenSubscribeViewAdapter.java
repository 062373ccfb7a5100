/*
 * Shows IPO stocks open for subscription, one row each, with a subscribe button. getView fills
 * each row's name, price, closing date and code from mData. Pressing subscribe checks the stock
 * code against the global list of existing subscriptions in AYERS_DataGlobal. It then either shows
 * a repeat-subscription alert or opens the application form chosen by the current broker key,
 * passing the stock as an extra.
 */
package com.ixnelia.eipo.versionB.hgn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class HGN_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * getCount and getItem read this list directly, so it must not be null when the list is drawn.
	 */
	public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();
	private NewStockDetail stockInfo;
	
	public HGN_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}
	
	
	@Override
	public void setData(ArrayList<NewStockDetail> mData) {
		// The reference is replaced as passed, and the rows redraw at once.
		this.mData = mData;
		notifyDataSetChanged();
	}
	
	private ArrayList<String> boughtArray;
	@Override
	public void setBoughtArray(ArrayList<String> list){
		this.boughtArray = list;
		// A redraw happens only when both lists are present; a null list is stored without one.
		if (boughtArray!=null && mData!=null) {
			notifyDataSetChanged();
		}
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
		ViewHolder viewHolder = null;
		// Rows are inflated only when no recycled view is offered, and their child views are
		// cached in a ViewHolder through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();			
			convertView = inflater.inflate(R.layout.hgn_eipo_open_subscribe_item, parent, false);
			viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			viewHolder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			viewHolder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			
			viewHolder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		stockInfo =  (NewStockDetail) getItem(position);
		viewHolder.tvStockName.setText(stockInfo.stockName);
		viewHolder.tvStockPrice.setText(stockInfo.issuedPrice);
		// The close time is parsed with a date-and-time pattern and shown with the date only, so
		// the time part is dropped.
		viewHolder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		// The code gets a market suffix, so "00700" is shown as "00700.HK".
		viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		
		viewHolder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("@@@@@@", "申购新股  "+position);
				boolean isInList = false;
				// Stocks are matched by code alone, and the loop stops at the first match. The
				// global list must be loaded before any click, or the loop cannot run.
				for (SubscribeStock stock : AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
					if (stock.stockCode.equals(mData.get(position).stockCode)) {
						isInList = true;
						break;
					}
				}
				//判断是否已申购
				if (isInList) {
					final EipoAlertDialog dialog2 = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_apply_repeat_apply_error), context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
					dialog2.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog2.dismiss();
						}
					});
					dialog2.show();
				} else {
					// The target activity class comes from a factory keyed by the current broker,
					// and the stock is read again at click time rather than from stockInfo.
					Intent intent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("STOCK_INFO", (NewStockDetail) getItem(position));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Linear scan in which TextUtils.equals makes two nulls equal; boughtArray must have been set
	 * first, or the loop has no list to read.
	 */
	private boolean isInBought(String s){
		for (String ss : boughtArray) {
			if (TextUtils.equals(s, ss)) {
				return true;
			}
		}
		return false;
	}
	/**
	 *  ViewHolder设计
	 */
	class ViewHolder {
		/**
		 * Cached child views of one row, found once at inflation and reused when the view is
		 * recycled.
		 */
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}

}
