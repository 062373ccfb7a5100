// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart 3.x, not served): draws
// each bar data set as bars from zero to the value, with optional shadow, border and value text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Highlights use the base class's vertical line, because nothing here draws a bar-specific
 * highlight; MPAndroidChart's bar renderer fills the highlighted bar with the highlight color at
 * reduced alpha.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBarShadow, drawValueAboveBar = true, fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    /** With fit bars the x range leaves room for the half bars at both ends. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    @Override
    protected float xSpace() {
        return fitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    /** Bars grow from zero, so zero stays inside the y range. */
    @Override
    protected float dataYMin() {
        return Math.min(0f, mData.getYMin());
    }

    @Override
    protected float dataYMax() {
        return Math.max(0f, mData.getYMax());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            IValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : new DefaultValueFormatter(1);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - half, e.getY() * mAnimator.getPhaseY(), e.getX() + half, 0f};
                mLeftAxisTransformer.pointValuesToPixel(pts);
                RectF bar = new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, mViewPortHandler.contentTop(), bar.right, mViewPortHandler.contentBottom(), paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth());
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    String text = f.getFormattedValue(e.getY(), e, s, mViewPortHandler);
                    float gap = Utils.convertDpToPixel(4.5f);
                    float textHeight = Utils.calcTextHeight(paint, text);
                    float y = e.getY() >= 0
                            ? (drawValueAboveBar ? bar.top - gap : bar.top + gap + textHeight)
                            : (drawValueAboveBar ? bar.bottom + gap + textHeight : bar.bottom - gap);
                    canvas.drawText(text, bar.centerX(), y, paint);
                }
            }
        }
    }
}
