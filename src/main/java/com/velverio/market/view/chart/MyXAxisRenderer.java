package com.velverio.market.view.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.j.q;
import com.github.mikephil.charting.k.g;
import com.github.mikephil.charting.k.i;
import com.github.mikephil.charting.k.k;
import com.github.mikephil.charting.k.l;

public class MyXAxisRenderer extends q {

    protected MyXAxis mXAxis;
    private final BarLineChartBase mChart;

    public MyXAxisRenderer(l viewPortHandler, MyXAxis xAxis,
                           i trans, BarLineChartBase mChart) {
        super(viewPortHandler, xAxis, trans);
        this.mXAxis = xAxis;
        this.mChart = mChart;


    }


    /**
     * Labels come from the axis's own key/value list, not from the default computed entries.
     */
    @Override
    protected void drawLabels(Canvas c, float posY, g anchor) {

        float[] positions = new float[]{0, 0};

        int labelCount = mXAxis.getXLabels().size();
        for (int i = 0; i < labelCount; i++) {
            positions[0] = mXAxis.getXLabels().keyAt(i);
            mTrans.a(positions);
            if (mViewPortHandler.e(positions[0])) {
                String label = mXAxis.getXLabels().valueAt(i);
                float labelWidth = k.a(mAxisLabelPaint, label) / 2;
                // Keeps a label from crossing the viewport edges by clamping its centre by half
                // its width. Example: h() = 300, x = 290 and half width 20 draw the label at 280.
                if (positions[0] + labelWidth > mChart.getViewPortHandler().h()) {
                    positions[0] = mChart.getViewPortHandler().h() - labelWidth;
                } else if (positions[0] - labelWidth < mChart.getViewPortHandler().g()) {
                    positions[0] = mChart.getViewPortHandler().g() + labelWidth;
                }
                c.drawText(label, positions[0], k.b(mChart.getViewPortHandler().e()) + posY, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }

        float[] position = new float[]{0, 0};

        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());

        // Step is always 1. When X scaling is disabled, the last label key gets no grid line.
        int step = 1;
        int count = mXAxis.getXLabels().size();
        if (!mChart.isScaleXEnabled())
            --count;

        for (int i = 0; i < count; i += step) {
            int key = mXAxis.getXLabels().keyAt(i);
            position[0] = key;
            mTrans.a(position);
            c.drawLine(position[0], mViewPortHandler.d(), position[0], mViewPortHandler.i(), mGridPaint);
        }
    }
}
