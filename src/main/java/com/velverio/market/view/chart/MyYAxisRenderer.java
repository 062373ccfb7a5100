/*
 * Y-axis renderer that reads a base value and an optional minimum-value text from MyYAxis. With a
 * base value set, computeAxisValues lays out labelCount steps from min up to the base and the same
 * number of steps above it. drawYLabels then draws only two fixed labels when a minimum text is
 * given. Otherwise it draws each entry with its y kept inside the content area.
 */
package com.velverio.market.view.chart;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyYAxisRenderer extends YAxisRenderer {

    protected MyYAxis mYAxis;

    public MyYAxisRenderer(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.mYAxis = yAxis;
    }

    /**
     * 计算y轴的数据
     *
     * @param min 纵坐标最小值
     * @param max 纵坐标最大值
     */
    @Override
    protected void computeAxisValues(float min, float max) {
        if(Float.isNaN(mYAxis.getBaseValue())){
            super.computeAxisValues(min, max);
            return;
        }

        float baseValue = mYAxis.getBaseValue();

        int labelcount = mYAxis.getLabelCount();
        // Example: min 10, base 20 and labelCount 5 give interval 2 and 11 entries, 10, 12, ...
        // 30, with the base in the middle. max is not used.
        float interval = (baseValue - min) / labelcount;

        int n = labelcount * 2 + 1;
        mYAxis.mEntryCount = n;
        mYAxis.mEntries = new float[n];

        float f = min;
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            mYAxis.mEntries[i] = f;
            f += interval;
        }
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // 是否要手动显示最小值
        boolean ifShowMinValue = !TextUtils.isEmpty(mYAxis.getMinValue());
        String formattedLabel = "";

        if (ifShowMinValue) {
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                formattedLabel = mYAxis.getFormattedLabel(i);
                // Only entries 0 and 1 are drawn: entry 0 shows the minimum text at the bottom,
                // and entry 1 shows its formatted label near the top.
                if (i == 0) formattedLabel = mYAxis.getMinValue();

                if (i == 1) {
                    c.drawText(formattedLabel, fixedPosition, mViewPortHandler.offsetTop() + offset * 2 + 5, mAxisLabelPaint);
                } else if (i == 0) {
                    c.drawText(formattedLabel, fixedPosition, mViewPortHandler.contentBottom() - 3, mAxisLabelPaint);
                }
            }
            return;
        }

        int count = mYAxis.mEntryCount;
        for (int i = 0; i < count; i++) {

            formattedLabel = mYAxis.getFormattedLabel(i);

            // With top-label drawing off, the last entry is skipped and the loop ends.
            if (!mYAxis.isDrawTopYLabelEntryEnabled() && i >= count - 1)
                return;

            int height = Utils.calcTextHeight(mAxisLabelPaint, formattedLabel);
            // positions holds x,y pairs, so entry i's pixel y is at index 2i+1.
            float y = positions[i * 2 + 1] + offset;
            if ((y - height) < mViewPortHandler.contentTop()) { // 最大值太靠近顶部时，把位置移下来
                y = mViewPortHandler.contentTop() + offset * 2.5f + 3;
            } else if (height / 2 + y > mViewPortHandler.contentBottom()) { // 最小值太靠近底部时，把位置上去
                y = mViewPortHandler.contentBottom() - 3;
            }
            c.drawText(formattedLabel, fixedPosition, y, mAxisLabelPaint);

        }
    }
}
