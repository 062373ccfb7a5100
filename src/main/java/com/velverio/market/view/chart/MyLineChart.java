/*
 * LineChart that draws its own left marker at each highlighted point. setMarker must be called
 * before any highlight is drawn, because drawMarkers uses both marker views directly. For each
 * highlight, drawMarkers skips points past the axis range or the animated portion, points whose
 * entry has a different x, and points outside the content area.
 */
package com.velverio.market.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyLineChart extends LineChart {

    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
    }

    public void setMarker(MyLeftMarkerView markerViewLeft, MyRightMarkerView markerViewRight) {
        this.myMarkerViewLeft = markerViewLeft;
        this.myMarkerViewRight = markerViewRight;
    }

    /**
     * Null chart data clears the highlights instead of storing one; either way, invalidate
     * schedules a redraw.
     */
    public void setHighlightValue(Highlight highlight) {
        if (mData == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{highlight};
        }
        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (!this.valuesToHighlight())
            return;

        for (int i = 0; i < this.mIndicesToHighlight.length; i++){
            Highlight highlight = mIndicesToHighlight[i];

            float xPos = mIndicesToHighlight[i].getX();
            float yPos = mIndicesToHighlight[i].getY();

            float maxX;
            if (mXAxis != null) {
                // mAxisRange is the x axis span. Without an axis, the data's max x minus 1 is
                // used, or -1 when there is no data.
                maxX = mXAxis.mAxisRange;
            } else {
                maxX = (mData == null ? 0f : mData.getXMax()) - 1f;
            }
            // Skips highlights past maxX or past maxX scaled by the animation phase. Those points are
            // not drawn yet during an animation.
            if (!(xPos <= maxX
                    && xPos <= maxX * mAnimator.getPhaseX())) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            // The entry must sit exactly at the highlight's x; a match found at any other x is
            // skipped.
            if (e == null || e.getX() != mIndicesToHighlight[i].getX()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            myMarkerViewLeft.refreshContent(e, mIndicesToHighlight[i]);
            myMarkerViewRight.refreshContent(e, mIndicesToHighlight[i]);

            // UNSPECIFIED specs let each marker take its content size, then layout at the origin
            // gives it the width and height that draw uses.
            myMarkerViewLeft.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());
            myMarkerViewRight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(), myMarkerViewRight.getMeasuredHeight());
            // Places the left marker so its right edge is 43 dp past contentLeft, centred
            // vertically on the point. Example: contentLeft 100 px, width 80 px and 43 dp = 86 px
            // put its left edge at 106.
            myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft() - myMarkerViewLeft.getWidth() + Utils.convertDpToPixel(43f), pos[1] - myMarkerViewLeft.getHeight() / 2);
        }

    }

}
