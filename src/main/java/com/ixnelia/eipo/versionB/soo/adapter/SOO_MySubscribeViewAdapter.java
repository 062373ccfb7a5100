/*
 * Shows the user's subscribed stocks as rows with name, code, price and quantity. Tapping a row
 * toggles a menu that holds a detail action and a cancel action. Only one menu is open at a time,
 * tracked by currentItem, which setData resets whenever the list is replaced. The cancel path runs
 * from the row's cancel view through a confirmation dialog to a background request, and its result
 * is shown in a second dialog. After a successful cancel the registered UpdateListener is told, so
 * the owner can reload the list.
 */
package com.ixnelia.eipo.versionB.soo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SOO_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

	/**
	 * Holds whichever row getView bound last; the click handlers do not read it but fetch their
	 * item again by position.
	 */
	private SubscribeStock stockInfo;
	/**
	 * Backs getCount and getItem directly, so it must be non-null whenever the list is drawn.
	 */
	public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();
	/**
	 * Position whose menu is expanded, or -1 when every menu is collapsed.
	 */
	private int currentItem = -1;
	/**
	 * May be null; it is called only after a cancel request reports success.
	 */
	protected UpdateListener updateListener;

	@Override
	public void setData(ArrayList<SubscribeStock> data) {
		mData = data;
		// Clears the open menu so a stale position does not expand a different stock in the new
		// list.
		currentItem = -1;
		this.notifyDataSetChanged();
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	private Context context;

	public SOO_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		// getView inflates rows through this field, so it must be set here.
		this.inflater = inflater;
	}

	private LayoutInflater inflater;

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
		// Ids are plain positions and do not stay with a stock across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		// A recycled row already carries its ViewHolder in the tag, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.ayers_eipo_my_subscribe_item,
					parent, false);
			holder.stockMainLayout = (LinearLayout) view
					.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvStockPrice = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_amount);
			holder.stockMenuLayout = (LinearLayout) view
					.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = view
					.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewCancel = view
					.findViewById(R.id.eipo_tv_mystock_area_change);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		stockInfo = (SubscribeStock) getItem(position);

		// The position is stored on the row so that the toggle listener can tell which row was
		// tapped.
		holder.stockMainLayout.setTag(position);

		// Visibility is set both ways because a recycled row may still show the menu state of its
		// previous position.
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}

		holder.tvStockName.setText(stockInfo.stockName);
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// The price is formatted with three decimals and the quantity with none.
		holder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil
				.getDouble(stockInfo.price, 0.0), 3));
		holder.tvStockAmount.setText(StringHelper.decimalFormat(NumberUtil
				.getDouble(stockInfo.number, 0.0), 0));

		// Listeners are replaced on every bind so that each one captures the row's current
		// position.
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				// The detail screen class is picked by the factory from the current broker key;
				// the chosen stock goes along as the "STOCK_INFO" extra.
				Intent intent = new Intent(context,
						AYERS_EipoMySubscribeDetailActivityFactory
								.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
				context.startActivity(intent);
			}
		});
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				final SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(position);
				showCancelPopWin(mySubscribeStockInfo);
			}
		});
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// For example, with row 2 open, tapping row 2 sets -1 and closes it; tapping row 5
				// instead sets 5, which also closes row 2 because only one index is kept.
				currentItem = pos == currentItem ? -1 : pos;
				// Rebinds every visible row so that the old menu hides and the new one shows.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * 显示取消新股认购弹窗
	 */
	private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo) {
		// Confirming dismisses the dialog and then sends the cancel request; the other button only
		// dismisses it.
		final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context,
				context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));

		cancelDialog
				.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
					@Override
					public void comfirm() {
						cancelDialog.dismiss();
						execCancelEipoOrder(mySubscribeStockInfo);
					}

					@Override
					public void cancel() {
						cancelDialog.dismiss();
					}
				});
		cancelDialog.show();
	}

	/**
	 * 执行取消新股认购请求
	 */
	private void execCancelEipoOrder(
			final SubscribeStock mySubscribeStockInfo) {
		// The request runs on a pool thread, while onPostExecute shows its dialogs on the main
		// thread.
		new AsyncTask<Void, Void, SubscribeBaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {

				Map<String, Object> param = new HashMap<String, Object>();
				// The request carries the broker login id together with the order id, market code
				// and stock code of the chosen subscription.
				param.put("CAC", BrokerRouteUtils.getLoginId(context,
						EipoConfig.currentBrokerKey));
				param.put("ID", mySubscribeStockInfo.id);
				param.put("EC", mySubscribeStockInfo.marketCode);
				param.put("PC", mySubscribeStockInfo.stockCode);
				return AYERS_EipoDataService.getInstance().updateIpo(param);
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse result) {
				super.onPostExecute(result);
				// A null response ends the task silently, with no dialog.
				if (result == null) {
					return;
				}

				// A result of "1" counts as success; only then does the OK button trigger
				// updateListener.
				if (result.result.equals("1")) {
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							context.getString(R.string.ayers_eipo_cancel_order_result_success),
							"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							dialog.dismiss();
							if (updateListener != null) {
								updateListener.onUpdate();
							}
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String popError;
					// The server's errMsg is shown when it is non-empty; otherwise a generic
					// failure text is shown.
					if (!TextUtils.isEmpty(result.errMsg)) {
						popError = result.errMsg;
					} else {
						popError = context.getString(R.string.ayers_eipo_cancel_order_result_fail);
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(context,
							popError, "");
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
	 * Caches the child views of one row so that a recycled row is rebound without new lookups.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockCode;
		public TextView tvStockName;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewCancel;
	}

	/**
	 * Implemented by the owner to refresh the subscription list after a cancel succeeds.
	 */
	public interface UpdateListener {
		public void onUpdate();
	}
}
