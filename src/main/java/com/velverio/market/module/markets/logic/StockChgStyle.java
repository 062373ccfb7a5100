package com.velverio.market.module.markets.logic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.R;

/**
 * Colours quote texts by the sign of a change, in the user's up/down colours (red up and
 * green down, or the reverse; pref hzldfg through AccountUtils.getHZLD).
 */
public class StockChgStyle {
    private final int upColor;
    private final int downColor;
    private final int flatColor;

    public StockChgStyle(Context context) {
        int red = context.getResources().getColor(R.color.jyb_base_color_red);
        int green = context.getResources().getColor(R.color.jyb_base_color_green);
        boolean redUp = AccountUtils.getHZLD(context);
        upColor = redUp ? red : green;
        downColor = redUp ? green : red;
        flatColor = context.getResources().getColor(R.color.jyb_base_color_666);
    }

    public int getColor(double change) {
        return change > 0 ? upColor : change < 0 ? downColor : flatColor;
    }

    public int getColor(String change) {
        return getColor(JNumber.getDouble(change));
    }

    /** A change: coloured by its sign. */
    public void setTextS(TextView view, String change) {
        view.setText(change);
        view.setTextColor(getColor(change));
    }

    /** A change in percent: coloured by its sign, "%" appended. */
    public void setTextP(TextView view, String percent) {
        view.setText(percent + "%");
        view.setTextColor(getColor(percent));
    }

    /** A change in percent on a block of its colour: white text, "%" appended. */
    public void setTextBP(TextView view, String percent) {
        view.setText(percent + "%");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(getColor(percent));
    }

    /** A change coloured by its sign, with no background. */
    public void setTextNoBG(TextView view, String change) {
        view.setText(change);
        view.setTextColor(TextUtils.isEmpty(change) ? flatColor : getColor(change.replace("%", "")));
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTextUp(TextView view, String text) {
        view.setText(text);
        view.setTextColor(upColor);
    }

    public void setTextDown(TextView view, String text) {
        view.setText(text);
        view.setTextColor(downColor);
    }

    public void setTextNormal(TextView view, String text) {
        view.setText(text);
        view.setTextColor(flatColor);
    }
}
