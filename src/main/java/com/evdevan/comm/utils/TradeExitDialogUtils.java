package com.evdevan.comm.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(context.getResources().getColor(R.color.jyb_base_color_333));
        TextView button = new TextView(context);
        button.setText(confirm);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, 0);
        button.setTextColor(context.getResources().getColor(R.color.jyb_base_color_308));
        layout.addView(text);
        layout.addView(button);
        final CleanCacheDialog dialog = new CleanCacheDialog(context, layout, R.style.mydialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
