package com.ixnelia.eipo.versionB.css.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoMySubscribeDetailActivityFactory;
import com.fennoto.eipo.subscription2.SubscriptionBaseResponse;
import com.fennoto.eipo.subscription2.EipoMySubscribeDetail;
import com.fennoto.eipo.subscription2.MyStockInfo;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * Keeps its own context, inflater and data list and overrides setData, getCount, getItem and
 * getItemId, so those methods work on the fields declared here.
 */
public class CSS_MySubscribeViewAdapter extends TTL_MySubscribeViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * setData replaces this list outright rather than copying into it, so getCount and getItem
     * read whatever list the caller passed.
     */
    public ArrayList<MyStockInfo> mData = new ArrayList<>();
    /**
     * Holds the entry most recently bound by getView or read by the modify or cancel handlers, and
     * each of them overwrites it.
     */
    private MyStockInfo stockInfo;
    /**
     * Written from the background thread of the detail task, with the same value also passed on to
     * onPostExecute.
     */
    private EipoMySubscribeDetail mySubscribeDetailInfo;
    /**
     * Position of the row whose action menu is open, or -1 when every menu is closed.
     */
    private int currentItem = -1;
    private CancelListener cancelListener;
    private EipoAlertDialog dialog;

    public CSS_MySubscribeViewAdapter(Context mContext, LayoutInflater layoutInflater) {
        super(mContext, layoutInflater);
        this.context = mContext;
        this.inflater = layoutInflater;
    }

    @Override
    public void setData(ArrayList<MyStockInfo> data) {
        // Closes any open menu, because a position from the old list may point to a different
        // entry in the new one; a menu open at 2 would otherwise show on whatever row now sits at
        // 2.
        this.mData = data;
        currentItem = -1;
        this.notifyDataSetChanged();
    }

    @Override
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
        // The position is used as the id, so ids are not stable when setData swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View viewItem = null;

        // Rows are inflated only when there is no recycled view, and the holder is kept in the
        // view's tag so reused rows skip the findViewById lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            viewItem = inflater.inflate(
                    R.layout.css_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) viewItem.findViewById(R.id.eipo_mystock_main_group); // 主
            holder.tvStockName = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvStockPrice = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvAllotAmount = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_allotAmount);
            holder.tvStockStatu = (TextView) viewItem.findViewById(R.id.eipo_tv_mystock_statu);

            holder.stockMenuLayout = (LinearLayout) viewItem.findViewById(R.id.eipo_mystock_menu_group); // 用于撤销和修改
            holder.viewDetail = viewItem.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = viewItem.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = viewItem.findViewById(R.id.eipo_tv_mystock_area_change);

            viewItem.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            viewItem = convertView;
        }

        stockInfo = (MyStockInfo) getItem(position);
        // The position is stored in the tag on every bind, because a recycled row may have shown
        // another position. The shared toggle handler reads the tap's position from this tag.
        holder.stockMainLayout.setTag(position);
        // Visibility is set in both branches because a recycled row may still have its menu
        // showing from an earlier position.
        if (this.currentItem == position) {
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        holder.tvStockName.setText(stockInfo.stockName);
        // The stock code is shown with ".HK" appended, so "00700" appears as "00700.HK".
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The price is shown as a range: the minimum and maximum offer prices, each passed through
        // keepDecimal with 3, joined by a hyphen.
        holder.tvStockPrice.setText(StringHelper.keepDecimal(stockInfo.MinOfferPrice, 3)
                + "-"
                + StringHelper.keepDecimal(stockInfo.MaxOfferPrice, 3));

        // Quantities are text fields converted with getDouble, with 0.0 passed as the fallback,
        // then formatted with 0 decimal places.
        holder.tvStockAmount.setText(StringHelper.decimalFormat(
                StringHelper.getDouble(stockInfo.ApplyQty, 0.0), 0));

        holder.tvAllotAmount.setText(StringHelper.decimalFormat(
                StringHelper.getDouble(stockInfo.ConfirmedQty, 0.0), 0));
        if (stockInfo.Status.equalsIgnoreCase("D")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_confirmed));
        } else if (stockInfo.Status.equalsIgnoreCase("H")
                || stockInfo.Status.equalsIgnoreCase("I")
                || stockInfo.Status.equalsIgnoreCase("W")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_frozen));
        } else if (stockInfo.Status.equalsIgnoreCase("X")) {
            holder.tvStockStatu.setText(context.getString(R.string.ttl_eipo_canceled));
        } else {
            holder.tvStockStatu.setText("");
        }

        // Listeners are created again on every bind so that each one captures this row's current
        // position. The entry is looked up in mData when the click happens.
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.log("", "明细");
                execMySubscribeDetail(mData.get(position).EntitlementID, mData.get(position).stockCode, mData.get(position).SubscriptionID);
            }
        });
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time because the stockInfo field may hold
                // whichever row getView bound last.
                stockInfo = (MyStockInfo) getItem(position);
                if (stockInfo.Status.equalsIgnoreCase("H")
                        || stockInfo.Status.equalsIgnoreCase("I")
                        || stockInfo.Status.equalsIgnoreCase("W")) {
                    Logger2.log("", "改单");
                    MyStockInfo myStockInfo = (MyStockInfo) getItem(position);
                    // The target activity class comes from the factory for the current broker key.
                    // The extras carry the entry, its applied quantity and IS_MODIFY set to true.
                    Intent intent = new Intent(context, TTL_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", myStockInfo);
                    intent.putExtra("MY_SUB_AMOUNT", stockInfo.ApplyQty);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.css_eipo_cannot_modify));
                }
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockInfo = (MyStockInfo) getItem(position);
                if (stockInfo.Status.equalsIgnoreCase("H")
                        || stockInfo.Status.equalsIgnoreCase("I")
                        || stockInfo.Status.equalsIgnoreCase("W")) {
                    Logger2.log("", "撤销");
                    MyStockInfo myStockInfo = (MyStockInfo) getItem(position);
                    // Cancel does not run directly; it first goes through a confirmation dialog.
                    showCancelPopWin(myStockInfo);
                } else {
                    showErrorDialog(context.getString(R.string.css_eipo_cannot_cancel));
                }
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Works as a toggle: with the menu open at 3, tapping 3 sets -1 and tapping 5
                // moves it to 5. notifyDataSetChanged rebinds every row so the old row's menu is
                // hidden.
                int currentPosition = (Integer) clickedView.getTag();
                if (currentPosition == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = currentPosition;
                }
                CSS_MySubscribeViewAdapter.this.notifyDataSetChanged();
            }
        });

        return viewItem;
    }

    /**
     * A one-button message dialog with its title hidden, closed when OK is pressed.
     */
    private void showErrorDialog(String msg) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context,msg,"");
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
     * Runs on the thread-pool executor rather than the default serial one. The loading dialog is
     * shown before the request and dismissed when it completes, whatever the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    private void execMySubscribeDetail(final String entitlement_id, final String stock_code, final String subscription_id) {
        //网络请求
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        new AsyncTask<Void, Void, EipoMySubscribeDetail >(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog.show();
            }
            @Override
            protected EipoMySubscribeDetail doInBackground(Void... params) {
                mySubscribeDetailInfo = TTL_EipoDataService.getInstance().
                        getEipoMyApplyStockDetailInfo(entitlement_id, stock_code, subscription_id);
                return mySubscribeDetailInfo;
            }

            @Override
            protected void onPostExecute(EipoMySubscribeDetail result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // A null response or one without a result code closes the loader and does nothing
                // else.
                if (result == null || result.result == null)
                    return;

                // A result of "1" counts as success; any other code shows errMsg in a long toast.
                if (result.result.equals("1")){
                    // Finds the list entry matching the response's stock code and this entitlement
                    // id; if several match the last one wins, and if none match an empty
                    // MyStockInfo is sent.
                    MyStockInfo myStockInfo = new MyStockInfo();
                    for(MyStockInfo myStockInfo1 : mData){
                        if(myStockInfo1.stockCode.equals(result.stockCode) && myStockInfo1.EntitlementID.equals(entitlement_id)) {
                            myStockInfo = myStockInfo1;
                        }
                    }
                    Intent intent = new Intent(context, TTL_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("STOCK_INFO",result);
                    intent.putExtra("MY_STOCK_INFO",myStockInfo);
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,result.errMsg,Toast.LENGTH_LONG).show();
                }

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches the views of one row so that recycled rows can be rebound without new lookups.
     */
    class ViewHolder {
        public LinearLayout stockMainLayout, stockMenuLayout;
        public TextView tvStockName, tvStockCode, tvStockPrice,
                tvStockAmount, tvAllotAmount, tvStockStatu;
        public View viewDetail, viewEdit, viewCancel;
    }

    /**
     * 检查撤销Pop
     */
    private void showCancelPopWin(final MyStockInfo mySubscribeStockInfo) {
        // Confirm dismisses the dialog and then starts the cancel request; the cancel button only
        // dismisses it.
        final EipoAlertDialog2 dialog = new EipoAlertDialog2(context,context.getString(R.string.ttl_eipo_cancel_order_popwin_cancel_tip));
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
     * 取消我的EIPO认购的股票
     *
     * @param mySubscribeStockInfo
     */
    private void execCancelEipoOrder(final MyStockInfo mySubscribeStockInfo) {
        // No loading dialog is shown for this request; onPreExecute only calls super.
        new BaseAsyncTask<Void, Void, SubscriptionBaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected SubscriptionBaseResponse doInBackground(Void... voidParams) {
                // The cancel is identified by the entitlement id together with the subscription
                // id.
                String entitlement_id = mySubscribeStockInfo.EntitlementID;
                String subscriptionID = mySubscribeStockInfo.SubscriptionID;
                return TTL_EipoDataService.getInstance().ipoCancel(entitlement_id, subscriptionID);
            }

            @Override
            protected void onPostExecute(SubscriptionBaseResponse result1) {
                super.onPostExecute(result1);
                // A null response is dropped with no dialog.
                if (result1 == null) {
                    return;
                }
                // Comparing from the literal makes a null result code fall into the failure
                // branch.
                if ("1".equals(result1.result)){
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.ttl_eipo_cancel_order_result_success),"");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // Runs only after the user acknowledges success. cancelListener is
                            // used without a null check, so setCancelListener must be called
                            // before a cancel can succeed. The open menu is then closed.
                            cancelListener.cancelFinish();
                            currentItem = -1;
                            CSS_MySubscribeViewAdapter.this.notifyDataSetChanged();
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                }else {
                    String msg = "";
                    // A null or empty errMsg is replaced by the generic failure text.
                    if (TextUtils.isEmpty(result1.errMsg)) {
                        msg = context.getString(R.string.ttl_eipo_cancel_order_result_fail);
                    }else {
                        msg = result1.errMsg;
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,msg,"");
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

}
