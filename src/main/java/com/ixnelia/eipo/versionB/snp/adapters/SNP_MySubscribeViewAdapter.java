/*
 * Backs the list of the user's subscription orders, with one OrderMyApplyRow per row showing name,
 * code, deposit and quantity. Tapping a row toggles a menu with detail, edit and cancel actions,
 * and currentItem keeps at most one row expanded. Edit and cancel are shown only when changable is
 * "Y". Detail opens the broker's detail activity and edit opens the fill activity in modify mode.
 * Cancel asks for confirmation, sends the cancel request on a background thread and reports the
 * result in a dialog. After a successful cancel the CancelListener is notified when the user
 * confirms the dialog.
 */
package com.ixnelia.eipo.versionB.snp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.snp.utils.SNP_EipoMySubscribeDetailActivityFactory;
import com.fennoto.eipo.ipo.order.OrderBaseResponse;
import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SNP_MySubscribeViewAdapter extends BaseAdapter {
    /**
     * Starts empty and is replaced wholesale by setData. Positions used in getView and in the
     * click handlers index into this list.
     */
    public List<OrderMyApplyRow> mData = new ArrayList<>();
    /**
     * Overwritten on every getView call, so the click handlers do not use it and fetch their row
     * again with getItem(position).
     */
    private OrderMyApplyRow stockInfo;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is expanded; otherwise it holds the index of the one row whose menu is
     * visible.
     */
    private int currentItem = -1;
    private CancelListener cancelListener;

    public SNP_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * data must not be null, because getCount calls size() on it. currentItem is reset, so no
     * index stays expanded in the new list.
     */
    public void setData(List<OrderMyApplyRow> data) {
        mData = data;
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelListener getCancelListener() {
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
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the holder through the tag, and
        // recycled rows reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.snp_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = convertView.findViewById(R.id.eipo_mystock_main_group);

            holder.tvStockName = convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (OrderMyApplyRow) getItem(position);
        // The position is stored on the main layout because the row click listener reads it back
        // from the tapped view.
        holder.stockMainLayout.setTag(Integer.valueOf(position));

        // Recycled views keep their old visibility, so both branches must set it. Otherwise a
        // reused row could show another row's menu.
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        // The check ignores case, so "y" also shows the edit and cancel actions.
        if ("Y".equalsIgnoreCase(stockInfo.changable)) {
            holder.viewEdit.setVisibility(View.VISIBLE);
            holder.viewCancel.setVisibility(View.VISIBLE);
        } else {
            holder.viewEdit.setVisibility(View.GONE);
            holder.viewCancel.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stock_name);
        // The ".HK" suffix is appended to every code as it stands.
        holder.tvStockCode.setText(stockInfo.stock_code + ".HK");
        // The deposit is shown with two decimals and the quantity with none.
        holder.tvStockPrice.setText(StringHelper.decimalFormat(stockInfo.DEPOSIT_AMT, 2));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(stockInfo.order_qty, 0));

        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail activity class is resolved from the broker key current at click time,
                // and the whole row goes along as "STOCK_INFO".
                Intent intent = new Intent(context, SNP_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (OrderMyApplyRow) getItem(position));
                context.startActivity(intent);
            }
        });

        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.log("", "改单");
                OrderMyApplyRow stockInfo = (OrderMyApplyRow) getItem(position);

                // This is the same changable test used for visibility. Here the not-changable case
                // shows errmsg_1 instead of opening the form.
                if ("Y".equalsIgnoreCase(stockInfo.changable)) {
                    Intent intent = new Intent(context, SNP_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    // "IS_MODIFY" set to true, together with the row under "MY_SUB_STOCK_INFO",
                    // lets the fill activity edit an existing order rather than create one.
                    intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.snp_eipo_mysub_dialog_errmsg_1));
                }
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                OrderMyApplyRow stockInfo = (OrderMyApplyRow) getItem(position);

                if ("Y".equalsIgnoreCase(stockInfo.changable)) {
                    showCancelPopWin(stockInfo);
                } else {
                    showErrorDialog(context.getString(R.string.snp_eipo_mysub_dialog_errmsg_2));
                }
            }
        });
        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the tag written in getView rather than the captured position. For
                // example, with currentItem 2, tapping row 2 collapses it to -1, while tapping row
                // 5 moves the menu to row 5.
                int position = (Integer) view.getTag();
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // A full refresh reruns getView for the visible rows, so the old row hides its
                // menu and the new row shows its menu.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public View viewDetail;
        public View viewEdit;
        public View viewCancel;
    }

    private void showErrorDialog(String message) {
        // The dialog is built with an empty third argument and no title, and its OK button only
        // closes it.
        EipoAlertDialog dialog = new EipoAlertDialog(context, message, "");
        dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            public void comfirm() {
                dialog.dismiss();
            }
        });
        dialog.setTitleVisiable(false);
        dialog.show();
    }

    /**
     * 显示撤销申购确认窗口
     *
     * @param OrderMyApplyRow
     */
    private void showCancelPopWin(final OrderMyApplyRow OrderMyApplyRow) {


        // This is a two-button confirmation, and only the confirm button sends the cancel request.
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.snp_eipo_cancel_order_popwin_cancel_tip));

        dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the result dialog later
                // appears on its own.
                execCancelEipoOrder(OrderMyApplyRow);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    private void execCancelEipoOrder(final OrderMyApplyRow OrderMyApplyRow) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run alongside other
        // AsyncTasks instead of waiting behind them on the default serial executor.
        new AsyncTask<Void, Void, OrderBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected OrderBaseResponse doInBackground(Void... voids) {
                // The row's own fields identify the order, and the sixth argument is always the
                // fixed value "I".
                return SNP_EipoDataService.getInstance().getIpoCancel(
                        OrderMyApplyRow.stock_code,
                        OrderMyApplyRow.market_code,
                        OrderMyApplyRow.order_id,
                        OrderMyApplyRow.order_qty,
                        OrderMyApplyRow.Order_Date,
                        "I",
                        OrderMyApplyRow.open_date,
                        OrderMyApplyRow.SEQ_NO);
            }

            @Override
            protected void onPostExecute(final OrderBaseResponse info) {
                super.onPostExecute(info);
                // A null response ends here without showing any dialog.
                if (info == null) {
                    return;
                }
                // Only a result of exactly "1" counts as success. Any other value goes to the
                // failure dialog.
                if (info.result.equals("1")) {
                    //    成功
                    //    撤销申购申请成功
                    final EipoAlertDialog dialog = new EipoAlertDialog(
                            context,
                            context.getString(R.string.snp_eipo_cancel_order_result_success),
                            "");

                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The listener is called only after the user confirms the success
                            // dialog, not when the response arrives.
                            cancelListener.cancelFinish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    //  撤销申购申请失败
                    String msgContent = !TextUtils.isEmpty(info.errMsg) ? info.errMsg : context.getString(R.string.snp_eipo_cancel_order_result_fail);
                    final EipoAlertDialog dialog = new EipoAlertDialog(
                            context,
                            msgContent,
                            "");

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
     * Implemented by the screen that owns the list, so it can react once a cancel has succeeded
     * and been confirmed.
     */
    public interface CancelListener {
        void cancelFinish();
    }


}
