/*
 * Shows a list of bank entries in a drop-down popup and reports which entry was tapped. The
 * constructor first builds the popup window and finds its list view, then wires the item click
 * handler, then fills the list; the last two steps both need the list view from the first. Each
 * row shows the entry's bankUserId. A tap dismisses the popup and passes the position and the
 * matching BankInfo to the current OnItemSelectListener.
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
import com.ixnelia.gmm.model.BankInfo;

import java.util.ArrayList;

public class BankAccountPopup implements View.OnClickListener {

    private Context        context;
    private View           anchorView;
    private PopupWindow    popupWindow;
    private LayoutInflater inflater;

    private ListView       listView;

    /**
     * Supplies both the row labels and the objects passed on click. A click reads it by position,
     * so it must keep the order and length it had when the rows were built.
     */
    private ArrayList<BankInfo> bankUsers;

    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        public void onItemSelected(int which, BankInfo bankInfo);
    }

    public BankAccountPopup(
            Context context, View anchor, ArrayList<BankInfo> bankUsers, OnItemSelectListener listener) {
        this.context = context;
        anchorView = anchor;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bankUsers = bankUsers;
        onItemSelectListener = listener;

        initPopup();
        setItemClickListener();
        populateList();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnClickOkListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * Sizes the popup to its widest row, then drops it below parent, shifted left by half that
     * width. With a widest row of 240 px, the width is 240 and the x offset is -120.
     */
    public void show(View parent, int yPos) {
        popupWindow.setWidth(measureContentWidth());
        popupWindow.showAsDropDown(parent, -measureContentWidth() / 2, 0);
    }

    /**
     * Measures each row with unconstrained specs (0 is MeasureSpec.UNSPECIFIED) and keeps the
     * largest measured width. The previous row view is passed back to getView so it can be reused.
     * An empty list gives 0.
     */
    private int measureContentWidth() {
        int maxWidth = 0;
        View itemView = null;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            itemView = listView.getAdapter().getView(i, itemView, null);
            itemView.measure(0, 0);
            if (itemView.getMeasuredWidth() > maxWidth) {
                maxWidth = itemView.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    private void initPopup() {
        View layoutView = inflater.inflate(R.layout.gmm_transfer_comm_popview, null);
        popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // A background drawable must be set for outside touches to dismiss a PopupWindow on older
        // Android versions. Transparent keeps the inflated layout's own look.
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView)layoutView.findViewById(R.id.lv_comm_list);
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (onItemSelectListener != null) {
                    // The position indexes bankUsers directly, which works because populateList
                    // adds one label per entry, in list order.
                    onItemSelectListener.onItemSelected(position, bankUsers.get(position));
                }
            }
        });
    }

    /**
     * Copies the labels into a new list, so entries added to bankUsers later are not shown. A
     * click still reads bankUsers as it is at that moment.
     */
    private void populateList() {
        ArrayList<String> items = new ArrayList<String>();
        for (int index = 0; index < bankUsers.size(); index++) {
            items.add(bankUsers.get(index).bankUserId);
        }

        listView.setAdapter(
                new ArrayAdapter<String>(context, R.layout.gmm_transfer_comm_popview_item, R.id.text1, items));
    }
}
