/*
 * Lists IPOs open for subscription. Each row shows the name, the code with an ".HK" suffix, the
 * issue price with ".HKD" removed and the reformatted internet cutoff time, plus a subscribe
 * button that opens the confirm-book activity for the current broker key. When there is no data,
 * setDataEmpty puts one blank placeholder record in the list and sets isDatasEmpty, so the list
 * holds a single invisible row instead of none. setData stores the caller's list and clears that
 * flag.
 */
package com.ixnelia.eipo.versionB.cmsphunds.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股申购界面的适配器
 */
public class CMSPHUNDS_OpenSubscribeViewAdapter extends BaseAdapter {
    private NewStockInfo stockInfo;
    /**
     * setData replaces this with the caller's list. setDataEmpty clears whichever list is current,
     * including a caller's list, and adds the placeholder to it.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    public boolean isDatasEmpty = false; //数据是否为空
    private Context context;
    private LayoutInflater inflater;
    /**
     * Codes that isInBought searches. setBoughtArray refreshes the list only when both this and
     * mData are non-null.
     */
    private ArrayList<String> boughtArray;

    public CMSPHUNDS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<NewStockInfo> datas) {
        mData = datas;
        isDatasEmpty = false;
        notifyDataSetChanged();
    }

    public void setDataEmpty(){
        // The blank record keeps getCount at 1. getView hides that row and returns before reading
        // any of its fields.
        NewStockInfo stockInfo = new NewStockInfo();
        mData.clear();
        mData.add(stockInfo);
        isDatasEmpty = true;
        notifyDataSetChanged();
    }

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

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.cmsphunds_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);
        // Visibility is set on every bind because a recycled row may still be hidden from
        // placeholder use. The early return avoids reading the blank record's fields.
        view.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
        if (isDatasEmpty) {
            return view;
        }
        holder.tvStockName.setText(stockInfo.stockName);
        // Every ".HKD" occurrence is removed, so "8.50.HKD" shows as "8.50".
        holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
        // Reformats the cutoff time between the two given patterns, which differ only in using /
        // or - between the date parts.
        holder.tvEndDate.setText(DateFormatUtil.convert(stockInfo.internetCutoffTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

        // Rebound on every bind so the button opens the record at this bind's position.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("@@@@@@", "申购新股  " + position);
                CMSPHUNDS_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity
                        (context,(NewStockInfo)getItem(position), EipoConfig.currentBrokerKey);
            }
        });
        return view;
    }

    /**
     * Linear scan that returns true on the first match. TextUtils.equals treats two nulls as
     * equal. It iterates boughtArray directly, so setBoughtArray must have stored a non-null list
     * first.
     */
    private boolean isInBought(String code) {
        for (String _code : boughtArray) {
            if (TextUtils.equals(code, _code)) {
                return true;
            }
        }
        return false;
    }
}
