/*
 * Shows the user's IPO subscription records as list rows, and runs the cancel-order flow for a
 * record. Each row shows the name, the code with ".HK" added, a status label, the amount and the
 * quantity. Tapping a row opens or closes its menu, and currentItem holds the one open row. The
 * detail entry opens a detail screen that receives the record. The cancel flow goes from
 * showCancelPopWin's confirm dialog to execCancelEipoOrder, which sends the request on a thread
 * pool; on success, a result dialog's OK calls the cancel listener so the owner can reload the
 * list.
 */
package com.ixnelia.eipo.versionB.xya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.xya.utils.XYA_EipoStatusUtil;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

/**
 *  已申請新股Adapter
 */
public class XYA_MySubscribeViewAdapter extends CMSPHUNDS_MySubscribeViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds whichever record getView bound last, so it is not a reliable reference from click
	 * handlers that run later.
	 */
	private IpoApplyRecord stockInfo;
	/**
	 * -1 means the header width has not been measured yet, and 0 means measuring failed, which
	 * turns off label centering.
	 */
	private int atWidth = -1;
	/**
	 * Position of the row whose menu is open, or -1 when none is open.
	 */
	private int currentItem = -1;

	public XYA_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Optional; when it is null, a successful cancel calls getCancelListener() instead.
	 */
	private CancelListener cancelListener;

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public interface CancelListener {
		void cancelFinish();
	}


	@Override
	public void setData(java.util.ArrayList<IpoApplyRecord> datas) {
		// Reset before the new data arrives, so an open menu does not move onto whatever record
		// now sits at the old position.
		currentItem = -1;
		super.setData(datas);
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
		// Ids are plain positions, so they do not follow a record when the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up the child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xya_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvApplyType = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_apply_type);// 申请类型
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
			holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
			holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The header is measured once, on the first row bound. A context that is not an Activity,
		// or a missing view, lands in the catch and sets 0.
		if (atWidth == -1) {
			try {
				TextView tv = (TextView) ((Activity) context).findViewById(R.id.apply_type);
				atWidth = getTextWidth(tv);
			} catch (Exception e) {
				atWidth = 0;
			}
		}

		stockInfo = (IpoApplyRecord) getItem(position);
		// This rewrites orderAmount in place to two decimals, e.g. "1234.5" becomes "1234.50". The
		// value is read leniently, so a blank or non-numeric amount counts as 0.
		stockInfo.orderAmount = String.format(java.util.Locale.US, "%.2f", NumberUtil.getDouble(stockInfo.orderAmount, 0.0));
		// lotQty is parsed leniently and counts as 0 on failure; any positive count picks the "lot
		// get" suffix, and anything else picks "empty".
		int start = StringHelper.getInt(stockInfo.lotQty, 0);
		// The lookup key joins status_hs, originStatus and the lot suffix, and XYA_EipoStatusUtil
		// maps it to the displayed text.
		String applyType = stockInfo.status_hs + stockInfo.originStatus + (start > 0 ?
				context.getString(R.string.xya_eipo_apply_lot_get) : context.getString(R.string.xya_eipo_apply_lot_empty));
		holder.tvApplyType.setText(XYA_EipoStatusUtil.getInstance().getStatus(applyType));
		if (atWidth != -1 && atWidth != 0) {
			// The label's left padding is subtracted because a recycled view keeps the padding
			// from its earlier binding. Example: header 200, label measured 130 with old padding
			// 10, giving content 120 and padding (200-120)/2 = 40.
			int padding = (atWidth - (getTextWidth(holder.tvApplyType) - holder.tvApplyType.getPaddingLeft())) / 2;
			holder.tvApplyType.setPadding(padding, 0, 0, 0);
		}
		// The position is stored in the tag so the click handler reads the row it belongs to.
		holder.stockMainLayout.setTag(position);

		// Both branches set visibility because a recycled row keeps the state it had before.
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		}else{
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		/* 未上市的新股隐藏名字 */
		if (stockInfo.stockName.equals(context.getResources().getString(R.string.cmsphunds_eipo_unknow_stock))) {
			holder.tvStockName.setVisibility(View.GONE);
		} else {
			holder.tvStockName.setVisibility(View.VISIBLE);
		}

		holder.tvStockName.setText(stockInfo.stockName);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.orderAmount, 0.0), 2));
		holder.tvStockAmount.setText(stockInfo.apply_qty);

		// 明细 可点击
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				// 进入我申购的明细
				Intent way = new Intent(context, CMSPHUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// The record is looked up by position at click time, because the stockInfo field
				// will have moved on to another row by then.
				way.putExtra("STOCK_INFO", ((IpoApplyRecord) getItem(position)));
				context.startActivity(way);
			}
		});
		// 点击展开或收起菜单
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The position comes from the tag, not from the captured parameter it shadows.
				int position = (int)view.getTag();
				if(position == currentItem){
					currentItem = -1;
				}else{
					currentItem = position;
				}
				// Redraws every row, so a menu that was open on another row closes.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockName;// 股票名字
		public TextView tvStockCode;// 股票代码
		public TextView tvApplyType;// 申请股票类型
		public TextView tvStockPrice;// 股票价格
		public TextView tvStockAmount;// 股票数量

		public LinearLayout stockMenuLayout;
		public View viewDetail;// 明细按钮
		public View viewEdit;// 修改按钮
		public View viewCancel;// 取消按钮
	}

	/**
	 * 错误弹框
	 * @param msg
	 */
	private void showErrorDialog(String msg) {
		final EipoAlertDialog globalDialog = new EipoAlertDialog(context, msg, "");
		globalDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

			@Override
			public void comfirm() {
				globalDialog.dismiss();
			}
		});
		globalDialog.setTitleVisiable(false);
		globalDialog.show();
	}
	
	/**
	 * Only confirm starts the cancel request; cancel just dismisses the dialog.
	 */
	private void showCancelPopWin(final IpoApplyRecord mySubscribeStockInfo) {
		final EipoAlertDialog2 globalDialog = new EipoAlertDialog2(context,
				context.getString(R.string.cmsphunds_eipo_cancel_order_popwin_cancel_tip));
		globalDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

			@Override
			public void comfirm() {
				globalDialog.dismiss();
				// 调用撤销订单
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				globalDialog.dismiss();
			}
		});
		globalDialog.show();
	}	
	
	private void execCancelEipoOrder(final IpoApplyRecord mySubscribeStockInfo) {
		// The network call runs on the thread pool, and the dialogs are shown from onPostExecute.
		new BaseAsyncTask<Void, Void, ResultBase>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected ResultBase doInBackground(Void... params) {	
				// All leading zeros are stripped, e.g. "00700" becomes "700", and a code of all
				// zeros becomes empty.
				String stockCode = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
				// apply_qty is sent as the applyNo argument.
				String applyNo = mySubscribeStockInfo.apply_qty;	
				String orderId = mySubscribeStockInfo.orderId;
				ResultBase res = CMSPHUNDS_EipoDataService.getInstance().ipoCancel(stockCode, applyNo, orderId);							
				return res;
			}

			@Override
			protected void onPostExecute(ResultBase res) {
				super.onPostExecute(res);
				// A null result ends the flow with no dialog shown.
				if(res == null){
					return;
				}
				// A result of "1" counts as success, and any other value goes to the failure
				// dialog.
				if(res.result.equals("1")){ 
					// 取消成功
					final EipoAlertDialog globalDialog = new EipoAlertDialog(context, context.getString(R.string.cmsphunds_eipo_cancel_order_result_success), "");
					globalDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							globalDialog.dismiss();
							// 刷新列表
							if (cancelListener != null) {
								cancelListener.cancelFinish();
							} else {
								getCancelListener().cancelFinish();
							}
						}
					});
					globalDialog.setTitleVisiable(false);
					globalDialog.show();		
				}else{ 
					// 取消失败
					String msg = !TextUtils.isEmpty(res.errMsg) ? 
							res.errMsg : context.getString(R.string.cmsphunds_eipo_cancel_order_result_fail);
					final EipoAlertDialog globalDialog = new EipoAlertDialog(context, msg, "");
					globalDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							globalDialog.dismiss();
						}
					});
					globalDialog.setTitleVisiable(false);
					globalDialog.show();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}


	private int getTextWidth(TextView tv){
		// UNSPECIFIED specs let the view take its full natural width, padding included, without
		// limits from the parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,   
				View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,   
				View.MeasureSpec.UNSPECIFIED);  
		tv.measure(w, h); 
		return tv.getMeasuredWidth();
	}

}
