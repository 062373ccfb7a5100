/*
 * List adapter for the user's subscription records. getView binds each MyStockInfo row, and
 * tapping a row's main area toggles the one row that shows its action menu; it does this by
 * storing that position in currentItem and redrawing. The detail action fetches the record detail
 * on a background thread, and when the result code is "1" it opens the broker's detail activity
 * with both the fetched detail and the matching list item. The edit and cancel actions only show a
 * notice dialog. setData replaces the list and collapses any open menu.
 */
package com.ixnelia.eipo.versionB.msn.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.comm.view.LoadingDialog;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoMySubscribeDetailActivityFactory;
import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class MSN_MySubscribeViewAdapter extends TTL_MySubscribeViewAdapter {

    /**
     * Stores context and inflater in this class's private fields, which getView, the dialogs and
     * the detail task read.
     */
    public MSN_MySubscribeViewAdapter(Context c, LayoutInflater inflater) {
        super(c, inflater);
        this.context = c;
        this.inflater = inflater;
    }

    /**
     * setData replaces this reference without copying the list, and getCount needs it to be
     * non-null.
     */
    public ArrayList<MyStockInfo> mData = new ArrayList<MyStockInfo>();
    /**
     * Overwritten on every getView call, so it holds the last row bound. The click handlers
     * therefore read mData.get(position) instead.
     */
    private MyStockInfo stockInfo;
    /**
     * Written on the background thread by the detail task; the same object is also handed to
     * onPostExecute.
     */
    private EipoMySubscribeDetail mySubscribeDetailInfo;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by the edit and cancel handlers. Each click replaces it with a new dialog, and the
     * comfirm callback dismisses whichever dialog the field holds at that moment.
     */
    private EipoAlertDialog dialog;

    @Override
    public void setData(ArrayList<MyStockInfo> myStockList) {
        mData = myStockList;
        // Reset to -1 so no menu is open, because the old position may point at a different item
        // in the new list.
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


    /**
     * Position of the row whose menu is open, or -1 for none. Only one row can be open at a time.
     */
    private int currentItem = -1;
    private CancelListener cancelListener;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.msn_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvAllotAmount = convertView.findViewById(R.id.eipo_tv_mystock_allotAmount);
            holder.tvStockStatu = convertView.findViewById(R.id.eipo_tv_mystock_statu);
            holder.stockMenuLayout = convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        stockInfo = (MyStockInfo) getItem(position);

        // The position is kept on the main layout so the shared click handler below knows which
        // row was tapped. Each bind rewrites it for recycled views.
        holder.stockMainLayout.setTag(position);
        if (currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }
        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        // The offer range is shown as min-max, each passed through keepDecimal with three
        // decimals.
        holder.tvStockPrice.setText(StringHelper.keepDecimal(stockInfo.MinOfferPrice, 3) + "-"
                + StringHelper.keepDecimal(stockInfo.MaxOfferPrice, 3));
        holder.tvStockAmount.setText(StringHelper.decimalFormat(StringHelper.getDouble(stockInfo.ApplyQty, 0.0), 0));
        holder.tvAllotAmount.setText(StringHelper.decimalFormat(StringHelper.getDouble(stockInfo.ConfirmedQty, 0.0), 0));

        // Status codes D, H/I/W and X, compared without regard to case, map to the confirmed,
        // frozen and canceled texts. Any other code clears the label, so a recycled row keeps no
        // stale status. Status must be non-null here.
        if (stockInfo.Status.equalsIgnoreCase("D")) {// 已确认
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_confirmed));
        } else if (stockInfo.Status.equalsIgnoreCase("H") || stockInfo.Status.equalsIgnoreCase("I")
                || stockInfo.Status.equalsIgnoreCase("W")) {// 冻结
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_frozen));
        } else if (stockInfo.Status.equalsIgnoreCase("X")) {// 取消
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_canceled));
        } else {
            holder.tvStockStatu.setText("");
        }


        holder.viewDetail.setOnClickListener(new View.OnClickListener() {// 明细功能

            @Override
            public void onClick(View v) {
                Logger2.debug("", "明细");
                // Reads the item through the final position captured for this bind, not through
                // the shared stockInfo field.
                execMySubscribeDetail(mData.get(position).EntitlementID, mData.get(position).stockCode);
            }
        });

        holder.viewEdit.setOnClickListener(new View.OnClickListener() {// 改单

            @Override
            public void onClick(View v) {
                Logger2.debug("", "改单");

                // Edit and cancel show the same notice text and send no request.
                dialog = new EipoAlertDialog(context, context.getString(R.string.msn_change_and_cancel_subscribe_tip), "");
                dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                    @Override
                    public void comfirm() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {// 撤销

            @Override
            public void onClick(View v) {

                Logger2.debug("", "撤销");
                dialog = new EipoAlertDialog(context, context.getString(R.string.msn_change_and_cancel_subscribe_tip), "");
                dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                    @Override
                    public void comfirm() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row moves the menu there.
                // For example, with 2 open, tapping 5 sets currentItem to 5; tapping 5 again sets
                // it to -1.
                int _position = (int) v.getTag();
                if (_position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = _position;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public interface CancelListener {
        void cancelFinish();
    }


    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout;
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvStockAmount;
        public TextView tvAllotAmount;
        public TextView tvStockStatu;

        public LinearLayout stockMenuLayout; // 按钮
        public View viewDetail; // 明细
        public View viewEdit; // 编辑
        public View viewCancel; // 撤销

    }

    private void showErrorDialog(String error_msg) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context, error_msg, "");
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
     * Shows a loading dialog and fetches the detail on a worker thread. Back on the main thread it
     * dismisses the dialog and then either starts the detail activity or shows the error message
     * in a toast. A null result or a null result code only dismisses the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private void execMySubscribeDetail(final String entitlement_id, final String stock_code) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        AsyncTask<Void, Void, EipoMySubscribeDetail> task = new AsyncTask<Void, Void, EipoMySubscribeDetail>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }

            @Override
            protected EipoMySubscribeDetail doInBackground(Void... params) {
                mySubscribeDetailInfo = TTL_EipoDataService.getInstance().getEipoMyApplyStockDetailInfo(entitlement_id, stock_code);
                return mySubscribeDetailInfo;
            }

            @Override
            protected void onPostExecute(EipoMySubscribeDetail result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                if (result != null && result.result != null) {
                    if (result.result.equals("1") == true) {
                        MyStockInfo myStockInfo = new MyStockInfo();
                        // Matches the stock code from the result together with the entitlement ID
                        // passed in. The last match wins, and with no match the empty MyStockInfo
                        // created above is sent.
                        for (MyStockInfo ms : mData) {
                            if (ms.stockCode.equals(result.stockCode) && ms.EntitlementID.equals(entitlement_id)) {
                                myStockInfo = ms;
                            }
                        }
                        // The activity class comes from the factory for the current broker key.
                        // The fetched detail is sent as "STOCK_INFO" and the list item as
                        // "MY_STOCK_INFO".
                        Intent intent = new Intent(context, TTL_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                        intent.putExtra("STOCK_INFO", result);
                        intent.putExtra("MY_STOCK_INFO", myStockInfo);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, result.errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
