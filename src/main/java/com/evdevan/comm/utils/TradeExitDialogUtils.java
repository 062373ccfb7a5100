/*
 * Inflates the trade-exit layout, fills in its message and its single button text, and wraps it in
 * a CleanCacheDialog with the mydialog style. The dialog is shown before it is returned.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.R;
import com.evdevan.comm.view.CleanCacheDialog;

/**
 * The notice that trading was left after the no-operation time, with one button back to the
 * trade login.
 */
public class TradeExitDialogUtils {

    public interface OnConfirmDialogListener {
        void confirm();
    }

    public static CleanCacheDialog showConfirmDialog(Context context, String content, String confirm,
                                                     final OnConfirmDialogListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.trade_exit_dialog, null);
        ((TextView) layout.findViewById(R.id.tv_trade_exit_content)).setText(content);
        TextView button = (TextView) layout.findViewById(R.id.tv_trade_exit_confirm);
        button.setText(confirm);
        // The dialog is final so that the button's click listener, set up after it, can dismiss
        // it.
        final CleanCacheDialog dialog = new CleanCacheDialog(context, layout, R.style.mydialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with a null listener the
                // button only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
