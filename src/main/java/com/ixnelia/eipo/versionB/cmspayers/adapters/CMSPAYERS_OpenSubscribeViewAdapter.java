/*
 * Lists stocks open for public subscription, with a button on each row that opens the apply
 * screen. setData shows real rows. setDataEmpty swaps in one blank NewStockInfo and raises
 * isDatasEmpty, which makes getView blank the stock code and makes the button ignore taps. A tap
 * first scans the shared CMSPAYERS_DataGlobal subscription list for the same stock code to block a
 * repeat application, except under the gsg broker key.
 */
package com.ixnelia.eipo.versionB.cmspayers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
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

public class CMSPAYERS_OpenSubscribeViewAdapter extends BaseAdapter {

	// 列表数据-内容
	public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();

	// 上下文环境
	private Context context;
	// 当前XML渲染工具
	private LayoutInflater inflater;
	// 当前公开认购股票,类型实际[newStockInfo 公开认购股票] 数据变量
	private NewStockInfo stockInfo;
	// 判断当前页面是否带有数据,如果带有数据=false
	public boolean isDatasEmpty = false;
	//已经申购过的数据array
	private ArrayList<String> boughtArray ;
	// 构造器
	public CMSPAYERS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<NewStockInfo> datas) {
		// Keeps the caller's list and clears the empty flag.
		mData = datas;
		isDatasEmpty = false;
		notifyDataSetChanged();
	}

	/**
	 * Clears mData in place, so after setData this empties the list the caller passed in. The
	 * single placeholder keeps getCount at 1, so one row is still drawn.
	 */
	public void setDataEmpty() {
		NewStockInfo info = new NewStockInfo();
		mData.clear();
		mData.add(info);
		isDatasEmpty = true;
		notifyDataSetChanged();
	}
	
	public void setBoughtArray(ArrayList<String> boughtArr){
		this.boughtArray = boughtArr;
		// Redraws only when both the new array and mData are non-null.
		if(boughtArray!=null && mData!=null){
			notifyDataSetChanged();
		}
	}

	/**
	 * 判断当前页面是否没有任何数据
	 */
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
		ViewHolder holder = null;
		// holder優化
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
		// 当前数据
		stockInfo = (NewStockInfo) getItem(i);
		// 初始化布局中的控件信息
		holder.tvStockName.setText(stockInfo.stockName);

		// 有发行价则显示发行价，否则显示招股价
		if (stockInfo.issuedPrice != null && !stockInfo.issuedPrice.equals("")) {
			// A non-empty issuedPrice is shown with any ".HKD" text removed, e.g. "2.80.HKD"
			// becomes "2.80". Otherwise offerPrice is parsed with 0.0 passed to getDouble as the
			// fallback, then formatted without grouping with 3 as the digit count.
			holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
		} else {
			holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.offerPrice, 0.0), 3));
		}
		holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.stopTime, "yyyy/MM/dd", "yyyy-MM-dd"));
		// The placeholder row shows no code rather than text built from an empty record.
		holder.tvStockCode.setText(isDatasEmpty ? "" : stockInfo.stockCode + ".HK");
		// 申购新股
		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the placeholder row do nothing.
				if (isDatasEmpty) {
					return;
				}
				Logger2.debug("@@@@@@", "申购新股" + "  " + i);
				boolean ifRepeat = false;
				// The check reads mySubscribeStockList in the shared CMSPAYERS_DataGlobal at tap
				// time. Example: if that list holds a record for 01234 and this row is 01234, a
				// non-gsg user gets the repeat-application dialog.
				for (SubscribeRecord tmpRec : CMSPAYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
					if (tmpRec.stockCode.equals(mData.get(i).stockCode)) {
						ifRepeat = true;
						break;
					}
				}
				if (ifRepeat && !"gsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error),                                           
							context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error_title));
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					// Starts the apply screen for a result with request code 0, which needs
					// context to be an Activity because of the cast.
					Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(i));
					((Activity) context).startActivityForResult(intent, 0);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Linear scan with TextUtils.equals, which treats two nulls as equal. boughtArray must be set
	 * first.
	 */
	private boolean isInBought(String stockc){
		for(String bstock:boughtArray){
			if(TextUtils.equals(stockc, bstock))
				return true;
		}
		return false;
	}

	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}
}
