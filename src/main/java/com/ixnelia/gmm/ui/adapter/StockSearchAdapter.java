/*
 * Lists stock search results, each row showing a name sized by its length and a code rewritten
 * with a market suffix. The market is found by testing the code with the SymbolFormatter prefix
 * checks in a fixed order; the first match strips the prefix through MarketCodeUtil and appends
 * ".HK", ".SH", ".SZ" or ".US". A code that matches none of the checks is shown unchanged. The
 * adapter holds the caller's list by reference, and setStocks swaps it and refreshes the view.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.tradebookmodule.code.SymbolFormatter;

import java.util.ArrayList;

public class StockSearchAdapter extends BaseAdapter {

    private ArrayList<StockInfo2> mStockInfos;
    private Context mContext;
    private LayoutInflater mInflater;

    @Override
    public Object getItem(int position) {
        return getStock(position);
    }

    public StockSearchAdapter(Context context, ArrayList<StockInfo2> stockInfos){
        this.mContext = context;
        this.mStockInfos = stockInfos;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The new list is held by reference and takes effect on the refresh triggered here.
     */
    public void setStocks(ArrayList<StockInfo2> stocks) {
        this.mStockInfos = stocks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStockInfos.size();
    }

    public StockInfo2 getStock(int postion) {
        return mStockInfos.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            view =mInflater.inflate(R.layout.gmm_stock_serach_item, null);

            holder = new ViewHolder();
            holder.stockCode = view.findViewById(R.id.tv_stock_code);
            holder.stockName = view.findViewById(R.id.tv_stock_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        StockInfo2 stockInfo2 = getStock(position);

        holder.stockName.setText(stockInfo2.stockName);
        // The raw code is set first so that recycled rows do not keep an earlier suffix when no
        // prefix check matches.
        holder.stockCode.setText(stockInfo2.stockCode);

        // Names of 8 or more characters use 12dp, names of 5 to 7 use 14dp, and names of 4 or
        // fewer use 16dp. The size is set on every bind so that recycled rows reset it. The name
        // must be non-null.
        if(stockInfo2.stockName.length() >= 8){
            holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        }else if(stockInfo2.stockName.length() < 8 && stockInfo2.stockName.length() > 4){
            holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        }else {
            holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }

        // The checks run in this order and the first match wins, so a code matching several checks
        // gets the earliest suffix.
        if(SymbolFormatter.isPrefixE(stockInfo2.stockCode)){
            holder.stockCode.setText(MarketCodeUtil.stripMarketPrefix(stockInfo2.stockCode) + ".HK");
        }else if(SymbolFormatter.isPrefixA(stockInfo2.stockCode)){
            holder.stockCode.setText(MarketCodeUtil.stripMarketPrefix(stockInfo2.stockCode) + ".SH");
        }else if(SymbolFormatter.isPrefixB(stockInfo2.stockCode)){
            holder.stockCode.setText(MarketCodeUtil.stripMarketPrefix(stockInfo2.stockCode) + ".SZ");
        }else if(SymbolFormatter.isPrefixN(stockInfo2.stockCode)){
            holder.stockCode.setText(MarketCodeUtil.stripMarketPrefix(stockInfo2.stockCode) + ".US");
        }
        return view;
    }

    public class ViewHolder{
        TextView stockCode, stockName;
    }

}
