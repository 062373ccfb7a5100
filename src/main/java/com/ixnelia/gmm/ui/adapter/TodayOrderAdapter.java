/*
 * Adapts today's orders into an expandable list. Each OrderDetail is a group row, and each group
 * has exactly one child row with three action links whose clicks reach OnTodayOrderListener with
 * the group position. getGroupView colours side and price by comparing orderType with the buy
 * label, shows "--" for auction-priced orders, and picks a status icon from mStatus. The adapter
 * keeps the caller's list reference; setOrders replaces it and notifies so rows rebind.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;

import java.util.ArrayList;

public class TodayOrderAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group positions index this list directly; it must be non-null, because getGroupCount calls
     * size() on it.
     */
    private ArrayList<OrderDetail> orders;
    private LayoutInflater inflater;
    /**
     * Receives every child-link click; it must be non-null before any link is tapped.
     */
    private OnTodayOrderListener listener;

    /**
     * Resolved once at construction; only buyLabel is compared against orderType.
     */
    private String buyLabel;
    private String sellLabel;

    public TodayOrderAdapter(Context ctx, ArrayList<OrderDetail> orders, OnTodayOrderListener listener) {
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
     * Replaces the list reference and notifies so every visible group rebinds against the new
     * orders.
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
        // The child index is always 0 because each group has one child.
        return arg1;
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Every order expands to exactly one row of edit, cancel and detail links.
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
        // Group ids are positions, so after setOrders the same id can refer to another order.
        return arg0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean arg2, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gmm_expand_order_today_child_item, null);
            holder = new ChildViewHolder();
            holder.particularText = (TextView) convertView.findViewById(R.id.tv_particular);
            holder.editText = (TextView) convertView.findViewById(R.id.tv_to_edit);
            holder.cancelText = (TextView) convertView.findViewById(R.id.tv_to_cancle);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Captures the final groupPosition; the clicked view's id chooses which of the three
        // callbacks runs, and clicks from other views do nothing.
        View.OnClickListener listenerClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_to_edit) {
                    listener.onEditClick(groupPosition);
                } else if (id == R.id.tv_to_cancle) {
                    listener.onCancelClick(groupPosition);
                } else if (id == R.id.tv_particular) {
                    listener.onParticularClick(groupPosition);
                }
            }
        };

        // All three links share one listener per bind, so they always report the same group.
        holder.particularText.setOnClickListener(listenerClick);
        holder.editText.setOnClickListener(listenerClick);
        holder.cancelText.setOnClickListener(listenerClick);

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean arg1, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.gmm_expand_order_today_main_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.sideText = (TextView) convertView.findViewById(R.id.tv_order_side);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tradeNumText = (TextView) convertView.findViewById(R.id.tv_trade_num);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_stock_status);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status_pic);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        OrderDetail order = getOrder(groupPosition);
        holder.nameText.setText(order.stockName);
        holder.codeText.setText(order.stockCode);
        // Overwrites the previous line's text, so the code field shows the stock code followed by
        // the market group suffix.
        holder.codeText.setText(order.stockCode + MarketCodeUtil.getMarketGroup(order.stockMarket));
        // Any orderType other than the buy label, including null, is drawn with the sell colour
        // and sell text.
        if (buyLabel.equals(order.orderType)) {
            holder.sideText.setTextColor(context.getResources().getColor(R.color.c0015));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.c0015));
            holder.sideText.setText(convertView.getResources().getString(R.string.gmm_buy));
        } else {
            holder.sideText.setTextColor(context.getResources().getColor(R.color.c0010));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.c0010));
            holder.sideText.setText(convertView.getResources().getString(R.string.gmm_sell));
        }
        // priceType must be non-null; auction-priced orders show "--" in place of the price.
        if (order.priceType.equals(convertView.getResources().getString(R.string.gmm_trade_order_auction_type))) {
            holder.priceText.setText("--");
        } else {
            holder.priceText.setText(order.delegationPrice);
        }
        // Ordered and traded quantities, state and time are shown exactly as they appear on the
        // order.
        holder.numText.setText(order.mDelegationNumber);
        holder.tradeNumText.setText(order.mTradeNumber);
        holder.statusText.setText(order.mDelegationState);
        holder.timeText.setText(order.mDateTime);
        // "3" selects the traded icon, "2" the partly traded icon, and any other value, including
        // an empty string, the untraded icon; mStatus must be non-null.
        if (order.mStatus.equals("3")) {
            holder.statusImage.setImageResource(R.drawable.broker_status_traded);
        } else if (order.mStatus.equals("2")) {
            holder.statusImage.setImageResource(R.drawable.broker_status_trade_portion);
        } else {
            holder.statusImage.setImageResource(R.drawable.broker_status_un_trade);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Caches the group row's views, including the status image, so recycled rows skip the lookups.
     */
    class GroupViewHolder {
        TextView nameText;
        TextView codeText;
        TextView sideText;
        TextView priceText;
        TextView numText;
        TextView tradeNumText;
        TextView statusText;
        ImageView statusImage;
        TextView timeText;
    }

    /**
     * Caches the three link views of the child row.
     */
    class ChildViewHolder {
        TextView particularText;
        TextView editText;
        TextView cancelText;
    }

    /**
     * Every callback receives the group position, that is, the index into the adapter's current
     * order list.
     */
    public interface OnTodayOrderListener {
        void onParticularClick(int index);

        void onEditClick(int index);

        void onCancelClick(int index);
    }
}
