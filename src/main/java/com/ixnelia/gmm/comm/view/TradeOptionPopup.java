/*
 * Shows a list of TextPair options in a drop-down popup below a view and reports which option was
 * tapped. The constructor must create the popup and find the list view before the click handler
 * and the adapter are attached to it. Each row shows the pair's second field. A tap dismisses the
 * popup and hands the position and the matching TextPair to the current OnItemSelectListener;
 * callers can also dismiss it or ask whether it is showing.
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
import com.ixnelia.gmm.comm.model.TextPair;

import java.util.ArrayList;

public class TradeOptionPopup implements View.OnClickListener {

    private Context        context;
    private View           anchorView;
    private PopupWindow    popupWindow;
    private LayoutInflater inflater;

    private ListView       listView;

    /**
     * Read by position on each click, so it must keep the order and length it had when the rows
     * were built.
     */
    private ArrayList<TextPair> options;

    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        public void onItemSelected(int which, TextPair item);
    }

    public TradeOptionPopup(Context context, View anchor, ArrayList<TextPair> items, OnItemSelectListener listener) {
        this.context = context;
        anchorView = anchor;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = items;
        onItemSelectListener = listener;

        initPopup();
        setItemClickListener();
        populateList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_cancel) {
            popupWindow.dismiss();
        }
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

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Reports whether the window is on screen; a tap on a row or outside the popup can close it
     * without dismiss being called here.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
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
                    onItemSelectListener.onItemSelected(position, options.get(position));
                }
            }
        });
    }

    /**
     * Builds a separate label list, so later changes to options are not shown in the rows but are
     * still read on click.
     */
    private void populateList() {
        ArrayList<String> list = new ArrayList<String>();
        for (int index = 0; index < options.size(); index++) {
            list.add(options.get(index).second);
        }

        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1, list));
    }
}
