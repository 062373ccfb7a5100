/*
 * Draws the slices as arcs of one thick ring, clockwise from the top, each sweep proportional to
 * the slice's non-negative amount. A released tap is mapped back to the slice whose arc covers its
 * angle. initi and setPieColors replace the data and redraw, and nothing is drawn or reported
 * while the total is zero.
 */
package com.velverio.market.view.chart.margin.pietable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velverio.market.view.chart.margin.utils.EntyExpenses;
import com.velverio.market.view.chart.margin.utils.OnPieSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart of slices sized by their amounts, in the given colours; a tap tells the listener
 * which slice it hit.
 */
public class PercentPie extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<EntyExpenses> slices = new ArrayList<>();
    private int[] colors = new int[0];
    private OnPieSelectedListener listener;

    public PercentPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void initi(List<EntyExpenses> slices, PercentLineText legend) {
        this.slices = slices == null ? new ArrayList<EntyExpenses>() : slices;
        invalidate();
    }

    public void setPieColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setPieSelectedListener(OnPieSelectedListener listener) {
        this.listener = listener;
    }

    private float sum() {
        float sum = 0;
        for (EntyExpenses e : slices) {
            sum += Math.max(0, e.getExpensesNum());
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sum = sum();
        if (sum <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a fifth of the smaller side and the oval is inset by half of it, so the
        // ring's outer edge touches that side.
        float stroke = size / 5;
        paint.setStrokeWidth(stroke);
        oval.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
        float start = -90;
        for (int i = 0; i < slices.size(); i++) {
            float sweep = Math.max(0, slices.get(i).getExpensesNum()) / sum * 360;
            // A colour from setPieColors at the same index wins over the slice's own colour.
            paint.setColor(i < colors.length ? colors[i] : slices.get(i).getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null || sum() <= 0) {
            return true;
        }
        // atan2 gives 0 degrees to the right of centre, so adding 90 and wrapping into 0 to 360
        // measures from the top, as the drawing does. A tap right of centre comes out at 90, which
        // with two equal slices falls in the first.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        float at = 0;
        for (int i = 0; i < slices.size(); i++) {
            at += Math.max(0, slices.get(i).getExpensesNum()) / sum() * 360;
            if (angle <= at) {
                listener.onPieSelected(slices.get(i), i);
                break;
            }
        }
        // Every touch is consumed so that the up event reaches this view.
        return true;
    }
}
