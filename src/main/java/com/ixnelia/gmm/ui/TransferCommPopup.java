/*
 * Shows a drop-down list of StringPair entries, one row per pair's second value, sized to its
 * widest row, and passes the picked pair to a listener. The constructor creates the window, sets
 * the item-click handler and fills the adapter. show must come after that because it measures the
 * adapter's rows. This popup has no dimming and no dismiss handler, so the host window is left as
 * it is.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.StringPair;

import java.util.ArrayList;

public class TransferCommPopup implements View.OnClickListener {
    private Context context;
    private View anchorView;
    private LayoutInflater inflater;
    private ArrayList<StringPair> items;
    private PopupWindow popupWindow;
    private ListView listView;
    private TransferSelectListener listener;

    public interface TransferSelectListener {
        void onItemSelected(int position, StringPair item);
    }

    public TransferCommPopup(Context context, View anchor,
            ArrayList<StringPair> items, TransferSelectListener listener) {
        this.context = context;
        this.anchorView = anchor;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;

        initPopup();
        setupListeners();
        populateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setOnClickOkListener(TransferSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int maxpopviewWidth) {
        // Using the widest row as the width keeps rows from being clipped; an empty list gives a
        // width of 0.
        popupWindow.setWidth(measureMaxWidth());
        // Shifts the popup left by half its width; for example, a widest row of 300 px gives an x
        // offset of -150.
        popupWindow.showAsDropDown(anchor, 0-measureMaxWidth()/2, 0);
    }

    // Width of the widest list item, used as the popup width.
    private int measureMaxWidth() {
        View dummy = null;
        int maxWidth = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter can reuse one
            // view while measuring.
            dummy = listView.getAdapter().getView(i, dummy, null);
            // A spec of 0 means UNSPECIFIED with no size, so each row reports its natural width.
            dummy.measure(0, 0);
            if (dummy.getMeasuredWidth() > maxWidth) {
                maxWidth = dummy.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    private void initPopup() {
        View root = inflater.inflate(R.layout.gmm_transfer_comm_popview, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A transparent background lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView) root.findViewById(R.id.lv_comm_list);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Closes the popup first, then reports the index and the pair at that index in
                // items.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, items.get(position));
                }
            }
        });
    }

    private void populateList() {
        ArrayList<String> itemTexts = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            // Only second is displayed, but the whole pair goes to the listener.
            itemTexts.add(items.get(i).second);
        }

        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.gmm_transfer_comm_popview_item, R.id.text1, itemTexts));
    }
}
