/*
 * Draws one column per row of setColumnData around a horizontal midline, taking the second entry
 * of each row as the flow. The scale is the largest absolute value among the flows and totalJye,
 * so the tallest column reaches the top or bottom edge. setTotal_jye does not invalidate, so a new
 * total shows only at the next redraw.
 */
package com.velverio.market.module.markets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The money flow of the last days as columns (rows [date, flow]): inflow up in red, outflow down
 * in green, scaled to the largest flow or the daily quota.
 */
public class HistoryFoundsFlowView extends View {
    private final Paint upPaint = new Paint();
    private final Paint downPaint = new Paint();
    private List<List<Double>> columns = new ArrayList<>();
    private int totalJye;
    private String fix = "";

    public HistoryFoundsFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upPaint.setColor(Color.parseColor("#E53935"));
        downPaint.setColor(Color.parseColor("#2E7D32"));
    }

    public void setFix(String fix) {
        this.fix = fix == null ? "" : fix;
    }

    public void setTotal_jye(int totalJye) {
        this.totalJye = totalJye;
    }

    public void setColumnData(List<List<Double>> columns) {
        // A null list becomes empty, so onDraw can test isEmpty without a null check.
        this.columns = columns == null ? new ArrayList<List<Double>>() : columns;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (columns.isEmpty()) {
            return;
        }
        double max = Math.abs(totalJye);
        for (List<Double> c : columns) {
            if (c.size() >= 2) {
                max = Math.max(max, Math.abs(c.get(1)));
            }
        }
        // With all flows zero and no total, the scale would divide by zero below, so nothing is
        // drawn.
        if (max == 0) {
            return;
        }
        float mid = getHeight() / 2f;
        // A skipped row still keeps its slot, so the remaining columns stay evenly spaced.
        float slot = getWidth() / (float) columns.size();
        for (int i = 0; i < columns.size(); i++) {
            List<Double> c = columns.get(i);
            if (c.size() < 2) {
                continue;
            }
            // Example: height 200 gives mid 100. With max 500, a flow of 250 gives h 50 and a
            // column from 50 to 100, while -250 gives a column from 100 to 150.
            float h = (float) (c.get(1) / max * mid);
            // Each column takes the middle half of its slot; width 300 with three rows gives slots
            // of 100, and the first column runs from 25 to 75.
            float left = slot * i + slot / 4;
            float right = slot * i + slot * 3 / 4;
            if (h >= 0) {
                canvas.drawRect(left, mid - h, right, mid, upPaint);
            } else {
                canvas.drawRect(left, mid, right, mid - h, downPaint);
            }
        }
    }
}
