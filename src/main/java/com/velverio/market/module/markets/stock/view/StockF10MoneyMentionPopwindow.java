/*
 * Inflates the money-flow explanation into a full-width pop-up. A tap on its own text closes it,
 * and because it is focusable and touchable outside, a tap outside or the back key also closes it.
 * showPop opens it at the bottom of the anchor's window.
 */
package com.velverio.market.module.markets.stock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velverio.market.R;

/**
 * The explanation of the money-flow panel, shown over the stock page's bottom; a tap closes it.
 */
public class StockF10MoneyMentionPopwindow extends PopupWindow {
    private final View anchor;

    public StockF10MoneyMentionPopwindow(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        View text = LayoutInflater.from(context).inflate(R.layout.market_pop_money_mention, null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
        // Full width and content height, so the explanation spans the screen and takes only the
        // height its text needs.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPop() {
        // Without an anchor there is no window to show in, so showPop does nothing.
        if (anchor != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
