/*
 * Binds each MySubscribeStockRecord in the list it is given to one inflated row. No copy or sort
 * is made: row i is record i. getView formats the raw string fields for display and does no other
 * work.
 */
package com.ixnelia.eipo.versionB.abc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.eipo.ipo2.MySubscribeStockRecord;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ABC family's rows of my applications: name, code, amount, quantity and status.
 */
public class ABC_MySubscribeViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before setData is first called.
     */
    private List<MySubscribeStockRecord> mData = new ArrayList<>();
    private CancelListener cancelListener;

    public ABC_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show on the next
     * redraw.
     */
    public void setData(List<MySubscribeStockRecord> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public void setCancelListener(CancelListener lis) {
        cancelListener = lis;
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
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every text is set again below so no old value stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.abc_eipo_my_subscribe_item, parent, false);
        }
        MySubscribeStockRecord record = mData.get(i);
        ((TextView) convertView.findViewById(R.id.eipo_tv_mystock_name)).setText(record.stock_name);
        ((TextView) convertView.findViewById(R.id.eipo_tv_mystock_code)).setText(record.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_mystock_price)).setText(
                StringHelper.decimalFormat(NumberUtil.getDouble(record.stockAmount, 0), 2));
        ((TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount)).setText(StringHelper.formatIntegerWithComma(record.stockQty));
        ((TextView) convertView.findViewById(R.id.eipo_tv_mystock_status)).setText(record.statusCheck);
        return convertView;
    }

    /** Told when an application was withdrawn, so the owner reloads the list. */
    public interface CancelListener {
        void cancelFinish();
    }
}
