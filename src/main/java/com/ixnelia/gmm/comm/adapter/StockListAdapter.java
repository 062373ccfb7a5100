/*
 * Binds a list of StockHolding rows to a ListView row layout, showing name, market-suffixed code,
 * styled value, two data pairs and a signed, styled profit. The adapter keeps the caller's list by
 * reference, so sortItems and toggleSort reorder that same list in place and then call
 * notifyDataSetChanged to redraw. toggleSort steps through a three-state cycle in sortState
 * (orderIndex order, value descending, value ascending) and sets the matching arrow icon on the
 * header TextView it is given; setItems restarts that cycle.
 */
package com.ixnelia.gmm.comm.adapter;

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
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Not copied: the list passed in is kept and sorted in place, so the caller sees every new
     * order too.
     */
    private ArrayList<StockHolding> items;
    /**
     * Position in the toggleSort cycle: 0 ascending orderIndex, 1 stockValue descending, 2
     * stockValue ascending.
     */
    private int sortState = 0;

    public StockListAdapter(Context context, ArrayList<StockHolding> stockholder) {
        this.items = stockholder;
        this.context = context;
        this.sortState = 0; // 默认不排序
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<StockHolding> stockholder) {
        this.items = stockholder;
        // Starting again at 0 means the next toggleSort call sorts the new list by value
        // descending.
        this.sortState = 0;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public StockHolding getItemAt(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is re-sorted.
        return position;
    }

    /**
     * Rows follow the holder pattern: a new row is inflated and its TextViews looked up once, then
     * stored as the tag, while a recycled convertView hands back its holder. Recycled rows keep
     * their old text, so every field below is set on each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ItemHolder();
            view = this.inflater.inflate(
                    R.layout.trade_account_stock_position_item, null);

            holder.nameView = (TextView) view.findViewById(R.id.tv_stock_name);
            holder.codeView = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.valueView = (TextView) view
                    .findViewById(R.id.tv_stock_value);
            holder.mainView1 = (TextView) view.findViewById(R.id.tv_main_data1);
            holder.subView1 = (TextView) view.findViewById(R.id.tv_sub_data1);
            holder.mainView2 = (TextView) view
                    .findViewById(R.id.tv_main_data_2);
            holder.subView2 = (TextView) view.findViewById(R.id.tv_sub_data_2);
            holder.profitView = (TextView) view
                    .findViewById(R.id.tv_profit_value);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        SpannableString content;
        StockHolding sh = getItemAt(position);
        holder.nameView.setText(sh.stockName);
        // The bare code is set first so markets with no known alias keep it; the branches below
        // overwrite it with a suffix, e.g. code 0005 in market HKG shows as 0005.HK.
        holder.codeView.setText(sh.stockCode);
        if ("HK".equals(sh.market) || "HKG".equals(sh.market)) {
            holder.codeView.setText(sh.stockCode + ".HK");
        } else if ("SH".equals(sh.market) || "SHA".equals(sh.market)
                || "SHB".equals(sh.market)
                || "MAMK".equals(sh.market)
                || "CHY".equals(sh.market)) {
            holder.codeView.setText(sh.stockCode + ".SH");
        } else if ("SZ".equals(sh.market) || "SZA".equals(sh.market)
                || "SZB".equals(sh.market)) {
            holder.codeView.setText(sh.stockCode + ".SZ");
        } else if ("US".equals(sh.market) || "USA".equals(sh.market)) {
            holder.codeView.setText(sh.stockCode + ".US");
        }
        content = FormatUtils
                .toStyledText(this.context,
                        FormatUtils.formatMoney(sh.stockValue),
                        R.style.trade_280021_text_style,
                        R.style.trade_220022_text_style);
        holder.valueView.setText(content);
        // Only the exact strings 0, 0.0 and 0.00 count as zero and show mainData1Fallback instead;
        // mainData1 must not be null, since equals is called on it.
        if (sh.mainData1.equals("0") || sh.mainData1.equals("0.0") || sh.mainData1.equals("0.00")) {
            holder.mainView1.setText(sh.mainData1Fallback);
        } else {
            holder.mainView1.setText(sh.mainData1);
        }
        holder.subView1.setText(sh.subData1);
        holder.mainView2.setText(FormatUtils.formatNumber(sh.mainData2));
        holder.subView2.setText(FormatUtils.formatNumber(sh.subData2));

        // The sign of the formatted text picks the style: text starting with - and longer than one
        // character takes one style pair, while text without a leading - gets a + prefix and the
        // other pair, e.g. 12.50 becomes +12.50. Only the text - by itself reaches the last
        // branch.
        String profit = FormatUtils.formatMoney(sh.profitValue);
        if (profit.startsWith("-") && profit.length() > 1) {
            sh.profitValue.length();
            content = FormatUtils
                    .toStyledText(this.context,
                            FormatUtils.formatMoney(profit),
                            R.style.trade_220017_text_style,
                            R.style.trade_220022_text_style);
            holder.profitView.setText(content);
        } else if (!profit.startsWith("-")) {
            profit = "+" + profit;
            sh.profitValue.length();
            content = FormatUtils
                    .toStyledText(this.context,
                            FormatUtils.formatMoney(profit),
                            R.style.trade_220015_text_style,
                            R.style.trade_220022_text_style);
            holder.profitView.setText(content);
        } else {
            // Reached only when the formatted profit is exactly -; the raw profitValue is shown
            // unstyled in color c0006.
            holder.profitView.setTextColor(this.context.getResources().getColor(
                    R.color.c0006));
            holder.profitView.setText(sh.profitValue);
            holder.profitView.setTextColor(this.context.getResources().getColor(
                    R.color.c0006));
        }

        return view;
    }

    /**
     * Sorts the whole list by one column: 0 stockValue, 1 mainData1, 2 mainData2, 3 profitValue,
     * each parsed to double with 0.0 passed as the default. Any other column makes every pair
     * equal, and because Collections.sort is stable the order then stays as it was. up equal to 1
     * sorts ascending and any other value descending; sortState is not changed.
     */
    public void sortItems(final int column, final int up) {
        Collections.sort(this.items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((StockHolding) o1, (StockHolding) o2);
            }

            public int compareItems(StockHolding x1, StockHolding x2) {
                double cmp;
                switch (column) {
                case 0:
                    cmp = NumberUtils.parseDouble(x1.stockValue, 0.0) - NumberUtils.parseDouble(
                            x2.stockValue, 0.0);
                    break;
                case 1:
                    cmp = NumberUtils.parseDouble(x1.mainData1, 0.0) - NumberUtils.parseDouble(
                            x2.mainData1, 0.0);
                    break;
                case 2:
                    cmp = NumberUtils.parseDouble(x1.mainData2, 0.0) - NumberUtils.parseDouble(
                            x2.mainData2, 0.0);
                    break;
                case 3:
                    cmp = NumberUtils.parseDouble(x1.profitValue, 0.0) - NumberUtils.parseDouble(
                            x2.profitValue, 0.0);
                    break;
                default:
                    cmp = 0.0;
                    break;
                }

                // Only the sign of the difference is used, mapped to -1, 0 or 1. Example with up
                // 1: values 5 and 3 give cmp 2.0, so 1 is returned and the 5 row goes after the 3
                // row; with up 0 the same pair returns -1 and the 5 row comes first.
                if (cmp == 0.0) {
                    return 0;
                } else if ((up == 1) ? (cmp > 0.0) : (cmp < 0.0)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Advances sortState by one, wrapping after 2, then applies that state's order and header
     * arrow icon; a new or reset adapter goes to state 1, value descending, on the first call.
     */
    public void toggleSort(TextView textview) {
        sortState = (sortState + 1) % 3;
        switch (sortState) {
        case 0: {
            Collections.sort(this.items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((StockHolding) o1, (StockHolding) o2);
                }

                public int compareItems(StockHolding x1, StockHolding x2) {
                    // State 0 restores ascending orderIndex order, undoing the value sorts.
                    return (x1.orderIndex - x2.orderIndex);
                }
            });
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.base_icon_updown_arrow, 0);
            break;
        }
        case 1: {
            Collections.sort(this.items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((StockHolding) o1, (StockHolding) o2);
                }

                public int compareItems(StockHolding x1, StockHolding x2) {
                    // x2 is passed first, reversing Double.compare so the largest stockValue comes
                    // first.
                    return Double.compare(NumberUtils.parseDouble(x2.stockValue, 0.0),
                            NumberUtils.parseDouble(x1.stockValue, 0.0));
                }
            });
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.base_icon_down_arrow, 0);
            break;
        }
        case 2: {
            Collections.sort(this.items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((StockHolding) o1, (StockHolding) o2);
                }

                public int compareItems(StockHolding x1, StockHolding x2) {
                    return Double.compare(NumberUtils.parseDouble(x1.stockValue, 0.0),
                            NumberUtils.parseDouble(x2.stockValue, 0.0));
                }
            });
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.base_icon_up_arrow, 0);
            break;
        }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's TextViews so getView skips findViewById on recycled rows.
     */
    class ItemHolder {
        TextView nameView;
        TextView codeView;
        TextView valueView;
        TextView mainView1;
        TextView subView1;
        TextView mainView2;
        TextView subView2;
        TextView profitView;
    }
}
