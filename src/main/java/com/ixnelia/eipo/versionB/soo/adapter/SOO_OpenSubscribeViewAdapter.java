/*
 * Lists open stock offerings, each with name, code, closing time and a subscribe action. getView
 * binds the row and installs the subscribe listener. Before opening anything, the listener
 * compares the row's stock code with the subscribed-stock list held in AYERS_DataGlobal. A match
 * shows a repeat-subscription error dialog; otherwise the broker's fill-in screen opens for a
 * result. setData and setBoughtArray each trigger a redraw.
 */
package com.ixnelia.eipo.versionB.soo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class SOO_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter{

    /**
     * Holds whichever row getView bound last.
     */
    private NewStockDetail stockInfo;
    /**
     * getCount and getItem read this list directly, so it must be non-null while the list is
     * shown.
     */
    public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();
    @Override
    public void setData(ArrayList<NewStockDetail> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    private Context context;

    public SOO_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    private LayoutInflater inflater;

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
     * Stock codes set by setBoughtArray; isInBought scans this list.
     */
    private ArrayList<String> boughtArray;

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // The list is redrawn only when both the bought codes and the data are present.
        if (this.boughtArray != null && mData != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.soo_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
            holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The listener is recreated on each bind so that it captures this row's position.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  "+position);
                boolean isBought = false;
                // Any stock in the global subscribed list whose code equals this row's code counts
                // as already bought. For example, if that list holds this row's code, the error
                // dialog shows and the fill-in screen never opens.
                for(SubscribeStock item : AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList){
                    if(item.stockCode.equals(mData.get(position).stockCode)){
                        isBought = true;
                        break;
                    }
                }
                if(isBought){
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_apply_repeat_apply_error),
                        context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }

                // The fill-in screen class is chosen by the current broker key. It is started for
                // a result with request code 0, which needs context to be an Activity for the cast
                // to hold.
                Intent intent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (NewStockDetail)getItem(position));
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
        stockInfo = (NewStockDetail) getItem(position);
        // The CMS name is used unless it is empty or the literal text "null"; in either of those
        // cases the stock's own name is shown.
        if(TextUtils.isEmpty(stockInfo.stockNameFromCms) || "null".equals(stockInfo.stockNameFromCms)) {
            holder.tvStockName.setText(stockInfo.stockName);
        }else{
            holder.tvStockName.setText(stockInfo.stockNameFromCms);
        }
        // When the broker key resource is "soo", closeTime is shown as received. Otherwise it is
        // parsed as "yyyy-MM-dd HH:mm:ss" and shown as the date alone.
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            holder.tvEndDate.setText(stockInfo.closeTime);
        } else {
            holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }

        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        return view;
    }

    /**
     * A linear scan using TextUtils.equals, which also matches two nulls. It needs boughtArray to
     * be non-null.
     */
    private boolean isInBought(String stockCode) {
        for (String code : boughtArray) {
            if (TextUtils.equals(stockCode, code)) return true;
        }
        return false;
    }

    /**
     * Caches a row's text views so that a recycled row is rebound without new lookups.
     */
    class ViewHolder {
        public TextView tvStockCode;
        public TextView tvStockName;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
