/*
 * Shows the user's IPO subscriptions in a list, one row per SubscribeStock with its name, its code
 * plus ".HK", its price to two decimals and its quantity with none. Tapping a row's main area
 * toggles that row's action menu, and currentItem keeps at most one menu open at a time. The menu
 * opens a detail screen chosen by the current broker key, passing the stock as "STOCK_INFO". It
 * also offers a cancel action: the user confirms in a dialog, a cancel request runs on a
 * background thread, and a dialog reports the outcome. After a successful cancel, the update
 * listener is told once the user dismisses the result dialog.
 */
package com.ixnelia.eipo.versionB.amc.adapter;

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
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AMC_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * setData replaces this list by reference rather than copying it, and getCount calls size on
     * it, so the adapter expects a non-null list.
     */
    public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();
    /**
     * getView overwrites this on every bind, so it only holds the most recently bound row; the
     * click handlers call getItem(position) again instead of reading it.
     */
    private SubscribeStock stockInfo;

    /**
     * Position of the row whose action menu is open, or -1 when no menu is open.
     */
    private int currentItem = -1;
    public AMC_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context , inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStock> data){
        this.mData = data;
        // Positions from the previous list do not refer to the same rows in the new one, so any
        // open menu is closed.
        currentItem = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void setUpdateListener(AYERS_MySubscribeViewAdapter.UpdateListener listener){
        // Stores into updateListener, which this class reads but does not declare; it is called
        // only after a successful cancel.
        this.updateListener = listener;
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
        // The row id is just the position, so it changes whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = convertView;

        // A null convertView means no view is available for reuse, so a row is inflated and its
        // child lookups are cached in a ViewHolder kept as the tag; recycled views reuse that
        // holder.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.ayers_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) v.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) v.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) v.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) v.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) v.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout)v.findViewById(R.id.eipo_mystock_menu_group) ;
            holder.viewDetail = v.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewCancel = v.findViewById(R.id.eipo_tv_mystock_area_change);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        stockInfo = (SubscribeStock) this.getItem(position);

        // A recycled row can show a different position on each bind, so the tag is reset every
        // time; the shared main-area click listener reads it to learn which row was tapped.
        holder.stockMainLayout.setTag(Integer.valueOf(position)) ;
        // Both branches are needed because recycled views keep their last visibility; without the
        // GONE branch a reused row could show another row's menu.
        if(this.currentItem == position){
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        }else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The price and number fields are passed to NumberUtil.getDouble with 0.0 as the default,
        // then formatted with two decimals for price and none for quantity.
        holder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.price,0.0), 2));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.number,0.0), 0));
        //详情
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail activity class is chosen by EipoConfig.currentBrokerKey, so this
                // adapter does not name a concrete screen.
                Intent itExceed = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                itExceed.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
                context.startActivity(itExceed);
            }
        });

        //撤销
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                final SubscribeStock item = (SubscribeStock) getItem(position);
                // Cancelling is not sent at once; it first goes through a confirmation dialog.
                showCancelPopWin(item);

            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle rule: with the menu open on row 2, tapping row 2 again sets currentItem
                // to -1 and closes it, while tapping row 5 moves the open menu to row 5.
                int now = Integer.valueOf(v.getTag().toString()) ;
                if(now == currentItem){
                    currentItem = -1;
                }else{
                    currentItem = now ;
                }
                // Every row is redrawn so the previously open menu is hidden in the same pass that
                // shows the new one.
                notifyDataSetChanged();

            }
        });
        return v;
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated view.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public View viewDetail;
        public View viewCancel;
        public LinearLayout stockMenuLayout ;
    }

    /**
     * Shows a confirmation dialog; only the confirm button leads to the server request, while
     * cancel just dismisses it.
     */
    private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo){
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context,context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
        dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the result dialog appears
                // on its own.
                execCancelEipoOrder(mySubscribeStockInfo);

            }

            @Override
            public void cancel() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    //請求服務器撤銷訂單
    private void execCancelEipoOrder(final SubscribeStock stockInfo){

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel instead of
        // queueing it behind other AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {

                // Request body: CAC is the login id for the current broker, ID is the subscription
                // id, EC is the market code and PC is the stock code.
                Map<String, Object> mapBody = new HashMap<String, Object>();
                mapBody.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
                mapBody.put("ID", stockInfo.id);
                mapBody.put("EC", stockInfo.marketCode);
                mapBody.put("PC", stockInfo. stockCode);

                return AYERS_EipoDataService.getInstance().updateIpo(mapBody);            }

            @Override
            protected void onPostExecute(SubscribeBaseResponse result) {
                super.onPostExecute(result);

                // A null response returns without any dialog, so the user gets no feedback in that
                // case.
                if(result == null ){
                    return;
                }

                // Only a result of "1" counts as success; any other value goes to the failure
                // branch.
                if (result.result.equals("1")) {
                    final EipoAlertDialog dialog  = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_success),"");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The list is refreshed only when the user acknowledges the success
                            // dialog, not as soon as the response arrives.
                            if(null != updateListener){
                                updateListener.onUpdate();
                            }
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }else{
                    // The generic failure text is shown unless the server sent a non-empty errMsg,
                    // which then takes its place.
                    String errMsg = context.getString(R.string.ayers_eipo_cancel_order_result_fail);
                    if(!TextUtils.isEmpty(result.errMsg)){
                        errMsg = result.errMsg;
                    }
                    final EipoAlertDialog dialog  = new EipoAlertDialog(context, errMsg,"");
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

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
