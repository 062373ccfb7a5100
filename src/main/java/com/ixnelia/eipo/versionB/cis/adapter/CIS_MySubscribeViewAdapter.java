/*
 * Renders the IPO subscriptions the user has already placed, one row per SubscribeStockInfo, and
 * handles the actions on each row. Tapping a row's main area toggles that row's action menu. Only
 * one menu can be open at a time, because currentItem holds a single index, and setData resets it.
 * The detail and edit buttons open broker-specific activities chosen by
 * EipoConfig.currentBrokerKey. The cancel button leads through a confirmation dialog to a
 * background updateIpo request with operation type D. After a successful cancel, confirming the
 * result dialog posts an UpdateMySubscribeEvent on the default EventBus so that listeners can
 * reload the list.
 */
package com.ixnelia.eipo.versionB.cis.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的新股申购的adapter
 *
 */
public class CIS_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter {

    /**
     * Backing list for getCount, getItem and every click handler; setData assigns the caller's
     * list reference, so later changes to that list show up here.
     */
    public ArrayList<SubscribeStockInfo> mData = new ArrayList<SubscribeStockInfo>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch field reassigned on each getView call for the row being bound; the click handlers do
     * not read it and re-fetch their row with getItem(position) instead.
     */
    private SubscribeStockInfo stockInfo;
    /**
     * Position of the row whose action menu is expanded, or -1 when none is; getView compares each
     * position against it to show or hide the menu.
     */
    private int currentItem = -1;

    public CIS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    public interface CancelListener {
        void cancelFinish();
    }

