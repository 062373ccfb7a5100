/*
 * Draws one row per price level from a socket statistics bean, whose rows are string lists [price,
 * buy, sell, neutral]. setData pulls the list out through a null-checked chain, falling back to an
 * empty list, and stores the largest total the caller passes. Each bind sums the three volumes and
 * sets layout weights on four views. The filled part of the bar is total/maxTotal, split by the
 * shares of buy, sell and neutral, and the rest view takes the remainder.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.JNumber;
import com.velverio.market.R;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The volume traded at each price (rows [price, buy, sell, neutral]): the price coloured
 * against the previous close, a bar of the volume against the largest one split into its buy,
 * sell and neutral parts, and the volume.
 */
public class StockTradeFenjiaAdapter extends RecyclerView.Adapter<StockTradeFenjiaAdapter.Holder> {
    protected final Context context;
    private final StockChgStyle style;
    /**
     * Never null: setData puts an empty list here when any link of the chain is missing.
     */
    private List<List<String>> rows = new ArrayList<>();
    /**
     * The scale for the bars, given by the caller as the largest row total; 0 or less draws no
     * bar.
     */
    private int maxTotal;
    /**
     * Reference for the price colour; the two-argument setData leaves it unchanged.
     */
    private float prevClose;

    public StockTradeFenjiaAdapter(Context context, RDSItemPriceStatisticsDataBean data, int maxTotal, float prevClose, String code) {
        this.context = context;
        style = new StockChgStyle(context);
        setData(data, maxTotal, prevClose);
    }

    /**
     * Stores the close before delegating, so the refresh there already sees it.
     */
    public void setData(RDSItemPriceStatisticsDataBean data, int maxTotal, float prevClose) {
        this.prevClose = prevClose;
        setData(data, maxTotal);
    }

    /**
     * Keeps the previous close, for updates where only the volumes change.
     */
    public void setData(RDSItemPriceStatisticsDataBean data, int maxTotal) {
        this.maxTotal = maxTotal;
        rows = data != null && data.getStext() != null && data.getStext().getData() != null
                && data.getStext().getData().getList() != null ? data.getStext().getData().getList() : new ArrayList<List<String>>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.market_item_fenjia, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        List<String> row = rows.get(position);
        float price = JNumber.getFloat(row.get(0));
        // Missing columns count as 0, so a row holding only a price has total 0.
        double buy = row.size() > 1 ? JNumber.getDouble(row.get(1)) : 0;
        double sell = row.size() > 2 ? JNumber.getDouble(row.get(2)) : 0;
        double neutral = row.size() > 3 ? JNumber.getDouble(row.get(3)) : 0;
        double total = buy + sell + neutral;
        holder.price.setText(row.get(0));
        // Coloured by the sign of price minus close; for example, 10.2 against 10.0 is positive.
        holder.price.setTextColor(style.getColor(price - prevClose));
        // Cast to long, so any fraction is dropped.
        holder.volume.setText(String.valueOf((long) total));
        // With maxTotal 1000 and buy 300, sell 100, neutral 100, total is 500 and share is 0.5.
        // The weights are then buy 0.3, sell 0.1, neutral 0.1 and rest 0.5, which sum to 1.
        float share = maxTotal > 0 ? (float) (total / maxTotal) : 0;
        weight(holder.buy, share * fraction(buy, total));
        weight(holder.sell, share * fraction(sell, total));
        weight(holder.neutral, share * fraction(neutral, total));
        // rest keeps the bar's full width constant. If total exceeds maxTotal, 1 - share is
        // negative and weight clamps it to 0.
        weight(holder.rest, 1 - share);
    }

    private static float fraction(double part, double total) {
        // Avoids dividing by zero for a price level with no volume.
        return total > 0 ? (float) (part / total) : 0;
    }

    private static void weight(View view, float weight) {
        // The cast needs each bar view to sit directly in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Clamps negative weights to 0.
        params.weight = Math.max(0, weight);
        view.setLayoutParams(params);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView price;
        final TextView volume;
        final View buy;
        final View sell;
        final View neutral;
        final View rest;

        Holder(View view) {
            super(view);
            price = (TextView) view.findViewById(R.id.tv_fenjia_price);
            volume = (TextView) view.findViewById(R.id.tv_fenjia_volume);
            buy = view.findViewById(R.id.v_fenjia_buy);
            sell = view.findViewById(R.id.v_fenjia_sell);
            neutral = view.findViewById(R.id.v_fenjia_neutral);
            rest = view.findViewById(R.id.v_fenjia_rest);
        }
    }
}
