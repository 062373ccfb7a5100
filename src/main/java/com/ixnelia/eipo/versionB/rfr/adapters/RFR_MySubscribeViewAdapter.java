/*
 * Backs the "my subscriptions" list. setData replaces the SubscribeRecord list and collapses any
 * open row, and getView binds each row and wires its clicks. Tapping a row's main area toggles its
 * action menu, tracked by currentItem, so at most one menu is open at a time. The detail action
 * opens the broker-specific detail screen with the record. The cancel action, for records whose
 * applyType is "1", asks for confirmation, sends the cancel request through a background task,
 * reports the outcome in a dialog, and calls the cancel listener after a success is acknowledged.
 */
package com.ixnelia.eipo.versionB.rfr.adapters;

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
 * 我的认购的适配器
 */
public class RFR_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {

    /**
     * Replaced wholesale by setData; getCount and getItem read it directly, so it has to stay
     * non-null.
     */
    public ArrayList<SubscribeRecord> mData = new ArrayList<>();

    /**
     * The overridden setCancelListener and getCancelListener read and write this field.
     */
    private CMSPAYERS_MySubscribeViewAdapter.CancelListener cancelListener;
    private Context                                     context;
    private LayoutInflater                              inflater;
    /**
     * Position whose action menu is open, or -1 when none is; reset on every setData because
     * positions in a new list need not refer to the same records.
     */
    private int                                         currentItem = -1;
    /**
     * Overwritten with the record being bound on each getView call; the click handlers look their
     * record up again by position instead of reading this.
     */
    private SubscribeRecord                                     stockInfo;

    public RFR_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
    	super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeRecord> data) {
        this.mData = data;
        currentItem = -1;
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
        // The position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;

        // A fresh row is inflated and its views cached in a ViewHolder stored as the row's tag; a
        // recycled row reuses those cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.rfr_eipo_my_subscribe_item, parent, false);

            holder.stockMainLayout = (LinearLayout) itemView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) itemView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) itemView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) itemView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) itemView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout) itemView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = itemView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewCancel = itemView.findViewById(R.id.eipo_tv_mystock_area_change);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        stockInfo = (SubscribeRecord) this.getItem(position);
        // The tag carries the position to the shared toggle listener, which reads it back with an
        // Integer cast.
        holder.stockMainLayout.setTag(position);

        // Rows are recycled, so visibility is set both ways on every bind to avoid a stale open
        // menu.
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));

        OnClickListener onClickCurrentListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row moves the menu there;
                // notifyDataSetChanged rebinds all rows so the previously open menu hides.
                if (currentItem == (Integer) v.getTag()) {
                    currentItem = -1;
                } else {
                    currentItem = (Integer) v.getTag();
                }
                notifyDataSetChanged();
            }
        };
        holder.viewDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // 去股票详情界面
            	Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(position));
            	context.startActivity(intent);
            }
        });
        holder.viewCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                SubscribeRecord mySubscribeStockInfo = (SubscribeRecord) getItem(position);
                // Only applyType "1" can be cancelled; any other value shows an error dialog and
                // sends no request.
                if (mySubscribeStockInfo.applyType.equals("1")) { // 可以撤销
                    showCancelPopWin(mySubscribeStockInfo);
                } else {
                    EipoAlertDialog cmiDialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2), "");
                    cmiDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                        	cmiDialog.dismiss();
                        }
                    });
                    cmiDialog.setTitleVisiable(false);
                    cmiDialog.show();
                }
            }
        });
        holder.stockMainLayout.setOnClickListener(onClickCurrentListener);
        return itemView;
    }

    /**
     * 展示错误提示框
     */
    private void showErrorDialog(String data) {
        final EipoAlertDialog cmiDialog = new EipoAlertDialog(context, data, "");
        cmiDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
            	cmiDialog.dismiss();
            }
        });
        cmiDialog.setTitleVisiable(false);
        cmiDialog.show();
    }

    /**
     * 展示撤销提示框
     */
    private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
        // The cancel request is sent only from the confirm button, after the dialog is dismissed;
        // the cancel button just dismisses it.
        final EipoAlertDialog2 cancelCmiDialog = new EipoAlertDialog2(context, context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
        cancelCmiDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
            	cancelCmiDialog.dismiss();
                execCancelEipoOrder(mySubscribeStockInfo);
            }

            @Override
            public void cancel() {
            	cancelCmiDialog.dismiss();
            }
        });
        cancelCmiDialog.show();
    }

    /**
     * 执行撤销
     */
    private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
        // Started with executeOnExecutor on BaseAsyncTask.THREAD_POOL_EXECUTOR. The request is
        // made in doInBackground and the result dialogs are built in onPostExecute.
        new BaseAsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                // The stock code, order quantity and order id of the chosen record identify the
                // order for the cancel call.
                String stockCode = mySubscribeStockInfo.stockCode;
                String qty = mySubscribeStockInfo.orderQty;
                String orderID = mySubscribeStockInfo.orderId;

                BaseResponse baseResponse = CMSPAYERS_EipoDataService.getInstance().ipoCancel(stockCode, qty, orderID);
                return baseResponse;
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);

                // A null response ends silently, with no dialog and no listener call.
                if (baseResponse == null) {
                    return;
                }

                // Only result "1" counts as success; any other value takes the failure branch.
                if (baseResponse.result.equals("1")) { // 执行撤销成功

                	final EipoAlertDialog cmiDialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_cancel_order_result_success), "");

                    cmiDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                        	cmiDialog.dismiss();
                        	// The listener is called only after the user acknowledges the success
                        	// dialog, and it must have been set through setCancelListener
                        	// beforehand.
                        	cancelListener.cancelFinish();
                            
                        }
                    });
                    cmiDialog.setTitleVisiable(false);
                    cmiDialog.show();
                   
                } else { // 撤销失败
                    // The server's errMsg replaces the default failure text whenever it is
                    // non-empty.
                    String errMsg = context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
                    if (!TextUtils.isEmpty(baseResponse.errMsg)) {
                        errMsg = baseResponse.errMsg;
                    }
                	final EipoAlertDialog cmiDialog = new EipoAlertDialog(context, errMsg, "");
                    cmiDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                        	cmiDialog.dismiss();

                        }
                    });
                    cmiDialog.setTitleVisiable(false);
                    cmiDialog.show();
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cached on each inflated row through setTag so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        /**
         * 整个Item的点击区域
         */
        public LinearLayout stockMainLayout;
        /**
         * 股票名称
         */
        public TextView     tvStockName;
        /**
         * 股票代号
         */
        public TextView     tvStockCode;
        /**
         * 申购的总金额
         */
        public TextView     tvStockPrice;
        /**
         * 申购的股数
         */
        public TextView     tvStockAmount;
        /**
         * 明细
         */
        public View         viewDetail;
        /**
         * 撤销
         */
        public View         viewCancel;

        /**
         * 操作菜单
         */
        public LinearLayout stockMenuLayout;

    }
}
