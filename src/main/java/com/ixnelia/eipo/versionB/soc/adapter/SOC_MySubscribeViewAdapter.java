/*
 * Lists the user's subscription records, one row per SubscribeStock in mData. Tapping a row opens
 * or closes its menu, and currentItem holds the position of the single open menu, or -1. The menu
 * offers a detail screen, chosen by broker key, and a cancel action. Cancel asks for confirmation
 * in a dialog, sends the request in an AsyncTask, then shows a result dialog; on success it calls
 * updateListener and refreshes the list. Rows are inflated once and reused through a ViewHolder
 * stored in the view's tag.
 */
package com.ixnelia.eipo.versionB.soc.adapter;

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
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SOC_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

	private Context context;
	private LayoutInflater inflater;
	private SubscribeStock stockInfo;  //我的认购信息
	/**
	 * getView overwrites this with the NewStockDetail whose stockCode matches the row being drawn.
	 * When no entry matches, it keeps the previous match.
	 */
	private NewStockDetail newStockInfo = new NewStockDetail(); //认购新股
	
	public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();

	/**
	 * Position of the row whose menu is shown; -1 means all menus are hidden.
	 */
	private int currentItem = -1;

	public SOC_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public void setData(ArrayList<SubscribeStock> data) {
		mData = data;
		// The open menu is reset because a position in the old list may point at a different
		// record in the new one.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A recycled view already carries its holder in its tag, so findViewById runs only on
		// first inflate.
		if (view == null) {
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
			holder.viewDetail = (View) view
					.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewCancel = (View) view
					.findViewById(R.id.eipo_tv_mystock_area_change);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		stockInfo = (SubscribeStock) getItem(position);
		// There is no break, so the last matching entry is kept; AYERS_DataGlobal.newStockMain
		// must be loaded before the list draws.
		for(NewStockDetail detail:AYERS_DataGlobal.newStockMain.newStockList){
			if(detail.stockCode.equals(stockInfo.stockCode)){
				newStockInfo = detail;
			}
		}
		
		// The position is kept in the tag because the shared click handler below reads it from the
		// view.
		holder.stockMainLayout.setTag(position);

		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}

		holder.tvStockName.setText(stockInfo.stockName);
		// The code gets a ".HK" suffix, so "00700" shows as "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// Price shows with three decimals and quantity with none; 0 is passed as the fallback for
		// text that does not parse.
		holder.tvStockPrice.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(stockInfo.price, 0), 3));
		holder.tvStockAmount.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(stockInfo.number, 0), 0));

		// 明细
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				Intent intent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// The record is fetched again at click time, using the row's final position.
				intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
				context.startActivity(intent);
			}
		});

		// 撤销
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(position);
				showCancelPopWin(mySubscribeStockInfo);
			}
		});

		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int position = (Integer) v.getTag();

				// Tapping the open row closes its menu; tapping another row moves the single open
				// menu there.
				if (position == currentItem) {
					currentItem = -1;
				} else {
					currentItem = position;
				}
				notifyDataSetChanged();
			}
		});

		return view;
	}

	class ViewHolder {
		public LinearLayout stockMainLayout; // 股票主体部分
		public TextView tvStockName; // 股票名字
		public TextView tvStockCode; // 股票代码
		public TextView tvStockPrice; // 股票价格
		public TextView tvStockAmount; // 股票数量
		public LinearLayout stockMenuLayout; // 股票菜单
		public View viewCancel; // 股票撤销菜单
		public View viewDetail; // 股票认购明细菜单
	}
	
	/**
	 * The request is sent only from the dialog's confirm handler; the dialog's cancel handler just
	 * dismisses it.
	 */
	private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo){
		final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context,
				context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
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
		AsyncTask<Void, Void, SubscribeBaseResponse> cancelEipoTask = new AsyncTask<Void, Void, SubscribeBaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... params) {
				// CAC is the login ID for the current broker, ID is the record's id, EC is its
				// market code and PC is its stock code.
				Map<String, Object> params2 = new HashMap<String, Object>();
				params2.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
				params2.put("ID", mySubscribeStockInfo.id);
				params2.put("EC", mySubscribeStockInfo.marketCode);
				params2.put("PC", mySubscribeStockInfo.stockCode);
				SubscribeBaseResponse response = AYERS_EipoDataService.getInstance()
						.updateIpo(params2);
				// Cleared before the result is known, so the menu is hidden on the next redraw
				// whether or not the cancel succeeded.
				currentItem = -1; // 撤销后，不显示菜单。
				return response;
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse result) {
				super.onPostExecute(result);
				// A null response shows nothing to the user.
				if (result == null) {
					return;
				}
				// "1" means success; the list is refreshed only after the user taps OK on the
				// success dialog.
				if (result.result.equals("1")) {
					final EipoAlertDialog dialog = new EipoAlertDialog(
							context,
							context.getString(R.string.ayers_eipo_cancel_order_result_success),
							"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

						@Override
						public void comfirm() {
							dialog.dismiss();
							if (updateListener != null) {
								updateListener.onUpdate();
							}
							notifyDataSetChanged();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();

				} else {
					// The server's errMsg is shown when present, otherwise a generic failure
					// string.
					String error = "";
					if (!TextUtils.isEmpty(result.errMsg)) {
						error = result.errMsg;
					} else {
						error = context
								.getString(R.string.ayers_eipo_cancel_order_result_fail);
					}
					final EipoAlertDialog dialog = new EipoAlertDialog(
							context, error, "");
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

		// Runs on the thread pool, so it does not wait behind other AsyncTasks started with
		// execute().
		cancelEipoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public interface UpdateListener {
		public void onUpdate();
	}
}
