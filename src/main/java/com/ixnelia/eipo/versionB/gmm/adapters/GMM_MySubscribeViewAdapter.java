/*
 * Shows the user's IPO subscription records as list rows, each with a hidden menu that has a
 * detail action and a cancel action. Tapping a row's main area opens that row's menu and closes
 * any other, so at most one menu is open at a time. The detail action opens a detail screen chosen
 * from the current broker key. The cancel action checks whether the record can be withdrawn, asks
 * the user to confirm, and sends the cancel request. The result is shown in a dialog, and the
 * listener is told once a successful cancel is acknowledged.
 */
package com.ixnelia.eipo.versionB.gmm.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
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

public class GMM_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {
    /**
     * Starts as an empty list so getCount works before setData is first called.
     */
    public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on every getView call, so it only holds the record bound last. The click
     * handlers fetch their record again by position instead of reading this field.
     */
    private SubscribeRecord stockInfo;
    /**
     * Position of the row whose menu is open, or -1 when no menu is open.
     */
    private int currentItem = -1;
    private CancelListener cancelListener;

    public GMM_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeRecord> data) {
        // Keeps the given list as is, without a defensive copy, and getCount reads it directly, so
        // it must not be null. currentItem is reset, so no position stays expanded
        // against the new data.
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
        return this.cancelListener;
    }

    @Override
    public int getCount() {
        // Reads mData directly, so any change made to the list given to setData shows up at the
        // next layout.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData or list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View mainContainer;
        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups only
        // run when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            mainContainer = this.inflater.inflate(R.layout.gmm_eipo_my_subscribe_item, parent, false);
            viewHolder.stockMainLayout = (LinearLayout) mainContainer.findViewById(R.id.eipo_mystock_main_group);
            viewHolder.tvStockName = (TextView) mainContainer.findViewById(R.id.eipo_tv_mystock_name);
            viewHolder.tvStockCode = (TextView) mainContainer.findViewById(R.id.eipo_tv_mystock_code);
            viewHolder.tvStockPrice = (TextView) mainContainer.findViewById(R.id.eipo_tv_mystock_price);
            viewHolder.tvStockAmount = (TextView) mainContainer.findViewById(R.id.eipo_tv_mystock_amount);
            viewHolder.stockMenuLayout = (LinearLayout) mainContainer.findViewById(R.id.eipo_mystock_menu_group);
            viewHolder.viewDetail = mainContainer.findViewById(R.id.eipo_tv_mystock_area_detail);
            viewHolder.viewCancel = mainContainer.findViewById(R.id.eipo_tv_mystock_area_change);
            mainContainer.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            mainContainer = convertView;
        }

        stockInfo = (SubscribeRecord) this.getItem(position);
        // The position is stored on the view because the row-tap handler reads it back from the
        // tag.
        viewHolder.stockMainLayout.setTag(position);
        // Every bind sets the visibility explicitly, so a recycled row never keeps a menu that was
        // open for its previous position.
        if (currentItem == position) {
            viewHolder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stockMenuLayout.setVisibility(View.GONE);
        }
        viewHolder.tvStockName.setText(stockInfo.stockName);
        // The code gets the suffix added, for example "00700" is shown as "00700.HK".
        viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The amount is formatted with two decimal places and the quantity with none.
        viewHolder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.orderAmount, 2));
        viewHolder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.orderQty, 0));
        //详细
        viewHolder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // Which detail activity is opened depends on EipoConfig.currentBrokerKey. The
                // record goes in the extra under the key "STOCK_INFO".
                Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                SubscribeRecord stockInfo = (SubscribeRecord) getItem(position);
                intent.putExtra("STOCK_INFO", stockInfo);
                context.startActivity(intent);
            }
        });
        viewHolder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                final SubscribeRecord mySubscribeStockInfo = (SubscribeRecord) getItem(position);
                // Cancel is offered when the record's applyType is "1", or when the org_broker_key
                // string resource equals "gsg" or "ysg", ignoring case. Any other record gets an
                // error dialog instead of the confirm dialog.
                if (mySubscribeStockInfo.applyType.equals("1") || "gsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "ysg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    showCancelPopWin(mySubscribeStockInfo);
                } else {
                    showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
                }
            }
        });

        viewHolder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles the menu. For example, with currentItem at -1, tapping row 3
                // sets it to 3 and tapping row 3 again sets it back to -1. Tapping row 5 while row
                // 3 is open moves the menu to row 5.
                int position = (int) v.getTag();
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // A full refresh rebinds every visible row, which is how the previously open row
                // gets its menu hidden.
                notifyDataSetChanged();
            }
        });
        return mainContainer;
    }


    /**
     * 显示提示信息对话框
     */
    private void showErrorDialog(String content) {
        // The single OK button only closes the dialog and starts no further action.
        final EipoAlertDialog dialog;
        dialog = new EipoAlertDialog(context, content, "");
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
     * The cancel request is only sent if the user confirms. Choosing cancel just closes the
     * dialog.
     */
    private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context,
                context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));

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
                String stockCode = mySubscribeStockInfo.stockCode;
                String quantity = mySubscribeStockInfo.orderQty;
                String orderId = mySubscribeStockInfo.orderId;

                // The stock code, the order quantity and the order id from the record are passed
                // to ipoCancel. The response, which may be null, goes on to onPostExecute.
                BaseResponse baseResponse = CMSPAYERS_EipoDataService.getInstance().ipoCancel(stockCode, quantity, orderId);
                return baseResponse;
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // A null response ends here and no dialog is shown to the user.
                if (null == baseResponse) {
                    return;
                }
                // Only a result of exactly "1" counts as success. Any other value, including an
                // empty one, takes the failure branch.
                if (baseResponse.result.equals("1")) {
                    final EipoAlertDialog dialog;
                    dialog = new EipoAlertDialog(context, context.getString(R.string.cmspayers_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The listener is called only after the user closes the success
                            // dialog, so setCancelListener must have been called before a cancel
                            // can succeed.
                            cancelListener.cancelFinish();
                        }
                    });

                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // The server's error text is shown when it is non-empty. Otherwise a generic
                    // failure message from the resources is shown.
                    String errMsg = !TextUtils.isEmpty(baseResponse.errMsg) ? baseResponse.errMsg : context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
                    final EipoAlertDialog dialog;
                    dialog = new EipoAlertDialog(context, errMsg, "");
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

        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no new lookups.
     */
    class ViewHolder {
        public View viewCancel;
        public View viewDetail;
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public LinearLayout stockMenuLayout;
    }
}
