/*
 * List adapter for queried orders. Each row shows the stock name, the code joined to a short
 * market suffix, the delegation price and a buy or sell label coloured by order type, the
 * formatted order and trade counts, and state and price-type names taken from lookup maps, with
 * the raw codes as fallback. Rows reuse their child views through a holder stored as the view tag.
 * setItems and sortBy both call notifyDataSetChanged. sortBy reorders the shared list in place, so
 * the caller's list is reordered too.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.OrderDetail;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 查询委托结果的adapter
 */
public class DelegationQueryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderDetail> items;
    /**
     * Compared with each row's orderType to pick buy colour and label; any non-matching value is
     * drawn as sell.
     */
    private String buyOrderType;
    private String sellOrderType;
    /**
     * Maps a price-type code to its display text; unmapped codes are shown raw.
     */
    private HashMap<String, String> priceTypeNames;
    /**
     * Maps a delegation-state code to its display text; unmapped codes are shown raw.
     */
    private HashMap<String, String> stateNames;
    private LayoutInflater inflater;
    private int buyColor;
    private int sellColor;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Resolves the inflater and both colours once; the item list is kept by reference, not copied.
     */
    public DelegationQueryAdapter(Context context, ArrayList<OrderDetail> items, String buyOrderType, String sellOrderType, HashMap<String, String> priceTypeNames, HashMap<String, String> stateNames) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        this.buyOrderType = buyOrderType;
        this.sellOrderType = sellOrderType;
        this.buyColor = context.getResources().getColor(R.color.c0015);
        this.sellColor = context.getResources().getColor(R.color.c0010);
        this.priceTypeNames = priceTypeNames;
        this.stateNames = stateNames;
    }

    /**
     * Unlike a plain field swap, this triggers a redraw at once, so callers need no separate
     * notify.
     */
    public void setItems(ArrayList<OrderDetail> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderDetail getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryRowHolder holder;
        // Inflates and caches child views only when no recycled row is offered; otherwise reuses
        // the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_query_delegation_item, null);
            holder = new QueryRowHolder();
            holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.codeMarketView = (TextView) convertView.findViewById(R.id.tv_code_market);
            holder.delegationPriceView = (TextView) convertView.findViewById(R.id.tv_delegation_price);
            holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.delegationNumberView = (TextView) convertView.findViewById(R.id.tv_delegation_number);
            holder.tradeNumberView = (TextView) convertView.findViewById(R.id.tv_trade_number);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_delegation_state);
            holder.priceTypeView = (TextView) convertView.findViewById(R.id.tv_price_type);
            convertView.setTag(holder);
        } else {
            holder = (QueryRowHolder) convertView.getTag();
        }

        OrderDetail detail = getEntry(position);
        holder.stockNameView.setText(detail.stockName);
        // The price string is shown as received, without decimal formatting.
        holder.delegationPriceView.setText(detail.delegationPrice);
        // Both price and label get the side colour on every bind, so a recycled row never keeps
        // the other side's colour.
        if (buyOrderType.equals(detail.orderType)) {
            holder.delegationPriceView.setTextColor(buyColor);
            holder.orderTypeView.setTextColor(buyColor);
            holder.orderTypeView.setText("买入");
        } else {
            holder.delegationPriceView.setTextColor(sellColor);
            holder.orderTypeView.setTextColor(sellColor);
            holder.orderTypeView.setText("卖出");
        }
        holder.delegationNumberView.setText(NumberUtils.formatNumber(detail.mDelegationNumber));
        holder.tradeNumberView.setText(NumberUtils.formatNumber(detail.mTradeNumber));
        String stateName = stateNames.get(detail.mDelegationState);
        holder.stateView.setText(stateName == null ? detail.mDelegationState : stateName);
        String priceName = priceTypeNames.get(detail.priceType);
        holder.priceTypeView.setText(priceName == null ? detail.priceType : priceName);
        // Starts empty so an unmatched market gives a code with a bare trailing dot; for example
        // code "600000" with market "SHA" becomes "600000.SH", and market "XYZ" gives "600000.".
        String marketType = "";
        if ("HK".equals(detail.stockMarket) ||
                "HKG".equals(detail.stockMarket)) {
            marketType = "HK";
        } else if ("SH".equals(detail.stockMarket) ||
                "SHA".equals(detail.stockMarket) ||
                "SHB".equals(detail.stockMarket) ||
                "MAMK".equals(detail.stockMarket) ||
                "CHY".equals(detail.stockMarket)) {
            marketType = "SH";
        } else if ("SZ".equals(detail.stockMarket) ||
                "SZA".equals(detail.stockMarket) ||
                "SZB".equals(detail.stockMarket)) {
            marketType = "SZ";
        } else if ("US".equals(detail.stockMarket) ||
                "USA".equals(detail.stockMarket)) {
            marketType = "US";
        }
        // String concatenation turns a null stockCode into the text "null".
        holder.codeMarketView.setText(detail.stockCode + "." + marketType);

        return convertView;
    }

    class QueryRowHolder {
        TextView stockNameView;
        TextView codeMarketView;
        TextView delegationPriceView;
        TextView orderTypeView;
        TextView delegationNumberView;
        TextView tradeNumberView;
        TextView stateView;
        TextView priceTypeView;
    }

    /**
     * 排序
     *
     * @param key 1为按照价格排序 2为按照委托数量排序
     * @param order 1为升序 其他为降序
     */
    public void sortBy(final int key , final int order){
        // Sorts the list object shared with the caller in place. A key other than 1 or 2 leaves n
        // at 0 for every pair, so all rows compare equal and the stable sort keeps their current
        // order.
        Collections.sort(items, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                OrderDetail str1 = (OrderDetail) o1;
                OrderDetail str2 = (OrderDetail) o2;
                return compareOrderDetails(str1,str2);
            }

            public int compareOrderDetails(OrderDetail o1, OrderDetail o2){
                double n = 0;
                switch (key) {
                    case 1:{
                        double s1 = NumberUtils.toDouble(o1.delegationPrice, 0);
                        double s2 = NumberUtils.toDouble(o2.delegationPrice, 0);
                        // Only the sign of the difference is used, which keeps fractional gaps
                        // such as 0.7 from being truncated to 0 by an int cast.
                        n = s1 - s2;
                        break;
                    }
                    case 2:{
                        double s1 = NumberUtils.toDouble(o1.mDelegationNumber, 0);
                        double s2 = NumberUtils.toDouble(o2.mDelegationNumber, 0);
                        n = s1 - s2;
                        break;
                    }
                }
                // For prices 10.5 and 9.8, n is 0.7. With order 1 the result is 1, so 9.8 comes
                // first (ascending). With any other order, n < 0 is false and the result is -1, so
                // 10.5 comes first (descending).
                if (n == 0) {
                    return 0;
                } else if (order==1 ? n > 0 : n < 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Redraws the list so the new order becomes visible.
        notifyDataSetChanged();
    }
}
