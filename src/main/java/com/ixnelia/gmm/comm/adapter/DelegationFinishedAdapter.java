/*
 * List adapter that draws one row per OrderDetail. Each row shows the stock name, the code with a
 * market icon, prices with three decimals, the traded number, the time, a state name and a buy or
 * sell label coloured by order type. getView inflates a row layout once and then reuses it through
 * a holder kept as the view's tag. It reads the list through getEntry at draw time, and setItems
 * does not notify, so the caller must call notifyDataSetChanged after swapping data.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DelegationFinishedAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderDetail> items;
    /**
     * Order-type code compared with each row's orderType; an equal value shows the buy label and
     * colour, and any other value, including null, shows sell.
     */
    private String buyOrderType;
    private String sellOrderType;
    /**
     * Maps a raw delegation-state code to its display text; codes missing from the map are shown
     * unchanged.
     */
    private HashMap<String, String> statusNames;
    private LayoutInflater inflater;
    /**
     * Text colours resolved once in the constructor so getView does not look them up for every
     * row.
     */
    private int buyColor;
    private int sellColor;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show up
     * on the next redraw.
     */
    public DelegationFinishedAdapter(Context context, ArrayList<OrderDetail> items, String buyOrderType, String sellOrderType, HashMap<String, String> statusNames) {
        this.context = context;
        this.items = items;
        this.buyOrderType = buyOrderType;
        this.sellOrderType = sellOrderType;
        this.statusNames = statusNames;
        buyColor = context.getResources().getColor(R.color.c0015);
        sellColor = context.getResources().getColor(R.color.c0010);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the list keeps showing
     * old rows until the caller notifies.
     */
    public void setItems(ArrayList<OrderDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Positions must lie in 0..getCount()-1; ArrayList.get throws for anything outside that range.
     */
    public OrderDetail getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinishedRowHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are cached in a new holder; recycled rows skip findViewById by reading the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_delegation_finished_item, null);
            holder = new FinishedRowHolder();
            holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.stockCodeView = (TextView) convertView.findViewById(R.id.tv_stock_code_and_market);
            holder.delegationPriceView = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.averagePriceView = (TextView) convertView.findViewById(R.id.tv_average_price);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.finishedNumberView = (TextView) convertView.findViewById(R.id.tv_finished_number);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_delegation_state);
            holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_order_type);
            convertView.setTag(holder);
        } else {
            holder = (FinishedRowHolder) convertView.getTag();
        }

        OrderDetail detail = getEntry(position);
        holder.stockNameView.setText(detail.stockName);

        holder.stockCodeView.setText(detail.stockCode);
        Drawable drawable = null;
        // Several market codes share one icon; for example "SHA", "SHB" and "CHY" all get the SH
        // icon. A code that matches no branch leaves drawable null.
        if ("HK".equals(detail.stockMarket) || "HKG".equals(detail.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_hk);
        } else if ("SH".equals(detail.stockMarket) ||
                "SHA".equals(detail.stockMarket) ||
                "SHB".equals(detail.stockMarket) ||
                "CHY".equals(detail.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sh);
        } else if ("SZ".equals(detail.stockMarket) ||
                "SZA".equals(detail.stockMarket) ||
                "SZB".equals(detail.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_sz);
        } else if ("US".equals(detail.stockMarket) ||
                "USA".equals(detail.stockMarket)) {
            drawable = context.getResources().getDrawable(R.drawable.trade_account_market_type_us);
        }
        // Always setting the left drawable, even to null, clears an icon left over from the row
        // this view showed before it was recycled.
        holder.stockCodeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.delegationPriceView.setText(NumberUtils.formatDecimal(detail.delegationPrice, 3));
        holder.averagePriceView.setText(NumberUtils.formatDecimal(detail.averagePrice, 3));
        holder.finishedNumberView.setText(detail.mTradeNumber);
        holder.timeView.setText(detail.mDateTime);
        // Falls back to the raw state code when the map has no display name, so an unknown state
        // still shows something.
        String stateName = statusNames.get(detail.mDelegationState);
        holder.stateView.setText(stateName == null ? detail.mDelegationState : stateName);
        // buyOrderType must not be null here, because equals is called on it; the labels read buy
        // and sell.
        holder.orderTypeView.setText(buyOrderType.equals(detail.orderType) ? "买入" : "卖出");
        holder.orderTypeView.setTextColor(buyOrderType.equals(detail.orderType) ? buyColor : sellColor);

        return convertView;
    }

    class FinishedRowHolder {
        TextView stockNameView;
        TextView stockCodeView;
        TextView delegationPriceView;
        TextView averagePriceView;
        TextView timeView;
        TextView finishedNumberView;
        TextView stateView;
        TextView orderTypeView;
    }
}
