/*
 * Backs a list of the user's subscription records, binding each one's name, code with ".HK"
 * appended, amount and quantity, plus an action menu that is hidden by default. currentItem is the
 * shared state: tapping a row's main area sets or clears it, and a full redraw leaves at most one
 * row's menu visible. From the menu, the detail action opens an activity chosen for the current
 * broker. The cancel action, allowed only for records whose applyType equals "1", asks for
 * confirmation, runs the cancel request off the UI thread and reports the outcome in a dialog.
 * After a successful cancel the registered CancelListener is called.
 */
package com.ixnelia.eipo.versionB.yts.adapters;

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

/**
 * Keeps its own context, inflater, list and listener fields, and every override below reads only
 * these fields.
 */
public class YTS_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before setData is first called.
	 */
	public ArrayList<SubscribeRecord> mData = new ArrayList<>();
	/**
	 * Holds the record bound most recently in getView; the click handlers do not read it and
	 * instead fetch their record again by position.
	 */
	private SubscribeRecord stockInfo;
	/**
	 * Index of the row whose menu is expanded, or -1 for none: tapping row 2 sets it to 2, and
	 * tapping row 2 again sets it back to -1.
	 */
	private int currentItem = -1;
	/**
	 * Called only after a cancel succeeds and the user taps OK on the success dialog.
	 */
	private CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener;

	public YTS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * The given list is kept by reference, not copied. currentItem is reset, so no menu index
	 * carries over to the new data.
	 */
	@Override
	public void setData(ArrayList<SubscribeRecord> mData) {
		this.mData = mData;
		currentItem = -1;
		notifyDataSetChanged();
	}

	@Override
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public CancelListener getCancelListener() {
		return this.cancelListener;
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
		// The row position doubles as the id, so ids are only stable while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag; a recycled row gets its holder back from that tag.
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
		stockInfo = (SubscribeRecord) getItem(position);
		// The position is written to the tag on every bind because a recycled view may now show a
		// different row, and the shared click handler reads it from there.
		holder.stockMainLayout.setTag(position);
		// Visibility is set in both branches because a recycled view may still show the menu from
		// the row it displayed before.
		if (this.currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		holder.tvStockName.setText(stockInfo.stockName);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// The amount is formatted with 2 passed as the digit count and the quantity with 0.
		holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
		holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));

		// 隐藏改单按钮
		holder.viewEdit.setVisibility(View.GONE);

		// These listeners are created again on each bind and capture the final position, so a
		// recycled row's buttons act on the row it currently shows.
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				// The activity class comes from the factory keyed by EipoConfig.currentBrokerKey,
				// and the record goes in as the "STOCK_INFO" extra.
				Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(position));
				context.startActivity(intent);
			}
		});
		holder.viewEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "改单");
				SubscribeRecord modifyStockInfo = (SubscribeRecord) getItem(position);
				// applyType is dereferenced here, so it must be non-null; the modify screen opens
				// only for "1", with IS_MODIFY set to true.
				if (modifyStockInfo.applyType.equals("1")) {
					Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("MY_SUB_STOCK_INFO", modifyStockInfo);
					intent.putExtra("IS_MODIFY", true);
					context.startActivity(intent);
				} else {
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_1));
				}
			}
		});
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "撤销");
				SubscribeRecord selectedStockInfo = (SubscribeRecord) getItem(position);
				// Only records with applyType "1" reach the confirmation dialog; any other value
				// shows a fixed error message, and no request is sent.
				if (selectedStockInfo.applyType.equals("1")) {
					showCancelPopWin(selectedStockInfo);
				} else {
					showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
				}
			}
		});

		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is read from the tag at click time rather than captured, and this
				// local shadows the getView parameter.
				int position = (Integer) v.getTag();
				if (position == currentItem)
					currentItem = -1; // 点击的是当前数据,关闭当前按钮组
				else
					currentItem = position;
				// Every row is redrawn so that the previously expanded row collapses when another
				// one opens.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Shows a dialog without a title whose single OK button only dismisses it.
	 */
	private void showErrorDialog(String msg) {
		final EipoAlertDialog alert = new EipoAlertDialog(context, msg, "");
		alert.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				alert.dismiss();
			}
		});
		alert.setTitleVisiable(false);
		alert.show();
	}

	/**
	 * online ipo cancel order popwin
	 */
	private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
		// No request is sent until confirm is tapped; confirm closes the dialog first and then
		// starts the cancel, while cancel only closes it.
		final EipoAlertDialog2 alert = new EipoAlertDialog2(context,
				context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
		alert.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
			@Override
			public void comfirm() {
				alert.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);

			}

			@Override
			public void cancel() {
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * The record's fields are read on the background thread. Because executeOnExecutor uses the
	 * thread pool, cancels started one after another may run at the same time.
	 */
	private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
		new BaseAsyncTask<Void, Void, BaseResponse>() {


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected BaseResponse doInBackground(Void... arg0) {

				String ipoCode = mySubscribeStockInfo.stockCode;
				String ipoQty = mySubscribeStockInfo.orderQty;
				String ipoOrderId = mySubscribeStockInfo.orderId;

				// The cancel request is built from the record's stock code, order quantity and
				// order id.
				BaseResponse orderData = CMSPAYERS_EipoDataService.getInstance().ipoCancel(ipoCode,
						ipoQty, ipoOrderId);
				return orderData;
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A null response shows no dialog and does not call the listener.
				if (result == null)
					return;
				// A result of "1" counts as success; the listener is called from the OK handler,
				// not here, so the list refreshes only after the user acknowledges.
				if (result.result.equals("1")) {
					final EipoAlertDialog alert = new EipoAlertDialog(context,
							context.getString(R.string.cmspayers_eipo_cancel_order_result_success), "");
					alert.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							alert.dismiss();
							cancelListener.cancelFinish();
						}
					});
					alert.setTitleVisiable(false);
					alert.show();
				} else {
					String msg = "";
					// The server's errMsg is shown when it is non-empty; a null or empty errMsg
					// falls back to the generic failure string.
					if (!TextUtils.isEmpty(result.errMsg))
						msg = result.errMsg;
					else
						msg = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);

					final EipoAlertDialog alert = new EipoAlertDialog(context, msg, "");
					alert.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							alert.dismiss();
						}
					});
					alert.setTitleVisiable(false);
					alert.show();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Holds the child views looked up once per inflated row so later binds skip findViewById.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;

		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
	}
}
