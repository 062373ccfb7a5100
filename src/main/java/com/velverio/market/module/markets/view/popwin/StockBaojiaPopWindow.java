/*
 * A dropdown popup that offers the quote panel's depth of 1, 5 or 10 price levels. Each option is
 * hidden unless its show flag is set, and the option equal to current is coloured blue while the
 * others are grey. A tap reports the level through the listener and then closes the popup.
 */
package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.market.R;

/**
 * Picks how many price levels the quote panel shows: 1, 5 or 10, each offered only when the
 * user's quote rights allow it; the current choice is marked.
 */
public class StockBaojiaPopWindow extends PopupWindow {

    /**
     * Receives the picked level, which is 1, 5 or 10.
     */
    public interface ActionListener {
        void onLevelSelect(int level);
    }

    /**
     * Each click reads this field when it happens, so setListener may be called after the
     * constructor; while it is null a tap only closes the popup.
     */
    private ActionListener listener;

    public StockBaojiaPopWindow(Context context, boolean showOne, boolean showFive, boolean showTen, int current) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.market_pop_baojia_level, null);
        option(content.findViewById(R.id.tv_level_1), showOne, 1, current);
        option(content.findViewById(R.id.tv_level_5), showFive, 5, current);
        option(content.findViewById(R.id.tv_level_10), showTen, 10, current);
        setContentView(content);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Sets up one level's row: shown or gone by show, and highlighted when level equals current.
     * The click handler captures level, which is why it is final.
     */
    private void option(View option, boolean show, final int level, int current) {
        TextView view = (TextView) option;
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.setTextColor(level == current ? 0xFF1E88E5 : 0xFF333333);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelSelect(level);
                }
                // This runs whether or not a listener is set, so every tap closes the popup.
                dismiss();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the popup below the anchor view.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
