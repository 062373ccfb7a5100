/*
 * Draws one column per row of the data's list, using each row's second value as the flow: red
 * upward for zero or more, green downward below zero. setData stores the rows and the range and
 * picks the axis colour for night or day before a redraw.
 */
package com.velverio.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.market.module.markets.bean.CapitalValueBean;
import com.velverio.market.service.market.response.ResponseHistoryMoney;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock's net money flow per day or minute (rows [time, flow]) as columns about a zero line,
 * scaled between the series' largest and smallest values.
 */
public class MYCapitalChartView extends View {
    private final Paint upPaint = new Paint();
    private final Paint downPaint = new Paint();
    private final Paint axisPaint = new Paint();
    private List<List<Double>> rows = new ArrayList<>();
    private double max;
    private double min;

    public MYCapitalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upPaint.setColor(Color.parseColor("#E53935"));
        downPaint.setColor(Color.parseColor("#2E7D32"));
    }

    public void setData(Context context, ResponseHistoryMoney.DataBean data, CapitalValueBean range, boolean night) {
        rows = data == null || data.getList() == null ? new ArrayList<List<Double>>() : data.getList();
        // The range is widened to include zero, so the zero line always lies inside the view.
        max = range == null ? 0 : Math.max(0, range.maxValue);
        min = range == null ? 0 : Math.min(0, range.minValue);
        axisPaint.setColor(night ? Color.parseColor("#333A4D") : Color.parseColor("#E5E5E5"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn with no rows or a zero range, which also avoids dividing by zero below.
        if (rows.isEmpty() || max - min == 0) {
            return;
        }
        // With max 200, min -100 and a height of 300, scale is one pixel per unit and zero sits
        // 200 down, so a flow of 50 spans 150 to 200.
        float scale = (float) (getHeight() / (max - min));
        float zero = (float) (max * scale);
        canvas.drawLine(0, zero, getWidth(), zero, axisPaint);
        float slot = getWidth() / (float) rows.size();
        for (int i = 0; i < rows.size(); i++) {
            // A short row leaves its slot empty, so later columns keep their own positions.
            if (rows.get(i).size() < 2) {
                continue;
            }
            double v = rows.get(i).get(1);
            float top = (float) (zero - v * scale);
            canvas.drawRect(slot * i + slot / 5, Math.min(top, zero), slot * (i + 1) - slot / 5, Math.max(top, zero),
                    v >= 0 ? upPaint : downPaint);
        }
    }
}
