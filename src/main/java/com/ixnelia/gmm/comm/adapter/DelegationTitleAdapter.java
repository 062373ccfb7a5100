/*
 * List adapter over OrderDetail rows that inflates a title-row layout, caches its text views and
 * progress bar in a holder kept as the view tag, and reuses it for recycled rows. getCount and
 * getEntry read the list passed to the constructor. On each bind, getView sets only the progress
 * bar, to a random value, and writes nothing to the text views.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;

import java.util.ArrayList;

public class DelegationTitleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderDetail> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Keeps the list by reference and resolves the inflater once for all rows.
     */
    public DelegationTitleAdapter(Context context, ArrayList<OrderDetail> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderDetail getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleRowHolder holder;
        // A null convertView means a fresh row: the layout is inflated and its views cached;
        // otherwise the holder comes from the recycled view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_delegation_title_item, null);
            holder = new TitleRowHolder();
            holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.stockCodeView = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.delegationPriceView = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.averagePriceView = (TextView) convertView.findViewById(R.id.tv_average_price);
            holder.turnoverBar = (ProgressBar) convertView.findViewById(R.id.pb_turnover);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.finishedView = (TextView) convertView.findViewById(R.id.tv_finished);
            convertView.setTag(holder);
        } else {
            holder = (TitleRowHolder) convertView.getTag();
        }
        // Math.random() lies in [0, 1), so the cast gives 0 to 99; for example 0.427 becomes 42.
        // The value changes every time the row is redrawn.
        holder.turnoverBar.setProgress((int) (Math.random() * 100));

        return convertView;
    }

    class TitleRowHolder {
        TextView stockNameView;
        TextView stockCodeView;
        TextView delegationPriceView;
        TextView averagePriceView;
        ProgressBar turnoverBar;
        TextView timeView;
        TextView finishedView;
    }
}
