/*
 * Binds a list of subscription records to list rows, each showing the stock name, the code with
 * ".HK" appended, the order amount and the order quantity. getView reuses row views through a
 * ViewHolder tag, and a single index, currentItem, decides which one row shows its menu group.
 * Tapping a row's main group opens or closes that menu and redraws the list. Tapping the detail
 * view starts a detail activity, whose class is chosen by the current broker key, and passes it
 * the row's record.
 */
package com.ixnelia.eipo.versionB.fot.adapters;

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

public class FOT_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
	/**
	 * setData stores the caller's list itself rather than a copy, so getCount and getItem read
	 * that same list; a null list would make getCount throw.
	 */
	public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the record of the row bound most recently, and each getView call overwrites it, so the
	 * click handlers fetch their record with getItem(position) rather than reading this field.
	 */
	private SubscribeRecord stockInfo;
	private CancelListener cancelListener;
	
	/**
	 * Index of the one row whose menu is open, or -1 when none is. It is kept by position, so
	 * setData resets it, as the record at that index may have changed.
	 */
	private int currentItem = -1;
    public FOT_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		super(context, inflater);
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Replaces the whole list and closes any open menu before redrawing, so an old index never
	 * opens the menu on a different record.
	 */
	@Override
	public void setData(ArrayList<SubscribeRecord> data) {
		this.mData = data;
		currentItem = -1;
		this.notifyDataSetChanged();
	}

	@Override
	public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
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
		// The id is just the position, so ids do not follow a record when setData changes the list
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View v;
		// A null view means no row is available to recycle, so a new row is inflated and its child
		// views are looked up once and cached in the holder.
		if (view == null) {
			holder = new ViewHolder();
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, since the list attaches returned rows itself.
			v = inflater.inflate(R.layout.fot_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout)v.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView)v.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView)v.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView)v.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView)v.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout)v.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = v.findViewById(R.id.eipo_tv_mystock_area_detail);
            v.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			v = view;
		}
		
		stockInfo = (SubscribeRecord)getItem(position);
		// The row index is stored as the main group's tag so the click handler reads it from the
		// clicked view; a recycled row is retagged on every bind, so the tag always matches the
		// position it now shows.
		holder.stockMainLayout.setTag(position);
		
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the row it showed before.
		if(currentItem == position)
	    	holder.stockMenuLayout.setVisibility(View.VISIBLE);
	    else
	    	holder.stockMenuLayout.setVisibility(View.GONE);
		
		holder.tvStockName.setText(stockInfo.stockName);
		// A record with stockCode "00700" is shown as "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
		// The price view shows orderAmount, not a unit price.
		holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
		holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));
		
		// A new listener is attached on every bind so that it captures this call's position;
		// putExtra with a SubscribeRecord needs the class to be Serializable or Parcelable.
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.debug("", "明细");
				Intent i = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				i.putExtra("STOCK_INFO", (SubscribeRecord)getItem(position));
				context.startActivity(i);
			}
		});
		
		// tapping an item toggles its menu row
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If row 3's menu is open, tapping row 3 sets currentItem to -1 and closes it,
				// while tapping row 5 sets it to 5, and row 3 closes on the redraw because only
				// one index is kept.
				int tag = (Integer)v.getTag();
				if (tag == currentItem) {
					currentItem = -1;
		    	} else {
		    		currentItem = tag;
		    	}
				
				// Every visible row is redrawn, not just the tapped one, so the menu that was open
				// before is hidden again.
				notifyDataSetChanged();
			}
		});
		
		return v;
	}
	
	private void showErrorDialog(String tip) {
		final EipoAlertDialog dialog = new EipoAlertDialog(context, tip, "");
		dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				dialog.dismiss();
			}
		});

		dialog.setTitleVisiable(false);
		dialog.show();
	}
	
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
	
	private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
		new BaseAsyncTask<Void, Void, BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected BaseResponse doInBackground(Void... params) {
				String ipoCode = mySubscribeStockInfo.stockCode;
				String noOfSbul = mySubscribeStockInfo.orderQty;
				String orderId = mySubscribeStockInfo.orderId;
				BaseResponse resultData = CMSPAYERS_EipoDataService.getInstance().ipoCancel(ipoCode, noOfSbul, orderId);
				return resultData;
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if(result == null) {
					return;
				}
				
				if(result.result.equals("1")) {
					final EipoAlertDialog successDialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_cancel_order_result_success), "");
					successDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							successDialog.dismiss();
					
							cancelListener.cancelFinish();
						}
					});

					successDialog.setTitleVisiable(false);
					successDialog.show();
				} else {
					String error = "";
					if(!TextUtils.isEmpty(result.errMsg)) {
						error = result.errMsg;
					} else {
						error = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
					}
					
					final EipoAlertDialog errorDialog = new EipoAlertDialog(context, error, "");
					errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							errorDialog.dismiss();
						}
					});
					errorDialog.setTitleVisiable(false);
					errorDialog.show();
				}
			}
		}.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * A non-static inner class that caches each row's child views, so recycled rows skip repeated
	 * findViewById calls.
	 */
	class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        
        public LinearLayout stockMenuLayout;
        public LinearLayout stockMainLayout;
        
        public View viewDetail;
    }
	
}
