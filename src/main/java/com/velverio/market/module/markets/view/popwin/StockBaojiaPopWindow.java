package com.velverio.market.module.markets.view.popwin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Picks how many price levels the quote panel shows: 1, 5 or 10, each offered only when the
 * user's quote rights allow it; the current choice is marked.
 */
public class StockBaojiaPopWindow extends PopupWindow {

    public interface ActionListener {
        void onLevelSelect(int level);
    }

    private ActionListener listener;

    public StockBaojiaPopWindow(Context context, boolean showOne, boolean showFive, boolean showTen, int current) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (showOne) {
            content.addView(option(context, 1, current));
        }
        if (showFive) {
            content.addView(option(context, 5, current));
        }
        if (showTen) {
            content.addView(option(context, 10, current));
        }
        setContentView(content);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView option(Context context, final int level, int current) {
        TextView view = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setText(String.valueOf(level));
        view.setTextColor(level == current ? 0xFF1E88E5 : 0xFF333333);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelSelect(level);
                }
                dismiss();
            }
        });
        return view;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
