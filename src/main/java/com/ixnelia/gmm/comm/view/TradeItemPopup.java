/*
 * Shows a list of LabelValue items in a drop-down popup below a view and reports which item was
 * tapped. The constructor must create the popup and find the list view before the click handler
 * and the adapter are attached to it. Each row shows the item's value field. A tap dismisses the
 * popup and hands the position and the matching LabelValue to the current OnItemSelectListener.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.LabelValue;

import java.util.ArrayList;

public class TradeItemPopup implements View.OnClickListener {

    private Context        context;
    private View           anchorView;
    private PopupWindow    popupWindow;
    private LayoutInflater inflater;

    private ListView       listView;

    /**
     * Read by position on each click, so it must keep the order and length it had when the rows
     * were built.
     */
    private ArrayList<LabelValue> items;

    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        public void onItemSelected(int which, LabelValue item);
    }

    public TradeItemPopup(
            Context context, View anchor, ArrayList<LabelValue> items, OnItemSelectListener listener) {
        this.context = context;
        anchorView = anchor;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        onItemSelectListener = listener;

        initPopup();
        setItemClickListener();
        populateList();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Replaces the listener given to the constructor; with null, a tap only dismisses the popup.
     */
    public void setOnClickOkListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void show(View parent) {
        // getDimension returns pixels as a float already scaled for the screen; the cast drops the
        // fraction, so 200.75 becomes 200.
        popupWindow.setWidth((int)(context.getResources().getDimension(R.dimen.trade_comm_popview_width)));
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    private void initPopup() {
        View layoutView = inflater.inflate(R.layout.trade_comm_popview, null);
        popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView)layoutView.findViewById(R.id.lv_comm_list);
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                popupWindow.dismiss();
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(position, items.get(position));
                }
            }
        });
    }

    /**
     * Builds a separate label list, so later changes to items are not shown in the rows but are
     * still read on click.
     */
    private void populateList() {
        ArrayList<String> list = new ArrayList<String>();
        for (int index = 0; index < items.size(); index++) {
            list.add(items.get(index).value);
        }

        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1, list));
    }
}
