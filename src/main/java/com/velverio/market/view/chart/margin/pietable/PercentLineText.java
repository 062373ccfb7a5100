/*
 * Rebuilds one coloured text line per slice, each showing the label and its rounded share of the
 * total of non-negative amounts.
 */
package com.velverio.market.view.chart.margin.pietable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.view.chart.margin.utils.EntyExpenses;

import java.util.List;

/**
 * The legend of a PercentPie: each slice's label and share in its colour.
 */
public class PercentLineText extends LinearLayout {

    public PercentLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initi(List<EntyExpenses> slices, PercentPie pie) {
        removeAllViews();
        float sum = 0;
        for (EntyExpenses e : slices) {
            sum += Math.max(0, e.getExpensesNum());
        }
        for (EntyExpenses e : slices) {
            TextView line = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_item_percent_line, this, false);
            // Negative amounts count as zero. With three equal slices each line shows 33%, so the
            // rounded shares need not add up to 100.
            int share = sum > 0 ? Math.round(Math.max(0, e.getExpensesNum()) / sum * 100) : 0;
            line.setText(e.getExpensesMainType() + "  " + share + "%");
            // A slice with no colour set holds 0, which would be transparent, so dark grey is used
            // instead.
            line.setTextColor(e.getColor() == 0 ? Color.DKGRAY : e.getColor());
            addView(line);
        }
    }
}
