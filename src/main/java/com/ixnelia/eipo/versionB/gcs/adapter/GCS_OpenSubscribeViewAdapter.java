/*
 * Backs a list of new stocks open for subscription, showing name, code, price and end date, with a
 * subscribe button that starts the confirm-book screen for that row. A separate list of stock
 * codes marks stocks already bought, and their button is disabled. setData and setBoughtArray may
 * be called in either order; until a bought list arrives, every button stays enabled.
 */
package com.ixnelia.eipo.versionB.gcs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoConfirmBookActivityFactory;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.NewStockRow;

import java.util.ArrayList;

public class GCS_OpenSubscribeViewAdapter extends HUNDS_OpenSubscribeViewAdapter {

    /**
     * Replaced as a whole by setData; getCount and getItem read it directly.
     */
    public ArrayList<NewStockRow> mData = new ArrayList<NewStockRow>();
    private LayoutInflater inflater;
    private Context context;
    private NewStockRow stockInfo;
    /**
     * Codes compared with each row's stockCode; null means nothing is treated as bought.
     */
    private ArrayList<String> boughtArray;

    public GCS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<NewStockRow> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setBoughtArray(ArrayList<String> boughArray) {
        this.boughtArray = boughArray;
        // The list is refreshed only when both lists are set; passing null clears the codes
        // without a refresh, so rows keep their old button state until the next rebind.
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
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.hunds_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        stockInfo = (NewStockRow) getItem(position);
        holder.tvStockName.setText(stockInfo.stockName);
        // Every ".HKD" in the price text is removed, so "12.HKD" shows as "12".
        holder.tvStockPrice.setText("" + stockInfo.issuedPrice.replace(".HKD", ""));
        // End time starts with a yyyyMMdd date
        holder.tvEndDate.setText(DateFormatUtil.convertDateFormat(stockInfo.eiposubscribeEndtime.substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
        holder.tvStockCode.setText("" + stockInfo.stockCode + ".HK");
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  " + position);
                // The row is read again by position at click time, because the stockInfo field
                // changes on every bind.
                HUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockRow) getItem(position), EipoConfig.currentBrokerKey);
            }
        });
        // The enabled state is set on every bind, so a recycled button never keeps the state of
        // the row it showed before.
        boolean bought = boughtArray != null && isInBought(stockInfo.stockCode);
        holder.tvSubscribeStock.setEnabled(!bought);

        return view;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }

    /**
     * Linear scan over the bought codes; TextUtils.equals treats two nulls as equal and a single
     * null as unequal. Callers check that boughtArray is non-null first.
     */
    private boolean isInBought(String stockCode) {
        for (String temp : boughtArray) {
            if (TextUtils.equals(stockCode, temp)) {
                return true;
            }
        }
        return false;
    }
}
