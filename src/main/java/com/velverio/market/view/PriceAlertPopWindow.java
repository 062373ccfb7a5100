package com.velverio.market.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.market.R;

/**
 * The hint under the price alert list's market name: how alerts work; shown and hidden by the list.
 */
public class PriceAlertPopWindow extends PopupWindow {

    public PriceAlertPopWindow(Context context) {
        super(context);
        TextView text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setText(R.string.market_price_alert_hint);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void hide() {
        dismiss();
    }
}
