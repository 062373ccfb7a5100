/*
 * Backs the list of the user's IPO subscriptions. setData swaps in a list and closes any open
 * menu, and getView fills each row from a SubscribeStockInfo, turning the financing type into a
 * cash or margin label and the status code into text. Tapping a row's main area sets or clears
 * currentItem and redraws the list, so at most one row shows its detail, modify and cancel
 * actions. Detail and modify start activities chosen by the current broker key. Cancel is allowed
 * only for cash ("C") subscriptions: it asks for confirmation, sends the request on a background
 * pool and shows the result in a dialog, posting UpdateMySubscribeEvent after a success is
 * acknowledged so the list can be reloaded.
 */
package com.ixnelia.eipo.versionB.rgn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 我的申购
 */
public class RGN_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter {

    /**
     * setData assigns the caller's list here without copying it, so the adapter and the caller
     * share one list; it must not be null, because getCount and getItem dereference it directly.
     */
    public ArrayList<SubscribeStockInfo> mData = new ArrayList<>();
    /**
     * Overwritten by every getView call, so after binding it holds whichever row was drawn last;
     * the click listeners read their own item again through getItem(position) instead.
     */
    private SubscribeStockInfo stockInfo;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Position of the row whose action menu is open, or -1 when no menu is open; holding a single
     * position keeps at most one menu open.
     */
    private int currentItem = -1;//记录点击了哪一行
    public interface CancelListener {
        public void cancelFinish();
    }

