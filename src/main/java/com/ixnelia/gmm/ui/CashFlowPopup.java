/*
 * Shows a drop-down list of BusinessFlag names beneath a view and reports which entry the user
 * picked. The constructor builds the PopupWindow, hooks up the item click, then fills the adapter
 * and measures every row. As a result, showAt uses the width of the widest row. A tap dismisses
 * the popup and passes both the position and the BusinessFlag at that index in items to
 * ItemSelectListener.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.BusinessFlag;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

import java.util.ArrayList;

public class CashFlowPopup implements View.OnClickListener {

    private Context context;

    private PopupWindow popupWindow;
    private ListView listView;
    private View anchorView;

    private LayoutInflater inflater;

    /**
     * Width in pixels given to the popup by showAt. The constructor always replaces the initial
     * 110 with the measured maximum, which is 0 when items is empty.
     */
    private int popupWidth = 110;

    public interface ItemSelectListener {
        void onItemSelected(int postion, BusinessFlag flagType);
    }

    /**
     * Row i of the ListView maps to items.get(i), both for the label and for the flag passed to
     * the listener.
     */
    private ArrayList<BusinessFlag> items;

    private ItemSelectListener listener;

    public CashFlowPopup(final Context context, View anchorView, ArrayList<BusinessFlag> items,
                         ItemSelectListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;

        initPopup();
        bindListeners();
        fillAdapter();
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so a click routed here does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setOnClickOkListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View view) {
        popupWindow.setWidth(popupWidth);
        // Shown directly under the given view's bottom-left corner with no offset; the stored
        // anchorView plays no part in placement.
        popupWindow.showAsDropDown(view, 0, 0);
    }

    private void initPopup() {
        View view = inflater.inflate(R.layout.trade_comm_popview, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);
        listView = (ListView) view.findViewById(R.id.lv_comm_list);
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The popup is dismissed first, so the callback runs after it is gone.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, items.get(position));
                }
            }
        });
    }

    private void fillAdapter() {
        // Each row's text is the business_name of the BusinessFlag at the same index.
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            data.add(items.get(i).business_name);
        }
        listView.setAdapter(new ArrayAdapter<String>(context,
                R.layout.gmm_cash_flow_type_popview_item, R.id.text1, data));

        popupWidth = measureMaxWidth();
    }

    /**
     * Builds every row through the adapter with no recycled view and measures it with spec 0
     * (UNSPECIFIED), then returns the largest measured width. Example: rows measuring 96, 140 and
     * 120 pixels give 140; an empty adapter gives 0.
     */
    private int measureMaxWidth() {
        int maxWidth = 0;
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            int childWidth = view.getMeasuredWidth();
            // Logs each row width through TradeLogger.error.
            TradeLogger.error("width :::: ", "" + childWidth);
            if (childWidth > maxWidth) {
                maxWidth = childWidth;
            }
        }
        return maxWidth;
    }

}
