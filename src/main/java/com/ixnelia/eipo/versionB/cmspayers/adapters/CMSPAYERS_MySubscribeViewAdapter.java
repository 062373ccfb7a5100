/*
 * Lists a user's subscription records and lets one row at a time open a menu with detail, edit and
 * cancel actions. A tap on a row's main area stores its position in currentItem and calls
 * notifyDataSetChanged, so getView redraws the visible rows and shows the menu on that row alone.
 * Cancel runs a confirm dialog, then the ipoCancel service call in a background task, then a
 * result dialog. On success, that dialog's OK calls the CancelListener so the host screen can
 * reload and pass new records through setData.
 */
package com.ixnelia.eipo.versionB.cmspayers.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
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

// 我的申购
public class CMSPAYERS_MySubscribeViewAdapter extends BaseAdapter {

	// 列表数据-内容
	public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();

	// 上下文环境
	private Context context;
	// 当前XML渲染工具
	private LayoutInflater inflater;
	// 当前认购股票,类型实际[SubscribeRecord 认购记录] 数据变量
	private SubscribeRecord stockInfo;
	// 定义一个当前选择的值,目的用于 撤单和明细
	private int currentItem = -1;

	/**
	 * Must be set before any cancel succeeds, since the success dialog's OK calls it directly.
	 */
	private CancelListener cancelListener;

	// 构造器
	public CMSPAYERS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<SubscribeRecord> datas) {
		// This keeps the caller's list, not a copy. currentItem is reset, so an open menu does
		// not move onto whatever record now sits at its position.
		mData = datas;
		currentItem = -1;
		notifyDataSetChanged();
	}

	public void setCancelListener(CancelListener lis) {
		cancelListener = lis;
	}

	public CancelListener getCancelListener() {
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
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// holder優化
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cmspayers_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
			holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
			holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The edit entry is hidden for the gsg and ysg broker keys, which are read from resources
		// on every bind. Both branches set visibility because a recycled row may arrive in the
		// other state.
		if("gsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
				|| "ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))){
			holder.viewEdit.setVisibility(View.GONE);
		}else{
			holder.viewEdit.setVisibility(View.VISIBLE);
		}
		// 当前数据
		stockInfo = (SubscribeRecord) getItem(i);
		// 初始化布局中的控件信息
		if (i == currentItem) {
			// Example: tapping row 2 twice sets currentItem to 2 and then back to -1, so its menu
			// opens and then closes. Tapping row 4 while row 2 is open sets currentItem to 4 and
			// closes row 2 on the redraw.
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		// 默认为点击列表中的数据
		holder.stockMainLayout.setTag(i);
		// orderAmount goes to the price view with 2 as the digit count, and orderQty goes to the
		// amount view with 0. The code gets ".HK" appended.
		holder.tvStockName.setText(stockInfo.stockName);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
		holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));
		
		// 菜单操作之明细
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				// Listeners are set anew on each bind and capture i, so they act on the record at
				// this position when clicked. The detail activity class comes from the factory for
				// EipoConfig.currentBrokerKey, not from org_broker_key.
				Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(i));
				context.startActivity(intent);
			}
		});

		// 菜单操作之改单
		holder.viewEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "改单");
				SubscribeRecord record = (SubscribeRecord) getItem(i);
				// Only records with applyType "1" go to the fill screen, with the record and
				// IS_MODIFY set to true. Any other type shows the first error message.
				if(record.applyType.equals("1")){
					Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("MY_SUB_STOCK_INFO", record);
					intent.putExtra("IS_MODIFY", true);
					context.startActivity(intent);
				}else{
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_1)); 
				}
			}
		});

		// 菜单操作之撤单
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "撤销");
				SubscribeRecord record = (SubscribeRecord) getItem(i);
				// Cancel is offered for applyType "1", and for the gsg and ysg keys whatever the
				// type. Otherwise the second error message is shown.
				if(record.applyType.equals("1") || "gsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
						|| "ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))){
					//ysg can cancel
					showCancelPopWin(record);
				}else{
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
				}
				
			}
		});
		// 点击条目展开或收起菜单
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag written during each bind, so a recycled view
				// reports the row it currently shows.
				int tag = (Integer) v.getTag();
				if (tag == currentItem) {
					currentItem = -1;
				} else {
					currentItem = tag;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Single-button dialog with no title, whose OK only dismisses it.
	 */
	private void showErrorDialog(String errmsg) {
		final EipoAlertDialog dialog = new EipoAlertDialog(context, errmsg, "");
		dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				dialog.dismiss();
			}
		});
		dialog.setTitleVisiable(false);
		dialog.show();
	}

	// 撤单菜单
	private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
		final EipoAlertDialog2 dialog = new EipoAlertDialog2(context,context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
		dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

			@Override
			public void comfirm() {
				// The dialog is dismissed before the cancel task starts. The other button
				// dismisses it without sending anything.
				dialog.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
		new BaseAsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {
				String stockCode = mySubscribeStockInfo.stockCode;
				String orderQty = mySubscribeStockInfo.orderQty;
				String orderId = mySubscribeStockInfo.orderId;
				// Sends the record's stock code, order quantity and order id. The call sits in
				// doInBackground, and the task is handed to the thread pool executor.
				BaseResponse response = CMSPAYERS_EipoDataService.getInstance().ipoCancel(stockCode, orderQty, orderId);
				return response;
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A null response ends with no dialog and no listener call, so the list is left as
				// it was.
				if (result == null) {
					return;
				}
				// A result of "1" counts as success. Any other value shows the server's errMsg, or
				// the stock failure text when errMsg is empty or null.
				if (result.result.equals("1")) {
					String str = context.getString(R.string.cmspayers_eipo_cancel_order_result_success);
					final EipoAlertDialog dialog = new EipoAlertDialog(context, str, "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
							// The reload callback fires only when the user dismisses the success
							// dialog, not when the response arrives.
							cancelListener.cancelFinish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String errMsg = "";
					if (!TextUtils.isEmpty(result.errMsg)) {
						errMsg = result.errMsg;
					} else {
						errMsg = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 撤单完成之后，向父类界面发送消息，重新获取数据。 回调函数
	 * 
	 */
	public interface CancelListener {
		public void cancelFinish();
	};

	/**
	 * Caches the row's views in the inflated view's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
		public LinearLayout stockMenuLayout;
		public LinearLayout stockMainLayout;
	}
}
