package com.velverio.market.module.markets.view.kline;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The dashed vertical line of a date mark, from the bottom of the plot to its top.
 */
public class TimeDashLine {

    public static void drawTimeDashPaint(PointF position, Canvas canvas, Paint paint, Coordinator coordinator) {
        Paint dash = new Paint(paint);
        dash.setStyle(Paint.Style.STROKE);
        dash.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        canvas.drawLine(position.x, coordinator.mOrigin.y, position.x, coordinator.mOrigin.y - coordinator.mMaxY, dash);
    }
}
