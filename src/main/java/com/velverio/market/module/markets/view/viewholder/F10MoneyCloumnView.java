/*
 * Draws a column chart of money flow for each order-size level. Level i gets an inflow column from
 * in and an outflow column from out, placed on either side of the slot's centre, with the level
 * name beneath them. Heights are absolute amounts scaled by the largest absolute amount in either
 * list, so the largest column fills the area above the name row. setData swaps in the lists and
 * asks for a redraw. The lists may differ in length, in which case the shorter one just leaves
 * columns out.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.market.service.market.response.ResponseStockMoney_cloumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns of a stock's money flow by order size: for each level an inflow column (red) beside
 * an outflow column (green), scaled to the largest amount, with the level names under them.
 */
public class F10MoneyCloumnView extends View {
    /**
     * The colours and the 11 sp text size are set once in the constructor.
     */
    private final Paint inPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These lists are never null, because setData replaces a null with an empty list, so onDraw
     * can read their sizes.
     */
    private List<ResponseStockMoney_cloumn.DataBean.MFINBean> in = new ArrayList<>();
    private List<ResponseStockMoney_cloumn.DataBean.MFOUTBean> out = new ArrayList<>();

    public F10MoneyCloumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inPaint.setColor(Color.parseColor("#E53935"));
        outPaint.setColor(Color.parseColor("#2E7D32"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<ResponseStockMoney_cloumn.DataBean.MFINBean> in, List<ResponseStockMoney_cloumn.DataBean.MFOUTBean> out) {
        this.in = in == null ? new ArrayList<ResponseStockMoney_cloumn.DataBean.MFINBean>() : in;
        this.out = out == null ? new ArrayList<ResponseStockMoney_cloumn.DataBean.MFOUTBean>() : out;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The slot count follows the longer list. When both lists are empty, nothing is drawn.
        int levels = Math.max(in.size(), out.size());
        if (levels == 0) {
            return;
        }
        // max is taken over absolute values, so a negative amount still draws upward by its size.
        // For example, in values 30 and -60 with out value 20 give max 60.
        double max = 0;
        for (ResponseStockMoney_cloumn.DataBean.MFINBean b : in) {
            max = Math.max(max, Math.abs(b.value));
        }
        for (ResponseStockMoney_cloumn.DataBean.MFOUTBean b : out) {
            max = Math.max(max, Math.abs(b.value));
        }
        // The bottom 1.5 text sizes are kept for the names, and columns stand on chartHeight. For
        // example, a height of 200 with 22 px text leaves 167.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - textHeight;
        float slot = getWidth() / (float) levels;
        // Each column is a quarter of a slot wide. With a width of 400 and 4 levels, slot is 100
        // and bar is 25, so inflow spans center-27..center-2 and outflow spans
        // center+2..center+27, leaving a 4 px gap.
        float bar = slot / 4;
        for (int i = 0; i < levels; i++) {
            float center = slot * i + slot / 2;
            // max > 0 avoids dividing by zero when every amount is zero. In that case only the
            // names are drawn.
            if (i < in.size() && max > 0) {
                float h = (float) (Math.abs(in.get(i).value) / max) * chartHeight;
                canvas.drawRect(center - bar - 2, chartHeight - h, center - 2, chartHeight, inPaint);
            }
            if (i < out.size() && max > 0) {
                float h = (float) (Math.abs(out.get(i).value) / max) * chartHeight;
                canvas.drawRect(center + 2, chartHeight - h, center + bar + 2, chartHeight, outPaint);
            }
            // The name comes from the inflow entry when there is one at i, otherwise from the
            // outflow entry. Since i < levels, one of the two lists has index i.
            String name = i < in.size() ? in.get(i).level : out.get(i).level;
            // The baseline sits one descent above the bottom edge, so letters that drop below the
            // line stay in view.
            canvas.drawText(name == null ? "" : name, center, getHeight() - textPaint.descent(), textPaint);
        }
    }
}
