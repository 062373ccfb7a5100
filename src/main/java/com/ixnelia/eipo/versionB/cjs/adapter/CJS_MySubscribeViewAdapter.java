/*
 * Backs the list of the user's subscription orders. Each row shows code, date, type, amount and
 * status, and tapping a row opens its action menu. currentItem holds the one expanded row. The
 * menu's detail and edit entries start activities for the current broker. Cancel asks for
 * confirmation, then an AsyncTask sends the order with operation type "D" through
 * IASIA_EipoDataService.updateIpo. When the user acknowledges success, an UpdateMySubscribeEvent
 * is posted on EventBus so listeners can reload the list.
 */
package com.ixnelia.eipo.versionB.cjs.adapter;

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

public class CJS_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter {

    /**
     * setData stores the given list itself. getCount calls size() on it, so the list must not be
     * null.
     */
    public ArrayList<SubscribeStockInfo> mData = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    public CancelListener cancelListener;
    /**
     * Overwritten by every getView call, so it holds only the last bound row. The click handlers
     * read their order again through getItem(position) instead.
     */
    private SubscribeStockInfo stockInfo;
    /**
     * Position of the row whose action menu is shown; -1 means none. It is reset by setData and
     * after a cancel is confirmed.
     */
    private int currentItem = -1;
    /**
     * A new dialog is created for each cancel request, and the task's pre and post steps show and
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    public CJS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStockInfo> data) {
        mData = data;
        // Positions in the new list may refer to different orders, so no row stays expanded.
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once. Recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.iasia_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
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
        // The main layout carries its position as a tag, which the row click handler reads back.
        holder.stockMainLayout.setTag(position);
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        // The code is shown with ".HK" appended, for example "00700" becomes "00700.HK".
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvApplyDay.setText(stockInfo.subscribeDate);
        // Only "FINANCING" and "CASH" get localized labels. Any other type, such as "F", is shown
        // as the raw value.
        if ("FINANCING".equals(stockInfo.subscribeType)) {
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
        } else if("CASH".equals(stockInfo.subscribeType)){
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
        }else{
            holder.tvStockType.setText(stockInfo.subscribeType);
        }
        holder.tvStockPrice.setText(stockInfo.totalCash);
        holder.tvStockAmount.setText(stockInfo.subscribeAmount);

        // The status map is rebuilt from R.array.cjs_eipo_status on every bind. A status missing
        // from the map gives null, which is passed to setText.
        Map<String, String> statusMap = IASIA_ResHelper.getEipoStatusMap(context, R.array.cjs_eipo_status);
        String status = statusMap.get(stockInfo.subscribeStatus);
        holder.tvStockStatus.setText(status);

        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail activity class depends on EipoConfig.currentBrokerKey. The order
                // travels as the "STOCK_INFO" extra.
                Intent intent = new Intent(context, IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeStockInfo) getItem(position));
                context.startActivity(intent);
            }
        });
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "改单");
                SubscribeStockInfo myStockInfo2 = (SubscribeStockInfo) getItem(position);
                // subscribeType and subscribeStatus must not be null here, since equals is called
                // on them. Financing ("F" or "FINANCING") and cancelled orders are refused before
                // the edit form opens.
                if (myStockInfo2.subscribeType.equals("F") || myStockInfo2.subscribeType.equals("FINANCING")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
                    return;
                }
                if (myStockInfo2.subscribeStatus.equals("Cancelled")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
                    return;
                }
                // The same fill form used for new applications opens in edit mode, with IS_MODIFY
                // true and the order under "MY_SUB_STOCK_INFO".
                Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("MY_SUB_STOCK_INFO", myStockInfo2);
                intent.putExtra("IS_MODIFY", true);
                context.startActivity(intent);
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                SubscribeStockInfo myStockInfo3 = (SubscribeStockInfo) getItem(position);
                // Only financing ("F" or "FINANCING") blocks cancelling. There is no status check here.
                if (myStockInfo3.subscribeType.equals("F") || myStockInfo3.subscribeType.equals("FINANCING")) {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
                    return;
                }
                // Nothing is sent yet; the request starts only if the user confirms the dialog.
                showCancelPopWin(myStockInfo3);
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row moves the menu there.
                // Redrawing every row hides the previous menu.
                int index = (Integer) v.getTag();
                if (index == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = index;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views so a recycled row skips findViewById.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public TextView tvStockCode;
        public TextView tvApplyDay;
        public TextView tvStockType;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public TextView tvStockStatus;
        public View viewDetail;
        public View viewEdit;   //改单按钮
        public View viewCancel; //撤单按钮
    }

    //alert
    private void showErrorDialog(String err_msg) {
        // Shows a one-button message with its title hidden. The button only dismisses it.
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, err_msg, "");
        errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.setTitleVisiable(false);
        errorDialog.show();
    }

    //撤单弹框
    private void showCancelPopWin(final SubscribeStockInfo mySubscribeStockInfo) {
        // The prompt is the cancel tip followed directly by the stock code.
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip) + mySubscribeStockInfo.stockCode);
        dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                dialog.dismiss();
                execCancelEipoOrder(mySubscribeStockInfo);
                // The menu is not redrawn here. The row collapses at the next redraw, such as the
                // list reload after success.
                currentItem = -1;
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //撤单流程
    private void execCancelEipoOrder(final SubscribeStockInfo mySubscribeStockInfo) {
        // Built on the calling thread so that onPreExecute can show it on the UI thread.
        loadingDialog = new LoadingDialog(context);
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                // Most order fields are copied as given. subscribePrice is sent as hand_fee.
                Map<String, String> param = new HashMap<>();
                param.put("stock_code", mySubscribeStockInfo.stockCode);
                param.put("subscribe_amount", mySubscribeStockInfo.subscribeAmount);
                param.put("hand_fee", mySubscribeStockInfo.subscribePrice);
                // Financing values that parse to zero are replaced by fixed strings. For example,
                // finan_money "0" sends "0.00", while "5000" is sent as is.
                if (NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0) != 0) {
                    param.put("financing_amount", mySubscribeStockInfo.finan_money);
                } else {
                    param.put("financing_amount", "0.00");
                }
                if (NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0) != 0) {
                    param.put("financing_proportion", mySubscribeStockInfo.finan_percent);
                } else {
                    param.put("financing_proportion", "0");
                }
                // "C" or "CASH" maps to subscribe_type "2", and every other type maps to "1".
                if ("C".equals(mySubscribeStockInfo.subscribeType) || "CASH".equals(mySubscribeStockInfo.subscribeType)) {
                    param.put("subscribe_type", "2");
                } else {
                    param.put("subscribe_type", "1");
                }
                // financing_type is sent only for non-cash orders. It is "C" when finan_money is
                // non-zero, otherwise "P" when finan_percent is non-zero, and otherwise it is left
                // out. For example, money "0" with percent "90" gives "P".
                if (!"C".equals(mySubscribeStockInfo.subscribeType) && !"CASH".equals(mySubscribeStockInfo.subscribeType)) {
                    double finanPercent = NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0);
                    if (NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0.0D) != 0.0D) {
                        param.put("financing_type", "C");
                    } else {
                        if (finanPercent != 0.0D) {
                            param.put("financing_type", "P");
                        }
                    }
                }
                // The order is identified by orderId. Operation type "D" sets this call apart from
                // other updateIpo uses.
                param.put("subscribe_number", mySubscribeStockInfo.orderId);
                param.put("operation_type", "D");
                // This runs on a pool thread, so the blocking service call stays off the UI
                // thread.
                MultiLangErrorResponse resourceHelper = IASIA_EipoDataService.getInstance().updateIpo(param);
                return resourceHelper;
            }

            @Override
            protected void onPostExecute(final MultiLangErrorResponse resourceHelper) {
                super.onPostExecute(resourceHelper);
                // The loading dialog is closed before any result dialog, so they do not overlap.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null response ends the flow silently, with no dialog.
                if (resourceHelper == null) {
                    return;
                }
                // Only an exact "Y" counts as success. A null result or any other value takes the
                // error branch.
                if (resourceHelper.responseResult != null && resourceHelper.responseResult.equals("Y")) {
                    {
                        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, context.getString(R.string.iasia_eipo_cancel_order_result_success), "");
                        errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                            @Override
                            public void comfirm() {
                                errorDialog.dismiss();
                                //刷新订单列表
                                EventBus.getDefault().post(new UpdateMySubscribeEvent());
                            }
                        });
                        errorDialog.setTitleVisiable(false);
                        errorDialog.show();
                    }
                } else {
                    //error
                    String err_msg = "";
                    // The English server message is used whenever it is non-empty. Otherwise the
                    // generic failure string is shown.
                    if (!TextUtils.isEmpty(resourceHelper.errMsg_EN)) {
                        err_msg = resourceHelper.errMsg_EN;
                    } else {
                        err_msg = context.getString(R.string.iasia_eipo_cancel_order_result_fail);
                    }
                    final EipoAlertDialog errorDialog = new EipoAlertDialog(context, err_msg, "");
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
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callback with a single cancelFinish method, stored through setCancelListener.
     */
    public interface CancelListener {
        public void cancelFinish();
    }
}
