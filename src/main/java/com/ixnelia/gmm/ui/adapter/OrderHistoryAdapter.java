/*
 * Adapts a list of OrderDetail records into an expandable list. Each order is one group row, and
 * each group has exactly one child row holding two action links. getGroupView fills the group row
 * from the order at that position and colours the side and price by comparing orderType with the
 * buy label read once in the constructor. getChildView wires both links to the listener, passing
 * the group position. The adapter keeps the caller's list reference; setOrders swaps in a new list
 * and calls notifyDataSetChanged so the list redraws.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group source: a group position is an index into this list, and getGroupCount calls size() on
     * it, so it must be non-null before the list view first asks for counts.
     */
    private ArrayList<OrderDetail> orders;
    private LayoutInflater inflater;
    private OnOrderHistoryListener listener;

    /**
     * Resolved once from resources so each group bind compares strings instead of reloading them;
     * only buyLabel is compared against orderType.
     */
    private String buyLabel;
    private String sellLabel;

    public OrderHistoryAdapter(Context ctx, ArrayList<OrderDetail> orders, OnOrderHistoryListener listener) {
        super();
        this.orders = orders;
        context = ctx;
        this.listener = listener;

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources rs = ctx.getResources();
        buyLabel = rs.getString(R.string.gmm_trade_order_type_buy);
        sellLabel = rs.getString(R.string.gmm_trade_order_type_sell);
    }

    /**
     * Replaces the list reference rather than editing the old list, then notifies so every visible
     * row is rebuilt from the new data; a null list would make the next getGroupCount throw.
     */
    public void setOrders(ArrayList<OrderDetail> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        // Child rows are built from the group position alone, so no child object is returned.
        return null;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        // The child index is always 0 because each group has one child, so every child id is 0.
        return arg1;
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Every order expands to exactly one row of action links.
        return 1;
    }

    @Override
    public Object getGroup(int arg0) {
        // Delegates to getOrder, which throws IndexOutOfBoundsException for a position outside the
        // list.
        return getOrder(arg0);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    public OrderDetail getOrder(int index) {
        return orders.get(index);
    }

    @Override
    public long getGroupId(int arg0) {
        // Group ids are simply list positions, so the same id names a different order after
        // setOrders changes the list.
        return arg0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean arg2, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gmm_fragment_order_history_expand_item, null);
            holder = new ChildViewHolder();
            holder.particularText = (TextView) convertView.findViewById(R.id.tv_particular);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Captures groupPosition, which is why the parameter is final; the view id tells the two
        // links apart, and clicks from any other view are ignored.
        View.OnClickListener listenerClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_detail) {
                    listener.onDetailClick(groupPosition);
                } else if (id == R.id.tv_particular) {
                    listener.onParticularClick(groupPosition);
                }
            }
        };

        // Both links share one listener instance per bind, so they always report the same group.
        holder.particularText.setOnClickListener(listenerClick);
        holder.detailText.setOnClickListener(listenerClick);

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean arg1, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.gmm_fragment_order_history_main_item, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_staus);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.sideText = (TextView) convertView.findViewById(R.id.tv_order_side);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.tradeNumText = (TextView) convertView.findViewById(R.id.tv_trade_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        OrderDetail order = getOrder(groupPosition);
        holder.timeText.setText(order.mDateTime);
        holder.statusText.setText(order.mDelegationState);
        holder.nameText.setText(order.stockName);
        holder.codeText.setText(order.stockCode);
        // This call overwrites the text set just before it, so the code field ends up as the stock
        // code followed by the market group suffix from MarketCodeUtil.
        holder.codeText.setText(order.stockCode + MarketCodeUtil.getMarketGroup(order.stockMarket));
        // Any orderType other than the buy label, including null, takes the sell branch, so every
        // row is coloured as either buy or sell.
        if (buyLabel.equals(order.orderType)) {
            holder.sideText.setTextColor(context.getResources().getColor(R.color.c0015));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.c0015));
            holder.sideText.setText(convertView.getResources().getString(R.string.gmm_buy));
        } else {
            holder.sideText.setTextColor(context.getResources().getColor(R.color.c0010));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.c0010));
            holder.sideText.setText(convertView.getResources().getString(R.string.gmm_sell));
        }
        // Auction-priced orders show "--" instead of a price; priceType must be non-null, because
        // equals is called on it.
        if (order.priceType.equals(convertView.getResources().getString(R.string.gmm_trade_order_auction_type))) {
            holder.priceText.setText("--");
        } else {
            holder.priceText.setText(order.delegationPrice);
        }
        holder.tradeNumText.setText(order.mTradeNumber);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Caches the group row's text views so recycled rows skip the lookups.
     */
    class GroupViewHolder {
        TextView timeText;
        TextView statusText;
        TextView nameText;
        TextView codeText;
        TextView sideText;
        TextView priceText;
        TextView tradeNumText;
    }

    class ChildViewHolder {
        TextView particularText;
        TextView detailText;
    }

    /**
     * Both callbacks receive the group position, that is, the index into the adapter's current
     * order list.
     */
    public interface OnOrderHistoryListener {
        void onParticularClick(int index);
        void onDetailClick(int index);
    }
}
