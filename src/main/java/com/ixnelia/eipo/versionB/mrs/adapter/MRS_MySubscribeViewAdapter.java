/*
 * Lists the user's IPO subscriptions as rows that expand to a detail/cancel menu, one row at a
 * time. currentItem records the expanded row, and each tap on a row rebinds the list through
 * notifyDataSetChanged. Cancelling runs in order: showCancelPopWin asks for confirmation,
 * execCancelEipoOrder sends the update on a pool thread, and onPostExecute shows the result. After
 * a successful cancel, once the user confirms, the update listener is told to refresh.
 */
package com.ixnelia.eipo.versionB.mrs.adapter;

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

public class MRS_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

    /**
     * Backing list read by getCount, getItem and getView. setData replaces it, so it must not be
     * set to null, because getCount calls size on it.
     */
    public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Position of the row whose menu is shown, or -1 when every menu is collapsed.
     */
    private int currentItem = -1;

    public MRS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStock> data) {
        this.mData = data;
        // The old expanded position would point at a different row in the new list, so the menu
        // state is reset.
        currentItem = -1;
        this.notifyDataSetChanged();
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

    /**
     * Overwritten on every getView call. The click handlers therefore read their row again with
     * getItem(position) rather than using this field.
     */
    private SubscribeStock stockInfo;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row view reuses the holder stored in its tag; only a new view is inflated and
        // looked up.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ayers_eipo_my_subscribe_item, parent, false);
            /**
             主级菜单
             */
            viewHolder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            //股票名称
            viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            //股票代码
            viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            //股票价格
            viewHolder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            //委托股数
            viewHolder.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);

            /**
             菜单按钮
             */
            viewHolder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            //查看明细
            viewHolder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            //撤单
            viewHolder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (SubscribeStock) this.getItem(position);
        // The toggle listener reads the position from this tag, so a recycled view always reports
        // the row it currently shows.
        viewHolder.stockMainLayout.setTag(position);

        if (currentItem == position) {
            viewHolder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stockMenuLayout.setVisibility(View.GONE);
        }

        // Types 3 and 2 convert the name; any other type shows the name as received.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            viewHolder.tvStockName.setText(StockNameUtil.getTraditionalName(stockInfo.stockName));

        } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
            viewHolder.tvStockName.setText(StockNameUtil.getSimplifiedName(stockInfo.stockName));
        } else {
            viewHolder.tvStockName.setText(stockInfo.stockName);
        }

        // The code gets a market suffix, so "00700" is shown as "00700.HK".
        viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The price is shown with 3 decimals and the share count with none; 0.00 is passed to
        // getDouble as the default value.
        viewHolder.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.price, 0.00), 3));
        viewHolder.tvStockAmount.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.number, 0.00), 0));
        // Listeners are set again on every bind because a recycled view would otherwise keep the
        // position of its earlier row.
        viewHolder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("", "明细");
                //跳转到我的申购明细页面
                Intent intent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(position));
                context.startActivity(intent);
            }
        });
        viewHolder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("", "撤销");
                SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(position);
                showCancelPopWin(mySubscribeStockInfo);
            }
        });

        // 点击切换展开/收起菜单
        viewHolder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it; tapping any other row expands that one.
                // For example, with row 2 open, tapping row 2 sets -1, and tapping row 5 sets 5.
                // The rebind then shows only one menu.
                int position = (Integer) v.getTag();
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                MRS_MySubscribeViewAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo) {

        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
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

    private void execCancelEipoOrder(final SubscribeStock mySubscribeStockInfo) {
        new AsyncTask<Void, Void, SubscribeBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscribeBaseResponse doInBackground(Void... params) {
                // Request fields: the broker login id, the order id, the market code and the stock
                // code of the chosen subscription.
                Map<String, Object> parameterMap = new HashMap<String, Object>();
                parameterMap.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
                parameterMap.put("ID", mySubscribeStockInfo.id);
                parameterMap.put("EC", mySubscribeStockInfo.marketCode);
                parameterMap.put("PC", mySubscribeStockInfo.stockCode);

                // The network call runs off the main thread, inside doInBackground.
                SubscribeBaseResponse resp = AYERS_EipoDataService.getInstance().updateIpo(parameterMap);
                // This only changes the field. Menus collapse when the list is next rebound.
                currentItem = -1;
                return resp;
            }

            @Override
            protected void onPostExecute(SubscribeBaseResponse resp) {
                super.onPostExecute(resp);
                // A null response ends without any dialog.
                if (resp == null) {
                    return;
                }

                // A result of "1" means success; any other value goes to the error dialog.
                if (resp.result.equals("1")) {

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();

                            // The refresh is triggered only after the user closes the success
                            // dialog, and only if a listener is set.
                            if (updateListener != null) {
                                updateListener.onUpdate();
                            }
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();

                } else {
                    String errMsg;
                    // The server's message is preferred; the localized fallback is used only when
                    // it is null or empty.
                    if (!TextUtils.isEmpty(resp.errMsg)) {
                        errMsg = resp.errMsg;
                    } else {
                        errMsg = context.getString(R.string.ayers_eipo_cancel_order_result_fail);
                    }

                    // The error text goes through the same language-type conversion as the stock
                    // names.
                    if (LanguageUtil.getInstance().getLanguageType() == 3) {
                        errMsg = StockNameUtil.getTraditionalName(errMsg);

                    } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
                        errMsg = StockNameUtil.getSimplifiedName(errMsg);
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg,
                            context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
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

    /**
     * Callback run after a confirmed successful cancellation so the owner can reload the list.
     */
    public interface UpdateListener {
        public void onUpdate();
    }

    /**
     * Caches the row's view lookups; it is stored as the convertView tag.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public TextView tvStockName;    //股票名称
        public TextView tvStockCode;    //股票代码
        public TextView tvStockPrice;   //股票价格
        public TextView tvStockAmount;  //委托股数
        public View viewDetail;         //查看详情
        public View viewCancel;         //撤单
    }
}
