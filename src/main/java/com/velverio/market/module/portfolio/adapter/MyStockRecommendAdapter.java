/*
 * Feeds a list view of recommended subjects, two text lines per row. Title and description are
 * read from the subject's public fields by name, so a subject type that lacks one of them still
 * gets a row.
 */
package com.velverio.market.module.portfolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.service.stockPickingService.SubjectInList;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

/**
 * The rows of the recommended-subjects list: the subject's name (m_name or m_title) and its
 * description (m_desc), else its serial number.
 */
public class MyStockRecommendAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null: a null list given to the constructor or to update becomes an empty one.
     */
    private List<SubjectInList> beans;

    public MyStockRecommendAdapter(Context context, Vector<SubjectInList> beans) {
        this.context = context;
        this.beans = beans == null ? new Vector<SubjectInList>() : beans;
    }

    public void update(Vector<SubjectInList> beans) {
        this.beans = beans == null ? new Vector<SubjectInList>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public SubjectInList getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled view when given one; both text lines are set on every call, so no
            // text from an earlier row remains.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        SubjectInList s = getItem(position);
        // The title falls back from m_name to m_title to m_serialno, taking the first field that
        // exists and is not null.
        String title = field(s, "m_name");
        if (title == null) title = field(s, "m_title");
        if (title == null) title = s.m_serialno;
        String desc = field(s, "m_desc");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(desc == null ? "" : desc);
        return convertView;
    }

    /**
     * Returns the field's string form, or null when the field is missing, not public, unreadable
     * or null; any exception is swallowed.
     */
    private static String field(Object o, String name) {
        try {
            Field f = o.getClass().getField(name);
            Object v = f.get(o);
            return v == null ? null : v.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
