/*
 * Adapter for account fund entries laid out in groups of three. The constructor and setItems both
 * pad the given list in place with empty TextItems until its size is a multiple of three, so the
 * grid has no half-filled last row. getView shows a ClickableItem as an icon with its click
 * listener and any other item as a title and value pair. Row views are reused through a holder
 * kept as the view tag.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.ClickableItem;
import com.ixnelia.gmm.comm.model.TextItem;

import java.util.ArrayList;

/**
 * 账户资金信息的适配器
 */
public class FundsAdapter extends BaseAdapter {

    private ArrayList<TextItem> items;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Pads the caller's list directly, so the caller sees the added placeholder items too.
     */
    public FundsAdapter(Context context, ArrayList<TextItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fillPlaceholders();
    }

    /**
     * Pads the new list before notifying, so the redraw already includes the placeholders.
     */
    public void setItems(ArrayList<TextItem> items) {
        this.items = items;
        fillPlaceholders();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TextItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundsRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_account_funds_item, null);
            holder = new FundsRowHolder();
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_base_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ib_clickable_item);
            convertView.setTag(holder);
        } else {
            holder = (FundsRowHolder) convertView.getTag();
        }

        TextItem item = items.get(position);
        // Each branch sets the visibility of both the text row and the icon, so a recycled view
        // never keeps the other branch's layout. INVISIBLE keeps the text row's space while the
        // icon is shown.
        if (item instanceof ClickableItem) {
            holder.rowLayout.setVisibility(View.INVISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);

            ClickableItem clickableItem = (ClickableItem) item;
            // The ClickableItem's position field is used as a drawable resource id.
            int drawable = clickableItem.position;
            View.OnClickListener listener = clickableItem.clickListener;

            holder.iconView.setImageDrawable(context.getResources().getDrawable(drawable));
            holder.iconView.setOnClickListener(listener);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.title);
            holder.valueView.setText(item.subtitle);
        }

        return convertView;
    }

    /**
     * 当资金项不够排版时添加空数据
     * 保证视图的完整性
     */
    private void fillPlaceholders() {
        // items.size() % 3 is 0 to 2, so spareItems is 1 to 3. For 7 items, 7 % 3 = 1, so 2
        // placeholders are added to make 9. For 6 or 0 items the value is 3, which the check
        // rejects, so nothing is added. Calling again after padding therefore adds nothing.
        int spareItems = 3 - items.size() % 3;
        if (spareItems < 3 && spareItems > 0) {
            for (int i = 0; i < spareItems; i++) {
                // Placeholders have empty title and value, so they draw as blank cells.
                items.add(new TextItem("", ""));
            }
        }
    }

    class FundsRowHolder {
        RelativeLayout rowLayout;
        TextView titleView;
        TextView valueView;

        ImageView iconView;
    }
}
