/*
 * Shows the user's subscription rows (name, code with ".HK" appended, applied amount and
 * quantity), each with a hidden menu of detail, modify and cancel actions. Tapping a row's main
 * area toggles which single row shows its menu: the row's position is stored in currentItem and
 * the list is redrawn. Detail and modify open screens chosen by the current broker key and pass
 * the row as an extra. Modify and cancel go ahead only when apply_type is "0"; otherwise an error
 * dialog appears. Cancel asks for confirmation, sends the request off the main thread, and on
 * success calls the registered CancelListener once the user dismisses the result dialog.
 */
package com.ixnelia.eipo.versionB.hunds.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoMySubscribeDetailActivityFactory;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.MySubscribeRow;

import java.util.ArrayList;

public class HUNDS_MySubscribeViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call with the row being bound, so it only means something
	 * during binding.
	 */
	private MySubscribeRow stockInfo;
	/**
	 * getCount calls size on this list, so setData must not be given null.
	 */
	public ArrayList<MySubscribeRow> mData = new ArrayList<MySubscribeRow>();
	/**
	 * Position of the row whose menu is open, or -1 when none is. It stores a position rather than
	 * a row, so setData resets it.
	 */
	private int currentItem = -1;
	/**
	 * Called without a null check after a successful cancel, so it must be set before a cancel can
	 * succeed.
	 */
	private CancelListener cancelListener;

	/**
	 * Cached in the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout; // 股票主区域
		public TextView tvStockName; // 股票名字
		public TextView tvStockCode; // 股票名字下面的 对应代码
		public TextView tvStockPrice; // 申购金额
		public TextView tvStockAmount; // 申购数量
		public LinearLayout stockMenuLayout; // 股票菜单区域
		public View viewDetail; // 菜单一项，显示明细
		public View viewEdit; // 菜单一项，显示改单界面
		public View viewCancel; // 菜单一项，弹出撤单确认框
	}

	public HUNDS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so the caller's later changes show only
	 * after another notifyDataSetChanged.
	 */
	public void setData(ArrayList<MySubscribeRow> datas) {
		this.mData = datas;
		currentItem = -1;
		notifyDataSetChanged();
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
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
		// The position is the id, so ids change whenever setData reorders or replaces rows.
		return position;
	}

	/**
	 * Keeps the position from bind time and looks the row up in mData only when tapped.
	 */
	private class MyLayoutDetailListener implements View.OnClickListener {
		private int position;

		public MyLayoutDetailListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			Logger2.debug("", "明细");
			// The activity class depends on the broker key, and the row travels as an intent
			// extra, which putExtra accepts only for Serializable or Parcelable types.
			Intent intent = new Intent(context, HUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
			MySubscribeRow subStock = (MySubscribeRow) getItem(position);
			intent.putExtra("STOCK_INFO", subStock);
			context.startActivity(intent);
		}
	}

	private class MyLayoutEditListener implements View.OnClickListener {
		private int position;

		public MyLayoutEditListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			Logger2.debug("", "改单");

			MySubscribeRow myStockInfo = (MySubscribeRow) getItem(position);

			if (myStockInfo.apply_type.equals("0")) // 申购类型为 "0" 时才可以改单
			{
				// Opens the fill screen in modify mode: IS_MODIFY is true and the existing row is
				// sent under MY_SUB_STOCK_INFO.
				Intent intent = new Intent(context, HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("MY_SUB_STOCK_INFO", myStockInfo);
				intent.putExtra("IS_MODIFY", true);
				context.startActivity(intent);
			} else {
				showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_1));
			}
		}
	}

	private class MyLayoutCancelListener implements View.OnClickListener {
		private int position;

		public MyLayoutCancelListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			Logger2.debug("", "撤销");
			MySubscribeRow myStockInfo = (MySubscribeRow) getItem(position);

			if (myStockInfo.apply_type.equals("0")) // 申购类型为 "0" 时才可以撤销
			{
				// Nothing is sent yet; the request goes out only if the user confirms this dialog.
				showCancelPopWin(myStockInfo);
			} else {
				showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_2));
			}
		}
	}

	/**
	 * Reads the position from the clicked view's tag, which getView sets. Example: with the menu
	 * open on row 2, tapping row 2 sets -1 and closes it, while tapping row 5 moves it to 5, so at
	 * most one menu is open.
	 */
	private class MyLayoutOnClickListener implements View.OnClickListener {
		private int position;

		public MyLayoutOnClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			int pos = (Integer) v.getTag();

			if (pos == currentItem) {
				currentItem = -1;
			} else {
				currentItem = pos;
			}

			// Menu visibility is set only in getView, so the list must redraw for the change to
			// show.
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Passing false for attachToRoot leaves adding the view to the ListView.
			convertView = inflater.inflate(R.layout.hunds_eipo_my_subscribe_item, parent, false);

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

		stockInfo = (MySubscribeRow) getItem(position);

		// Set on every bind because a recycled view may last have shown another position, and the
		// toggle listener reads this tag.
		holder.stockMainLayout.setTag(position);

		// Both branches set visibility so that a recycled view that had its menu open does not
		// keep it.
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// For example, "00700" is shown as "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvStockPrice.setText(stockInfo.apply_amount);
		holder.tvStockAmount.setText(stockInfo.apply_qty);

		// New listeners on each bind replace those left from the view's previous position.
		holder.viewDetail.setOnClickListener(new MyLayoutDetailListener(position));
		holder.viewEdit.setOnClickListener(new MyLayoutEditListener(position));
		holder.viewCancel.setOnClickListener(new MyLayoutCancelListener(position));
		holder.stockMainLayout.setOnClickListener(new MyLayoutOnClickListener(position));

		return convertView;
	}

	/**
	 * One-button dialog with its title hidden; OK only dismisses it.
	 */
	private void showErrorDialog(String msg) {
		final EipoAlertDialog dialog = new EipoAlertDialog(context, msg, "");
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
	 * Confirming dismisses the dialog and then starts the cancel; declining only dismisses it.
	 */
	private void showCancelPopWin(final MySubscribeRow mySubscribeStockInfo) {
		final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.hunds_eipo_cancel_order_popwin_cancel_tip));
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

	private void execCancelEipoOrder(final MySubscribeRow mySubscribeStockInfo) {
		// Runs on THREAD_POOL_EXECUTOR, so it need not wait behind other AsyncTasks on the serial
		// default executor.
		new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				// Leading zeros are removed, so "00700" becomes "700" and "0000" becomes an empty
				// string.
				String stock_code = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
				String apply_qty = mySubscribeStockInfo.apply_qty;
				// Every value except trade_type is sent exactly as the row holds it.
				String apply_amount = mySubscribeStockInfo.apply_amount;
				String deposit_rate = mySubscribeStockInfo.deposit_rate;
				String deposit_amount = mySubscribeStockInfo.deposit_amount;
				String apply_type = mySubscribeStockInfo.apply_type;
				String trade_type = "2"; // 2:撤单

				BaseResponse res = HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stock_code, apply_qty, apply_amount,
						deposit_rate, deposit_amount, apply_type, trade_type);
				return res;
			}

			@Override
			protected void onPostExecute(BaseResponse res) {
				super.onPostExecute(res);

				// A null response ends here with no dialog at all.
				if (res == null) {
					return;
				}

				// A result of "1" means success; the success dialog's OK then hands control to
				// cancelListener.
				if (res.result.equals("1")) {
					// 成功
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.hunds_eipo_cancel_order_result_success),
							"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							dialog.dismiss();
							cancelListener.cancelFinish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					// 弹出对话框，显示撤销失败
					String errMsg;

					// TextUtils.isEmpty covers both null and "", so either falls back to the
					// string resource.
					if (!TextUtils.isEmpty(res.errMsg)) {
						errMsg = res.errMsg;
					} else {
						errMsg = context.getString(R.string.hunds_eipo_cancel_order_result_fail);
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
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Fired once per successful cancel, after the user dismisses the success dialog.
	 */
	public interface CancelListener {
		public void cancelFinish();
	}
}
