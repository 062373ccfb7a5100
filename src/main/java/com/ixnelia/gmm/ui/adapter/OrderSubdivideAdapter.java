/*
 * Shows one flat list row per OrderInfo record, turning raw codes into display text. The
 * constructor builds three lookups from resources: a map from status code to status name, the buy
 * and sell labels, and a market-type list whose entry values are matched against a record's market
 * code while the entry keys are shown. getView reads the record at the position and fills every
 * field through these lookups. The account column comes from the global AppGlobals.accountInfo and
 * is the same on every row. setRecords swaps the list, resets selection and redraws.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.ui.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderSubdivideAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderInfo> records;
    private LayoutInflater inflater;

    private int selection = 0;

    private String buyLabel;
    private String sellLabel;
    /**
     * Status code to display name; a code with no entry is shown raw.
     */
    private HashMap<String, String> statusNames;
    /**
     * Each entry's value is compared with a record's marketCode, and its key is the text
     * displayed.
     */
    private ArrayList<KeyValue> marketTypes;

    public OrderSubdivideAdapter(Context ctx, ArrayList<OrderInfo> items) {
        super();
        records = items;
        context = ctx;
        selection = 0;

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        statusNames = ResourceParser.loadKeyMap(ctx, R.array.gmm_trade_order_logstatuslist);

        Resources resources = context.getResources();
        buyLabel = resources.getString(R.string.gmm_trade_order_type_buy);
        sellLabel = resources.getString(R.string.gmm_trade_order_type_sell);

        marketTypes = ResourceParser.loadSwappedItems(context, R.array.gmm_trade_order_market_type);
    }

    /**
     * Replaces the list reference, resets selection to the first row and notifies so visible rows
     * rebind.
     */
    public void setRecords(ArrayList<OrderInfo> items) {
        this.records = items;
        selection = 0;
        notifyDataSetChanged();
    }

    public OrderInfo getRecord(int index) {
        return records.get(index);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int index) {
        return getRecord(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are positions, so they change meaning when setRecords swaps the list.
        return index;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;

        View view = contentView;
        if (contentView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.gmm_order_subdivide_detail_title_item, null);
            holder.stockNameText = (TextView) view.findViewById(R.id.tv_stockName);
            holder.filledNumText = (TextView) view.findViewById(R.id.tv_filled_number);
            holder.statusText = (TextView) view.findViewById(R.id.tv_statu);
            holder.timeText = (TextView) view.findViewById(R.id.tv_trade_time);
            holder.operateText = (TextView) view.findViewById(R.id.tv_operate);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.orderNumText = (TextView) view.findViewById(R.id.tv_order_num);
            holder.unfilledText = (TextView) view.findViewById(R.id.tv_unfilled);
            holder.accountText = (TextView) view.findViewById(R.id.tv_account_id);
            holder.orderIdText = (TextView) view.findViewById(R.id.tv_order_id);
            holder.seatNoText = (TextView) view.findViewById(R.id.tv_seat_no);
            holder.marketText = (TextView) view.findViewById(R.id.tv_market);
            holder.stockCodeText = (TextView) view.findViewById(R.id.tv_stock_code);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrderInfo record = getRecord(position);

        holder.stockNameText.setText(record.stockName);
        // Unparseable quantities become 0.0; the value is floored and concatenated as a double, so
        // "150.7" becomes 150.0 and is shown as "150.0".
        holder.filledNumText.setText(""+ Math.floor(NumberUtils.parseDouble(record.filledQuantity, 0.0)));

        String statusName = statusNames.get(record.orderStatus);
        // Falls back to the raw status code when the map has no name for it.
        holder.statusText.setText(statusName == null ? record.orderStatus : statusName);
        holder.timeText.setText(record.getFormattedTime());
        // Sides matching neither label leave the operate text empty.
        holder.operateText.setText("");
        // The reset above is needed because a recycled row would otherwise keep the previous
        // record's side text; buy and sell each map to a fixed literal rather than a resource
        // string.
        if (buyLabel.equals(record.orderSide)) {
            holder.operateText.setText("买入");
        } else if (sellLabel.equals(record.orderSide)) {
            holder.operateText.setText("卖出");
        }
        // The number of decimals comes from MarketCodeUtil, based on the market code and the price
        // itself, before the price is formatted.
        holder.priceText.setText(NumberUtils.formatDecimal(record.orderPrice, MarketCodeUtil.getPriceDecimals(record.marketCode, record.orderPrice)));
        // Same parse, floor and double-to-text rule as the filled quantity.
        holder.orderNumText.setText(""+Math.floor(NumberUtils.parseDouble(record.orderQuantity, 0.0)));
        holder.unfilledText.setText(""+record.getOsQuantity());
        // Reads the global account on every bind; AppGlobals.accountInfo must already be set or
        // this line throws.
        holder.accountText.setText(AppGlobals.accountInfo.defaultAccount);
        holder.orderIdText.setText(record.orderId);

        // Show the display name of the record's market code
        holder.marketText.setText("");
        // The loop has no break, so when several entries share a value the last match wins;
        // marketCode must be non-null, because equals is called on it.
        for (int i = 0; i < marketTypes.size(); i++){
            if (record.marketCode.equals(marketTypes.get(i).value)){
                holder.marketText.setText(marketTypes.get(i).key);
            }
        }

        holder.stockCodeText.setText(record.stockCode);

        return view;
    }

    /**
     * Caches the row's text views so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView stockNameText;
        TextView filledNumText;
        TextView statusText;
        TextView timeText;
        TextView operateText;
        TextView priceText;
        TextView orderNumText;
        TextView unfilledText;
        TextView accountText;
        TextView orderIdText;
        TextView seatNoText;
        TextView marketText;
        TextView stockCodeText;
    }
}
