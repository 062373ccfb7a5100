/*
 * Backs a list view with a vector of news items, each row being one TextView with the title on the
 * first line and the source and time on the second. setDatas swaps the vector and redraws;
 * changeSkins only redraws, so getView applies the day or night colour again.
 */
package com.velverio.market.module.news.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;

import java.util.Vector;

/**
 * The news rows of a channel: title, source and time; read news are greyed.
 */
public class NewsLyAdapter extends BaseAdapter {

    private Activity activity;
    private Vector<NewsInList> list;

    public NewsLyAdapter(Activity activity, Vector<NewsInList> list) {
        this.activity = activity;
        // Null becomes an empty vector, so getCount and getView need no null checks.
        this.list = list == null ? new Vector<NewsInList>() : list;
    }

    public void setDatas(Vector<NewsInList> list) {
        this.list = list == null ? new Vector<NewsInList>() : list;
        notifyDataSetChanged();
    }

    public void changeSkins() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the cast requires the root of news_ly_item to
        // be a TextView.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.news_ly_item, parent, false));
        NewsInList news = list.get(position);
        row.setText(news.m_title + "\n" + news.m_from + "  " + news.m_time);
        // The skin colour is set on every bind before the read check, so a recycled row that was
        // grey goes back to the normal colour for an unread item.
        ChangeSkinUtils.getInstance().setBase333Color(row, BaseConfig.IS_NIGHT_SKIN);
        if (news.isReaded) {
            row.setTextColor(Color.GRAY);
        }
        return row;
    }
}
