package com.ixnelia.eipo.versionB.cpy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cpy.ui.CPY_EIPOStockInfoActivity;

import java.util.ArrayList;

/**
 * The CPY family's list of open IPOs: name, code, offer price, closing day, and a button that
 * opens the IPO's new-issue page.
 */
public class CPY_OpenSubscribeViewAdapter extends BaseAdapter {
    public ArrayList<IpoIssueInfo> mData = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;

    public CPY_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setData(ArrayList<IpoIssueInfo> data) {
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
        IpoIssueInfo stock = mData.get(position);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(stock.stockname);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(stock.stockCode + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(stock.issue_price);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(stock.close_time);
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CPY_EIPOStockInfoActivity.class);
                intent.putExtra("STOCK_INFO", mData.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
