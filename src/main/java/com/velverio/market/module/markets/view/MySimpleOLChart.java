/*
 * Setters store the points, sessions, quota and remainder and ask for a redraw, and onDraw works
 * the whole scale out again from that state on each pass, so the setters can be called in any
 * order. The horizontal scale is the larger of the total session minutes and the largest point
 * index plus one. The vertical scale is symmetric around the middle and sized by the larger of the
 * quota and the biggest flow. onTouchEvent and onDraw share pressX, which is -1 whenever no press
 * line should show.
 */
package com.velverio.market.module.markets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The intraday money-flow line of a Connect market: points [minute index, flow] drawn over the
 * trading sessions (pairs [start, end] in minutes), scaled to the day's quota (total), with the
 * quota left (rest) in the corner. A tap tells the listener.
 */
public class MySimpleOLChart extends View {

    public interface OnSimpleOlChartClickListener {
        void onSimpleOLChartClick();
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<List<Double>> points = new ArrayList<>();
    private List<List<Integer>> sessions = new ArrayList<>();
    private double total;
    private double rest;
    /**
     * Appended to both numbers drawn, the remainder and the pressed flow; null becomes empty.
     */
    private String fix = "";
    private boolean canTouch = true;
    private boolean drawDividers = true;
    private int dividerCount = 1;
    private OnSimpleOlChartClickListener listener;
    /** While pressed, a line at the finger with the flow there. */
    private boolean drawPressLine;
    /**
     * -1 means no press; any other value is the finger's x in view pixels.
     */
    private float pressX = -1;
    /** A dot at the line's last point. */
    private boolean drawLineEnd;

    public MySimpleOLChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        // Construction starts with the day colours.
        changColor(false);
    }

    public void changColor(boolean night) {
        linePaint.setColor(Color.parseColor("#1E88E5"));
        // Night mode changes only the grid and text colours; the line keeps its colour.
        gridPaint.setColor(night ? Color.parseColor("#333A4D") : Color.parseColor("#E5E5E5"));
        textPaint.setColor(night ? Color.parseColor("#BBBBBB") : Color.parseColor("#666666"));
        invalidate();
    }

    public void setTimeList(List<List<Double>> points) {
        this.points = points == null ? new ArrayList<List<Double>>() : points;
        invalidate();
    }

    public void setTotalTimeTs(List<List<Integer>> sessions) {
        this.sessions = sessions == null ? new ArrayList<List<Integer>>() : sessions;
        invalidate();
    }

    public void setDataTotal(double total) {
        this.total = total;
        invalidate();
    }

    public void setDataRest(double rest) {
        this.rest = rest;
        invalidate();
    }

    public void setFix(String fix) {
        // Unlike the data setters this does not redraw, so the new suffix shows at the next draw.
        this.fix = fix == null ? "" : fix;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setDrawPressLineIndicator(boolean draw) {
        drawPressLine = draw;
    }

    public void setDrawZheXianLineEnd(boolean draw) {
        drawLineEnd = draw;
    }

    public void setDraw_horizontal_dividerLines(boolean draw, int count) {
        drawDividers = draw;
        dividerCount = count;
        invalidate();
    }

    public void setonSimpleOlChartClickListener(OnSimpleOlChartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap goes out on every ACTION_UP, whatever canTouch and the press line setting are.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onSimpleOLChartClick();
        }
        if (drawPressLine) {
            // DOWN and MOVE keep the line at the finger; UP or CANCEL set -1, so the line goes
            // when the finger lifts.
            boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
            pressX = pressed ? event.getX() : -1;
            invalidate();
        }
        // With canTouch true every event is consumed, so the view keeps getting the gesture up to
        // ACTION_UP; otherwise View's own handling decides.
        return canTouch || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (drawDividers) {
            // A count of 0 or less still draws one line; n lines split the height into n+1 bands,
            // so a count of 1 gives one line at h/2.
            int n = Math.max(1, dividerCount);
            for (int i = 1; i <= n; i++) {
                float y = h * i / (n + 1);
                canvas.drawLine(0, y, w, y, gridPaint);
            }
        }
        int minutes = 0;
        // Entries with fewer than two values are ignored and a reversed pair adds 0;
        // [[570,690],[780,900]] gives 240 minutes.
        for (List<Integer> s : sessions) {
            if (s.size() >= 2) {
                minutes += Math.max(0, s.get(1) - s.get(0));
            }
        }
        double max = Math.abs(total);
        for (List<Double> p : points) {
            if (p.size() >= 2) {
                max = Math.max(max, Math.abs(p.get(1)));
                // A point past the sessions widens the axis so that it stays inside the view.
                minutes = Math.max(minutes, p.get(0).intValue() + 1);
            }
        }
        // With no quota and no flow, or no minutes, only the remainder text is drawn.
        if (max > 0 && minutes > 0) {
            float lastX = -1;
            float lastY = 0;
            Double pressed = null;
            for (List<Double> p : points) {
                if (p.size() < 2) {
                    continue;
                }
                // With 240 minutes and a width of 480, index 120 lands at x 240.
                float x = (float) (p.get(0) / minutes * w);
                // Zero flow sits at the middle and a flow of +max at the top; with h 200 and max
                // 100, a flow of 50 gives y 50.
                float y = (float) (h / 2 - p.get(1) / max * (h / 2));
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                // pressed ends as the last point in list order at or left of the finger; a finger
                // left of every point leaves it null and draws no line.
                if (pressX >= 0 && x <= pressX) {
                    pressed = p.get(1);
                }
                lastX = x;
                lastY = y;
            }
            if (drawLineEnd && lastX >= 0) {
                canvas.drawCircle(lastX, lastY, linePaint.getStrokeWidth() * 2, linePaint);
            }
            if (pressX >= 0 && pressed != null) {
                canvas.drawLine(pressX, 0, pressX, h, textPaint);
                canvas.drawText(String.valueOf(pressed) + fix, pressX, h - textPaint.descent(), textPaint);
            }
        }
        // The remainder is drawn on every pass at the top left, with its baseline one text size
        // down.
        canvas.drawText(String.valueOf(rest) + fix, 0, textPaint.getTextSize(), textPaint);
    }
}
