// Stand-in for com.github.mikephil.charting.renderer.AxisRenderer (MPAndroidChart 3.x, not served):
// works out an axis's label positions and holds the paints its subclasses draw with.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final AxisBase mAxis;
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint();
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Recomputes the label values for the axis range min..max. */
    public void computeAxis(float min, float max) {
        // The range is used exactly as given. The library's version also takes an inverted flag
        // and, when zoomed, first narrows the range to the visible values.
        computeAxisValues(min, max);
    }

    /**
     * Forced labels split the range evenly; otherwise the step is a round number (1, 2, 5 x 10^n)
     * no finer than the granularity, and labels sit on its multiples.
     */
    protected void computeAxisValues(float min, float max) {
        int count = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (count == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        if (mAxis.isForceLabelsEnabled()) {
            float step = (float) range / (count - 1);
            mAxis.mEntryCount = count;
            mAxis.mEntries = new float[count];
            for (int i = 0; i < count; i++) mAxis.mEntries[i] = min + step * i;
        } else {
            double raw = range / count;
            if (mAxis.isGranularityEnabled() && raw < mAxis.getGranularity()) raw = mAxis.getGranularity();
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double normalized = raw / magnitude;
            // Steps snap to 1, 2, 5 or 10 times a power of ten. The library keeps the step rounded
            // to one significant digit and raises it to ten times the power only when that digit
            // is above 5. For example, a raw step of 3 stays 3 there but becomes 5 here.
            double step = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / step) * step;
            int n = 0;
            for (double v = first; v <= max + step * 1e-6; v += step) n++;
            mAxis.mEntryCount = n;
            mAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) mAxis.mEntries[i] = (float) (first + step * i);
        }
        if (mAxis.isCenterAxisLabelsEnabled() && mAxis.mEntryCount > 0) {
            float half = mAxis.mEntryCount > 1 ? (mAxis.mEntries[1] - mAxis.mEntries[0]) / 2f : 0f;
            for (int i = 0; i < mAxis.mEntryCount; i++) mAxis.mEntries[i] += half;
        }
    }

    protected void prepareLabelPaint() {
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
    }

    protected void prepareLinePaints() {
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mAxis.getAxisLineWidth());
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
