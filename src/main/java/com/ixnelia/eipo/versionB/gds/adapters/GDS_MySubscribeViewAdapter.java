/*
 * Shows a user's IPO subscription records as list rows and runs the detail, modify and cancel
 * actions from each row's menu. getView fills a row from one SubscribeStockInfo. The shared
 * currentItem index decides which single row shows its action menu, and setData resets it.
 * Cancelling runs in order: a type check, a confirmation dialog, then a background AsyncTask that
 * sends a parameter map to updateIpo and shows a result dialog. On success it calls the inherited
 * cancelListener once the user presses OK. Modifying starts an activity for result, so the
 * adapter's context must be an Activity.
 */
package com.ixnelia.eipo.versionB.gds.adapters;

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

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.gds.utils.GDS_EIPOErrorMap;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GDS_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter{

    /**
     * Kept here as well as being passed to super, because the row binding and dialogs in this
     * class use these fields directly.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by setData; it must be non-null because getCount calls size on it.
     */
    public ArrayList<SubscribeStockInfo> mData;
    /**
     * Index of the row whose menu is open; -1 means no row is expanded.
     */
    private int currentItem;
    /**
     * Overwritten on every getView call, so it only holds the last bound row; the click handlers
     * fetch their item by position instead.
     */
    private SubscribeStockInfo stockInfo;

    public GDS_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        // Starts with an empty list so getCount returns 0 before any data arrives.
        mData = new ArrayList<SubscribeStockInfo>();
        currentItem = -1;
        this.context = context;
        this.inflater = inflater;

    }

    @Override
    public void setData(ArrayList<SubscribeStockInfo> mData) {
        // The list is taken by reference and currentItem is reset, so after new data no index
        // stays expanded.
        this.mData = mData;
        currentItem = -1;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById calls; it is stored as
     * the row view's tag.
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
        public View viewDetail, viewEdit, viewCancel;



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
        // Uses the position as the id, so ids are not tied to the records and change when the list
        // changes.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is inflated and its holder built; otherwise the
        // holder is read back from the recycled row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.iasia_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout)convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockCode = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvApplyDay = (TextView)convertView.findViewById(R.id.eipo_tv_apply_day);
            holder.tvStockType = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_type);
            holder.tvStockPrice = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvStockStatus = (TextView)convertView.findViewById(R.id.eipo_tv_mystock_status);

            holder.stockMenuLayout = (LinearLayout)convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (SubscribeStockInfo) getItem(position);
        // The position is stored on the main layout so its click handler can read which row was
        // tapped.
        holder.stockMainLayout.setTag(position);

        // Only the row matching currentItem shows its menu; every other row, including recycled
        // ones, is set to GONE.
        if (currentItem== position) {

            holder.stockMenuLayout.setVisibility(View.VISIBLE);

        } else {
            holder.stockMenuLayout.setVisibility(View.GONE);
        }

        //股票代码
        holder.tvStockCode.setText(stockInfo.stockCode+".HK");
        //申购日期
        holder.tvApplyDay.setText(stockInfo.subscribeDate);
        //类型
        if("FINANCING".equals(stockInfo.subscribeType)||"F".equals(stockInfo.subscribeType)){
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
        }else if("CASH".equals(stockInfo.subscribeType)||"C".equals(stockInfo.subscribeType)){
            holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
        }else
            holder.tvStockType.setText(stockInfo.subscribeType);
        //申购金额
        holder.tvStockPrice.setText(stockInfo.totalCash);
        //申购股数
        holder.tvStockAmount.setText(stockInfo.subscribeAmount);
        //申购状态
        String status = IASIA_ResHelper.getEipoStatusMap(context, R.array.gds_eipo_status).get(stockInfo.subscribeStatus);
        holder.tvStockStatus.setText(status);

        //每条计录操作的实现 begin
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("", "明细");
                // The detail activity class is picked by the current broker key, and the whole
                // record is passed as the STOCK_INFO extra.
                Intent intent = new Intent(context, IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (SubscribeStockInfo) getItem(position));
                context.startActivity(intent);
            }
        });
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("", "改单");
                SubscribeStockInfo item = (SubscribeStockInfo)getItem(position);
                // The financing check runs first, then status "D" blocks the change. Only other
                // records open the fill activity in modify mode with request code 0.
                if(item.subscribeType.equals("FINANCING")||item.subscribeType.equals("F")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
                }else if(item.subscribeStatus.equals("D")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
                }else {
                    Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", item);
                    intent.putExtra("IS_MODIFY",true);
                    ((Activity)context).startActivityForResult( intent, 0);
                }
            }
        });
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Logger2.log("", "撤销");
                SubscribeStockInfo item = (SubscribeStockInfo)getItem(position);
                // Only financing orders are refused here. The status is not checked, so any cash
                // order goes on to the confirmation dialog.
                if(item.subscribeType.equals("FINANCING")||item.subscribeType.equals("F")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
                }else{
                    showCancelPopWin(item);
                }
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row moves the menu there.
                // For example, with currentItem at 2, a tap on row 2 gives -1 and a tap on row 5
                // gives 5.
                int tag = (Integer)v.getTag();
                if (tag == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = tag;
                }
                // A full refresh is needed because the previously open row must also hide its
                // menu.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Shows an untitled dialog whose OK button only dismisses it.
     */
    private void showErrorDialog(String errorMsg) {

        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, errorMsg, "");
        errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

            @Override
            public void comfirm() {
                errorDialog.dismiss();
            }
        });
        errorDialog.setTitleVisiable(false);
        errorDialog.show();
    }

    private void showCancelPopWin(final SubscribeStockInfo mySubscribeStockInfo){
        // The confirmation text is the tip string followed directly by the stock code.
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context,context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip)+mySubscribeStockInfo.stockCode);

        cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

            @Override
            public void comfirm() {
                // The dialog is dismissed before the request starts, so the result dialog from
                // execCancelEipoOrder does not stack on it.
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

    private void execCancelEipoOrder(final SubscribeStockInfo mySubscribeStockInfo){


        // Runs on the shared thread pool so that this request does not queue behind other
        // AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected MultiLangErrorResponse doInBackground(Void... params) {
                Map<String,String> map = new HashMap<String,String>();

                map.put("stock_code", mySubscribeStockInfo.stockCode);
                map.put("subscribe_amount",mySubscribeStockInfo.subscribeAmount);
                // The hand_fee key is filled from subscribePrice.
                map.put("hand_fee",mySubscribeStockInfo.subscribePrice);
                // NumberUtil.getDouble falls back to 0, so an unparsable or zero amount sends
                // "0.00", while for example "5000" is sent unchanged.
                if(NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0) != 0){
                    map.put("financing_amount",mySubscribeStockInfo.finan_money);
                }else{
                    map.put("financing_amount","0.00");
                }

                // Same rule for the proportion, except the zero case sends "0".
                if(NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0) != 0){
                    map.put("financing_proportion", mySubscribeStockInfo.finan_percent);
                }else{
                    map.put("financing_proportion", "0");
                }
                // "C" and "CASH" send "2". Every other value sends "1".
                if ("C".equals(mySubscribeStockInfo.subscribeType) || "CASH".equals(mySubscribeStockInfo.subscribeType)){
                    map.put("subscribe_type", "2");
                } else {
                    map.put("subscribe_type", "1");
                }

                map.put("subscribe_number", mySubscribeStockInfo.orderId);
                // Operation type "D" is what makes this updateIpo call a cancellation.
                map.put("operation_type", "D");

                return IASIA_EipoDataService.getInstance().updateIpo(map);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse result) {
                super.onPostExecute(result);
                // A null response ends the task without any dialog, so the user sees nothing.
                if(result==null){
                    return;
                }
                if(result.responseResult.equals("Y")){
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.iasia_eipo_cancel_order_result_success),"");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {

                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            // cancelListener is inherited; it is told only after the user
                            // dismisses the success dialog, and only when one is set.
                            if (cancelListener != null) {
                                cancelListener.cancelFinish();
                            }
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // The message starts as the generic failure text and is replaced by the
                    // server's errMsg_TW when that is non-empty.
                    String errDesc = context.getString(R.string.iasia_eipo_cancel_order_result_fail);
                    if(!TextUtils.isEmpty(result.errMsg_TW)){
                        errDesc = result.errMsg_TW;
                    }

                    String showErrDesc = errDesc;
                    // Each known error code found inside errMsg_TW swaps in its mapped text. The
                    // loop does not stop at a match, so a later code in errCodes overrides an
                    // earlier one.
                    for (String err : GDS_EIPOErrorMap.errCodes){
                        if(!TextUtils.isEmpty(result.errMsg_TW) && result.errMsg_TW.contains(err)){
                            if(GDS_EIPOErrorMap.initErrorMap().containsKey(err)){
                                showErrDesc = GDS_EIPOErrorMap.initErrorMap().get(err);

                            }
                        }
                    }
                    // For language type 2 the chosen text is passed through
                    // StockNameUtil.convertText before it is shown.
                    if(LanguageUtil.getInstance().getLanguageType()==2){
                        showErrDesc = StockNameUtil.convertText(showErrDesc);
                    }
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,showErrDesc,"");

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
