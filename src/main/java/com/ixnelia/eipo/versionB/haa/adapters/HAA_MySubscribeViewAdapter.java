/*
 * Lists the user's subscription records, showing each row's name, its code with ".HK" appended,
 * the amount to 2 decimals and the quantity with none. Tapping a row's main area opens or closes a
 * hidden menu. Only one row's menu can be open at once, tracked in currentItem and applied by
 * redrawing the list. The menu opens a detail screen or starts a cancel. A cancel goes from a
 * check on applyType, to a confirm dialog, to a background request, to a result dialog. On
 * success, cancelListener is told once the user closes that dialog.
 */
package com.ixnelia.eipo.versionB.haa.adapters;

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
 * 我的申购列表适配器
 */
public class HAA_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
	/**
	 * Must be set through setCancelListener before a cancel can succeed, because cancelFinish is
	 * called on it with no null check.
	 */
	private CancelListener cancelListener;
	private Context context;

	public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();	// 我的申购数据
	private LayoutInflater inflater;// 视图容器

	/**
	 * Overwritten on every getView call, so it only holds the last row bound; click handlers look
	 * their record up again by position instead.
	 */
	private SubscribeRecord stockInfo;	// 申购信息

	/**
	 * -1 means no row is expanded; any other value is the position whose menu is shown.
	 */
	private int currentItem = -1;	// 当前项

	public HAA_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Keeps the caller's list rather than a copy. currentItem is reset, so no index
	 * stays expanded in the new data.
	 */
	public void setData(ArrayList<SubscribeRecord> data) {
		this.mData = data;
		currentItem = -1;
		notifyDataSetChanged();
	}
	
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public CancelListener getCancelListener() {
		return cancelListener;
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
		// The id is just the position, so ids change meaning whenever setData swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated only when there is no recycled one; its child views are
		// cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.haa_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);

			holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		stockInfo = (SubscribeRecord) getItem(position);
		// The position is stored on the main layout so the toggle listener reads the row this
		// recycled view is bound to now.
		holder.stockMainLayout.setTag(position);

		// 处理是否展开隐藏项
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// A stockCode of "1234" is shown as "1234.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// 设置字符型数字,可根据业务精度设置小数点位
		holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
		// 设置字符型数字,可根据业务精度设置小数点位
		holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));

		// Listeners are set again on every bind so each one captures this row's position rather
		// than a recycled row's.
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				// The detail activity class is picked by the current broker key, and the full
				// record is passed under "STOCK_INFO".
				Intent intent = new Intent(context,
						CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// 传递类对象给下级
				intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(position));
				context.startActivity(intent);
			}
		});

		holder.viewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug("", "撤销");
				SubscribeRecord theSubscribeRecord = (SubscribeRecord) getItem(position);
				// Only records whose applyType is "1" may be cancelled; all others get an error
				// dialog and no request is sent.
				if (!theSubscribeRecord.applyType.equals("1")) {
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
				} else {
					showCancelPopWin(theSubscribeRecord);
				}
			}
		});

		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This position comes from the view's tag, not from getView's argument, so it is
				// always the row currently bound to this view.
				int position = (Integer) v.getTag();
				// With currentItem 2, tapping row 2 sets it to -1 and closes the menu; tapping row
				// 5 sets it to 5, moving the open menu.
				if (position == currentItem) {
					currentItem = -1;
				} else {
					currentItem = position;
				}

				// The whole list is redrawn so that the previously open row also closes.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Shows a message with no title and a single OK button that only closes it.
	 */
	private void showErrorDialog(String errMsg) {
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

	/**
	 * OK closes the dialog and then sends the cancel request; the other button only closes it.
	 */
	private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
		final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
		dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
			@Override
			public void comfirm() {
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

	/**
	 * Sends the cancel with the record's stock code, quantity and order id off the UI thread, then
	 * reports the outcome in a dialog on the UI thread.
	 */
	private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
		// 发送请求
		BaseAsyncTask<Void, Void, BaseResponse> task = new BaseAsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				// 开始访问
				super.onPreExecute();
			}

			@Override
			protected BaseResponse doInBackground(Void... arg0) {
				return CMSPAYERS_EipoDataService.getInstance().ipoCancel(
						mySubscribeStockInfo.stockCode,
						mySubscribeStockInfo.orderQty,
						mySubscribeStockInfo.orderId);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A null response shows nothing and leaves the list as it is.
				if (result == null) {
					return;
				}

				// A result of "1" means the cancel succeeded; any other value is treated as a
				// failure.
				if (result.result.equals("1")) {		// 撤单成功
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.haa_order_sucess), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							dialog.dismiss();
							// The listener is told only after the user closes the success dialog.
							cancelListener.cancelFinish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {								// 撤单失败
					String errorMsg = null;
					// The server's own message is shown when present; otherwise a local failure
					// text is used.
					if (!TextUtils.isEmpty(result.errMsg)) {
						errorMsg = result.errMsg;
					} else {
						errorMsg = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context, errorMsg, "");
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
		};

		// Runs on the thread pool, so this request can run alongside other tasks instead of
		// waiting behind them.
		task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	// 绑定器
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
