/*
 * A list adapter for the user's IPO subscriptions. Each row shows code, date, type, amount,
 * quantity and status, and tapping a row toggles a menu with detail, modify and cancel actions.
 * Only one row is expanded at a time, tracked by currentItem. Modify opens the broker's order form
 * for a result from the hosting activity. Cancel asks for confirmation, sends a delete request on
 * a background thread and shows the outcome. On success it posts UpdateMySubscribeEvent through
 * EventBus so listeners can reload the list.
 */
package com.ixnelia.eipo.versionB.gni.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GNI_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter {
    /**
     * Starts empty so getCount returns 0 before data arrives. setData replaces it with the
     * caller's list.
     */
    public ArrayList<SubscribeStockInfo> mData = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 means no row is expanded. It is reset when new data arrives and when a cancel is
     * confirmed.
     */
    private int currentItem = -1;// 当前选择的item
    public interface CancelListener {
        void cancelFinish();
    }
    public CancelListener cancelListener;
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    /**
     * Overwritten on every getView call, so it holds only the row bound last. The click handlers
     * re-read their own row with getItem(i) instead.
     */
    private  SubscribeStockInfo stockInfo;
    /**
     * Used for resources and dialogs, and cast to Activity on the modify path.
     */
    private Context context;
    public GNI_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;

    }

    @Override
    public void setData(ArrayList<SubscribeStockInfo> data) {
        this.mData = data;
        // Expansion is cleared because a stored position may point to a different item in the new
        // list.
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
        // Item ids are simply positions.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View v = view;
        // The row layout is inflated only when there is no recycled view. The holder is cached in
        // the view's tag so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.iasia_eipo_my_subscribe_item, viewGroup, false);
            holder.stockMainLayout = (LinearLayout) v.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockCode = (TextView) v.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvApplyDay= (TextView) v.findViewById(R.id.eipo_tv_apply_day);
            holder.tvStockType = (TextView) v.findViewById(R.id.eipo_tv_mystock_type);
            holder.tvStockPrice = (TextView) v.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) v.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvStockStatus = (TextView) v.findViewById(R.id.eipo_tv_mystock_status);

            holder.stockMenuLayout = (LinearLayout) v.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = v.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = v.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = v.findViewById(R.id.eipo_tv_mystock_area_change);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        stockInfo = (SubscribeStockInfo) getItem(i);

        // The row position is stored on the main layout so the shared click handler can tell which
        // row was tapped.
        holder.stockMainLayout.setTag(i);
        // Recycled rows must have their menu visibility set on every bind, or a stale expanded
        // menu would appear on another item.
        if (currentItem == i) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        // The ".HK" suffix is appended to the code for display.
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvApplyDay.setText(stockInfo.subscribeDate);
        // "F" shows the margin label and "C" shows the cash label. Any other code is shown as is.
        if("F".equals(stockInfo.subscribeType)){
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
        } else if ("C".equals(stockInfo.subscribeType)){
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
        } else {
            holder.tvStockType.setText(stockInfo.subscribeType);
        }
        // The total is shown with 3 decimals and the quantity with 0 decimals.
        holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.totalCash, 3));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.subscribeAmount, 0));
        // The status map is built from the string array on every bind. A status not in the map
        // yields null, which leaves the label empty.
        Map<String, String> statusMap = IASIA_ResHelper.getEipoStatusMap(context, R.array.rgn_eipo_status);
        String status = statusMap.get(stockInfo.subscribeStatus);
        holder.tvStockStatus.setText(status);

        // Listeners are set again on every bind because a recycled view still holds listeners that
        // captured the old position.
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看模块
                Logger2.log("", "明细");
                // The detail activity class is chosen by broker key and gets this row's item.
                Intent intent = new Intent(context, IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeStockInfo) getItem(i));
                context.startActivity(intent);
            }
        });
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到修改页面模块
                Logger2.log("", "改单");
                final SubscribeStockInfo item =  (SubscribeStockInfo) getItem(i);
                // Margin ("F") orders and cancelled orders cannot be modified. Both cases only
                // show a message.
                if(item.subscribeType.equals("F")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
                }
                else if(item.subscribeStatus.equals("Cancelled")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
                }
                else{
                    // The form gets the existing item plus IS_MODIFY true. It is started for a
                    // result from the hosting activity, so context must be an Activity, or the
                    // cast throws ClassCastException.
                    Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", item);
                    intent.putExtra("IS_MODIFY", true);
                    ((Activity) context).startActivityForResult(intent, 0);
                }

            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用撤单接口
                Logger2.log("", "撤销");
                SubscribeStockInfo mySubscribeStockInfo = (SubscribeStockInfo) getItem(i);
                // Margin orders cannot be cancelled. Other orders go through a confirmation
                // dialog.
                if(mySubscribeStockInfo.subscribeType.equals("F"))
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
                else{
                    showCancelPopWin(mySubscribeStockInfo);
                }
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion there. For example, with currentItem 2, tapping 2 gives -1 and tapping
                // 5 gives 5.
                int position = (Integer) v.getTag();

                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // A full refresh rebinds every visible row, so the previously expanded menu hides.
                GNI_MySubscribeViewAdapter.this.notifyDataSetChanged();
            }
        });


        return v;
    }
    private void showErrorDialog(String str){
        // The OK button only dismisses the dialog, and the title is hidden.
        final EipoAlertDialog infoDialog = new EipoAlertDialog(context, str, "");
        infoDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                infoDialog.dismiss();
            }
        });
        infoDialog.setTitleVisiable(false);
        infoDialog.show();
    }
    private void showCancelPopWin(SubscribeStockInfo mySubscribeStockInfo) {

        final SubscribeStockInfo finalMySubscribeStockInfo = mySubscribeStockInfo;
        // The prompt is the tip text followed directly by the stock code.
        final EipoAlertDialog2 infoDialog = new EipoAlertDialog2(context, context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip) + mySubscribeStockInfo.stockCode);
        infoDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                // The dialog is closed before the request starts. currentItem is cleared without a
                // refresh, so the menu hides at the next rebind.
                infoDialog.dismiss();
                execCancelEipoOrder(finalMySubscribeStockInfo);
                currentItem = -1;
            }

            @Override
            public void cancel() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    private LoadingDialog loadingDialog;
    private void execCancelEipoOrder(SubscribeStockInfo mySubscribeStockInfo) {
        // A new loading dialog is created for each cancel, replacing the field used by the
        // callbacks below.
        loadingDialog = new LoadingDialog(context);
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the parallel pool instead
        // of the default serial executor.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing())
                    loadingDialog.show();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                // The request fields are filled from the row's stored order. hand_fee is taken
                // from subscribePrice.
                Map<String, String> params1 = new HashMap<>();
                params1.put("stock_code", mySubscribeStockInfo.stockCode);
                params1.put("subscribe_amount", mySubscribeStockInfo.subscribeAmount);
                params1.put("hand_fee", mySubscribeStockInfo.subscribePrice);//手续费				（必须）
                // When the parsed amount is 0 (0.0 is the fallback passed to
                // NumberUtil.getDouble), "0.00" is sent. Otherwise the raw string goes out, e.g.
                // "50000".
                double financing_amount = NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0.0);//融资金额				（非必须）
                if (financing_amount != 0.00) {
                    params1.put("financing_amount", mySubscribeStockInfo.finan_money);
                } else {
                    params1.put("financing_amount", "0.00");
                }
                // A zero proportion is sent as "0", and a nonzero one as its raw string.
                double financing_proportion =  NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0.0);//融资比例
                if (financing_proportion != 0.00) {
                    params1.put("financing_proportion", mySubscribeStockInfo.finan_percent);
                } else {
                    params1.put("financing_proportion", "0");
                }
                // "C" maps to 2 (cash). Every other type maps to 1 (margin).
                if ("C".equals(mySubscribeStockInfo.subscribeType)) {
                    params1.put("subscribe_type", "2");
                } else {
                    String value = "1";
                    params1.put("subscribe_type", value); //申请类型(1-孖展，2-现金)		(必须)
                }
                // financing_type is set only for non-cash orders: "C" when the amount is nonzero,
                // otherwise "P" when the percent is nonzero, otherwise it is left out. For
                // example, amount 0 and percent 50 gives "P".
                if (!"C".equals(mySubscribeStockInfo.subscribeType)) {
                    double finan_percent = NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0.0);
                    if (NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0.0) != 0.00)
                        params1.put("financing_type", "C");//融资方式：有融资金额为C，否则有融资比例为P
                    else if (finan_percent != 0.00)
                        params1.put("financing_type", "P");
                }
                // The order id identifies the order to remove, and "D" marks this as a delete.
                params1.put("subscribe_number", mySubscribeStockInfo.orderId);
                params1.put("operation_type", "D");//操作类型：D-删除
                // A blocking service call, run here on the pool thread.
                return IASIA_EipoDataService.getInstance().updateIpo(params1);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse resourceHelper) {
                super.onPostExecute(resourceHelper);
                // The loading dialog closes before any result dialog. A null response then returns
                // with no message.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (resourceHelper == null)
                    return;
                // Only a responseResult of exactly "Y" counts as success.
                if (resourceHelper.responseResult != null && resourceHelper.responseResult.equals("Y")) {
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The refresh event is posted only after the user acknowledges the
                            // success dialog.
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String errorStr = context.getString(R.string.iasia_eipo_cancel_order_result_fail);
                    // A non-empty English error message from the server replaces the generic
                    // failure text.
                    if (!TextUtils.isEmpty(resourceHelper.errMsg_EN)) {
                        errorStr = resourceHelper.errMsg_EN;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errorStr, "");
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
     * Caches the row's child views so a recycled row is rebound without new lookups.
     */
    class ViewHolder{
        public LinearLayout stockMainLayout;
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
