/*
 * Shows a drop-down list built from LabelValue items, displaying each item's value text, and
 * reports the picked item to a listener. It reuses the account popup's layout and row layout, so
 * the list view and text ids match those of the account selector. The constructor builds the
 * window, attaches the handlers and fills the adapter, in that order. show sets the width from a
 * dimension resource, anchors the popup below a view and dims the activity, and the dismiss
 * handler brings the activity back to full opacity.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.LabelValue;

import java.util.ArrayList;

public class CommSelectPopup implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<LabelValue> commItems;
    private PopupWindow popupWindow;
    private ListView listView;
    private CommSelectListener listener;

    public interface CommSelectListener {
        void onItemSelected(int position, LabelValue item);
    }

    public CommSelectPopup(Context context, Activity activity,
            ArrayList<LabelValue> commItems, CommSelectListener listener) {
        this.context = context;
        this.activity = activity;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.commItems = commItems;
        this.listener = listener;

        // initViews must come first because the next two calls rely on popupWindow and listView.
        initViews();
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

    public void setOnClickOkListener(CommSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.setWidth((int) context.getResources().getDimension(
                R.dimen.trade_comm_popview_width));
        popupWindow.showAsDropDown(anchor, 0, 0);
        // The background stays dimmed at 0.7 until the popup is dismissed by any route.
        setBackgroundAlpha(0.7f);
    }

    private void initViews() {
        View root = inflater.inflate(R.layout.gmm_trade_account_popwind, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A transparent color-0 background lets outside touches and back presses close the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView) root.findViewById(R.id.lv_comm_list);
    }

    private void setupListeners() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row index equals the index in commItems because populateList adds one text
                // per item, in order.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, commItems.get(position));
                }
            }
        });
    }

    private void populateList() {
        ArrayList<String> itemTexts = new ArrayList<String>();
        for (int i = 0; i < commItems.size(); i++) {
            // Only the value field is shown, but the whole LabelValue is returned to the listener
            // on selection.
            itemTexts.add(commItems.get(i).value);
        }
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.gmm_trade_account_popwind_item, R.id.text1, itemTexts));
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
