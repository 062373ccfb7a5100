/*
 * Draws the intraday chart's cross marker for one touched minute: a vertical line through the plot
 * at the finger's x, kept inside the plot, and, under the plot, a box holding that minute's time
 * as HH:mm. The caller passes the touched unit's index in line, and nothing is drawn when the
 * cross is hidden or that index is outside units.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.evdevan.comm.service.reportService.stockdata.OL_Unit;

import java.util.List;

/**
 * The cross line of the intraday chart: the vertical line at the touched minute and that
 * minute's time (HH:mm) in a box under the plot.
 */
public class OLYTime {

    public static void drawOLYTime(Canvas canvas, int line, Paint paint, Coordinator coord, Coordinator timeCoord, Rect area,
                                   List<OL_Unit> units, boolean showCross, PointF touch, Context context, Paint boxPaint) {
        // This guard also keeps units.get(line) from throwing on an index out of range.
        if (!showCross || line < 0 || line >= units.size()) {
            return;
        }
        // The line follows the finger, not the unit's slot, and is clamped to
        // origin.x..origin.x+mMaxX.
        float x = Math.max(coord.mOrigin.x, Math.min(touch.x, coord.mOrigin.x + coord.mMaxX));
        canvas.drawLine(x, coord.mOrigin.y - coord.mMaxY, x, coord.mOrigin.y, boxPaint);
        int time = units.get(line).m_time;
        // The last two decimal digits are the minutes and the two before them the hours, e.g. 1435
        // gives "14:35".
        String text = String.format("%02d:%02d", time / 100 % 100, time % 100);
        float width = paint.measureText(text);
        float pad = 4 * context.getResources().getDisplayMetrics().density;
        // The box is centred on x and then pushed inside the plot, e.g. with a plot spanning
        // 0..300, width 40, pad 4 and x 298, the centred left of 254 is capped at 300-40-8=252.
        float left = Math.max(coord.mOrigin.x, Math.min(x - width / 2 - pad, coord.mOrigin.x + coord.mMaxX - width - 2 * pad));
        float top = coord.mOrigin.y;
        // ascent() is negative, so the box reaches one text height plus pad below the plot's
        // bottom edge.
        float bottom = top - paint.ascent() + paint.descent() + pad;
        canvas.drawRect(left, top, left + width + 2 * pad, bottom, boxPaint);
        canvas.drawText(text, left + pad, top - paint.ascent() + pad / 2, paint);
    }
}
