/*
 * List adapter for open IPO offerings. getView binds each NewStockInfo row with its name, code,
 * price range and end date. It enables the subscribe button unless the stock code is in the bought
 * list. setData and setBoughtArray each trigger a redraw, so they can arrive in either order, and
 * while the bought list is null every button stays enabled. A tap on the button passes the row's
 * item and the current broker key to the confirm-book factory.
 */
package com.ixnelia.eipo.versionB.msn.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.ttl.adapters.TTL_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoConfirmBookActivityFactory;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class MSN_OpenSubscribeViewAdapter extends TTL_OpenSubscribeViewAdapter {


    /**
     * Replaced as a whole by setData without copying. getCount, getItem and getView all read it,
     * so it must not be null.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    private NewStockInfo stockInfo;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> boughtArray;

    public MSN_OpenSubscribeViewAdapter(Context c, LayoutInflater inflater) {
        super(c, inflater);
        this.context = c;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> newStockList) {

        mData = newStockList;
        notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // Redraws only when both lists are present. Setting the bought list to null leaves the
        // drawn button states as they are until the next redraw.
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
        if (convertView == null) {
            // Uses the TTL row layout; the holder caches its child views for recycled rows.
            convertView = inflater.inflate(R.layout.ttl_eipo_open_subscribe_item, parent, false);
            holder = new ViewHolder();
            holder.tvStockName = convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = convertView.findViewById(R.id.eipo_tv_subscribe_stock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shared field overwritten per bind, so the click handler keeps its own copy of the item
        // bound here.
        stockInfo = (NewStockInfo) getItem(position);
        final NewStockInfo boundInfo = stockInfo;

        holder.tvStockName.setText(stockInfo.stockName);

        holder.tvStockPrice.setText(StringHelper.keepDecimal(stockInfo.minPrice, 3) + "-"
                + StringHelper.keepDecimal(stockInfo.maxPrice, 3));
        holder.tvEndDate.setText(stockInfo.EIPOEndDate);
        // The code is shown with ".HK" appended.
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The button is enabled while no bought list is known or while this code is absent from
        // it. Checking for null first keeps isInBought from running on a null list.
        holder.tvSubscribeStock.setEnabled(boughtArray == null || !isInBought(stockInfo.stockCode));

        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("@@@@@@", "申购新股  " + position);
                // Uses the item captured at bind time, so it matches the row as displayed.
                TTL_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, boundInfo, EipoConfig.currentBrokerKey);
            }
        });

        return convertView;
    }

    /**
     * A linear scan of the bought list. TextUtils.equals treats two nulls as equal, and the caller
     * must make sure boughtArray is non-null.
     */
    private boolean isInBought(String stockCode) {
        for (String s : boughtArray) {
            if (TextUtils.equals(stockCode, s)) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
