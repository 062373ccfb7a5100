/*
 * Lists stock holdings, one row per StockHolding, with name, code, value columns and a profit
 * figure. getView fills each row from the holding at its position and formats the values with
 * FormatUtils. The profit text gets a styled span chosen by its sign: negative and positive
 * non-zero values use two text styles, which TradeColorHelper's colour style swaps, and zero or
 * unparseable values get a neutral colour. setItems swaps the list and redraws, while replaceItems
 * swaps it silently, so the caller must call notifyDataSetChanged itself before the list shows the
 * new data.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;

public class StockPositionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row source; getCount calls size() on it, so it must be non-null.
     */
    private ArrayList<StockHolding> items;
    private LayoutInflater inflater;

    private int selection = 0;

    public StockPositionAdapter(Context ctx, ArrayList<StockHolding> items) {
        super();
        this.items = items;
        context = ctx;
        selection = 0;

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list, resets selection and triggers a redraw.
     */
    public void setItems(ArrayList<StockHolding> items) {
        this.items = items;
        selection = 0;
        notifyDataSetChanged();
    }

    /**
     * Same swap as setItems but without notifying; until the caller calls notifyDataSetChanged,
     * visible rows still show the old items.
     */
    public void replaceItems(ArrayList<StockHolding> items) {
        this.items = items;
        selection = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public StockHolding getStockPosition(int index) {
        return items.get(index);
    }

    @Override
    public Object getItem(int index) {
        return getStockPosition(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are positions within the current list.
        return index;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;

        View view = contentView;
        if (contentView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.gmm_fragment_order_stock_position_title_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_stock_name);
            holder.codeText = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.mainValueText = (TextView) view.findViewById(R.id.tv_main_data1);
            holder.subValueText = (TextView) view.findViewById(R.id.tv_sub_data1);
            holder.mainValue2Text = (TextView) view.findViewById(R.id.tv_main_data_2);
            holder.subValue2Text = (TextView) view.findViewById(R.id.tv_sub_data_2);
            holder.marketValueText = (TextView) view.findViewById(R.id.tv_market_value);
            holder.profitText = (TextView) view.findViewById(R.id.tv_profit_value);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StockHolding item = getStockPosition(position);
        holder.nameText.setText(item.stockName);
        holder.codeText.setText(item.stockCode);
        holder.codeText.setText(item.stockCode + MarketCodeUtil.getMarketGroup(item.stockMarket));
        // A zero main value falls back to the alternate value
        if (item.mainValue.equals("0") || item.mainValue.equals("0.0") || item.mainValue.equals("0.00")) {
            holder.mainValueText.setText(item.fallbackMainValue);
        } else {
            holder.mainValueText.setText(item.mainValue);
        }
        holder.subValueText.setText(item.subValue);
        holder.mainValue2Text.setText(FormatUtils.formatValue(item.mainValue2));
        holder.subValue2Text.setText(FormatUtils.formatSubValue(item.subValue2));
        holder.marketValueText.setText(FormatUtils.formatValue(item.marketValue));

        // The sign tests below work on the formatted text, not on the raw profit value.
        String pl = FormatUtils.formatValue(item.profit);
        String plPercent = FormatUtils.formatValue(item.profitPercent);
        // The color scheme decides which style marks losses and gains
        int colorStyle = TradeColorHelper.getInstance(context).getColorStyle();
        // A bare "-" fails this test and the parse test below, so it falls through to the neutral
        // branch.
        if (pl.startsWith("-") && pl.length() > 1) {
            // Colour style 0 uses this style for losses; any other style uses the style that style
            // 0 gives to gains.
            int normalStyle = R.style.trade_220017_text_style;
            if (0 == colorStyle)
                normalStyle = R.style.trade_220017_text_style;
            else
                normalStyle = R.style.trade_220015_text_style;
            item.profit.length();
            SpannableString spPL = FormatUtils.toStyledText(context, FormatUtils.formatValue(pl), normalStyle, normalStyle);
            holder.profitText.setText(spPL);
        } else if (!pl.startsWith("-") && NumberUtils.parseDouble(pl.replace(",", ""), 0.0) != 0.0) {
            // This mirrors the loss branch: gains use the opposite style under each colour scheme.
            int normalStyle = R.style.trade_220015_text_style;
            if (0 == colorStyle)
                normalStyle = R.style.trade_220015_text_style;
            else
                normalStyle = R.style.trade_220017_text_style;
            pl = "+" + pl;
            plPercent = "+" + plPercent + "%";
            item.profit.length();
            SpannableString spPL = FormatUtils.toStyledText(context, FormatUtils.formatValue(pl), normalStyle, normalStyle);
            holder.profitText.setText(spPL);
        } else {
            // Zero profit is drawn as plain text in the neutral colour.
            holder.profitText.setTextColor(context.getResources().getColor(R.color.c0006));
            holder.profitText.setText(FormatUtils.formatValue(pl));
        }

        return view;
    }

    /**
     * Caches the row's text views so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView mainValueText;
        TextView subValueText;
        TextView mainValue2Text;
        TextView subValue2Text;
        TextView profitText;
        TextView marketValueText;
    }
}
