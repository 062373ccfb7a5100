/*
 * Feeds a ListView in which each row is a list of strings, laid out as text views inside one
 * LinearLayout. upDateData swaps in a new list of rows and refreshes the view. getView reuses row
 * views through a ViewHolder tag and rebuilds the row's child views on every bind. Strings
 * containing a slash use the 666 skin colour and all others use the 333 colour, both following the
 * night-skin flag.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财列表-右边子类列表
 */

public class MarketFinacelistRightItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so that getCount returns 0 until upDateData is called.
     */
    private List<ArrayList<String>> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public MarketFinacelistRightItemAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        LogUtils.d(objects);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ArrayList<String> getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置数据源
     *
     * @param list 新数据源
     */
    public void upDateData(List<ArrayList<String>> list) {
        // Stores the given list without copying it. The list must not be null, because getCount
        // calls size on it.
        this.objects = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.market_finacelist_right_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((ArrayList<String>) this.getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    /**
     * 处理界面显示数据
     *
     * @param object 数据对象
     * @param holder ViewHolder
     */
    private void initializeViews(ArrayList<String> object, ViewHolder holder) {
        // Children are cleared first because a recycled row view still holds the text views of the
        // row it showed before.
        holder.itemRightLl.removeAllViews();

        // An empty row gets a single "--" entry written into the caller's list itself, so later
        // binds of the same row find one entry.
        if (object.size() == 0) {       //判断是否存在数据
            object.add(0, "--");
        }

        for (int i = 0; i < object.size(); i++) {
            holder.itemRightLl.addView(getRightTv(object.get(i)));
        }
    }

    /**
     * 获取子类布局
     */
    public View getRightTv(String str) {
        // A fresh view is inflated for every string on every bind; for example, a row of three
        // strings adds three new views each time it is bound.
        View one = View.inflate(context, R.layout.market_finacelist_right_tv, null);
        TextView tv = (TextView) one.findViewById(R.id.tv_finacelist_name);
        // indexOf returns -1 when there is no slash, so "abc" gets the 333 colour and "a/b" gets
        // the 666 colour.
        if (str.indexOf("/") < 0) {     //判断是否存在“/”
            ChangeSkinUtils.getInstance(context).setBase333Color(tv, MarketConfig.IS_NIGHT_SKIN);
        } else {
            ChangeSkinUtils.getInstance(context).setBase666Color(tv, MarketConfig.IS_NIGHT_SKIN);
        }
        tv.setText(str);
        return one;
    }


    protected class ViewHolder {
        private LinearLayout itemRightLl;
        private ImageView calendar;

        public ViewHolder(View convertView) {
            itemRightLl = (LinearLayout) convertView.findViewById(R.id.item_right_ll);
        }
    }
}
