/*
 * List adapter for the user's IPO subscriptions, one row per MySubscribeRow. getView maps each
 * row's status, status_check and allotted quantity to a status label and an allotted-count text.
 * It shows the action menu only under the row whose index equals currentItem, and tapping a row's
 * main area toggles that index and redraws. The menu opens the broker-specific detail or modify
 * screen. It can also ask for confirmation and then send a cancel request in the background,
 * calling the registered CancelListener once the user dismisses the success dialog.
 */
package com.ixnelia.eipo.versionB.rfg.adapters;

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
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoMySubscribeDetailActivityFactory;
import com.fennoto.ipo.financing.MySubscribeRow;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.BaseResponse;

import java.util.ArrayList;

public class RFG_MySubscribeViewAdapter  extends HUNDS_MySubscribeViewAdapter {
	/**
	 * Replaced wholesale by setData with the list passed in.
	 */
	public ArrayList<MySubscribeRow> mData = new ArrayList<MySubscribeRow>();
	private Context context;
	private LayoutInflater inflater;
	private CancelListener cancelListener;
	/**
	 * Rewritten on every getView call with the row being bound; the click handlers fetch their row
	 * again by position.
	 */
	private MySubscribeRow stockInfo;
	/**
	 * Index of the row whose menu is expanded; -1 means none.
	 */
	private int currentItem = -1;

	public RFG_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public void setData(ArrayList<MySubscribeRow> list) {
		mData = list;
		// Collapses any open menu so an index from the old list does not expand a row of the new
		// one.
		currentItem = -1;
		notifyDataSetChanged();
	}
	
