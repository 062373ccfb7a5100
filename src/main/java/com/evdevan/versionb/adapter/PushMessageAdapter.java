/*
 * Lists broker notices using the contact-service row layout, with the title on the name line and
 * the time on the value line. Tapping a row opens PushMessageDetailActivity with that notice's
 * title and content. updateData swaps in a whole new list and redraws.
 */
package com.evdevan.versionb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.versionb.R;
import com.evdevan.versionb.bean.ResponseBrokerNotication;
import com.evdevan.versionb.ui.PushMessageDetailActivity;

import java.util.ArrayList;

/**
 * The broker notices: title and time; a tap opens the notice.
 */
public class PushMessageAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<ResponseBrokerNotication.DataBean> list;

    public PushMessageAdapter(Context context, ArrayList<ResponseBrokerNotication.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateData(ArrayList<ResponseBrokerNotication.DataBean> list) {
        // The new list replaces the old one by reference. notifyDataSetChanged makes the list view
        // call getCount and getView again, and passing null empties the view.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ResponseBrokerNotication.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.versionb_item_contact_service, parent, false);
        }
        final ResponseBrokerNotication.DataBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.tv_contact_value)).setText(bean.time);
        // A new listener is set on every bind, so a recycled row opens the notice it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PushMessageDetailActivity.class);
                // The detail screen must read the notice from the "title" and "content" extras.
                intent.putExtra("title", bean.title);
                intent.putExtra("content", bean.content);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
