/*
 * Holds a growing list of notices for a ListView. updateData replaces the list, addData appends a
 * page, and both notify the view. Each row binds title and time, and on tap hands the notice to
 * BaseRouteConfig.startPDFDownActivity when it has an attachment URL.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.newsService.NoticeInList;
import com.velverio.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of a stock: title and time; a tap opens the notice document in the app's PDF reader.
 */
public class StockNoticeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * addAll copies the elements in; the adapter never keeps the caller's list.
     */
    private final List<NoticeInList> notices = new ArrayList<>();

    public StockNoticeAdapter(Context context) {
        this.context = context;
    }

    /** The first page. */
    public void updateData(List<NoticeInList> list) {
        // Clears first, then adds, so passing null empties the view.
        notices.clear();
        addData(list);
    }

    /** A further page. */
    public void addData(List<NoticeInList> list) {
        // A null page adds nothing but still notifies.
        if (list != null) {
            notices.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public NoticeInList getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; the views are then looked up by id on every
        // call, since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_item_stock_notice, parent, false);
        }
        final NoticeInList notice = notices.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(notice.m_title);
        ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(notice.m_time);
        // The listener is replaced on every bind so a recycled row opens its current notice.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on notices without an attachment URL do nothing.
                if (!TextUtils.isEmpty(notice.m_atta_url)) {
                    BaseRouteConfig.startPDFDownActivity(notice);
                }
            }
        });
        return convertView;
    }
}
