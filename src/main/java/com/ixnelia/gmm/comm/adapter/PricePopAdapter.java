/*
 * Adapter that shows buy and sell price levels as one interleaved list. Even positions show buy
 * levels and odd positions show sell levels, both at depth index position / 2. padItems gives the
 * first ten levels of each side their ordinal labels. It then appends empty PriceLevel objects to
 * the shorter side so both lists have the same length, which keeps every position valid. The
 * constructor and setData run padItems on the given lists in place before any row is drawn.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.PriceLevel;

import java.util.ArrayList;

public class PricePopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PriceLevel> buyItems;
    private ArrayList<PriceLevel> sellItems;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * padItems runs before the list is first shown, so getCount and getEntry always see two lists
     * of equal length.
     */
    public PricePopAdapter(Context context, ArrayList<PriceLevel> buyItems, ArrayList<PriceLevel> sellItems) {
        this.context = context;
        this.buyItems = buyItems;
        this.sellItems = sellItems;
        padItems();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<PriceLevel> buyItems, ArrayList<PriceLevel> sellItems) {
        this.buyItems = buyItems;
        this.sellItems = sellItems;
        padItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // After padding, both lists have the same length, so the count is twice that length.
        return buyItems.size() + sellItems.size();
    }

    /**
     * Position 5 is odd, so it reads the sell list at index 5 / 2 = 2, the third sell level.
     */
    public PriceLevel getEntry(int position) {
        ArrayList<PriceLevel> items = position % 2 == 0 ? buyItems : sellItems;
        return items.get(position / 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so the disabled
        // state set below cannot carry over to another row.
        convertView = inflater.inflate(R.layout.trade_order_query_price_popview_item, null);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView priceView = (TextView) convertView.findViewById(R.id.tv_price);
        TextView numberView = (TextView) convertView.findViewById(R.id.tv_number);
        if (position % 2 == 0) {
            priceView.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
        } else {
            priceView.setTextColor(context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_sell));
        }

        PriceLevel level = getEntry(position);
        titleView.setText(level.title);
        priceView.setText(level.price);
        numberView.setText(level.number);

        // A level whose price is the empty string is drawn disabled.
        if ("".equals(level.price)) {
            convertView.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Only the first ten levels on each side get a label; any deeper level keeps whatever title it
     * already had.
     */
    final String[] buyLabels = {"买①", "买②", "买③", "买④", "买⑤", "买⑥", "买⑦", "买⑧", "买⑨", "买⑩"};
    final String[] sellLabels = {"卖①", "卖②", "卖③", "卖④", "卖⑤", "卖⑥", "卖⑦", "卖⑧", "卖⑨", "卖⑩"};

    public void padItems() {
        for (int n = 0; n < buyItems.size() && n < buyLabels.length; n++) {
            PriceLevel bpl = buyItems.get(n);
            bpl.title = buyLabels[n];
        }

        for (int n = 0; n < sellItems.size() && n < sellLabels.length; n++) {
            PriceLevel bpl = sellItems.get(n);
            bpl.title = sellLabels[n];
        }

        int buyNum = buyItems.size();
        int sellNum = sellItems.size();
        // buyNum becomes the larger of the two sizes. For 5 buy and 3 sell levels it is 5, so two
        // dummies are appended to the sell list. The dummies get no label, because labelling runs
        // before padding.
        buyNum = buyNum > sellNum ? buyNum : sellNum;
        while (buyItems.size() < buyNum) {
            PriceLevel dummy = new PriceLevel();
            buyItems.add(dummy);
        }
        while (sellItems.size() < buyNum) {
            PriceLevel dummy = new PriceLevel();
            sellItems.add(dummy);
        }
    }
}
