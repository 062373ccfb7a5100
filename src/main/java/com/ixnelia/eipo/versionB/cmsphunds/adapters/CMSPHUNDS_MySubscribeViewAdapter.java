/*
 * Lists the user's IPO subscription records; tapping a row toggles an action menu under it, and
 * only one row's menu is open at a time, tracked by currentItem. The detail and modify actions
 * start activities chosen by EipoConfig.currentBrokerKey and pass the tapped record as an extra.
 * Modify and cancel are allowed only when the record's loanRatio parses to zero or less; otherwise
 * an error dialog is shown. Cancel first asks for confirmation, then a background task calls the
 * data service, and after a successful cancel the user's OK on the result dialog calls the
 * CancelListener so the owner can react.
 */
package com.ixnelia.eipo.versionB.cmsphunds.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.fennoto.trade.bean.eipo.IpoApplyRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 我的申购适配器
 */
public class CMSPHUNDS_MySubscribeViewAdapter extends BaseAdapter {
    /**
     * Holds only the record last bound in getView; the click handlers look their record up again
     * by position instead of reading this field.
     */
    private IpoApplyRecord stockInfo;
    public ArrayList<IpoApplyRecord> mData = new ArrayList<IpoApplyRecord>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Position of the row whose menu is expanded, or -1 when none is. The main-layout click
     * changes it and setData clears it.
     */
    private int currentItem = -1;
    /**
     * onPostExecute calls this directly after a successful cancel, so it must be set before any
     * cancel can succeed.
     */
    private CMSPHUNDS_MySubscribeViewAdapter.CancelListener cancelListener;

    public CMSPHUNDS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Keeps the caller's list itself, so a null list makes getCount throw. currentItem is reset, so
     * no row stays expanded after new data arrives.
     */
    public void setData(ArrayList<IpoApplyRecord> datas) {
        mData = datas;
        currentItem = -1;
        notifyDataSetChanged();
    }

    public void setCancelListener(CMSPHUNDS_MySubscribeViewAdapter.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CMSPHUNDS_MySubscribeViewAdapter.CancelListener getCancelListener() {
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
        // The row id is just the position, so ids do not follow a record when the list is
        // replaced.
        return position;
    }

    /**
     * Caches a row's child views in the row view's tag, so a recycled row skips the findViewById
     * lookups.
     */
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the row is inflated and its children
        // are looked up once. Otherwise the holder stored in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.cmsphunds_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
            holder.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);//明细
            holder.viewEdit = view.findViewById(R.id.eipo_tv_mystock_area_edit);//改单
            holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);//撤销
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        stockInfo = (IpoApplyRecord) getItem(position);
        // Stores the position on the main layout so its click listener can read which row was
        // tapped.
        holder.stockMainLayout.setTag(position);
        // Visibility is set on every bind because a recycled row keeps whatever menu state its
        // previous row had.
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        // The code is shown with an ".HK" suffix, so "00700" appears as "00700.HK".
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvStockPrice.setText(NumberUtil.noGroupFormat(stockInfo.orderAmount, 3));
        holder.tvStockAmount.setText(stockInfo.apply_qty);

        // Listeners are attached again on each bind so they capture this bind's position, not the
        // position a recycled view showed before.
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {//明细

            @Override
            public void onClick(View view) {
                Logger2.debug("", "明细");
                // The activity class depends on the current broker key.
                Intent intent = new Intent(context, CMSPHUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO",(IpoApplyRecord) getItem(position));
                context.startActivity(intent);
            }
        });

        holder.viewEdit.setOnClickListener(new View.OnClickListener() {//改单
            @Override
            public void onClick(View view) {
                Logger2.debug("", "改单");
                IpoApplyRecord item = (IpoApplyRecord) getItem(position);

                // NumberUtil.getDouble falls back to 0. A positive ratio such as "0.5" blocks the
                // change and shows errmsg_1. A ratio of 0, or one that falls back to 0, opens the
                // fill screen with the record and the IS_MODIFY extra.
                if (NumberUtil.getDouble(item.loanRatio, 0) <= 0) {
                    Intent intent = new Intent(context, CMSPHUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", item);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.cmsphunds_eipo_mysub_dialog_errmsg_1));
                }
            }
        });

        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug("", "撤销");
                IpoApplyRecord item = (IpoApplyRecord) getItem(position);
                // Uses the same loan-ratio rule as modify. A positive ratio shows errmsg_2 instead
                // of the confirmation dialog.
                if (NumberUtil.getDouble(item.loanRatio, 0) <= 0) {
                    showCancelPopWin(item);
                } else {
                    showErrorDialog(context.getString(R.string.cmsphunds_eipo_mysub_dialog_errmsg_2));
                }
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position from the tag set during binding. Tapping the open row closes
                // it; tapping another row moves the menu there. For example, with currentItem 2, a
                // tap on row 2 gives -1 and a tap on row 5 gives 5.
                int position = (int) view.getTag();
                if (position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = position;
                }
                // A full refresh rebinds every visible row, so the menu that was open before is
                // hidden.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Shows message s in a dialog with no title, whose OK button only dismisses it.
     */
    private void showErrorDialog(String s) {
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, s, "");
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
     * Only the confirm button goes on to the network cancel, and it dismisses the dialog first.
     * The cancel button just closes it.
     */
    private void showCancelPopWin(final IpoApplyRecord mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.cmsphunds_eipo_cancel_order_popwin_cancel_tip));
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

    private void execCancelEipoOrder(final IpoApplyRecord mySubscribeStockInfo) {
        // The service call runs in doInBackground on BaseAsyncTask's thread pool, and the dialogs
        // are built in onPostExecute.
        new BaseAsyncTask<Void, Void, ResultBase>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResultBase doInBackground(Void... voids) {
                // Leading zeros are stripped before sending, so "00700" becomes "700" and an
                // all-zero code becomes empty.
                String stock_code = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
                String apply_qty = mySubscribeStockInfo.apply_qty;
                String orderId = mySubscribeStockInfo.orderId;
                ResultBase result = CMSPHUNDS_EipoDataService.getInstance().ipoCancel(stock_code, apply_qty, orderId);
                return result;
            }

            @Override
            protected void onPostExecute(ResultBase result) {
                super.onPostExecute(result);
                // A null result ends here and shows no dialog.
                if (result == null) return;
                // The value "1" counts as success. Any other value shows the server's errMsg, or
                // the fail string when errMsg is empty.
                if (result.result.equals("1")) {
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.cmsphunds_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // The listener fires only after the user dismisses the success dialog,
                            // not as soon as the cancel returns.
                            cancelListener.cancelFinish();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    String err;
                    if (!TextUtils.isEmpty(result.errMsg)) {
                        err = result.errMsg;
                    } else {
                        err = context.getString(R.string.cmsphunds_eipo_cancel_order_result_fail);
                    }

                    final EipoAlertDialog dialog = new EipoAlertDialog(context,err, "");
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
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Implemented by the owner to react once a cancel has succeeded.
     */
    public interface CancelListener {
        void cancelFinish();
    }
}
