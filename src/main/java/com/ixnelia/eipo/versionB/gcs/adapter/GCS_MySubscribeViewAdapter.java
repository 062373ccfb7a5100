/*
 * Backs a list of the user's subscription rows; tapping a row opens its menu with detail, edit and
 * cancel actions. Only one row is open at a time, tracked by currentItem, and each tap refreshes
 * the whole list. Edit and cancel go ahead only for rows whose apply_type is "0"; other rows get
 * an error dialog. A cancel runs in order: a confirmation dialog, then a background request built
 * from the row's fields, then a result dialog. After a success the listener's cancelFinish runs
 * once the user taps OK, so setCancelListener must be called before any cancel can succeed.
 */
package com.ixnelia.eipo.versionB.gcs.adapter;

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
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoMySubscribeDetailActivityFactory;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.MySubscribeRow;

import java.util.ArrayList;

public class GCS_MySubscribeViewAdapter extends HUNDS_MySubscribeViewAdapter {

    /**
     * Public and replaced as a whole by setData; getCount and getItem read this list directly.
     */
    public ArrayList<MySubscribeRow> mData = new ArrayList<MySubscribeRow>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on every getView call, so it holds only the row bound last; the click handlers
     * look their row up again by position.
     */
    private MySubscribeRow stockInfo;
    /**
     * Index of the row whose menu is open, or -1 when none is.
     */
    private int currentItem = -1;
    /**
     * Called after the user acknowledges a successful cancel.
     */
    private CancelListener cancelListener;

    public interface CancelListener {
        void cancelFinish();
    }

    /**
     * Context and inflater are kept here as well as passed to the superclass; the context is used
     * to inflate rows, start activities and build dialogs.
     */
    public GCS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * The list is taken as given, not copied. currentItem is reset, so no index stays
     * expanded against the new rows.
     */
    public void setData(ArrayList<MySubscribeRow> mData) {
        this.mData = mData;
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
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
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row view is inflated only when no recycled view is offered; its child views are
        // looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.hunds_eipo_my_subscribe_item, parent, false);

            holder.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = view.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);
            view.setTag(holder);
        } else {
            // A recycled view keeps its old listeners and visibility, so everything below is
            // rebound for the new position.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        stockInfo = (MySubscribeRow) getItem(position);
        // The shared row click handler reads the position from this tag, so a recycled view always
        // toggles the row it currently shows.
        holder.stockMainLayout.setTag(position);

        // Only the expanded row shows its action menu
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }
        holder.tvStockName.setText(stockInfo.stockName);
        // The code is shown with ".HK" appended, so "00700" displays as "00700.HK".
        holder.tvStockCode.setText("" + stockInfo.stockCode + ".HK");
        holder.tvStockPrice.setText(stockInfo.apply_amount);//申购额度
        holder.tvStockAmount.setText(stockInfo.apply_qty);//申购数量
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail activity class comes from a factory keyed by the current broker, and
                // the whole row is passed as an extra.
                Intent intent = new Intent(context, HUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (MySubscribeRow) getItem(position));
                context.startActivity(intent);
            }
        });
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "改单");
                MySubscribeRow stockInfo = (MySubscribeRow) getItem(position);
                // Only rows with apply_type "0" open the fill screen in modify mode; any other
                // type shows an error message.
                if (stockInfo.apply_type.equals("0")) {
                    Intent intent = new Intent(context, HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_1));
                }
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                MySubscribeRow stockInfo = (MySubscribeRow) getItem(position);
                // Cancel is gated by the same apply_type check as edit, with its own error
                // message.
                if (stockInfo.apply_type.equals("0")) {
                    showCancelPopWin(stockInfo);
                } else {
                    showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_2));
                }
            }
        });
        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // Tapping the open row closes it; tapping another row opens that one and closes
                // the previous one, and the refresh rebinds every visible row's menu visibility.
                if (pos == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = pos;
                }
                notifyDataSetChanged();

            }
        });

        return view;
    }

    /**
     * One-button message dialog with its title hidden; OK only dismisses it.
     */
    private void showErrorDialog(String errorMsg) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context, errorMsg, "");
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
     * Only the confirm button sends the cancel request; the cancel button just closes the dialog.
     */
    private void showCancelPopWin(final MySubscribeRow mySubscribeStockInfo) {
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.hunds_eipo_cancel_order_popwin_cancel_tip));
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
     * Sends the request on a background thread and shows the outcome on the UI thread, where
     * dialogs can be created.
     */
    private void execCancelEipoOrder(final MySubscribeRow mySubscribeStockInfo) {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                // Leading zeros are stripped, so "00700" becomes "700"; a code made only of zeros
                // becomes an empty string.
                String stockCode = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");          //股票代码
                String aplyQty = mySubscribeStockInfo.apply_qty;            //申购股数
                String aplyAmt = mySubscribeStockInfo.apply_amount;           //申购金额
                String depositRate = mySubscribeStockInfo.deposit_rate;
                String depositAmt = mySubscribeStockInfo.deposit_amount;        //存款金额
                String appltyApplyType = mySubscribeStockInfo.apply_type;           //申购类型
                // A fixed operation type; every other argument comes from the row as it is.
                String operType = "2";          //操作类型
                return HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stockCode, aplyQty, aplyAmt, depositRate, depositAmt, appltyApplyType, operType);
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse) {
                super.onPostExecute(baseResponse);
                // A null response ends the task quietly, with no dialog and no listener call.
                if (baseResponse == null) {
                    return;
                }
                // Only a result of "1" counts as success, and the listener fires only after the
                // user taps OK.
                if (baseResponse.result.equals("1")) {
                    final EipoAlertDialog resultDialog = new EipoAlertDialog(context, context.getString(R.string.hunds_eipo_cancel_order_result_success), "");
                    resultDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            resultDialog.dismiss();
                            cancelListener.cancelFinish();
                        }
                    });
                    resultDialog.setTitleVisiable(false);
                    resultDialog.show();
                } else {
                    // TextUtils.isEmpty covers both null and empty, so the server message is used
                    // only when it has text.
                    String errMsg = TextUtils.isEmpty(baseResponse.errMsg) ? context.getString(R.string.hunds_eipo_cancel_order_result_fail) : baseResponse.errMsg;
                    final EipoAlertDialog resultDialog = new EipoAlertDialog(context, errMsg, "");
                    resultDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.setTitleVisiable(false);
                    resultDialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public LinearLayout stockMainLayout;
        public LinearLayout stockMenuLayout;
        public View viewDetail;
        public View viewEdit;
        public View viewCancel;
    }
}
