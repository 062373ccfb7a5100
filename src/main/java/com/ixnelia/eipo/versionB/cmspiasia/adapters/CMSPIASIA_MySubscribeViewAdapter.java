/*
 * Binds a list of StockSubscribeInfo subscription records into rows, each with a collapsible menu
 * for detail, edit and cancel actions. Only one row's menu is open at a time: tapping a row's main
 * area toggles currentItem and redraws the list, and setData resets it. Detail and edit start
 * activities chosen by a factory for EipoConfig.currentBrokerKey, passing the record as an extra.
 * Cancel asks for confirmation, runs ipoCancel on a background thread pool and, on success, calls
 * the registered CancelListener so the owner can reload the list.
 */
package com.ixnelia.eipo.versionB.cmspiasia.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.service.CMSPIASIA_EipoDataService;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_ResHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.trade.bean.legacy.ApplyResponse;
import com.fennoto.trade.bean.legacy.StockSubscribeInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的认购Adapter
 * 
 */
public class CMSPIASIA_MySubscribeViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Replaced wholesale by setData; getCount and getItem read it directly, so it must never be
	 * null.
	 */
	public ArrayList<StockSubscribeInfo> mData = new ArrayList<StockSubscribeInfo>();
	/**
	 * Must be set before any cancel completes, since the success dialog calls it without a null
	 * check.
	 */
	private CancelListener cancelListener;

	/**
	 * 当前选中的listView item
	 */
	private int currentItem = -1;
	/**
	 * Holds only the item bound by the latest getView call; click handlers re-read their item by
	 * position instead of using this.
	 */
	private StockSubscribeInfo stockInfo;

	public CMSPIASIA_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	public void setData(ArrayList<StockSubscribeInfo> mData) {
		this.mData = mData;
		// Clears the selection so an index from the previous list does not open the menu on an
		// unrelated row.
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
	public Object getItem(int paramInt) {
		return mData.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Rows are recycled: child views are looked up once and cached in a holder stored as the
		// row's tag, so every field below must be rebound on each call or stale values from
		// another row would show.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.cmspiasia_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout) view
					.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvApplyType = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_apply_type);
			holder.tvStockPrice = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_amount);
			holder.tvApplyStatus = (TextView) view
					.findViewById(R.id.eipo_tv_mystock_apply_status);
			holder.stockMenuLayout = (LinearLayout) view
					.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = (View) view.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewEdit = (View) view.findViewById(R.id.eipo_tv_mystock_area_edit);
			holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		stockInfo = (StockSubscribeInfo) getItem(position);
		// The position is stored on the main layout so the shared toggle handler can tell which
		// row was tapped; rebinding refreshes it when a row is recycled.
		holder.stockMainLayout.setTag(position);
		// The else branch is needed because a recycled row may still have its menu visible from an
		// earlier position.
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		holder.tvStockName.setText(stockInfo.stockName);
		// The code is shown with a ".HK" suffix, so "00700" displays as "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvStockPrice
				.setText(NumberUtil.noGroupFormat(stockInfo.orderAmount, 3));
		holder.tvStockAmount.setText(stockInfo.apply_qty);
		
		// originLoanType is dereferenced directly, so it must be non-null; "C" selects the cash_2
		// label and any other value the margin_2 label.
		if (stockInfo.originLoanType.equals("C")) {
			holder.tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_cash_2);
		} else {
			holder.tvApplyType.setText(R.string.cmspiasia_eipo_apply_type_margin_2);
		}
		// The status map is built from the string array resource on every bind.
		HashMap<String, String> tempMap = CMSPIASIA_ResHelper.getEipoStatusMap(
				context, R.array.cmspiasia_eipo_status);
		// 返回客户取消/经纪人取消/配发状态
		if ("L".equals(stockInfo.originStatus)) {
			// For status "L" the label depends on lotQty instead of the map: commas are stripped
			// before parsing, with 0 passed as the default, so "1,000" gives 1000 and the qty1
			// label, while "0" gives the qty2 label.
			double lotQty = NumberUtil.getDouble(stockInfo.lotQty.replace(",",
					""), 0);
			if (lotQty == 0.0) {
				holder.tvApplyStatus.setText(context
						.getString(R.string.cmspiasia_eipo_status_lot_qty2));
			} else {
				holder.tvApplyStatus.setText(context
						.getString(R.string.cmspiasia_eipo_status_lot_qty1));
			}
		} else {
			// A status code missing from the map yields null, which TextView shows as empty text.
			String status = tempMap.get(stockInfo.originStatus);
			holder.tvApplyStatus.setText(status);
		}
		// ----------------------------操作菜单点击事件
		// 明细
		holder.viewDetail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				// The activity class depends on the current broker key; the record travels under
				// the key "STOCK_INFO".
				Intent intent = new Intent(context, CMSPIASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// Re-reads the item by the captured position at click time, because the stockInfo
				// field is overwritten by later binds.
				final StockSubscribeInfo mySubscribeStockInfo = (StockSubscribeInfo) CMSPIASIA_MySubscribeViewAdapter.this
						.getItem(position);
				intent.putExtra("STOCK_INFO", mySubscribeStockInfo);
				context.startActivity(intent);
			}
		});
		

		// 改单
		holder.viewEdit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Logger2.log("", "改单");
				final StockSubscribeInfo mySubscribeStockInfo = (StockSubscribeInfo) CMSPIASIA_MySubscribeViewAdapter.this
						.getItem(position);
				// Editing is refused for status "Cancelled" or "D", and for any loan type other
				// than "C"; only otherwise does it open the fill activity with IS_MODIFY set to
				// true.
				if(mySubscribeStockInfo.originStatus.equals("Cancelled")||mySubscribeStockInfo.originStatus.equals("D")){
					showErrorDialog(context.getString(R.string.cmspiasia_eipo_mysub_dialog_no_update_cancelled));
				}
				else if(!mySubscribeStockInfo.originLoanType.equals("C"))
				{
					showErrorDialog(context.getString(R.string.cmsiasia_eipo_mysub_dialog_no_update_finanling));
				}
				else{
					Intent intent = new Intent(context, CMSPIASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("MY_SUB_STOCK_INFO", mySubscribeStockInfo);
					intent.putExtra("IS_MODIFY", true);
					context.startActivity(intent);
				}
			}
		});
		

		// 撤单
		holder.viewCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				final StockSubscribeInfo mySubscribeStockInfo = (StockSubscribeInfo) CMSPIASIA_MySubscribeViewAdapter.this
						.getItem(position);
				// Only loan type "C" reaches the confirmation dialog; any other value shows an
				// error instead.
				if(mySubscribeStockInfo.originLoanType.equals("C"))
					showCancelPopWin(mySubscribeStockInfo);
				else{
					showErrorDialog(context.getString(R.string.cmsiasia_eipo_mysub_dialog_no_delete_finanling));
				}
			}
		});
		
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the selected row again collapses it to -1, tapping another row selects
				// it; the redraw then hides the previous row's menu.
				int tag = (Integer) v.getTag();
				if (tag == currentItem) {
					currentItem = -1;
				} else {
					currentItem = tag;
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
	
	/**
	 * Shows a one-button, untitled dialog whose OK button only dismisses it.
	 */
	private void showErrorDialog(String info){
		final EipoAlertDialog mdiDialog = new EipoAlertDialog(context, info, "");
		mdiDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				mdiDialog.dismiss();
			}
		});
		mdiDialog.setTitleVisiable(false);
		mdiDialog.show();
		return;
	}
	
	/**
	 * 弹出撤销提示框
	 * @param mySubscribeStockInfo 
	 */
	private void showCancelPopWin(final StockSubscribeInfo mySubscribeStockInfo) {
		// Confirming dismisses the dialog before starting the cancel request; the cancel button
		// only dismisses.
		final EipoAlertDialog2 mdiDialog2 = new EipoAlertDialog2(context,context.getString(R.string.cmspiasia_eipo_cancel_order_popwin_cancel_tip));
		mdiDialog2.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

			@Override
			public void comfirm() {
				mdiDialog2.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				mdiDialog2.dismiss();
			}
		});
		mdiDialog2.show();
	}
	
	/**
	 * 执行请求撤销认购新股的异步任务
	 * @param mySubscribeStockInfo 
	 */
	private void execCancelEipoOrder(final StockSubscribeInfo mySubscribeStockInfo) {
		BaseAsyncTask<Void, Void, ApplyResponse> task = new BaseAsyncTask<Void, Void, ApplyResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ApplyResponse doInBackground(Void... params) {
				// Uses the stock code, apply_qty and orderId of the record captured when the user
				// confirmed; this runs off the main thread.
				String stockCode = mySubscribeStockInfo.stockCode;
				String amount = mySubscribeStockInfo.apply_qty;
				String orderID = mySubscribeStockInfo.orderId;
				return CMSPIASIA_EipoDataService.getInstance().ipoCancel(stockCode, amount, orderID);
			}

			@Override
			protected void onPostExecute(ApplyResponse result) {
				super.onPostExecute(result);
				// A null response ends silently, with no dialog and no listener call.
				if (result == null) {
					return;
				}
				// result.result is dereferenced, so it must be non-null; on success the listener
				// fires only after the user acknowledges the dialog.
				if (result.result.equals("1")) {// result返回1表示成功
					final EipoAlertDialog alertDialog = new EipoAlertDialog(context,context.getString(R.string.cmspiasia_eipo_cancel_order_result_success), "");
					alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							alertDialog.dismiss();
							cancelListener.cancelFinish();
						}
					});
					alertDialog.setTitleVisiable(false);
					alertDialog.show();
					return;
				} else {
					String errMsg = null;
					// The server's errMsg is preferred; a null or empty one falls back to the
					// generic failure string.
					if (!TextUtils.isEmpty(result.errMsg)) {
						errMsg = result.errMsg;
					} else {
						errMsg = context.getString(R.string.cmspiasia_eipo_cancel_order_result_fail);
					}
					final EipoAlertDialog alertDialog = new EipoAlertDialog(context, errMsg, "");
					alertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							alertDialog.dismiss();
						}
					});
					alertDialog.setTitleVisiable(false);
					alertDialog.show();
					return;
				}
			}
		};
		// Runs on the shared thread pool executor rather than the default one.
		task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 执行成功后加载数据
	 */
	public interface CancelListener{
		/**
		 * Called only after a successful cancel, once the user has dismissed the success dialog.
		 */
		void cancelFinish();
	}
	/**
	 * Caches one row's child views; one instance is created per inflated row and kept in that
	 * row's tag.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvApplyType;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public TextView tvApplyStatus;
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
	}
}
