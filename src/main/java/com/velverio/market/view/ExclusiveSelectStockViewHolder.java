package com.velverio.market.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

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
        View layout = inflater.inflate(R.layout.exclusive_select_stock, null);
        layout.findViewById(R.id.bt_exclusive_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.bt_exclusive_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GO_TO_TRADE = true;
                dialog.dismiss();
            }
        });
        container = layout;
    }
}
