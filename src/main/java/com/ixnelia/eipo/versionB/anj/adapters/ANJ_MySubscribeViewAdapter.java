/*
 * Lists the user's subscription records, one row per SubscribeRecord, and lets a tapped row expand
 * a menu for viewing details or cancelling. currentItem holds the index of the one row whose menu
 * is open, or -1 for none; row taps toggle it and redraw the list. A cancel request goes through
 * an applyType check, a confirm dialog, a background ipoCancel call and then a result dialog. The
 * registered CancelListener is told through cancelFinish only after the user confirms the success
 * dialog.
 */
package com.ixnelia.eipo.versionB.anj.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 
 * @description 我的申购ListView已申购额adapter
 */
public class ANJ_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced wholesale by setData; getCount and getItem read it directly, so it must not be
	 * null.
	 */
	public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
	private CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener;
	/**
	 * Scratch holder for the row being bound in getView; the click listeners do not read it and
	 * fetch their record again by position.
	 */
	private SubscribeRecord stockInfo;
	// 控制点击切换
	private int currentItem = -1;
	private Context context;

	/**
	 * Keeps its own context and inflater as well as passing them up, since getView and the dialogs
	 * use these fields.
	 */
	public ANJ_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public void setData(ArrayList<SubscribeRecord> data) {
		// Keeps the caller's list rather than a copy, and closes any open menu, since its index
		// belongs to the old list.
		this.mData = data;
		currentItem = -1;
		this.notifyDataSetChanged();
	}

	@Override
	public void setCancelListener(CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public CMSPAYERS_MySubscribeViewAdapter.CancelListener getCancelListener() {
		return cancelListener;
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
		// Row ids are just positions, so they do not stay stable across setData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ANJ_MySubscribeViewAdapter.ViewHolder viewHolder = null;
		// Holder reuse: a new row is inflated and its views looked up once, while recycled rows
		// get them back from the tag.
		if (convertView == null) {
			viewHolder = new ANJ_MySubscribeViewAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.anj_eipo_my_subscribe_item, parent, false);
			viewHolder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
			viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
			viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
			viewHolder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
			viewHolder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
			viewHolder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
			viewHolder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
			viewHolder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ANJ_MySubscribeViewAdapter.ViewHolder) convertView.getTag();
		}
		stockInfo = (SubscribeRecord) getItem(position);
		// The current position is stored on the main layout so the toggle listener reads the index
		// this recycled view shows now, not one from an earlier binding.
		viewHolder.stockMainLayout.setTag(position);
		// Only the row matching currentItem shows its menu. Every other row is hidden, which also
		// clears menus left on recycled views.
		if (currentItem == position) {
			viewHolder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.stockMenuLayout.setVisibility(View.GONE);
		}
		viewHolder.tvStockName.setText(stockInfo.stockName);
		// Codes get a ".HK" suffix; the amount is shown with two decimals and the quantity with
		// none.
		viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		viewHolder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
		viewHolder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));

		viewHolder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				// The detail screen class is chosen per broker from EipoConfig.currentBrokerKey,
				// and the record goes under "STOCK_INFO", the key the detail screen reads.
				Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(position));
				context.startActivity(intent);
			}
		});
		viewHolder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				SubscribeRecord mySubscribeStockInfo = (SubscribeRecord) getItem(position);
				// Only applyType "1" can be cancelled; other records get an error dialog instead
				// of the confirm prompt.
				if(mySubscribeStockInfo.applyType.equals("1")){
					showCancelPopWin(mySubscribeStockInfo);
				} else {
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
				}
			}
		});
		viewHolder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) (v.getTag());
				// Tapping the open row closes it, and tapping another row moves the single open
				// menu there. notifyDataSetChanged rebinds the visible rows so the old menu hides.
				if (position == currentItem) {
					currentItem = -1;
				} else {
					currentItem = position;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void showErrorDialog(String msg) {
		final EipoAlertDialog errorDialog = new EipoAlertDialog(context, msg, "");
		errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				errorDialog.dismiss();
			}
		});
		errorDialog.setTitleVisiable(false);
		errorDialog.show();
	}

	/**
	 * 撤销订单弹框
	 */
	private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
		final EipoAlertDialog2 cancelPopupWindow = new EipoAlertDialog2(context,
				context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
		cancelPopupWindow.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
			@Override
			public void comfirm() {
				// The prompt is dismissed before the request starts, so no dialog shows until the
				// result arrives.
				cancelPopupWindow.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				cancelPopupWindow.dismiss();
			}
		});
		cancelPopupWindow.show();
	}


	/**
	 * 调用撤销打新接口
	 */
	private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
		new BaseAsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// Runs on BaseAsyncTask.THREAD_POOL_EXECUTOR, so ipoCancel is called off the UI thread
			// with the record's code, quantity and order id.
			@Override
			protected BaseResponse doInBackground(Void... params) {
				String stockCode = mySubscribeStockInfo.stockCode;
				String qty = mySubscribeStockInfo.orderQty;

				String orderId = mySubscribeStockInfo.orderId;
				return CMSPAYERS_EipoDataService.getInstance().ipoCancel(stockCode, qty, orderId);
			}

			// Back on the UI thread, a null response ends with no dialog at all.
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				//返回值判断
				if (result == null) {
					return;
				}
				// "1" means success. Any other result shows errMsg when it is present, or a
				// generic failure text.
				if(result.result.equals("1")){
					final EipoAlertDialog successDialog = new EipoAlertDialog(context,
							context.getString(R.string.cmspayers_eipo_cancel_order_result_success),
							"");
					successDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							successDialog.dismiss();
							// The owner is notified only after the user closes the success dialog,
							// not when the response arrives.
							cancelListener.cancelFinish();
						}
					});
					successDialog.setTitleVisiable(false);
					successDialog.show();
				}else{
					String resultMsg = !TextUtils.isEmpty(result.errMsg)? result.errMsg:context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
					final EipoAlertDialog failDialog = new EipoAlertDialog(context,
							resultMsg, "");
					failDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							failDialog.dismiss();
						}
					});
					failDialog.setTitleVisiable(false);
					failDialog.show();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Caches one row's views and is stored as that row view's tag.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewCancel;
	}
}
