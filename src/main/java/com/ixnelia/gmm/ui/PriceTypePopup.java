/*
 * Shows a drop-down list of price-type conditions, each row showing its conditionName, and passes
 * the picked Condition to a listener. The constructor creates the window, hooks up the dismiss and
 * item-click handlers and fills the adapter, in that order. show sets a width from a resource,
 * drops the popup 100 pixels to the left of the anchor's left edge and dims the activity.
 * Dismissal by any route restores full opacity. dismiss and isShowing let the caller close or
 * toggle the popup from outside.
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
import com.ixnelia.gmm.comm.model.Condition;

import java.util.ArrayList;

public class PriceTypePopup implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Condition> priceTypes;
    private PopupWindow popupWindow;
    private ListView listView;
    private PriceTypeSelectListener listener;
    
    public interface PriceTypeSelectListener {
        void onItemSelected(int position, Condition item);
    }

    public PriceTypePopup(Context context, Activity activity,
                          ArrayList<Condition> conditionItems, PriceTypeSelectListener listener) {
        this.context = context;
        this.activity = activity;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.priceTypes = conditionItems;
        this.listener = listener;
        
        // initViews comes first because setupListeners and populateList both use the views it
        // creates.
        initViews();
        setupListeners();
        populateList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_cancel) {
            this.popupWindow.dismiss();
        }
    }

    public void setOnClickOkListener(PriceTypeSelectListener listener) {
        this.listener = listener;
    }
    
    public void show(View anchor) {
        popupWindow.setWidth((int) context.getResources().getDimension(
                R.dimen.trade_comm_popview_width));
        // An x offset of -100 shifts the popup 100 pixels to the left of the position where it
        // would line up with the anchor.
        popupWindow.showAsDropDown(anchor, -100, 0);
        // Dims the activity to 0.7; the dismiss handler sets it back to 1.
        setBackgroundAlpha(0.7f);
    }
    
    public void dismiss() {
        popupWindow.dismiss();
    }
    
    /**
     * Lets callers check the state before calling show again or calling dismiss.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void initViews() {
        View root = inflater.inflate(R.layout.gmm_trade_price_type_popwind, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Color 0 is transparent, and setting a background lets outside touches close the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView) root.findViewById(R.id.lv_comm_list);
    }
    
    private void setupListeners()
    {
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
                // Row positions map straight to priceTypes indices because populateList adds one
                // name per condition, in order.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, priceTypes.get(position));
                }
            }
        });
        
    }
    
    private void populateList() {
        ArrayList<String> stringList = new ArrayList<String>();
        for (int i = 0; i < priceTypes.size(); i++) {
            // Names are copied into a separate list, so later changes to conditionName do not
            // reach the rows, while clicks still read the live priceTypes list.
            stringList.add(priceTypes.get(i).conditionName);
        }
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.gmm_trade_price_type_popwind_item,
                                                     R.id.text1, stringList));
    }
    
    /**
     * Sets the activity window's alpha; values below 1 make the content behind the popup
     * translucent.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
