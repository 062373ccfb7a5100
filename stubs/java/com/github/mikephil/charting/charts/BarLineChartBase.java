// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart 3.x, not served):
// a chart with an x axis and left/right y axes. It sizes the axes to the data, leaves room for
// their labels, draws grid, axis and limit lines through its axis renderers, lets subclasses draw
// the data, and highlights the entry nearest to a tap. It does not zoom or scroll.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft, mAxisRight;
    protected Transformer mLeftAxisTransformer, mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft, mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    private boolean mScaleXEnabled = true, mDrawGridBackground;
    private Paint mGridBackgroundPaint;
    private float downX, downY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Runs from Chart's constructor, before this class's field initializers.
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /** The stand-in never zooms; the flag is read back by isScaleXEnabled. */
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    /** The stand-in never zooms, so there is nothing to pinch. */
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** Extra x room on each side of the data (bars need half a bar width). */
    protected float xSpace() {
        return 0f;
    }

    /** The y range the axes must cover. */
    protected float dataYMin() {
        return mData.getYMin();
    }

    protected float dataYMax() {
        return mData.getYMax();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        mAxisLeft.calculate(dataYMin(), dataYMax());
        mAxisRight.calculate(dataYMin(), dataYMax());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        calculateOffsets();
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
        Paint p = new Paint();
        p.setTextSize(axis.getTextSize());
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) max = Math.max(max, Utils.calcTextWidth(p, axis.getFormattedLabel(i)));
        return max + axis.getXOffset() * 2;
    }

    protected void calculateOffsets() {
        // The minimum padding here is 10dp, while MPAndroidChart's default minimum offset is 15dp.
        float minOffset = Utils.convertDpToPixel(10f);
        float left = labelWidth(mAxisLeft), right = labelWidth(mAxisRight), top = 0f, bottom = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            Paint p = new Paint();
            p.setTextSize(mXAxis.getTextSize());
            float h = Utils.calcTextHeight(p, "Q") + mXAxis.getYOffset() * 2;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top += h;
            else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
                top += h;
            }
        }
        mViewPortHandler.restrainViewPort(
                Math.max(minOffset, left + mExtraLeftOffset), Math.max(minOffset, top + mExtraTopOffset),
                Math.max(minOffset, right + mExtraRightOffset), Math.max(minOffset, bottom + mExtraBottomOffset));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        drawData(canvas);
        if (valuesToHighlight()) drawHighlights(canvas);
        canvas.restoreToCount(save);
        // Only the y axes' limit lines are drawn; x-axis limit lines are never rendered here,
        // unlike MPAndroidChart.
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Marks each highlight with a vertical line at its x and records its drawn position. */
    protected void drawHighlights(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        for (Highlight h : mIndicesToHighlight) {
            if (h == null || h.getDataSetIndex() >= mData.getDataSetCount()) continue;
            IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
            if (!set.isHighlightEnabled()) continue;
            float[] pt = {h.getX(), h.getY() * mAnimator.getPhaseY()};
            mLeftAxisTransformer.pointValuesToPixel(pt);
            h.setDraw(pt[0], pt[1]);
            p.setColor(set.getHighLightColor());
            p.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            // Only a vertical line is drawn, whatever the chart type; MPAndroidChart's renderers
            // draw highlights suited to each type, such as a tinted bar for bar charts.
            canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), p);
        }
    }

    /** The highlight for the entry whose x is nearest the touched x, in the first set that has one. */
    protected Highlight getHighlightByTouchPoint(float x) {
        if (mData == null) return null;
        float xValue = mLeftAxisTransformer.getValueX(x);
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        // The touched y is ignored and the first matching set wins; MPAndroidChart's highlighter
        // gathers candidates from all sets and picks the one nearest the touch in pixels.
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXValue(xValue);
            if (e != null && sets.get(i).isHighlightEnabled()) return new Highlight(e.getX(), e.getY(), i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = Utils.convertDpToPixel(8f);
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    Highlight h = getHighlightByTouchPoint(event.getX());
                    // A repeated tap on the highlighted entry keeps it highlighted;
                    // MPAndroidChart's touch listener clears the highlight when the same entry is
                    // tapped again.
                    mIndicesToHighlight = h == null ? null : new Highlight[]{h};
                    invalidate();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
