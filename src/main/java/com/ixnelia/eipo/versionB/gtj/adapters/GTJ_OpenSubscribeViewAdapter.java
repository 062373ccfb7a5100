/*
 * Binds a list of NewStockInfo records to list rows, one row per record. setData replaces the list
 * and triggers a redraw. getView reuses a recycled row or inflates a new one. It then shows the
 * name, the code with ".HK" appended, the offer price as given and the application deadline
 * reformatted for reading.
 */
package com.ixnelia.eipo.versionB.gtj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.ixnelia.eipo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The GTJ family's open IPO rows: name, code, offer price and the application deadline.
 */
public class GTJ_OpenSubscribeViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Empty until setData, so no rows show. setData keeps the passed list itself, and a null list
     * would make getCount throw.
     */
    private List<NewStockInfo> mData = new ArrayList<>();

    public GTJ_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setData(List<NewStockInfo> datas) {
        mData = datas;
        // Makes the attached list re-read getCount and getView for the new records.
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

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent for layout params but not attached, as the list attaches it.
            convertView = inflater.inflate(R.layout.gtj_eipo_open_subscribe_item, parent, false);
        }
        // applyLastTime is read as a fourteen-digit yyyyMMddHHmmss string and shown as yyyy-MM-dd
        // HH:mm:ss. ipoPrice is shown as received, without number formatting.
        NewStockInfo stock = mData.get(i);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stock.stockName);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stock.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(stock.ipoPrice);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(DateFormatUtil.convertFormat(stock.applyLastTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }
}
