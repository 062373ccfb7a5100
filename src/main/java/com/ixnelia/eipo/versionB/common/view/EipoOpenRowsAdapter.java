package com.ixnelia.eipo.versionB.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.eipo.R;

import java.util.ArrayList;

/**
 * A family's list of open IPOs in rows of hunds2nd_eipo_open_subscribe_item: name, code, offer
 * price, closing day, and a subscribe button. Subclasses say a row's texts and where its button leads.
 */
public abstract class EipoOpenRowsAdapter<T> extends BaseAdapter {
    private ArrayList<T> mData = new ArrayList<>();
    protected final Context context;
    private final LayoutInflater inflater;

    protected EipoOpenRowsAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /** name, code, offer price and closing day of one IPO */
    protected abstract String[] texts(T stock);

    /** The subscribe button of stock's row was tapped. */
    protected abstract void subscribe(T stock);

    public void setData(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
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
        String[] texts = texts(mData.get(position));
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_name)).setText(texts[0]);
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_code)).setText(texts[1] + ".HK");
        ((TextView) convertView.findViewById(R.id.eipo_tv_stock_price)).setText(texts[2]);
        ((TextView) convertView.findViewById(R.id.eipo_tv_end_date)).setText(texts[3]);
        convertView.findViewById(R.id.eipo_tv_subscribe_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(mData.get(position));
            }
        });
        return convertView;
    }
}
