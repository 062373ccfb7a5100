package com.ixnelia.eipo.versionB.infoc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.ipo.allot.IpoStockInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;

import java.util.ArrayList;

/**
 * The INFOC family's list of open IPOs: name, code, highest offer price, closing day, and a
 * subscribe button that opens the order form.
 */
public class INFOC_OpenSubscribeViewAdapter extends BaseAdapter {
    public ArrayList<IpoStockInfo> mData = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public INFOC_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<IpoStockInfo> data) {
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
        IpoStockInfo stock = mData.get(position);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stock.stockName);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stock.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(stock.issuePriceMax);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(stock.onlineEndDate);
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, INFOC_EipoApplyStockFillActivity.class);
                intent.putExtra("STOCK_INFO", mData.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
