/*
 * Shows the user's IPO subscription records as a list sorted by listing date with the latest
 * first, where tapping a row opens a menu with detail, modify and cancel actions. setData replaces
 * the list, closes any open menu, sorts the list and refreshes the view, and getView then binds
 * each row and wires its listeners. The cancel action goes through a confirmation dialog, a
 * background ipoCancel request and a result dialog, and the registered CancelListener is told only
 * after the user closes the success dialog. currentItem is the one expanded row, shared by getView
 * and the row click listener.
 */
package com.ixnelia.eipo.versionB.gsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog.onClickCmiDialog2Listener;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2.onClickDialogListener;
import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GSG_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
    
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list after setData, and sort reorders that list in place, so the
     * caller sees the new order as well.
     */
    public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
    private Context context;
    
    /**
     * Overwritten on every bind, so the click listeners fetch the record again through
     * getItem(position) instead of reading this field.
     */
    private SubscribeRecord stockInfo;
    /**
     * Set through setCancelListener and called from the success dialog of execCancelEipoOrder once
     * a cancel succeeds.
     */
    private CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener;
    
    public GSG_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
    	super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }
    
    /**
     * 供主线程更新该listview适配器用
     * @param data
     */
    @Override
    public void setData(ArrayList<SubscribeRecord> data) {
        this.mData = data;
        // Reset so that a menu opened for a position in the old data does not reappear on whatever
        // record now sits at that position.
        currentItem = -1;
        sort(mData);
        notifyDataSetChanged();
    }
    
    @Override
    public void setCancelListener(CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener) {
    	this.cancelListener = cancelListener;
    }
    
    @Override
    public CMSPAYERS_MySubscribeViewAdapter.CancelListener getCancelListener() {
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
        // The position serves as the id, so ids are not stable across calls to setData.
        return position;
    }
    
    /**
     * 按上市日期排序
     * @param mStockNows
     */
    public void sort(List<SubscribeRecord> mStockNows) {
        // The comparator inverts compareDate to get a descending order: if record A lists later
        // than record B, compareDate(A, B) > 0, so the method returns -1 and A comes before B;
        // equal dates return 0 and keep their relative order.
        Collections.sort(mStockNows, new Comparator<SubscribeRecord>() {
            
            @Override
            public int compare(SubscribeRecord arg0, SubscribeRecord arg1) {
                if (DateFormatUtil.compareDate(arg0.listDate, arg1.listDate) > 0)
                    return -1;
                else if (DateFormatUtil.compareDate(arg0.listDate, arg1.listDate) < 0)
                    return 1;
                else
                    return 0;
            }
        });
    }
    
    /**
     * Caches the row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockStatus;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public View viewDetail;
        public View viewEdit;
        public View viewCancel;
    }
    
    /**
     * Position of the single row whose menu is shown, or -1 when every menu is closed.
     */
    private int currentItem = -1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
        View view;
        if (convertView == null) {
            // Passing false gives the row layout params from the parent without attaching it,
            // because the ListView attaches the returned view itself.
            view = inflater.inflate(R.layout.gsg_eipo_my_subscribe_item, parent, false);
            vh = new ViewHolder();
            
            vh.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
            vh.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
            vh.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
            vh.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
            vh.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
            vh.tvStockStatus = (TextView) view.findViewById(R.id.eipo_tv_mystock_status);

            vh.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
            vh.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);
            vh.viewEdit = view.findViewById(R.id.eipo_tv_mystock_area_edit);
            vh.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);
            
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        
        stockInfo = (SubscribeRecord) getItem(position);
        
        // The position is stored on the view so the shared click listener reads the position of
        // the recycled row as it is now.
        vh.stockMainLayout.setTag(position);

		// Visibility is set in both branches because a recycled view keeps whatever visibility it
		// had for its previous row.
		if(currentItem == position){
			vh.stockMenuLayout.setVisibility(View.VISIBLE);
		}else{
			vh.stockMenuLayout.setVisibility(View.GONE);
		}

		// Maps status codes to display text from a string array, and the map is rebuilt on each
		// bind.
		Map<String, String> map = ResHelper.getCommMap(context, R.array.gsg_eipo_status);
        vh.tvStockStatus.setText(map.get(stockInfo.status));

        vh.tvStockName.setText(stockInfo.stockName);
        vh.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The order amount is shown with two decimals, and the quantity is shown with none.
        vh.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
        vh.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));
        
        vh.viewDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	Logger2.log("", "明细");
                // The detail screen class is chosen by the current broker key, and the full record
                // goes with it as STOCK_INFO.
                Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeRecord)getItem(position));
                context.startActivity(intent);
            }
        });
        
        vh.viewEdit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	Logger2.log("", "改单");
                SubscribeRecord stockInfo = (SubscribeRecord) getItem(position);
                // Only records whose applyType is "1" open the fill screen in modify mode; every
                // other type gets the error dialog.
                if (stockInfo.applyType.equals("1")) {
                    Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_1));
                }
            }
        });
        vh.viewCancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
				Logger2.log("", "撤销");
                SubscribeRecord stockInfo = (SubscribeRecord) getItem(position);
                // Only status "N" can be cancelled; any other status shows the cannot-cancel
                // message.
                if(stockInfo.status.equals("N")){
                	showCancelPopWin(stockInfo);
                }else{
                	showErrorDialog(context.getString(R.string.gsg_status_cannot_cancel));
                }
                
            }
        });
        

        //打开item，显示item菜单
		vh.stockMainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the open row closes it by setting -1, while tapping another row opens
				// that one and closes the previous. notifyDataSetChanged rebinds every visible row
				// so the visibility changes take effect.
				int pos = (Integer) view.getTag();
				if (pos == currentItem) {
					currentItem = -1;
				} else {
					currentItem = pos;
				}
				notifyDataSetChanged();
			}
		});
        return view;
	}
	
	/**
	 * One-button alert without a title, which only dismisses itself.
	 */
	private void showErrorDialog(String msg) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context, msg, "");
        dialog.setOnClickOkListener(new onClickCmiDialog2Listener() {    
            @Override
            public void comfirm() {
                dialog.dismiss();
            }
        });
        dialog.setTitleVisiable(false);
        dialog.show();
    }
    
    /**
     * Asks for confirmation first; confirming dismisses the dialog and then starts the cancel
     * request, while cancelling just dismisses it.
     */
    private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
        dialog.setOnClickOkListener(new onClickDialogListener(){        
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
     * 异步请求撤销ipo订单
     */
    private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo){
        new BaseAsyncTask<Void, Void, BaseResponse>(){
            @Override
            protected BaseResponse doInBackground(Void... params) {
                // The request is built from the record's stock code, order quantity and order id.
                String ipoCode = mySubscribeStockInfo.stockCode;
                String orderQty = mySubscribeStockInfo.orderQty;
                String subno = mySubscribeStockInfo.orderId;
                BaseResponse response = CMSPAYERS_EipoDataService.getInstance().ipoCancel(ipoCode, orderQty, subno);
                return response;
            }
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // A null response ends the task silently, with no dialog and no listener call.
                if(result == null){
                    return ;
                }
                // A result of "1" means success; the listener runs only when the user confirms the
                // success dialog, so any refresh happens after the dialog is gone.
                if(result.result.equals("1")){
                    //成功
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new onClickCmiDialog2Listener() {            
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            cancelListener.cancelFinish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }else{
                    //失败
                    String resultMsg = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
                    // A non-empty server errMsg replaces the generic failure text.
                    if (!TextUtils.isEmpty(result.errMsg)) {
                        resultMsg = result.errMsg;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, resultMsg, "");
                    dialog.setOnClickOkListener(new onClickCmiDialog2Listener() {            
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
}
