/*
 * Renders x-axis labels and vertical grid lines from the collection returned by
 * MyXAxis.getXLabels(), read through keyAt and valueAt, where keys are x values and values are
 * label texts. Each key is converted to pixels through the chart's Transformer. Labels outside the
 * viewport are skipped, and labels near an edge are shifted inward. Grid lines run from offsetTop
 * to contentBottom.
 */
package com.velverio.market.view.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRenderer extends XAxisRenderer {

    protected MyXAxis mXAxis;
    private final BarLineChartBase mChart;

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, MyXAxis xAxis,
                           Transformer trans, BarLineChartBase mChart) {
        super(viewPortHandler, xAxis, trans);
        this.mXAxis = xAxis;
        this.mChart = mChart;


    }


    @Override
    protected void drawLabels(Canvas c, float posY, MPPointF anchor) {

        // Only index 0 is set before the transform, and only the x result is read afterwards.
        float[] positions = new float[]{0, 0};

        int labelCount = mXAxis.getXLabels().size();
        for (int i = 0; i < labelCount; i++) {
            positions[0] = mXAxis.getXLabels().keyAt(i);
            mTrans.pointValuesToPixel(positions);
            if (mViewPortHandler.isInBoundsX(positions[0])) {
                String label = mXAxis.getXLabels().valueAt(i);
                // Half the label's text width, used to clamp its centre.
                float labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                // Keeps a label from crossing the viewport edges by clamping its centre by half
                // its width. Example: contentRight() = 300, x = 290 and half width 20 draw the label at 280.
                if (positions[0] + labelWidth > mChart.getViewPortHandler().contentRight()) {
                    positions[0] = mChart.getViewPortHandler().contentRight() - labelWidth;
                } else if (positions[0] - labelWidth < mChart.getViewPortHandler().contentLeft()) {
                    positions[0] = mChart.getViewPortHandler().contentLeft() + labelWidth;
                }
                c.drawText(label, positions[0], Utils.convertPixelsToDp(mChart.getViewPortHandler().offsetBottom()) + posY, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Grid lines are skipped when either the grid or the whole axis is disabled.
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }

        float[] position = new float[]{0, 0};

        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());

        int step = 1;
        int count = mXAxis.getXLabels().size();
        // When x scaling is off, the last label gets no grid line: with 5 labels, only the keys at
        // indices 0 to 3 get lines.
        if (!mChart.isScaleXEnabled())
            --count;

        // step stays 1, so every counted label gets a line.
        for (int i = 0; i < count; i += step) {
            int key = mXAxis.getXLabels().keyAt(i);
            position[0] = key;
            mTrans.pointValuesToPixel(position);
            c.drawLine(position[0], mViewPortHandler.offsetTop(), position[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }
}
