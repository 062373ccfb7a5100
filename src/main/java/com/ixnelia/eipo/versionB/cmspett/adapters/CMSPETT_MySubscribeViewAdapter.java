/*
 * Backs a list of the user's subscription records, drawing one row per SubscribeRecord with its
 * name, its code with ".HK" added, status text, order amount and applied quantity. Tapping a row's
 * main area toggles one expanded menu, tracked by currentItem, and a full redraw makes only that
 * row show its menu. The menu's detail and edit areas start activities chosen by factories for
 * EipoConfig.currentBrokerKey and pass the record as an extra. The cancel area checks whether the
 * matching new-stock entry allows cancelling, asks for confirmation, sends the request on a
 * background task, and on success notifies the CancelListener once the user dismisses the result
 * dialog.
 */
package com.ixnelia.eipo.versionB.cmspett.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_DataGlobal;
import com.ixnelia.eipo.versionB.cmspett.service.CMSPETT_EipoDataService;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.ResHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.margin.BaseResponse;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.eipo.margin.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CMSPETT_MySubscribeViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Called after a successful cancel once the success dialog is confirmed; it is used there
     * without a null check, so it must be set before any cancel can succeed.
     */
    private CancelListener cancelListener;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    /**
     * Replaced by reference in setData, not copied, so the adapter reads the caller's own list on
     * every redraw.
     */
    public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
    /**
     * Overwritten by each getView call with the record being bound; the click listeners do not use
     * it and read the record again by position.
     */
    private SubscribeRecord stockInfo;
    /**
     * Maps raw status codes to display text, loaded from the cmspett_eipo_status array when the
     * adapter is built.
     */
    private HashMap<String, String> statusMap = new HashMap<String, String>();
    /**
     * Adapter position of the row whose menu is expanded, or -1 for none. setData resets it, so
     * no menu stays open on a different record after new data arrives.
     */
    private int currentItem = -1;

    /**
     * Lets the owner react after a cancel request has succeeded and its dialog is confirmed.
     */
    public interface CancelListener {
        void cancelFinish();
    }

    /**
     * The status map is built once here, so later changes to the array resource are not picked up
     * by this instance.
     */
    public CMSPETT_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.statusMap = ResHelper.getCommMap(context, R.array.cmspett_eipo_status);
    }

    /**
     * The redraw comes after the reset so every visible row applies the collapsed state.
     */
    public void setData(ArrayList<SubscribeRecord> data) {
        this.mData = data;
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
        // The position doubles as the id, so ids do not stay with a record after setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only newly inflated rows look up their child views; recycled rows reuse the ViewHolder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cmspett_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_status);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = (View) convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = (View) convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = (View) convertView.findViewById(R.id.eipo_tv_mystock_area_change);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (SubscribeRecord) getItem(position);

        // The toggle listener reads the position from the clicked view's tag, so the tag must be
        // refreshed on every bind because recycled rows move to new positions.
        holder.stockMainLayout.setTag(position);
        // Only the row matching currentItem shows its menu; every other row is hidden, including a
        // recycled one whose menu was open at its old position.
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // Falls back to the raw code when the map has no entry, so an unmapped code "X" is shown
        // as "X".
        String status = statusMap.get(stockInfo.status) == null ? stockInfo.status : statusMap.get(stockInfo.status);
        holder.tvStatus.setText(status);
        // The price view shows orderAmount, passed to NumberUtil.noGroupFormat with 3 as its
        // second argument.
        holder.tvStockPrice.setText(NumberUtil.noGroupFormat(stockInfo.orderAmount, 3));
        holder.tvStockAmount.setText(stockInfo.apply_qty);

        holder.viewEdit.setVisibility(View.GONE);

        // 明细
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("","明细");
                // The activity class comes from a factory keyed by the current broker, and the
                // record is fetched at click time using the position captured when this row was
                // bound.
                Intent intent = new Intent(context, CMSPETT_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeRecord) getItem(position));
                context.startActivity(intent);
            }
        });
        // 改单
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("","改单");
                SubscribeRecord info = (SubscribeRecord) getItem(position);
                // Opens the fill screen in modify mode, with the record under "MY_SUB_STOCK_INFO"
                // and "IS_MODIFY" set to true.
                Intent intent = new Intent(context, CMSPETT_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("MY_SUB_STOCK_INFO", info);
                intent.putExtra("IS_MODIFY", true);
                context.startActivity(intent);
            }
        });
        // 撤销
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("","撤销");
                SubscribeRecord info = (SubscribeRecord) getItem(position);
                NewStockInfo newStockInfo = null;
                // Linear search of the global new-stock list for the first entry with the same
                // stock code; if none matches, newStockInfo stays null.
                Iterator<NewStockInfo> iterator = CMSPETT_DataGlobal.newStockMain.newStockList.iterator();
                while (iterator.hasNext()){
                    NewStockInfo candidate = iterator.next();
                    if (candidate.stockCode.equals(info.stockCode)){
                        newStockInfo = candidate;
                        break;
                    }
                }
                // 判断允许撤销
                if (newStockInfo != null){
                    // A loanRatio above zero selects the margin flag and anything else the cash
                    // flag, with 0.0 given to getDouble as its default; for example "0.5" checks
                    // allowCancelMargin and "0" checks allowCancelCash.
                    if (NumberUtil.getDouble(info.loanRatio,0.0) > 0.0){
                        // 借款新股
                        if (!newStockInfo.allowCancelMargin.equals("Y")){
                            Toast.makeText(context,context.getString(R.string.cmspett_eipo_cancel_not_support),Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else {
                        if (!newStockInfo.allowCancelCash.equals("Y")){
                            Toast.makeText(context,context.getString(R.string.cmspett_eipo_cancel_not_support),Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                // 允许撤销
                showCancelPopWin(info);
            }
        });

        // Tapping the open row again collapses it, and tapping another row moves the single menu
        // there; the full redraw is needed because the previously open row must hide its menu too.
        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (pos == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = pos;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Inner class that caches a row's views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStatus;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public LinearLayout stockMenuLayout;
        public View viewDetail;
        public View viewEdit;
        public View viewCancel;
    }

    /**
     * Shows the text in an alert with its title hidden and an OK button that only dismisses it.
     */
    private void showErrorDialog(String text) {
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, text, "");
        errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.setTitleVisiable(false);
        errorDialog.show();
    }

    /**
     * Only the confirm button sends the cancel request; both buttons dismiss the dialog first.
     */
    private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.cmspett_eipo_cancel_order_popwin_cancel_tip));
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

    /**
     * The service call runs in doInBackground, and onPostExecute handles the response and shows a
     * dialog.
     */
    private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
        BaseAsyncTask<Void, Void, BaseResponse> task = new BaseAsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                // The order is identified by stock code, applied quantity and order id, all from
                // the record captured when cancel was tapped.
                String stockCode = mySubscribeStockInfo.stockCode;
                String applyQuantity = mySubscribeStockInfo.apply_qty;
                String orderId = mySubscribeStockInfo.orderId;
                BaseResponse result = CMSPETT_EipoDataService.getInstance().ipoCancel(stockCode, applyQuantity, orderId);
                return result;
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // A null response ends silently, with no dialog and no listener call.
                if (baseResponse == null) {
                    return;
                }

                // Only a result equal to "1" counts as success, and the listener is notified when
                // the user confirms the success dialog, not when the response arrives.
                if (baseResponse.result.equals("1")) {
                    final EipoAlertDialog contactServiceDialog = new EipoAlertDialog(context, context.getString(R.string.cmspett_eipo_cancel_order_result_success), "");
                    contactServiceDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            contactServiceDialog.dismiss();
                            cancelListener.cancelFinish();
                        }
                    });
                    contactServiceDialog.setTitleVisiable(false);
                    contactServiceDialog.show();
                } else {
                    // Uses the server's errMsg when it is not empty, and otherwise the generic
                    // failure string.
                    String errorMsg = !TextUtils.isEmpty(baseResponse.errMsg) ? baseResponse.errMsg : context.getString(R.string.cmspett_eipo_cancel_order_result_fail);
                    final EipoAlertDialog errorDialog = new EipoAlertDialog(context, errorMsg, "");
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
        };
        task.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }
}
