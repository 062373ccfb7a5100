/*
 * Builds one text row per market entry at construction and wraps the rows in a focusable
 * PopupWindow that is shown under an anchor and hidden again. The rows and their highlight are
 * fixed once built, so a new list or current entry needs a new instance. A tap only hands the
 * entry to the listener and does not dismiss the pop-up; the caller calls hide.
 */
package com.velverio.market.module.portfolio.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.velverio.market.R;
import com.velverio.market.module.portfolio.bean.BeanMarket;

import java.util.List;

/**
 * The market filter of the watchlist: a drop-down of the entries (label with count); the current
 * one (by label prefix) is highlighted; a tap hands the entry to the listener.
 */
public class PortfolioPopWindow {

    public interface ClickMarkertListener {
        void select(BeanMarket beanMarket);
    }

    private final PopupWindow popup;

    public PortfolioPopWindow(Activity activity, List<BeanMarket> markets, String current, final ClickMarkertListener listener) {
        LinearLayout list = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.portfolio_pop_window, null);
        list.setBackgroundColor(BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#1B2030") : Color.WHITE);
        for (final BeanMarket m : markets) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.portfolio_pop_item, list, false);
            item.setText(m.name);
            // The current label is cut at its first full-width opening bracket before the prefix
            // test, so "HK（3）" matches the entry "HK（5）" even though the counts differ. An empty
            // current label highlights nothing.
            boolean selected = !TextUtils.isEmpty(current) && m.name.startsWith(current.replaceAll("（.*", ""));
            item.setTextColor(selected ? Color.parseColor("#2E7BF6") : (BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#C8CCD6") : Color.parseColor("#333333")));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.select(m);
                }
            });
            list.addView(item);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches, together with the background drawable set below, let a tap outside the
        // pop-up close it.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void hide() {
        // Dismisses only while showing, so hide can be called at any time.
        if (popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
