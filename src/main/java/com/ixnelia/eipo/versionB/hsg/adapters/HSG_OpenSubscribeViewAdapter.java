package com.ixnelia.eipo.versionB.hsg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.ipo.buy.NewStockRow;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.hsg.ui.HSG_EipoConfirmBookActivity;

import java.util.ArrayList;

/**
 * The HSG family's list of open IPOs: name, code, highest offer price, closing time, and a
 * subscribe button that opens the agreement screen.
 */
public class HSG_OpenSubscribeViewAdapter extends BaseAdapter {
    public ArrayList<NewStockRow> mData = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public HSG_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<NewStockRow> data) {
        mData = data;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hunds2nd_eipo_open_subscribe_item, parent, false);
        }
        NewStockRow stock = mData.get(position);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stock.stock_name);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stock.stock_code + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(stock.highest_price);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(stock.stop_time);
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSG_EipoConfirmBookActivity.intentMe(context, mData.get(position));
            }
        });
        return convertView;
    }
}
