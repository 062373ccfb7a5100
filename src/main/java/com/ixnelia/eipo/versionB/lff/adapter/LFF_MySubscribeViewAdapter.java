/*
 * Lists the user's existing subscriptions, one row each with name, code, price and quantity.
 * Tapping a row toggles its action menu, and currentItem keeps at most one menu open. The menu's
 * detail action starts the detail screen chosen for the current broker key, passing the record.
 * Its cancel action asks for confirmation, sends the cancel request on a background thread and
 * shows the result. After a success is acknowledged, the UpdateListener is told so the caller can
 * reload the list.
 */
package com.ixnelia.eipo.versionB.lff.adapter;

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
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LFF_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

    /**
     * setData stores the caller's list itself, and the row count and items are read straight from
     * it.
     */
    public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();
    /**
     * Overwritten on every getView call, so it only describes the row being bound. The click
     * listeners fetch their record again through getItem(position) instead of reading this field.
     */
    private SubscribeStock stockInfo;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Position of the row whose menu is open, or -1 when every menu is closed.
     */
    private int currentItem = -1;
    /**
     * Optional; it is only called after a successful cancellation is confirmed by the user.
     */
    protected UpdateListener updateListener;

    public LFF_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStock> mData) {
        this.mData = mData;
        // The open-menu position refers to the old list, so it is cleared before the redraw.
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface UpdateListener {
        void onUpdate();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and binds a holder only for new views; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.ayers_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout =
                    (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout =
                    (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        stockInfo = (SubscribeStock) this.getItem(position);
        // The row layout's tag carries the position it is bound to now, so the shared click
        // handler below reads the right position even after the view is recycled.
        holder.stockMainLayout.setTag(position);
        // Visibility is set both ways because a recycled view may still show the menu from the row
        // it held before.
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        // Language type 3 selects the traditional form of the name, and every other type selects
        // the simplified form.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            holder.tvStockName.setText(StockNameUtil.getTraditionalName(stockInfo.stockName));
        } else {
            holder.tvStockName.setText(StockNameUtil.getSimplifiedName(stockInfo.stockName));
        }

        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // Price is shown with three decimals here, while the detail screen uses two for money.
        holder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.price, 0.0), 3));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.number, 0.0), 0));

        // Listeners are set again on every bind so that each one captures the position the view
        // holds now.
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                Intent newIntent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                newIntent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
                context.startActivity(newIntent);
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                final SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(position);
                showCancelPopWin(mySubscribeStockInfo);
            }
        });
        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag set during binding, not the position captured when the listener
                // was made.
                final int position = (Integer) v.getTag();
                // Tapping the open row closes it, and tapping another row moves the menu there.
                // With currentItem 2, a tap on row 2 gives -1 and a tap on row 5 gives 5.
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // A full redraw is needed so the row that had the menu open hides it.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * The network request is only sent from the confirm callback; cancel just closes the dialog.
     */
    private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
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
     * Runs on the thread-pool executor, so this request can run alongside other AsyncTasks instead
     * of queuing on the default serial executor.
     */
    private void execCancelEipoOrder(final SubscribeStock mySubscribeStockInfo) {
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                // The request carries the login id for the current broker and the record's id,
                // market code and stock code.
                Map<String, Object> requestMap = new HashMap<String, Object>();
                requestMap.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
                requestMap.put("ID", mySubscribeStockInfo.id);
                requestMap.put("EC", mySubscribeStockInfo.marketCode);
                requestMap.put("PC", mySubscribeStockInfo.stockCode);
                SubscribeBaseResponse updateIpoResponse = AYERS_EipoDataService.getInstance().updateIpo(requestMap);
                return updateIpoResponse;
            }

            @Override
            protected void onPostExecute(SubscribeBaseResponse updateIpoResponse) {
                super.onPostExecute(updateIpoResponse);
                // A null response ends here without any dialog.
                if (updateIpoResponse == null) {
                    return;
                }
                // Only a result of "1" counts as success; any other value shows the failure
                // dialog.
                if (updateIpoResponse.result.equals("1")) {
                    final EipoAlertDialog cmiAlertDialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_success), "");
                    cmiAlertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            cmiAlertDialog.dismiss();
                            // The list is not changed here; reloading is left to the listener once
                            // the user closes the success dialog.
                            if (updateListener != null) {
                                updateListener.onUpdate();
                            }
                        }
                    });
                    cmiAlertDialog.setTitleVisiable(false);
                    cmiAlertDialog.show();
                } else {
                    // The server's error message is preferred, and a fixed failure text is used
                    // when it is empty.
                    String msg = !TextUtils.isEmpty(updateIpoResponse.errMsg) ? updateIpoResponse.errMsg : context.getString(R.string.ayers_eipo_cancel_order_result_fail);
                    final EipoAlertDialog cmiAlertDialog = new EipoAlertDialog(context, msg, "");
                    cmiAlertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            cmiAlertDialog.dismiss();
                        }
                    });
                    cmiAlertDialog.setTitleVisiable(false);
                    cmiAlertDialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches a row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public View viewDetail;
        public View viewCancel;
    }
}
