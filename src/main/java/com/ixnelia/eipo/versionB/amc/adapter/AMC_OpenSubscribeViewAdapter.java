/*
 * Lists IPOs open for subscription, one row per NewStockDetail with its name, its issue price as
 * given, its close time and its code plus ".HK". Tapping a row's subscribe button compares its
 * stock code with each entry in AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList. A
 * match shows a repeat-application error dialog. Otherwise the broker-specific fill-in activity
 * opens for a result with request code 0, receiving the stock as "STOCK_INFO". Because context is
 * cast to Activity for that call, the adapter must be built with an Activity context.
 */
package com.ixnelia.eipo.versionB.amc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * 開放新股Adapter
 */
public class AMC_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();
    /**
     * Ids set through setBoughtArray; in this class only isInBought reads the list.
     */
    private ArrayList<String> boughtArray;
    /**
     * Overwritten on every getView call; the click handler reads mData and getItem(position)
     * instead.
     */
    private NewStockDetail stockInfo;

    public AMC_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockDetail> data) {
        // The list is kept by reference, and getCount calls size on it, so it must not be null.
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> list) {
        boughtArray = list;
        // A redraw happens only when both lists exist; a null list is stored without a refresh.
        if (boughtArray != null && mData != null) {
            notifyDataSetChanged();
        }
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = convertView;

        if (v == null) {
            holder = new ViewHolder();
            // Rows are inflated only when no recycled view is supplied, and their child views are
            // cached in a ViewHolder kept as the tag.
            v = inflater.inflate(R.layout.amc_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) v.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) v.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) v.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = (TextView) v.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) v.findViewById(R.id.eipo_tv_subscribe_stock);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        stockInfo = (NewStockDetail) this.getItem(position);

        holder.tvStockName.setText(stockInfo.stockName);
        holder.tvStockPrice.setText(stockInfo.issuedPrice);
        // The same pattern is used for input and output, so closeTime is reparsed and rewritten in
        // the same layout.
        holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  " + position);
                boolean bTemp = false;
                // Linear scan that stops at the first match; duplicates are found by stock code,
                // not by subscription id.
                for(SubscribeStock mySubscribeStock: AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList){
                    if(mySubscribeStock.stockCode.equals(mData.get(position).stockCode)){
                        bTemp = true;
                        break;
                    }
                }
                if(bTemp){
                    final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.ayers_eipo_apply_repeat_apply_error),  context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    // The fill-in activity class is chosen by the current broker key, as the
                    // detail screen is in the subscription list.
                    Intent stockfillIntent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    stockfillIntent.putExtra("STOCK_INFO", (NewStockDetail) getItem(position));
                    ((Activity) context).startActivityForResult(stockfillIntent, 0);
                }
            }
        });
        return v;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }

    /**
     * Returns true if any entry equals ipoid under TextUtils.equals, which counts two nulls as
     * equal. It iterates boughtArray directly, so setBoughtArray must first have stored a non-null
     * list.
     */
    private boolean isInBought(String ipoid) {
        for (String item : boughtArray) {
            if (TextUtils.equals(ipoid, item))
                return true;
        }
        return false;
    }

}
