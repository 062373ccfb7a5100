/*
 * Binds stock holdings to a two-level expandable list in which each holding is a group row and has
 * exactly one child row of three actions. The group row shows the name, the code with a suffix
 * from MarketCodeUtil.getMarketGroup, the main and sub data fields, the market value and a profit
 * figure styled by its sign. The child row's three text views report clicks to an
 * OnItemActionListener with the group position. The list is held by reference, so updateStocks or
 * replaceStocks must be called to swap it, and replaceStocks leaves the refresh to the caller.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;

/**
 * 持仓一对多Adapter
 */
public class StockHoldingExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference and read on every group lookup, so getGroupCount and getStock reflect
     * whatever list was last passed in.
     */
    private ArrayList<StockHolding> stocks;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null when the two-argument constructor is used, and the child click handler
     * dereferences it, so it must be set through the three-argument constructor or setmListener
     * before any action is clicked.
     */
    private OnItemActionListener listener;


    @Override
    public Object getGroup(int groupPosition) {
        return getStock(groupPosition);
    }

    public StockHoldingExpandAdapter(Context context, ArrayList<StockHolding> stocks) {
        this.stocks = stocks;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /******************************** 对外提供的 ********************************/
    public StockHoldingExpandAdapter(Context context, ArrayList<StockHolding> stocks, OnItemActionListener listener) {
        this.stocks = stocks;
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list and triggers a rebind straight away.
     */
    public void updateStocks(ArrayList<StockHolding> stockStruct) {
        this.stocks = stockStruct;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged afterwards or
     * the list view can keep using the old group count.
     */
    public void replaceStocks(ArrayList<StockHolding> stockStruct) {
        this.stocks = stockStruct;
    }

    public void setmListener(OnItemActionListener listener){
        this.listener = listener;
    }

    // 点击接口
    public interface OnItemActionListener {
        /**
         * Each callback receives the group position of the holding whose child row was clicked,
         * not a child index.
         */
        void onQuotationClick(int position); // 行情
        void onTradeClick(int position);  // 交易
        void onDetailClick(int position); // 详细
    }

    @Override
    public int getGroupCount() {
        return stocks.size();
    }

    /**
     * There is no bounds check; the position must lie within the current list.
     */
    public StockHolding getStock(int postion) {
        return stocks.get(postion);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder holder;
        // A view holder is created and tagged only when a row is inflated, so recycled rows reuse
        // the same TextView lookups.
        if(view == null){
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.gmm_expand_stock_holding_main_item, null);
            holder.stockName = view.findViewById(R.id.tv_stock_name);
            holder.stockCode = view.findViewById(R.id.tv_stock_code);

            holder.mainData1 = view.findViewById(R.id.tv_main_data1);
            holder.subData1 = view.findViewById(R.id.tv_sub_data1);
            holder.mainData2 = view.findViewById(R.id.tv_main_data_2);
            holder.subData2 = view.findViewById(R.id.tv_sub_data_2);
            holder.marketValue = view.findViewById(R.id.tv_market_value);
            holder.profitValue = view.findViewById(R.id.tv_profit_value);
            view.setTag(holder);
        }else{
            holder = (GroupViewHolder) view.getTag();
        }

        StockHolding stockStruct = getStock(groupPosition);
        holder.stockName.setText(stockStruct.stockName);
        holder.stockCode.setText(stockStruct.stockCode);
        // This overwrites the plain code set just above, so the shown code always carries the
        // market group suffix.
        holder.stockCode.setText(stockStruct.stockCode + MarketCodeUtil.getMarketGroup(stockStruct.market)); // 添加交易所后缀

        // 处理市值
        FormatUtils.toStyledText(context, FormatUtils.formatAmount(stockStruct.marketValue), R.style.trade_280021_text_style, R.style.trade_220022_text_style);

        // Only the exact strings "0", "0.0" and "0.00" switch to mainData1Alt, and mainData1 must
        // be non-null because equals is called on it.
        if(!stockStruct.mainData1.equals("0") && !stockStruct.mainData1.equals("0.0") && !stockStruct.mainData1.equals("0.00")) {
            holder.mainData1.setText(stockStruct.mainData1);
        }else {
        	holder.mainData1.setText(stockStruct.mainData1Alt);
        }
        // Unlike the other fields, subData1 is treated as a market code and shown as its market
        // name.
        holder.subData1.setText(MarketCodeUtil.getMarketName(stockStruct.subData1));
        holder.mainData2.setText(FormatUtils.formatNumber(stockStruct.mainData2));
        holder.subData2.setText(FormatUtils.formatNumber(stockStruct.subData2));
        holder.marketValue.setText(FormatUtils.formatAmount(stockStruct.marketValue));

        //根据盈亏正负填充不同颜色
        String profit = FormatUtils.formatAmount(stockStruct.profit);
        FormatUtils.formatAmount(stockStruct.profitRate);

        // A colorStyle of 0 keeps the default style pairing, and any other value swaps the two
        // styles between gains and losses.
        int colorStyle = TradeColorHelper.getInstance(context).getColorStyle();

        int red_style = R.style.trade_220017_text_style;
        int green_style = R.style.trade_220015_text_style;

        // A lone "-" has length 1, so it is not treated as a loss and falls through to the neutral
        // branch.
        if (profit.startsWith("-") && profit.length() > 1) {
            if(colorStyle == 0)
                red_style = R.style.trade_220017_text_style;
            else
                red_style = R.style.trade_220015_text_style;

            SpannableString spanProfit = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profit), red_style, red_style);
            holder.profitValue.setText(spanProfit);
        }else if(!profit.startsWith("-") && NumberUtils.parseDouble(profit.replace(",", ""), 0.0) != 0.0){

            // This branch is reached only when profit is not negative and, with commas stripped,
            // parses to non-zero (parseDouble is given 0.0 as its fallback), so "1,234.50" is read
            // as 1234.5 and styled as a gain.
            if(colorStyle == 0)
                green_style = R.style.trade_220015_text_style;
            else
                green_style = R.style.trade_220017_text_style;

            // The plus sign is added only to gains, so a value of 1,234.50 is displayed as
            // +1,234.50.
            profit = "+" + profit;
            SpannableString spanProfit = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profit), green_style, green_style);
            holder.profitValue.setText(spanProfit);
        }else{
            // Zero, unparseable or bare "-" profits get a plain colour instead of a styled span.
            holder.profitValue.setTextColor(context.getResources().getColor(R.color.c0006));
            holder.profitValue.setText(FormatUtils.formatAmount(profit));
        }
        return view;
    }

    class GroupViewHolder{
        TextView stockName, stockCode;
        TextView mainData1, subData1, mainData2, subData2, marketValue, profitValue;
    }


    /**
     * Every holding has exactly one child, the row of action buttons.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child data object exists because the action row depends only on the group position.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * The action row is inflated once and then recycled, and its click handler is rebuilt on every
     * bind.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.gmm_expand_stock_holding_child_item, null);
            holder = new ChildViewHolder();

            holder.quotation = view.findViewById(R.id.tv_quatation);
            holder.trade = view.findViewById(R.id.tv_trade);
            holder.detail = view.findViewById(R.id.tv_detail);
            view.setTag(holder);
        }else {
            holder = (ChildViewHolder) view.getTag();
        }

        // A fresh listener is created on each bind so that it captures the current groupPosition;
        // reusing the one from a recycled row would report the wrong holding.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(id == R.id.tv_quatation){
                    StockHoldingExpandAdapter.this.listener.onQuotationClick(groupPosition);
                }else if(id == R.id.tv_trade){
                    StockHoldingExpandAdapter.this.listener.onTradeClick(groupPosition);
                }else if(id == R.id.tv_detail){
                    StockHoldingExpandAdapter.this.listener.onDetailClick(groupPosition);
                }
            }
        };
        holder.quotation.setOnClickListener(listener);
        holder.trade.setOnClickListener(listener);
        holder.detail.setOnClickListener(listener);
        return view;
    }

    class ChildViewHolder{
        TextView quotation, trade, detail;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are plain positions, so they are not stable across list changes.
        return false;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
}
