/*
 * Shows the user's IPO subscriptions, one row each, with an action menu that opens under at most
 * one row at a time. getView binds each row from mData, and the shared index currentItem decides
 * which row shows its menu. Tapping a row toggles that index and redraws every row. The menu's
 * detail action opens a detail screen chosen by the current broker key, and its cancel action asks
 * for confirmation, then sends a cancellation request on a background thread and shows the result
 * in a dialog.
 */
package com.ixnelia.eipo.versionB.hgn.adapter;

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
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已申购新股列表ViewAdapter
 */
public class HGN_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {
	/**
	 * Kept beside the superclass copy and used for intents, dialogs, string lookups and the broker
	 * login id.
	 */
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * getCount and getItem read this list directly, so setData must not be given null.
	 */
	public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();
	private SubscribeStock stockInfo;
	/**
	 * -1 means no row is expanded; any other value is the position whose menu is visible, so only
	 * one menu can be open.
	 */
	private int currentItem = -1; // 当前点击的item序号
	
	public HGN_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}
	
	@Override
	public void setData(ArrayList<SubscribeStock> mData) {
		// The list reference is replaced as passed, and currentItem is reset. No index stays
		// expanded against the new list.
		this.mData = mData;
		currentItem = -1;
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated only when no recycled view is offered; their child views are then
		// cached in a ViewHolder through the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hgn_eipo_my_subscribe_item, parent, false);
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
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		stockInfo = (SubscribeStock) getItem(position);
		// The position is stored on the view so the row click listener reads the row it is bound
		// to now, not the one a recycled view showed before.
		viewHolder.stockMainLayout.setTag(position);
		// Visibility is set in both branches because a recycled view may still be VISIBLE from the
		// row it showed before.
		if (currentItem == position) { // 当前点击的item
			viewHolder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.stockMenuLayout.setVisibility(View.GONE);
		}
		viewHolder.tvStockName.setText(stockInfo.stockName);
		// The code gets a market suffix, so "00700" is shown as "00700.HK".
		viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		viewHolder.tvStockPrice.setText(stockInfo.price);
		viewHolder.tvStockAmount.setText(stockInfo.number);
		
		// 查看明细
		viewHolder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				Intent intent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// The item is read again at click time instead of from stockInfo, because that
				// field holds whichever row was bound last.
				intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
				context.startActivity(intent);
			}
		});
		
		// 撤销
		viewHolder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(position);
				showCancelPopWin(mySubscribeStockInfo);
			}
		});
		
		// 点击item，展示/隐藏菜单
		viewHolder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, with currentItem at 2, tapping row 2 sets it to -1 and closes the
				// menu; tapping row 5 sets it to 5, and the redraw hides row 2's menu.
				final int currTag = (Integer) view.getTag();
				if (currTag == currentItem) {
					currentItem = -1;
				} else {
					currentItem = currTag;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 *  撤销popwin
	 */
	private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo) {
		// Confirming closes the dialog before starting the cancellation; declining only closes it.
		final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
		cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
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
	
	private void execCancelEipoOrder(final SubscribeStock mySubscribeStockInfo) {
		
		// The request runs off the UI thread, and onPostExecute returns to the UI thread, where
		// dialogs may be shown.
		new AsyncTask<Void, Void, SubscribeBaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {
				// The request carries the current broker's login id and the order's id, market
				// code and stock code, under the keys the service call reads.
				Map<String, Object> requestMap = new HashMap<String, Object>();
				requestMap.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
				requestMap.put("ID", mySubscribeStockInfo.id);
				requestMap.put("EC", mySubscribeStockInfo.marketCode);
				requestMap.put("PC", mySubscribeStockInfo.stockCode);
				SubscribeBaseResponse response = AYERS_EipoDataService.getInstance().updateIpo(requestMap);
				return response;
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse response) {
				super.onPostExecute(response);
				
				// A null response ends here without any dialog.
				if (response == null) {
					return;
				}
				// Only a result of "1" counts as success; every other value takes the error
				// branch.
				if (response.result.equals("1")) {
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_success), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String errMsg = "";
					// The server's message is used when present; a null or empty one falls back to
					// the local failure text.
					if (!TextUtils.isEmpty(response.errMsg)) {
						errMsg = response.errMsg;
					} else {
						errMsg = context.getString(R.string.ayers_eipo_cancel_order_result_fail);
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

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// 表示可以使用线程池进行并发
	}
	
	
	/**
	 *  ViewHolder设计
	 */
	class ViewHolder {
		/**
		 * Cached child views of one row, found once at inflation and reused when the view is
		 * recycled.
		 */
		public LinearLayout stockMainLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public View viewDetail;
		public View viewCancel;
		public LinearLayout stockMenuLayout; 
	}

}
