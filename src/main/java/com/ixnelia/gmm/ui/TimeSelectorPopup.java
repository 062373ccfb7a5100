/*
 * Shows a popup holding a GMM_MyTimeSelector filled with the given strings, and forwards each
 * selected value to TimeSelectListener. The constructor builds the PopupWindow, registers the
 * selector callback with looping turned off, then loads the items and preselects the first one, so
 * items must not be empty. Selecting a value does not dismiss the popup; it closes on an outside
 * touch or when its owner closes it.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.gmm.R;

import java.util.ArrayList;

public class TimeSelectorPopup implements View.OnClickListener {

    private Context context;

    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Found inside the inflated popup view in initPopupWindow; both bindListeners and initData
     * depend on it being set there first.
     */
    GMM_MyTimeSelector timeSelector;
    private View anchorView;

    private LayoutInflater inflater;

    private ArrayList<String> items;

    public interface TimeSelectListener {
        void onTimeSelected(String date);
    }

    private TimeSelectListener listener;

    public TimeSelectorPopup(final Context context, TextView anchorView, ArrayList<String> items,
                             TimeSelectListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;

        initPopupWindow();
        bindListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Replaces the listener that receives selected values; a null listener is allowed, and
     * selections are then ignored.
     */
    public void setOnClickOkListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View view) {
        // The popup width comes from a dimension resource rather than from its content.
        int width = (int) context.getResources().getDimension(R.dimen.trade_time_select_popview_width);
        popupWindow.setWidth(width);
        // The x offset is -(width/2 - anchorView width), measured from the passed view's left
        // edge. Example: a width of 300 and an anchor 100 wide give 150 - 100 = 50, so the popup
        // starts 50 px to the left. The offset uses the anchorView given to the constructor, not
        // the passed view.
        popupWindow.showAsDropDown(view, -(width / 2 - anchorView.getWidth()), 0);
    }

    private void initPopupWindow() {
        View view = inflater.inflate(R.layout.gmm_trade_time_selector_popview, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);
        timeSelector = (GMM_MyTimeSelector) view.findViewById(R.id.trade_orderfragment_time_select);
    }

    private void bindListeners() {
        timeSelector.setOnSelectListener(new GMM_MyTimeSelector.OnSelectListener() {


            @Override
            public void onSelect(String time) {
                // A null listener makes the selection a no-op.
                if (listener != null) {
                    listener.onTimeSelected(time);
                }
            }
        });
        timeSelector.setIsLoop(false);
    }

    private void initData() {
        timeSelector.setData(items);
        // Preselects the first entry; an empty list makes items.get(0) throw
        // IndexOutOfBoundsException during construction.
        timeSelector.setSelected(items.get(0));
    }

}
