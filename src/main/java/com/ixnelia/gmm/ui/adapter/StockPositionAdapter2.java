/*
 * Shows stock holdings in a flat list, each row with the code suffixed by market, the main and sub
 * data, the market value, and a profit amount and rate coloured by sign. When the empty flag is
 * set, every row hides its content and shows a tip instead. The list can be re-sorted in place
 * either by a chosen numeric column through sortByColumn, or by cycling through index, descending
 * profit and ascending profit with cycleSortOrder. Because Collections.sort reorders the stored
 * list, the caller's list object is reordered too. Replacing the list through updateStocks or
 * setStocks resets the cycle, so the next cycleSortOrder call sorts by descending profit.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 股票持仓Adapter
 */
public class StockPositionAdapter2 extends BaseAdapter {

  private ArrayList<StockHolding> stocks;
  private Context context;
  private LayoutInflater inflater;
  /**
   * The constructor, updateStocks and setStocks reset this to 0, and cycleSortOrder advances it.
   */
  private int sortState = 0;  // 0:不排序; 1:降序; 2:升序
  /**
   * This is a display mode flag; it does not change getCount.
   */
  private boolean empty = false;


  @Override
  public Object getItem(int position) {
    return getStock(position);
  }

  public StockPositionAdapter2(Context context, ArrayList<StockHolding> stocks) {
    this.stocks = stocks;
    this.context = context;
    this.sortState = 0;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /******************************** 对外提供的 ********************************/

  public void updateStocks(ArrayList<StockHolding> stockStruct, boolean empty) {
    // Swapping the list also resets sortState to 0, so the new list is not assumed to be sorted,
    // and the view is refreshed.
    this.stocks = stockStruct;
    this.empty = empty;
    this.sortState = 0;
    notifyDataSetChanged();
  }

  public void setStocks(ArrayList<StockHolding> stocks) {
    // Unlike updateStocks, this neither notifies nor changes the empty flag.
    this.stocks = stocks;
    this.sortState = 0;
  }

  public boolean isEmptyState() {
    return empty;
  }

  @Override
  public int getCount() {
    // This still uses the list size in the empty state, so the number of tip rows equals the list
    // size.
    return stocks.size();
  }

  public StockHolding getStock(int postion) {
    return stocks.get(postion);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = inflater.inflate(R.layout.gmm_trade_account_stock_position_item, null);
      holder.stockName = view.findViewById(R.id.tv_stock_name);
      holder.stockCode = view.findViewById(R.id.tv_stock_code);
      holder.mainData1 = view.findViewById(R.id.tv_main_data1);
      holder.subData1 = view.findViewById(R.id.tv_sub_data1);
      holder.mainData2 = view.findViewById(R.id.tv_main_data_2);
      holder.subData2 = view.findViewById(R.id.tv_sub_data_2);
      holder.profitValue = view.findViewById(R.id.tv_profit_value);
      holder.profitRate = view.findViewById(R.id.tv_profit_rate);
      holder.contentLayout = view.findViewById(R.id.ll_item_content);
      holder.emptyTip = view.findViewById(R.id.tv_empty_tip);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // Both visibilities are set on every bind, so a recycled row never keeps the previous row's
    // mode.
    if (empty) {
      holder.contentLayout.setVisibility(View.GONE);
      holder.emptyTip.setVisibility(View.VISIBLE);
    } else {
      holder.contentLayout.setVisibility(View.VISIBLE);
      holder.emptyTip.setVisibility(View.GONE);
      StockHolding stockStruct = getStock(position);
      holder.stockName.setText(stockStruct.stockName);
      holder.stockCode.setText(stockStruct.stockCode);

      // Several market code spellings map to each suffix; for example "SZMK" gives ".SZ". A market
      // that matches none of them leaves the bare code set above.
      if ("HK".equals(stockStruct.market) || "HKG".equals(stockStruct.market)) {
        holder.stockCode.setText(stockStruct.stockCode + ".HK");
      } else if ("SH".equals(stockStruct.market) || "SHA".equals(stockStruct.market)
          || "SHB".equals(stockStruct.market) || "MAMK".equals(stockStruct.market) || "CHY".equals(stockStruct.market)) {
        holder.stockCode.setText(stockStruct.stockCode + ".SH");
      } else if ("SZ".equals(stockStruct.market) || "SZA".equals(stockStruct.market)
          || "SZB".equals(stockStruct.market) || "SZMK".equals(stockStruct.market)) {
        holder.stockCode.setText(stockStruct.stockCode + ".SZ");
      } else if ("US".equals(stockStruct.market) || "USA".equals(stockStruct.market)) {
        holder.stockCode.setText(stockStruct.stockCode + ".US");
      }

      // Only the exact strings "0", "0.0" and "0.00" switch to mainData1Alt, and mainData1 must be
      // non-null.
      if(!stockStruct.mainData1.equals("0") && !stockStruct.mainData1.equals("0.0") && !stockStruct.mainData1.equals("0.00")) {
        holder.mainData1.setText(stockStruct.mainData1);
      }else {
        holder.mainData1.setText(stockStruct.mainData1Alt);
      }
      holder.subData1.setText(stockStruct.subData1);

      SpannableString value;
      // The mainData2 view shows the styled market value, not the mainData2 field.
      value = FormatUtils.toStyledText(context, FormatUtils.formatAmount(stockStruct.marketValue), R.style.trade_280021_text_style, R.style.trade_220022_text_style);
      holder.mainData2.setText(value);

      holder.subData2.setText(FormatUtils.formatNumber(stockStruct.subData2));


      //根据盈亏正负填充不同颜色
      String profit = FormatUtils.formatAmount(stockStruct.profit);
      // The rate is formatted with formatAmount, and the percent sign is added per branch below.
      String profitRate = FormatUtils.formatAmount(stockStruct.profitRate);

      int colorStyle = TradeColorHelper.getInstance(context).getColorStyle();

      int red_style = R.style.trade_220017_text_style;
      int green_style = R.style.trade_220015_text_style;

      // The loss branch needs more than a bare "-". It applies one style to both the amount and
      // the rate, and a colorStyle other than 0 switches it to the other style.
      if (profit.startsWith("-") && profit.length() > 1) {

        if(colorStyle == 0)
          red_style = R.style.trade_220017_text_style;
        else
          red_style = R.style.trade_220015_text_style;

        SpannableString spanProfit = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profit), red_style, red_style);
        holder.profitValue.setText(spanProfit);

        // The minus sign already comes from the formatted value, so only "%" is appended.
        profitRate = profitRate + "%";
        SpannableString spanRate = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profitRate), red_style, red_style);
        holder.profitRate.setText(spanRate);
      }else if(!profit.startsWith("-") && NumberUtils.parseDouble(profit.replace(",", ""), 0.0) != 0.0){

        // Reached only for a non-negative profit whose comma-stripped text parses to non-zero
        // (parseDouble is given 0.0 as its fallback).
        if(colorStyle == 0)
          green_style = R.style.trade_220015_text_style;
        else
          green_style = R.style.trade_220017_text_style;

        profit = "+" + profit;
        SpannableString spanProfit = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profit), green_style, green_style);
        holder.profitValue.setText(spanProfit);

        // The rate gets a leading "+" to match the amount; for example, a rate of 3.25 is shown as
        // +3.25%.
        profitRate = "+" + profitRate + "%";
        SpannableString spanRate = FormatUtils.toStyledText(context, FormatUtils.formatAmount(profitRate), green_style, green_style);
        holder.profitRate.setText(spanRate);
      }else{
        // Zero, unparseable or bare "-" profits get a plain colour for both views, and the rate
        // still gets "%".
        holder.profitValue.setTextColor(context.getResources().getColor(R.color.c0006));
        holder.profitValue.setText(FormatUtils.formatAmount(profit));
        holder.profitRate.setTextColor(context.getResources().getColor(R.color.c0006));
        holder.profitRate.setText(FormatUtils.formatAmount(profitRate) + "%");
      }
    }

    return view;
  }

  class ViewHolder {
    LinearLayout contentLayout;
    TextView stockName, stockCode, stockSuffix, emptyTip;
    TextView mainData1, subData1, mainData2, subData2, profitValue, profitRate;
  }


  /**
   * 按照指定列排序
   *
   * @param col Index of the column to sort
   * @param ord Sort order
   */
  public void sortByColumn(int col, int ord) {
    // Sorts the list in place by one numeric field and refreshes the view, leaving sortState
    // unchanged. Each comparison parses both values with 0.0 as the fallback and compares their
    // difference.
    final int column = col;
    final int order = ord;
    Collections.sort(stocks, new Comparator<Object>() {
      @Override
      public int compare(Object o1, Object o2) {
        return compareByColumn((StockHolding) o1, (StockHolding) o2);
      }

      public int compareByColumn(StockHolding s1, StockHolding s2) {
        double f1 = 0;
        double f2 = 0;
        // Columns 0 to 3 select marketValue, mainData1, mainData2 and profit. Any other column
        // leaves the difference at 0, so every pair compares equal and the stable sort keeps the
        // current order.
        switch (column) {

          case 0:    //市值
            f1 = NumberUtils.parseDouble(s1.marketValue, 0.0);
            f2 = NumberUtils.parseDouble(s2.marketValue, 0.0);

            f1 = f1 - f2;

            break;
          case 1:
            f1 = NumberUtils.parseDouble(s1.mainData1, 0.0);
            f2 = NumberUtils.parseDouble(s2.mainData1, 0.0);

            f1 = f1 - f2;
            break;

          case 2:
            f1 = NumberUtils.parseDouble(s1.mainData2, 0.0);
            f2 = NumberUtils.parseDouble(s2.mainData2, 0.0);

            f1 = f1 - f2;
            break;

          case 3:   // 盈亏
            f1 = NumberUtils.parseDouble(s1.profit, 0.0);
            f2 = NumberUtils.parseDouble(s2.profit, 0.0);

            f1 = f1 - f2;
            break;
        }
        // An order of 1 sorts ascending and any other value sorts descending. For example, market
        // values of 100 and 250 give a difference of -150, so with order 1 the 100 row comes
        // first.
        if (order == 1) {
          return (f1 > 0) ? 1 : ((f1 < 0) ? -1 : 0);
        } else {
          return (f1 < 0) ? 1 : ((f1 > 0) ? -1 : 0);
        }
      }
    });
    notifyDataSetChanged();
  }

  public void cycleSortOrder(TextView textView) {
    // Steps through the states 0, 1 and 2 and back to 0, sorts to match the new state, and sets
    // the arrow icon on the given header view.
    sortState = ++sortState % 3;
    switch (sortState) {
      case 0:  // 按序号排序
        // State 0 restores the order of each holding's index field.
        Collections.sort(stocks, new Comparator<Object>() {
          @Override
          public int compare(Object o1, Object o2) {
            return compareByColumn((StockHolding) o1, (StockHolding) o2);
          }

          public int compareByColumn(StockHolding s1, StockHolding s2) {
            return s1.index - s2.index;
          }
        });
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
        break;
      case 1:  // 按盈亏降序排
        Collections.sort(stocks, new Comparator<Object>() {
          @Override
          public int compare(Object o1, Object o2) {
            return compareByColumn((StockHolding) o1, (StockHolding) o2);
          }

          public int compareByColumn(StockHolding s1, StockHolding s2) {
            // The arguments are swapped to sort descending, so a profit of 500 comes before 120.
            // Unparseable profits count as 0, and the stable sort keeps ties in their current
            // order.
            return Double.compare(NumberUtils.parseDouble(s2.profit, 0.0), NumberUtils.parseDouble(s1.profit, 0.0));
          }
        });
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
        break;
      case 2:  // 按盈亏升序
        Collections.sort(stocks, new Comparator<Object>() {
          @Override
          public int compare(Object o1, Object o2) {
            return compareByColumn((StockHolding) o1, (StockHolding) o2);
          }

          public int compareByColumn(StockHolding s1, StockHolding s2) {
            // Sorts profits ascending, so a loss of -80 comes before a gain of 40.
            return Double.compare(NumberUtils.parseDouble(s1.profit, 0.0), NumberUtils.parseDouble(s2.profit, 0.0));
          }
        });
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
        break;
    }
    // The view is refreshed after every step, including the return to index order.
    notifyDataSetChanged();
  }
}