	@Override
	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}
	
	@Override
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
		// The position doubles as the id, so ids do not follow a row across setData.
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		RFG_MySubscribeViewAdapter.ViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder on its
		// tag, and a reused row reads them back.
		if (view == null) {
			holder = new RFG_MySubscribeViewAdapter.ViewHolder();
			view = inflater.inflate(
					R.layout.rfg_eipo_my_subscribe_item, viewgroup, false);
			holder.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
			holder.tvStockStatus = (TextView) view.findViewById(R.id.eipo_tv_mystock_status);
			holder.tvStockSignNum = (TextView) view.findViewById(R.id.eipo_tv_mystock_sign_num);
			holder.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewEdit = view.findViewById(R.id.eipo_tv_mystock_area_edit);
			holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);
			view.setTag(holder);
		} else {
			holder = (RFG_MySubscribeViewAdapter.ViewHolder) view.getTag();
		}
		stockInfo = (MySubscribeRow) getItem(i);
		// The row click handler reads this stored position to know which row was tapped.
		holder.stockMainLayout.setTag(i);
		if (currentItem == i) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		holder.tvStockName.setText(stockInfo.stockName);
		// The stored code is shown with ".HK" appended, e.g. "00700" becomes "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		holder.tvStockPrice.setText(stockInfo.apply_amount);
		holder.tvStockAmount.setText(stockInfo.apply_qty);
		// Cleared because a recycled row would otherwise keep the previous row's label whenever no
		// branch below sets one. Examples are status "1" with a status_check other than A, O or R,
		// or a status outside "0" to "4".
		holder.tvStockStatus.setText("");
		holder.tvStockSignNum.setText(stockInfo.quantity_allotted);
		// Status "0" counts as applied, with no allotment shown.
		if (stockInfo.status.equals("0")) {
			holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_has_apply));
			holder.tvStockSignNum.setText("--");
		}
		else if (stockInfo.status.equals("1")) {
			holder.tvStockSignNum.setText("--");
			if (stockInfo.status_check.equals("A") || stockInfo.status_check.equals("O")) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_has_apply));
			} else if (stockInfo.status_check.equals("R")) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_approval_reject));
			}
		}
		else if (stockInfo.status.equals("2")) {
			// Status "2": a quantity of zero, or one that fails to parse and so defaults to 0.0,
			// means results are not out yet, while a positive quantity means shares were allotted.
			// A negative value matches neither branch and leaves an empty label with the raw
			// quantity.
			if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) == 0.0 ) {
				holder.tvStockSignNum.setText("--");
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_unpublished));
			}
			if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) > 0.0 ) {
				 holder.tvStockSignNum.setText(stockInfo.quantity_allotted);
				 holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
			}
		}
		else if (stockInfo.status.equals("3")) {
			// Status "3" shows the raw allotted quantity, labelled as not won at zero and as won
			// when positive.
			holder.tvStockSignNum.setText(stockInfo.quantity_allotted);
			if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) == 0.0) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_no_win_bid));
			} else if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) > 0.0) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
			}
		} 
		else if (stockInfo.status.equals("4")) {
			// Status "4" applies the same rule as "3" through two separate checks.
			if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) > 0.0) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_has_win_bid));
				holder.tvStockSignNum.setText(stockInfo.quantity_allotted);
			} 
			if (NumberUtil.getDouble(stockInfo.quantity_allotted, 0.0) == 0.0) {
				holder.tvStockStatus.setText(context.getString(R.string.hunds_eipo_status_no_win_bid));
				holder.tvStockSignNum.setText(stockInfo.quantity_allotted);
			}
		}
		// Listeners are reattached on every bind so a recycled row acts on its current position,
		// not the one it was first inflated for.
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				// The detail screen class is chosen per broker from EipoConfig.currentBrokerKey,
				// and the row travels as the "STOCK_INFO" extra.
				Intent intent = new Intent(context, HUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra(
						"STOCK_INFO", (MySubscribeRow)getItem(i));
				context.startActivity(intent);
			}
		});
		holder.viewEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug("", "改单");
				MySubscribeRow mySubInfo = (MySubscribeRow) getItem(i);
				// The modify flow reuses the broker's apply screen, with the row under
				// "MY_SUB_STOCK_INFO" and "IS_MODIFY" set to true.
				Intent intent = new Intent(context, HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("MY_SUB_STOCK_INFO",mySubInfo);
				intent.putExtra("IS_MODIFY", true);
				context.startActivity(intent);
			}
		});
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger2.debug("", "撤销");
				MySubscribeRow mySubInfo = (MySubscribeRow) getItem(i);
				// Nothing is sent until the user confirms in the dialog.
				showCancelPopWin(mySubInfo);
			}
		});
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int itemIndex = (Integer) v.getTag();
				// Tapping the expanded row collapses it, and tapping any other row moves the menu
				// there, so at most one menu is open at a time.
				if (itemIndex == currentItem) {
					currentItem = -1;
				} else {
					currentItem = itemIndex;
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public TextView tvStockStatus;
		public TextView tvStockSignNum;
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
	}
	
	private void showErrorDialog(String result) {
		final EipoAlertDialog errorDialog = new EipoAlertDialog(context, result, "");
		errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				errorDialog.dismiss();
			}
		});
		errorDialog.setTitleVisiable(false);
		errorDialog.show();
	}
	
	private void showCancelPopWin(final MySubscribeRow mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.hunds_eipo_cancel_order_popwin_cancel_tip));
        cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

            @Override
            public void comfirm() {
                // The dialog closes before the request starts; the cancel then runs in the
                // background and reports through its own dialog.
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

	private void execCancelEipoOrder( final MySubscribeRow mySubscribeStockInfo) {
		AsyncTask<Void, Void, BaseResponse> task = new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected BaseResponse doInBackground(Void... params) {
				// Leading zeros are stripped before sending, e.g. "00700" becomes "700".
				String stockCode = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
				// The row's other fields are passed unchanged, in the order sendSubscribeRequest
				// takes them.
				String quantity = mySubscribeStockInfo.apply_qty;
				String price =  mySubscribeStockInfo.apply_amount;
				String finance_amount = mySubscribeStockInfo.deposit_rate;
				String collateral_amount = mySubscribeStockInfo.deposit_amount;
				String financeType = mySubscribeStockInfo.apply_type;
				String status = "2";// 撤单
				return HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stockCode, quantity, price, finance_amount,
						collateral_amount, financeType, status);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A null response ends the flow silently, with no dialog and no listener call.
				if (result == null) {
					return;
				}
				if (result.result.equals("1")) {
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.hunds_eipo_cancel_order_result_success), "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
							// Runs only after the user closes the success dialog; the outer
							// instance is named because this code sits inside nested anonymous
							// classes.
							RFG_MySubscribeViewAdapter.this.cancelListener.cancelFinish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				} else {
					String errorMsg = null;
                    // The server's errMsg is shown when present; otherwise the generic
                    // cancel-failed text is used.
                    if (!TextUtils.isEmpty(result.errMsg)) {
                    	errorMsg = result.errMsg;
                    } else {
                    	errorMsg = context.getString(R.string.hunds_eipo_cancel_order_result_fail);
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
		// The thread pool executor lets the cancel run alongside other AsyncTasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
