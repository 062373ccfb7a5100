/*
 * Shows one row per deal entry: name and code, net amount, bought and sold amounts with optional
 * percent texts, and a three-part bar. The constructor keeps only the context and the rows, using
 * an empty list for null. The bar values, the largest total and the percent texts stay empty until
 * update supplies them as parallel lists indexed like the rows, and then redraws the list.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.service.market.response.ResponseTenBigdealDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The ten most traded Connect stocks of a day: name and code, net amount, and a bar of bought
 * against sold amounts scaled to the largest total, with the bought and sold shares in percent.
 */
public class TenBigDealStockAdapter extends BaseAdapter {
    private final Context context;
    private List<ResponseTenBigdealDate.DataBean.ListBean> rows;
    private List<Float> totals = new ArrayList<>();
    private List<Float> bought = new ArrayList<>();
    private List<Float> sold = new ArrayList<>();
    /**
     * The value that fills a whole bar; zero or less leaves every bar without bought and sold
     * parts.
     */
    private float maxTotal;
    private List<String> boughtPercent = new ArrayList<>();
    private List<String> soldPercent = new ArrayList<>();

    public TenBigDealStockAdapter(Context context, List<ResponseTenBigdealDate.DataBean.ListBean> rows,
                                  ResponseTenBigdealDate.DataBean.TodayBean today, View headView) {
        this.context = context;
        this.rows = rows == null ? new ArrayList<ResponseTenBigdealDate.DataBean.ListBean>() : rows;
    }

    /**
     * Replaces every list at once and uses them as passed; a list shorter than rows leaves the
     * later rows without a percent text or bar part.
     */
    public void update(List<ResponseTenBigdealDate.DataBean.ListBean> rows, ResponseTenBigdealDate.DataBean.TodayBean today,
                       List<Float> totals, List<Float> bought, List<Float> sold, float maxTotal,
                       List<String> boughtPercent, List<String> soldPercent) {
        this.rows = rows;
        this.totals = totals;
        this.bought = bought;
        this.sold = sold;
        this.maxTotal = maxTotal;
        this.boughtPercent = boughtPercent;
        this.soldPercent = soldPercent;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_item_ten_big_deal, parent, false);
        }
        ResponseTenBigdealDate.DataBean.ListBean row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_deal_name)).setText(row.Name + " " + row.Code);
        ((TextView) convertView.findViewById(R.id.tv_deal_net)).setText(row.BuySell);
        ((TextView) convertView.findViewById(R.id.tv_deal_buy)).setText(row.BuyIn + (position < boughtPercent.size() ? " " + boughtPercent.get(position) : ""));
        ((TextView) convertView.findViewById(R.id.tv_deal_sell)).setText(row.SellOut + (position < soldPercent.size() ? " " + soldPercent.get(position) : ""));
        // Missing values count as zero, so a row beyond the bought or sold lists draws no coloured
        // part.
        float buy = position < bought.size() ? bought.get(position) : 0;
        float sell = position < sold.size() ? sold.get(position) : 0;
        // For maxTotal 200, bought 60 and sold 40, the scale is 0.005 and the weights are 0.3, 0.2
        // and 0.5 for the rest; with maxTotal 0 the scale is 0 and the rest takes weight 1.
        float scale = maxTotal > 0 ? 1f / maxTotal : 0;
        weight(convertView.findViewById(R.id.v_deal_buy), buy * scale);
        weight(convertView.findViewById(R.id.v_deal_sell), sell * scale);
        // Clamped at zero so a row whose bought plus sold exceeds maxTotal gets no negative
        // weight; only its two parts then carry weight.
        weight(convertView.findViewById(R.id.v_deal_rest), Math.max(0, 1 - (buy + sell) * scale));
        return convertView;
    }

    /**
     * Expects the view to sit in a LinearLayout; setLayoutParams is called so the new weight takes
     * effect on the next layout.
     */
    private static void weight(View view, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }
}
