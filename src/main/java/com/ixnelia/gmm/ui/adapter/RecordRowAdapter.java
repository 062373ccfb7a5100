package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of records shown one per row of layout gmm_record_item: date, name, value and a detail
 * line. Subclasses say which text of a record goes in each column.
 */
public abstract class RecordRowAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected List<T> items;

	protected RecordRowAdapter(List<T> items, Context context) {
		this.items = items == null ? new ArrayList<T>() : items;
		this.context = context;
	}

	/** date, name, value and detail of one record */
	protected abstract String[] columns(T item);

	public void setData(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gmm_record_item, parent, false);
		}
		String[] c = columns(items.get(position));
		((TextView) convertView.findViewById(R.id.tv_record_date)).setText(c[0]);
		((TextView) convertView.findViewById(R.id.tv_record_name)).setText(c[1]);
		((TextView) convertView.findViewById(R.id.tv_record_value)).setText(c[2]);
		((TextView) convertView.findViewById(R.id.tv_record_detail)).setText(c[3]);
		return convertView;
	}
}
