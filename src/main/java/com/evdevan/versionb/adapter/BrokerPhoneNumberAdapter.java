/*
 * Fills a list view from customer-service entries, one row per entry with a name line and a value
 * line. A null list shows zero rows, and rows are reused through convertView.
 */
package com.evdevan.versionb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.versionb.R;
import com.evdevan.versionb.bean.BrokerPhoneNumberBean;

import java.util.ArrayList;

/**
 * The customer-service list: name, and the number (or the entry's own display text).
 */
public class BrokerPhoneNumberAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<BrokerPhoneNumberBean> list;

    public BrokerPhoneNumberAdapter(Context context, ArrayList<BrokerPhoneNumberBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BrokerPhoneNumberBean getItem(int position) {
        // There is no bounds check; the list view only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps its views and just gets new
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.versionb_item_contact_service, parent, false);
        }
        // The value line shows m_CustomerShow when it is not empty and the phone otherwise. For
        // example, phone "123" with show "Call us" displays "Call us", and with show "" it
        // displays "123".
        BrokerPhoneNumberBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(bean.getM_CustomerName());
        ((TextView) convertView.findViewById(R.id.tv_contact_value)).setText(
                TextUtils.isEmpty(bean.m_CustomerShow) ? bean.getM_CustomerPhone() : bean.m_CustomerShow);
        return convertView;
    }
}