    /**
     * Resetting currentItem to -1 keeps an open menu from reappearing on whatever row lands at
     * that index in the new list.
     */
    @Override
    public void setData(ArrayList<SubscribeStockInfo> data) {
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
        // The position doubles as the id, so ids change when setData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cis_eipo_my_subscribe_item, parent, false);

            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvApplyDay = (TextView) convertView.findViewById(R.id.eipo_tv_apply_day);
            holder.tvStockType = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_type);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvStockStatus = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_status);
            holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        stockInfo = (SubscribeStockInfo) getItem(position);
        // The row index is stored on the main layout so its click handler reads the position from
        // the tapped view.
        holder.stockMainLayout.setTag(position);
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }
        // A null or empty name shows blank text; language type 3 uses its own name helper, and
        // every other language uses the default one.
        if (!TextUtils.isEmpty(stockInfo.stockName)) {
            if (LanguageUtil.getInstance().getLanguageType() == 3) {
                holder.tvStockName.setText(StockNameUtil.nameForLanguageType3(stockInfo.stockName));
            } else {
                holder.tvStockName.setText(StockNameUtil.defaultName(stockInfo.stockName));
            }
        } else {
            holder.tvStockName.setText("");
        }
        // Codes get a .HK suffix, e.g. 00700 is shown as 00700.HK.
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvApplyDay.setText(stockInfo.subscribeDate);
        // FINANCING and CASH map to localized labels; any other type string is shown exactly as
        // received.
        if ("FINANCING".equals(stockInfo.subscribeType)) {
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
        } else if ("CASH".equals(stockInfo.subscribeType)) {
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
        } else {
            holder.tvStockType.setText(stockInfo.subscribeType);
        }
        holder.tvStockPrice.setText(stockInfo.totalCash);
        holder.tvStockAmount.setText(stockInfo.subscribeAmount);
        // The status array becomes a lookup keyed by the raw subscribeStatus; a status not found
        // in it yields null, which TextView shows as empty text.
        Map<String, String> eipoStatusTietleMap = IASIA_ResHelper.getEipoStatusMap(context, R.array.iasia_eipo_status);
        String subStatus = eipoStatusTietleMap.get(stockInfo.subscribeStatus);
        holder.tvStockStatus.setText(subStatus);
        // Listeners are reattached on every bind so a recycled row acts on its current position,
        // not on the position it was created for.
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                Intent it = new Intent(context,
                        IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                it.putExtra("STOCK_INFO", (SubscribeStockInfo) getItem(position));
                context.startActivity(it);
            }
        });

        holder.viewEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("", "改单");
                SubscribeStockInfo myStockInfo = (SubscribeStockInfo) getItem(position);
                // Financing orders and cancelled orders cannot be amended; either case shows a
                // title-less error dialog and returns before the fill screen opens.
                if (myStockInfo.subscribeType.equals("FINANCING")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
                    return;
                }
                if (myStockInfo.subscribeStatus.equals("Cancelled")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
                    return;
                }
                Intent it = new Intent(context,
                        IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                // The fill screen gets the existing order with IS_MODIFY true; the
                // open-subscription adapter launches the same screen with IS_MODIFY false for a
                // new application.
                it.putExtra("MY_SUB_STOCK_INFO", myStockInfo);
                it.putExtra("IS_MODIFY", true);
                context.startActivity(it);
            }
        });

        holder.viewCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                SubscribeStockInfo myStockInfo = (SubscribeStockInfo) getItem(position);
                // Only financing orders are refused here; unlike the edit path, there is no status
                // check, so every other order goes on to the confirmation dialog.
                if (myStockInfo.subscribeType.equals("FINANCING")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
                    return;
                }
                showCancelPopWin(myStockInfo);
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it, and tapping any other row expands that
                // one instead. Example: with row 2 open, tapping row 5 sets currentItem to 5, and
                // tapping row 5 again sets it to -1.
                int pos = (Integer) v.getTag();
                if (pos == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = pos;
                }
                // A full refresh is needed because up to two rows change visibility: the one
                // closing and the one opening.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Shows msg in an EipoAlertDialog with an empty second argument and a hidden title; its OK
     * button only dismisses it.
     */
    private void showErrorDialog(String msg) {
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, msg, "");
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
     * The confirmation text is the cancel tip followed by the stock code. Only the confirm button
     * proceeds, dismissing the dialog before starting the cancel request.
     */
    private void showCancelPopWin(final SubscribeStockInfo mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip)
                + mySubscribeStockInfo.stockCode);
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

    /**
     * Builds the cancel request and sends it on a background thread, then shows the outcome in
     * onPostExecute on the main thread.
     */
    private void execCancelEipoOrder(final SubscribeStockInfo mySubscribeStockInfo) {
        AsyncTask<Void, Void, MultiLangErrorResponse> task = new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                Map<String, String> map = new HashMap<String, String>();

                // Leading zeros are stripped from the code, e.g. 00700 is sent as 700; a code made
                // only of zeros becomes an empty string.
                map.put("stock_code", mySubscribeStockInfo.stockCode.replaceFirst("^0*", ""));
                map.put("subscribe_amount", mySubscribeStockInfo.subscribeAmount);
                map.put("hand_fee", mySubscribeStockInfo.subscribePrice);

                // Financing amount and proportion are sent as given when getDouble with default 0
                // returns a non-zero value; otherwise the fixed strings 0.00 and 0 are sent.
                if (NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0) != 0.0) {
                    map.put("financing_amount", mySubscribeStockInfo.finan_money);
                } else {
                    map.put("financing_amount", "0.00");
                }

                if (NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0) != 0.0) {
                    map.put("financing_proportion", mySubscribeStockInfo.finan_percent);
                } else {
                    map.put("financing_proportion", "0");
                }
                // CASH is sent as subscribe_type 2, and every other type, including FINANCING, as
                // 1.
                if ("CASH".equals(mySubscribeStockInfo.subscribeType)) {
                    map.put("subscribe_type", "2");
                } else {
                    map.put("subscribe_type", "1");
                }

                // The order id identifies the subscription to act on, and operation_type D is the
                // value this cancel path sends.
                map.put("subscribe_number", mySubscribeStockInfo.orderId);
                map.put("operation_type", "D");

                MultiLangErrorResponse ipoUpdateResult = IASIA_EipoDataService.getInstance().updateIpo(map);
                return ipoUpdateResult;
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse result) {
                super.onPostExecute(result);
                // A null result ends the task quietly, with no dialog shown.
                if (result == null) {
                    return;
                }
                // Only a responseResult of Y counts as success; any other value takes the failure
                // branch.
                if (result.responseResult.equals("Y")) {
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,
                            context.getString(R.string.iasia_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The refresh event is posted only when the user confirms the success
                            // dialog, not when the response arrives.
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // On failure, a non-empty errMsg_EN from the response replaces the generic
                    // localized failure message.
                    String strMsg = context.getString(R.string.iasia_eipo_cancel_order_result_fail);
                    if (!TextUtils.isEmpty(result.errMsg_EN)) {
                        strMsg = result.errMsg_EN;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, strMsg, "");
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

        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvApplyDay;
        public TextView tvStockType;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public TextView tvStockStatus;
        public LinearLayout stockMenuLayout;
        public View viewDetail;
        public View viewEdit;
        public View viewCancel;
    }


}
