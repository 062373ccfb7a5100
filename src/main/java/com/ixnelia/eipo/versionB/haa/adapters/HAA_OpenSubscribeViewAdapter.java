/*
 * Lists new stocks open for subscription, showing the name, the offer price to 3 decimals without
 * grouping, the end date converted from yyyy/MM/dd to yyyy-MM-dd, and the code with ".HK"
 * appended. With no data, setDataEmpty puts in one blank placeholder and sets isDatasEmpty, and
 * getView then draws that row invisible. The subscribe button checks the shared list in
 * CMSPAYERS_DataGlobal for the same stock code. If the code is found it shows a repeat-apply
 * error. If not, it opens the broker's fill screen for a result, so the context must be an
 * Activity.
 */
package com.ixnelia.eipo.versionB.haa.adapters;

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
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 可申购股票列表适配器
 */
public class HAA_OpenSubscribeViewAdapter extends CMSPAYERS_OpenSubscribeViewAdapter {

	public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();	// 新股数据
	
	private Context context;
	private LayoutInflater inflater;// 视图容器

	private NewStockInfo stockInfo;	// 新股信息
	
	/**
	 * True only from setDataEmpty until the next setData; also readable through isDatasEmpty().
	 */
	public boolean isDatasEmpty = false;
	
	/**
	 * Redraws on set only when both this list and mData are non-null.
	 */
	private ArrayList<String> boughtArray; // 保存用户买过的股票
	public HAA_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Keeps the caller's list rather than a copy and clears the empty flag.
	 */
	public void setData(ArrayList<NewStockInfo> data) {
		this.mData = data;
		isDatasEmpty = false;
		notifyDataSetChanged();
	}
	
	/**
	 * 无数据时放入一个空项占位，并标记为空
	 */
	public void setDataEmpty() {
		NewStockInfo stockInfo = new NewStockInfo();
		// Because setData keeps the caller's list, this clear also empties that list before the
		// placeholder goes in, leaving a count of 1.
		mData.clear();
		mData.add(stockInfo);
		isDatasEmpty = true;
		notifyDataSetChanged();
	}
	
	public void setBoughtArray(ArrayList<String> array){
		this.boughtArray = array;
		
		if(boughtArray != null && mData != null){
			notifyDataSetChanged();
		}
	}
	
	public boolean isDatasEmpty() {
		return isDatasEmpty;
	}

	// 获取数据长度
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
			convertView = inflater.inflate(R.layout.cmspayers_eipo_open_subscribe_item, parent, false);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
			holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		stockInfo = (NewStockInfo) getItem(position);
		// INVISIBLE keeps the placeholder row's space while hiding it; the early return skips
		// binding the placeholder's blank fields.
		convertView.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
		if (isDatasEmpty) {
			return convertView;
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// 设置字符型数字,可根据业务精度设置小数点位
		holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.offerPrice, 0.0), 3));
		String sDateStart = DateFormatUtil.convert(stockInfo.stopTime, "yyyy/MM/dd", "yyyy-MM-dd");
		holder.tvEndDate.setText(sDateStart);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		
		// The listener captures the final position argument, and a new one is set on every bind.
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger2.debug("@@@@@@", "申购新股  " + position);
				
				boolean isRepeat = false;
				
				// Any record in the shared list with the same code blocks a new application,
				// whatever that record's state.
				for(SubscribeRecord tmpInfo : CMSPAYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
					if (tmpInfo.stockCode.equals(mData.get(position).stockCode)) {
						isRepeat = true;
						break;
					}
				}
				
				if (isRepeat) {
					final EipoAlertDialog alertDialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error), context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error_title));
					alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						
						@Override
						public void comfirm() {
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
					return;
				}
				
				Intent intent = new Intent(context,
						CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
				// 传递类对象给下级
				intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(position));
				((Activity) context).startActivityForResult(intent, 0);	
			}
		});
		
		return convertView;
	}
	
	/**
	 * TextUtils.equals also matches when both codes are null; the scan stops at the first match.
	 */
	private boolean isInBought(String itemCode){
		for(String code : boughtArray){
			if(TextUtils.equals(itemCode, code)){
				return true;
			}
		}
		return false;
	}
	// 绑定器
	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}

}
