/*
 * Lists new stocks open for subscription, one row each with name, code with ".HK" added, issue
 * price with ".HKD" removed, and a reformatted closing time. When there is no data, setDataEmpty
 * leaves one blank NewStockInfo in the list, and the isDatasEmpty flag makes getView return that
 * row invisible, so the list keeps a single placeholder row. A row's subscribe button is hidden
 * when subStatus is "N" in either case, and otherwise opens the confirm-book screen through a
 * factory keyed by the current broker. setBoughtArray stores a list of stock codes and redraws
 * when data is present.
 */
package com.ixnelia.eipo.versionB.cmspett.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股市场
 */
public class CMSPETT_OpenSubscribeViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    /**
     * True while mData holds only the placeholder from setDataEmpty; setData sets it back to
     * false.
     */
    public boolean isDatasEmpty = false;
    private NewStockInfo stockInfo;
    /**
     * Stock codes given through setBoughtArray; null until that is called.
     */
    private ArrayList<String> boughtArray;

    public CMSPETT_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<NewStockInfo> data) {
        this.mData = data;
        isDatasEmpty = false;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place, which also empties a list the caller passed to setData,
     * then adds one blank record, so getCount returns 1.
     */
    public void setDataEmpty(){
        NewStockInfo stockInfo = new NewStockInfo();
        mData.clear();
        mData.add(stockInfo);
        isDatasEmpty = true;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when both the codes and the data list are non-null; passing null just stores
     * it.
     */
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;

        if (this.boughtArray != null && mData != null) {
            notifyDataSetChanged();
        }
    }

    public boolean isDatasEmpty() {
        return isDatasEmpty;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cmspett_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);
        // Visibility is set on every bind, so a recycled row left invisible by the placeholder
        // becomes visible again once real data arrives.
        convertView.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
        if (isDatasEmpty) {
            return convertView;
        }
        holder.tvStockName.setText(stockInfo.stockName);
        // Strips the ".HKD" suffix, so "3.20.HKD" is shown as "3.20".
        holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
        holder.tvEndDate.setText(DateFormatUtil.convertFormat(stockInfo.stopTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // toUpperCase makes "n" hide the button too, and INVISIBLE rather than GONE keeps the
        // row's layout the same.
        if (stockInfo.subStatus.toUpperCase().equals("N")) {
            holder.tvSubscribeStock.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSubscribeStock.setVisibility(View.VISIBLE);
        }

        // 申购新股
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  " + position);
                // The record is fetched by the bound position at click time and passed to the
                // factory with the current broker key.
                CMSPETT_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);
            }
        });

        return convertView;
    }

    /**
     * Case-sensitive match of a code against boughtArray through TextUtils.equals, which also
     * counts two nulls as equal; boughtArray must be set before this runs.
     */
    private boolean isInBought(String stockCode) {
        for (String code : this.boughtArray) {
            if (TextUtils.equals(stockCode, code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Caches a row's text views so they are looked up only when the row is inflated.
     */
    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
