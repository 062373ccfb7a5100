/*
 * Shows a full-width confirmation sheet at the bottom of the window, with an order summary text
 * and confirm and cancel buttons. The constructor inflates the layout, registers this object as
 * the click handler for both buttons, then writes the summary into the text view. A confirm click
 * closes the sheet and then calls onConfirm. A cancel click only closes the sheet.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.gmm.R;

public class ConfirmOrderPopup implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    public interface ConfirmOrderListener {
        void onConfirm();
        void onCancel();
    }

    private String info;
    private View anchorView;
    private PopupWindow popupWindow;
    private TextView infoView;
    private Button confirmButton;
    private Button cancelButton;
    private ConfirmOrderListener listener;

    /**
     * The view v is kept only to supply a window for showAtLocation; the sheet is not positioned
     * relative to it.
     */
    public ConfirmOrderPopup(Context context, View v, String info,
            ConfirmOrderListener listener) {
        this.context = context;
        this.anchorView = v;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.info = info;
        
        initViews();
        setupListeners();
        bindInfo();
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            popupWindow.dismiss();
        } else if (id == R.id.bt_comfirm_order) {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
    
    public void setListener(ConfirmOrderListener listener)
    {
        this.listener = listener;
    }
    
    public void show()
    {
        // Gravity.BOTTOM with zero offsets places the sheet at the bottom edge of the window that
        // holds anchorView.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
    
    public void dismiss()
    {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void initViews() {
        View root = inflater.inflate(R.layout.gmm_trade_popview_confirm_order, null);
        // MATCH_PARENT width stretches the sheet across the window, and its height follows its
        // content.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

        infoView = (TextView) root.findViewById(R.id.tv_info);
        confirmButton = (Button) root.findViewById(R.id.bt_comfirm_order);
        cancelButton = (Button) root.findViewById(R.id.bt_cancel);
    }
    
    private void bindInfo()
    {
        infoView.setText(info);
    }
    
    private void setupListeners()
    {
        // Both buttons share onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
