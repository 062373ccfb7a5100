/*
 * Supplies a wheel with integer items. It reports the item count, inflates one text row per item,
 * and reuses rows through a ViewHolder kept in the view tag; the current row is colored
 * differently from the rest. setItems replaces the whole list and notifies registered observers so
 * the wheel re-reads it. getItemValue returns the raw number at an index, and getItemText returns
 * its decimal text.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.basebrokes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple wheel adapter for integer items
 */
public class IntegerWheelAdapter extends AbstractWheelAdapter {

    /** items **/
    protected ArrayList<Integer> items = new ArrayList<>();
    /**
     * Created from the first parent's context, then reused for every later row.
     */
    private LayoutInflater inflater;
    /**
     * selectedColor paints the current row and unselectedColor every other row, both applied
     * through updateItemState.
     */
    private int selectedColor = Color.DKGRAY;
    private int unselectedColor = 0xffdddddd;

    public void setItems(@NonNull List<Integer> items) {
        // The values are copied into the adapter's own list, so later edits to the caller's list
        // are not seen; an empty list leaves zero items.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }//setItems

    @Override
    public int getItemsCount() {
        return items.size();
    }//getItemsCount

    private LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }//if
        return inflater;
    }//getInflater

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // A reused view must have come from this method, since its tag is read back as the
        // ViewHolder.
        if(view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getInflater(parent.getContext()).inflate(R.layout.cbk_wheel_default_inner_text, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView)view.findViewById(R.id.text);
            view.setTag(holder);
        }//if
        holder.textView.setText(getItemText(index));
        return view;
    }//getItemView

    @Override
    public void updateItemState(View itemView, boolean isCurrent) {
        // The text view is found by id here rather than through the holder.
        TextView textView = itemView.findViewById(R.id.text);
        textView.setTextColor(isCurrent ? selectedColor : unselectedColor);
    }//updateItemState

    /** 字符串表示 **/
    public String getItemText(int index) {
        // The text is the stored value items.get(index).
        return String.valueOf(items.get(index));
    }//getItemText

    /**
     * Indexes outside 0 to size minus 1 throw from the list.
     */
    public int getItemValue(int index) {
        return items.get(index);
    }//getItemValue

    private static class ViewHolder {
        public TextView textView;
    }//ViewHolder
}//IntegerWheelAdapter
