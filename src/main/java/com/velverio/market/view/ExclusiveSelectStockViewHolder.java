package com.velverio.market.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.view.RegistrationAwardDialog;
import com.velverio.market.R;

/**
 * The second step of the first-run settings: finish, or finish and go to the trade tab
 * (GO_TO_TRADE, read once by ExclusiveSettingPopwindow when the dialog closes).
 */
public class ExclusiveSelectStockViewHolder {
    /** Set when the user chose to go to the trade tab after the settings. */
    public static boolean GO_TO_TRADE = false;

    public final View container;

    public ExclusiveSelectStockViewHolder(LayoutInflater inflater, Context context, final RegistrationAwardDialog dialog,
                                          ExclusiveSettingPopwindow popwindow) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(context);
        hint.setText(R.string.exclusive_step2_hint);
        layout.addView(hint);
        Button done = new Button(context);
        done.setText(R.string.exprience_now);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(done);
        Button trade = new Button(context);
        trade.setText(R.string.exclusive_go_trade);
        trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GO_TO_TRADE = true;
                dialog.dismiss();
            }
        });
        layout.addView(trade);
        container = layout;
    }
}