    public RGN_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<SubscribeStockInfo> newMyJoinArray) {
        // Resetting currentItem closes any open menu, since an old position may point at a
        // different row, or past the end, in the new list.
        mData = newMyJoinArray;
        currentItem = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id names a different row after setData changes the
        // list.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only for a freshly inflated row; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.rgn_eipo_my_subscribe_item, parent, false);
            holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            holder.tvApplyDay = (TextView) convertView.findViewById(R.id.eipo_tv_apply_day);
            holder.tvStockType = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_type);
            holder.tvStockPrice= (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            holder.tvStockAmount= (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            holder.tvStockStatus= (TextView) convertView.findViewById(R.id.eipo_tv_mystock_status);
            holder.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            holder.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            holder.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            holder.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (SubscribeStockInfo) getItem(position);

        // Tags the main area with its current position, so the shared click handler knows which
        // row was tapped even after the view is recycled.
        holder.stockMainLayout.setTag(position);

        // Visibility is set both ways because a recycled view may still carry the menu state of
        // the row it showed before.
        if(currentItem == position) {
            //打开菜单
            holder.stockMenuLayout.setVisibility(View.VISIBLE);
        }else {
            //关闭菜单
            holder.stockMenuLayout.setVisibility(View.GONE);
        }


        // An empty name clears the field so a recycled row does not keep the previous stock's
        // name.
        if (!TextUtils.isEmpty(stockInfo.stockName)) {
            holder.tvStockName.setText(stockInfo.stockName);
        } else {
            holder.tvStockName.setText("");
        }
        // The code is shown with a market suffix, e.g. "00700" is displayed as "00700.HK".
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        holder.tvApplyDay.setText(stockInfo.subscribeDate); //申购日期

        // Any non-empty type other than "C" is labelled as margin; an empty type leaves the label
        // blank.
        if(!TextUtils.isEmpty(stockInfo.financingType)) {
            if("C".equals(stockInfo.financingType)) { //融资类型,C为现金
                holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
            }else {
                holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
            }
        } else {
            holder.tvStockType.setText("");
        }

        holder.tvStockPrice.setText(stockInfo.totalCash); //总款项
        holder.tvStockAmount.setText(stockInfo.subscribeAmount); //申购手数
        // Status codes map to display text from the rgn_eipo_status array; a code missing from the
        // map gives null, which TextView shows as empty text.
        HashMap<String,String> eipoStatusMap = IASIA_ResHelper.getEipoStatusMap(context,R.array.rgn_eipo_status);
        // Status "L" takes its label from the allotted quantity instead of the map: commas are
        // stripped and the text is parsed with 0 as the default, so "1,000" becomes 1000.0 and
        // shows lot_qty1, while "0" shows lot_qty2.
        if("L".equals(stockInfo.subscribeStatus)) {
            double amount = NumberUtil.getDouble(stockInfo.amount.replace(",", ""), 0); //中签手数
            if(amount == 0) { //未中签
                holder.tvStockStatus.setText(context.getString(R.string.rgn_eipo_status_lot_qty2));
            }else {
                holder.tvStockStatus.setText(context.getString(R.string.rgn_eipo_status_lot_qty1));
            }
        }else {
            String status = eipoStatusMap.get(stockInfo.subscribeStatus);
            holder.tvStockStatus.setText(status);
        }



        //"明细"按钮的点击事件
        holder.viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug("", "明细" );
                // The detail activity class depends on the current broker key; the tapped row's
                // item travels under the STOCK_INFO extra.
                Intent intent = new Intent(context, IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO",(SubscribeStockInfo) getItem(position));
                context.startActivity(intent);
            }
        });

        //"改单"按钮的点击事件
        holder.viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug("", "改单" );
                // Uses the position captured when this listener was set, not the stockInfo field,
                // which by now refers to the last row bound.
                SubscribeStockInfo subscribeStockInfo = (SubscribeStockInfo) getItem(position);

                // Status "D" is rejected before the financing type is checked; a cash subscription
                // opens the fill screen in modify mode with the item under MY_SUB_STOCK_INFO.
                if(subscribeStockInfo.subscribeStatus.equals("D")){
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
                }else {
                    if (subscribeStockInfo.financingType.equals("C")){ //现金申购才可以修改,融资申购不可以修改
                        Intent intent = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                        intent.putExtra("MY_SUB_STOCK_INFO",subscribeStockInfo);
                        intent.putExtra("IS_MODIFY",true); //是改单
                        context.startActivity(intent);
                    }else {
                        showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
                    }
                }

            }
        });

        //"撤单"按钮的点击事件
        holder.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug("", "撤销" );
                SubscribeStockInfo subscribeStockInfo = (SubscribeStockInfo) getItem(position);

                // Unlike modify, cancel checks only the financing type and not the "D" status.
                if(subscribeStockInfo.financingType.equals("C")){ //现金申购才可以撤单,融资申购不可以撤单
                    showCancelPopWin(subscribeStockInfo);
                }else {
                    showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
                }
            }
        });

        holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the open row closes it and tapping any other row moves the menu there,
                // e.g. with currentItem 2, tapping row 2 gives -1 and tapping row 5 gives 5.
                int pos = (Integer)v.getTag();

                if(pos == currentItem) {
                    currentItem = -1;
                }else {
                    currentItem = pos;
                }

                // Redraws every row so getView can hide the menu on the old row and show it on the
                // new one.
                RGN_MySubscribeViewAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    //报错弹框
    private void showErrorDialog(String msg){
        final EipoAlertDialog errorDialog = new EipoAlertDialog(context, msg, "");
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
     * 撤单 弹框
     *
     * @param subscribeStockInfo
     */

    private void showCancelPopWin(final SubscribeStockInfo subscribeStockInfo) {
        // The confirmation text is the cancel tip followed by the stock code; confirming dismisses
        // the dialog before starting the request, while declining only dismisses it.
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context,
                context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip) + subscribeStockInfo.stockCode);
        cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                cancelDialog.dismiss();
                execCancelEipoOrder(subscribeStockInfo);
            }

            @Override
            public void cancel() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * 撤单 请求
     */
    private void execCancelEipoOrder(final SubscribeStockInfo subscribeStockInfo) {
        // Runs on THREAD_POOL_EXECUTOR, so the request does not queue behind other AsyncTasks on
        // the default serial executor.
        new AsyncTask<Void, Void, MultiLangErrorResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            // 在线程池中执行撤单请求
            @Override
            protected MultiLangErrorResponse doInBackground(Void... datas) {
                // The market is fixed to "HKG"; the symbol and orderId come from the chosen
                // subscription and are sent through updateIpo.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("market", "HKG");
                parameters.put("symbol", subscribeStockInfo.stockCode);
                parameters.put("orderId", subscribeStockInfo.orderId);
                return IASIA_EipoDataService.getInstance().updateIpo(parameters);
            }

            @Override
            protected void onPostExecute(MultiLangErrorResponse resultHelper) {
                super.onPostExecute(resultHelper);

                // A null response ends here with no dialog, so the user sees no feedback.
                if (resultHelper == null) {
                    return;
                }

                // A responseResult of "1" means success; the refresh event is posted only when the
                // user taps OK on the success dialog.
                if (resultHelper.responseResult.equals("1")) { //撤单成功
                    final EipoAlertDialog updateOrderDialog = new EipoAlertDialog(context,
                            context.getString(R.string.iasia_eipo_cancel_order_result_success), "");
                    updateOrderDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            updateOrderDialog.dismiss();
                            //修改了需要更新我的申购页面的列表
                            EventBus.getDefault().post(new UpdateMySubscribeEvent());
                        }
                    });
                    updateOrderDialog.setTitleVisiable(false);
                    updateOrderDialog.show();
                } else { //撤单失败
                    // The English error text is preferred; when it is empty, the local generic
                    // failure string is shown instead.
                    String message = "";
                    if(!TextUtils.isEmpty(resultHelper.errMsg_EN)) {
                        message =  resultHelper.errMsg_EN;
                    }else {
                        message =  context.getString(R.string.iasia_eipo_cancel_order_result_fail);
                    }
                    final EipoAlertDialog updateOrderDialog = new EipoAlertDialog(context, message, "");
                    updateOrderDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            updateOrderDialog.dismiss();
                        }
                    });
                    updateOrderDialog.setTitleVisiable(false);
                    updateOrderDialog.show();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView tvStockName, tvStockCode, tvApplyDay, tvStockType, tvStockPrice, tvStockAmount, tvStockStatus;
        public View viewDetail, viewEdit, viewCancel;
        public LinearLayout stockMainLayout, stockMenuLayout;
    }

}
