/*
 * Shows the user's IPO subscriptions as list rows, where tapping a row opens an inline menu with
 * detail and cancel actions. getView binds each SubscribeStock and records which single row is
 * expanded in currentItem. Detail opens a broker-specific activity with the stock attached. Cancel
 * first asks for confirmation through EipoAlertDialog2, then sends the cancel request on a
 * background AsyncTask and shows the outcome on the UI thread. After a successful cancel is
 * acknowledged, the registered UpdateListener is told so the owner can reload the list.
 */
package com.ixnelia.eipo.versionB.tps.adapter;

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
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.tps.service.TPS_EipoDataService;
import com.ixnelia.eipo.versionB.tps.ui.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TPS_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Replaced wholesale by setData, and getCount and getItem read it directly, so it must never
     * be set to null.
     */
    public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();
    /**
     * Supplies only the fund id for cancel requests; the cancel call itself goes through the AYERS
     * data service.
     */
    private TPS_EipoDataService mDataService = TPS_EipoDataService.getInstance();
    /**
     * Index of the row whose action menu is open, or -1 when every menu is closed, so at most one
     * row is expanded at a time.
     */
    private int currentItem = -1;
    /**
     * Overwritten on every getView call, so it holds only the last bound row; the click handlers
     * look the row up again with getItem(position) instead.
     */
    private SubscribeStock stockInfo;

    /**
     * Called only after the user confirms the success dialog of a cancel; it may be null, in which
     * case nothing is refreshed.
     */
    protected UpdateListener updateListener;

    public TPS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStock> data) {
        this.mData = data;
        // Positions in the new list don't match the old one, so any open menu is closed rather
        // than left on an unrelated row.
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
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
        // Ids are just positions, so they aren't stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, so the findViewById lookups run
        // only once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ayers_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);

            holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);

            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        stockInfo = (SubscribeStock) getItem(position);
        // The click handler reads the row index back from this tag, which is rewritten on every
        // bind, so a recycled view always reports its current position.
        holder.stockMainLayout.setTag(position);
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // Price is shown with 3 decimals and amount with 0; 0.0 is passed to getDouble as the
        // default for a value it can't parse.
        holder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.price, 0.0), 3));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.number, 0.0), 0));
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail screen class depends on the current broker key, and the row is passed
                // under the "STOCK_INFO" extra.
                Intent intent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
                context.startActivity(intent);
            }
        });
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
                // Toggle: with currentItem -1, tapping row 3 sets it to 3; tapping row 3 again
                // resets it to -1; tapping row 5 while row 3 is open moves it to 5.
                if (position == currentItem) {
                    currentItem = -1;
                } else
                    currentItem = position;
                // Rebinds every visible row, so the previously open menu is hidden and the new one
                // is shown.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Cancelling is two-step: the request is sent only from the dialog's confirm callback, and the
     * dialog's cancel button just closes it.
     */
    private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip), context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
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
        // The network call runs in doInBackground off the UI thread, and the result dialogs run in
        // onPostExecute on it; THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
        // rather than queueing behind them.
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                // The request carries the fund id plus the subscription's id, market code and
                // stock code under the keys the update call expects.
                Map<String, Object> request = new HashMap<>();
                request.put("CAC", mDataService.getFundId());
                request.put("ID", mySubscribeStockInfo.id);
                request.put("EC", mySubscribeStockInfo.marketCode);
                request.put("PC", mySubscribeStockInfo.stockCode);
                return AYERS_EipoDataService.getInstance().updateIpo(request);
            }

            @Override
            protected void onPostExecute(final SubscribeBaseResponse result) {
                super.onPostExecute(result);
                // A null response shows no dialog at all, so the user gets no feedback in that
                // case.
                if (result == null) {
                    return;
                }
                // Only a result of "1" counts as success; any other value takes the failure
                // branch.
                if (result.result.equals("1")) {
                    final EipoAlertDialog dialog2 = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_success), context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    dialog2.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog2.dismiss();
                            if (updateListener != null)
                                updateListener.onUpdate();
                        }
                    });
                    dialog2.setTitleVisiable(true);
                    dialog2.show();
                } else {
                    final EipoAlertDialog dialog2;
                    // The server's error message is shown when present; otherwise a generic
                    // failure string is used.
                    if (!TextUtils.isEmpty(result.errMsg)) {
                        dialog2 = new EipoAlertDialog(context, result.errMsg, context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    } else {
                        dialog2 = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_fail), context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    }
                    dialog2.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.setTitleVisiable(true);
                    dialog2.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Implemented by the list's owner to reload data after a successful cancel.
     */
    public interface UpdateListener {
        public void onUpdate();
    }

    /**
     * Caches one row's views; stockMenuLayout is the part toggled by currentItem.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;

        public LinearLayout stockMenuLayout;
        public View viewDetail;
        public View viewCancel;
    }
}
