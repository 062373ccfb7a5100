/*
 * Draws the date axis under a candlestick chart. For each visible candle it builds or tracks a
 * DateTrack from the candle's date and minute. Where a DateTrack comes back, it draws a dashed
 * vertical line through TimeDashLine and writes a year-month, month or month-day label just below
 * it. Screen positions come from the Coordinator at its mMinYValue. The given yLabelPaint is
 * changed (colour, size, alignment) and left in its last state. When marketType is 0 without
 * showYear, one more label for firstDT.end() is drawn after the loop.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.view.chart.ChartUtils;

import java.util.Vector;

public class DashLineAndDate {
	/**
	 * Visits candles from the ViewPort's mCurLeft up to, but not including, mCurRight. curIndex
	 * counts from 0 inside that window and is the column index passed to the Coordinator.
	 */
	public static void drawDashLineAndDate(Canvas canvas, String stockCode,Vector<KLine_Unit> v, Coordinator ca,
										   ViewPort vp, Paint yLabelPaint,Paint whiteBorderPint,
										   int marketType,Context context,boolean showYear) {
		
		// An empty series draws nothing, not even the trailing label.
		if (v.size() <= 0)
			return;
		DateTrack firstDT = null;
		DateTrack lastDT = null;
		DateTrack firstYearDT = null;
		DateTrack lastJumpYear = null;
		int curIndex = 0;;
		
		RectF candleBodyRt = new RectF();
		RectF candleSticRt = new RectF();
		
		PointF thresHoldPt = new PointF();
		PointF zeroPt = new PointF();
		PointF oneUnitPt = new PointF();

		ca.caculatePointF(0, 0, zeroPt);
		ca.caculatePointF(1, 0, oneUnitPt);
		float lastMmiY = 0;
		for (int i = vp.mCurLeft; i < v.size(); ++i) {
			if (i >= vp.mCurRight)
				break;
			KLine_Unit u = v.get(i);

			ca.caculateCandleRectF(curIndex, v.get(i), candleBodyRt, candleSticRt);
			
			candleBodyRt.left += 1;
			candleBodyRt.right -= 1;
			candleSticRt.left +=1;
			candleSticRt.right -=1;

			if (candleSticRt.bottom - candleSticRt.top < 1.0F) {
				candleSticRt.top = candleSticRt.bottom - 1.0F;
			}

			yLabelPaint.setColor(ChartUtils.getTextColor666());
			if (marketType == 0) {
				if (showYear) {
					lastDT = DateTrack.create(curIndex, v.get(i).m_date, v.get(i).m_minute);
					ca.caculatePointF(lastDT.markIndex, ca.mMinYValue, thresHoldPt);
					String str = lastDT.markYear + "-" + dealMonth(lastDT.markMonth);
					yLabelPaint.setTextAlign(Paint.Align.CENTER);
					// w stays -1 until the first label is drawn; after that it is the pixel
					// distance from the last drawn label.
					float w = -1;

					if (lastMmiY != 0) {
						w = thresHoldPt.x - lastMmiY;
					}
					// Every January candle qualifies, so spacing thins them out. With the last
					// label at x=100, a candle at x=250 gives w=150 and is skipped; one at x=320
					// gives w=220 and is drawn.
					if ((w == -1 || w >= 211) && str.contains("-01")) {    //1月
						TimeDashLine.drawTimeDashPaint(thresHoldPt, canvas, whiteBorderPint, ca);

						Rect bb = new Rect();
						yLabelPaint.getTextBounds(str,0,str.length(),bb);
						// Half the label width (integer division). If x is below it, the label is
						// centred at that half-width instead, so it starts at 0. For example,
						// width 60 and x=10 centre the label at 30.
						float tLength = bb.width()/2;
						float end = tLength-thresHoldPt.x;
						if(end>0){
							// Ascent is negative, so this baseline puts the top of the text 2 dp
							// below the anchor point.
							canvas.drawText(str, tLength, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
						}else{
							canvas.drawText(str, thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
						}
						lastMmiY = thresHoldPt.x;
					}
				} else {
					// The first visible candle seeds firstDT; later candles go through track(). A
					// null result means no line and no label for that candle.
					if (firstDT == null) {
						firstDT = DateTrack.create(curIndex, v.get(i).m_date, v.get(i).m_minute);
					} else {
						lastDT = firstDT.track(curIndex, v.get(i).m_date, v.get(i).m_minute);
					}
					if (lastDT != null) {
						ca.caculatePointF(lastDT.markIndex, ca.mMinYValue, thresHoldPt);
						yLabelPaint.setTextAlign(Paint.Align.LEFT);
						yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
						String str = lastDT.markYear + "-" + dealMonth(lastDT.markMonth);
						String monthStr = "";
						// The first label is year-month, left-aligned at the line. Later labels in
						// the same year show only the month, centred. A new year shows year-month
						// centred, but only when x is past 200 px.
						if (lastJumpYear == null) {
							TimeDashLine.drawTimeDashPaint(thresHoldPt, canvas, whiteBorderPint, ca);
							canvas.drawText(str, thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
						} else {
							//如果还是同一年
							if (lastDT.markYear == lastJumpYear.markYear) {
								monthStr = dealMonth(lastDT.markMonth);
								TimeDashLine.drawTimeDashPaint(thresHoldPt, canvas, whiteBorderPint, ca);
								canvas.drawText(monthStr, thresHoldPt.x - yLabelPaint.measureText(monthStr) / 2, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
							} else {
								TimeDashLine.drawTimeDashPaint(thresHoldPt, canvas, whiteBorderPint, ca);
								if (thresHoldPt.x>200) {
									canvas.drawText(str, thresHoldPt.x - yLabelPaint.measureText(str) / 2, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
								}
							}
						}
						// Keeps the last boundary, so the next label can tell whether the year
						// changed.
						lastJumpYear = lastDT;
					}
				}
			} else {
				// Each candle creates its own DateTrack. Only the first visible candle gets a
				// month-day label here, because firstYearDT is non-null afterwards. KLineMinute is
				// called for every candle.
				lastDT = DateTrack.create(curIndex, v.get(i).m_date, v.get(i).m_minute);
				ca.caculatePointF(lastDT.markIndex, ca.mMinYValue, thresHoldPt);
				yLabelPaint.setTextAlign(Paint.Align.LEFT);
				yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
				if (firstYearDT == null) {
					canvas.drawText(lastDT.markMonth + "-" + lastDT.markDay, thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
				}
				firstYearDT = lastDT;
				KLineMinute.drawKlineMinuteView(marketType, stockCode, lastDT, thresHoldPt, canvas, yLabelPaint, whiteBorderPint, ca,context);
			}
			curIndex++;
		}

		// The closing label repeats the year unless it matches lastJumpYear. It is drawn before
		// its dash line, and with showYear it never appears because firstDT stays null.
		if (marketType == 0) {

			DateTrack endDT = null;
			if (firstDT != null) {
				endDT = firstDT.end();
			}

			if (endDT != null) {
				//画最后一条

				ca.caculatePointF(endDT.markIndex, ca.mMinYValue, thresHoldPt);
				yLabelPaint.setTextAlign(Paint.Align.CENTER);
				yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
				if (lastJumpYear == null) {
					canvas.drawText(endDT.markYear + "-" + dealMonth(endDT.markMonth), thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
				} else if (endDT.markYear == lastJumpYear.markYear) {
					canvas.drawText(String.valueOf(dealMonth(endDT.markMonth)), thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
				} else {
					canvas.drawText(endDT.markYear + "-" + dealMonth(endDT.markMonth), thresHoldPt.x, thresHoldPt.y - yLabelPaint.ascent() + DensityUtil.dp2Px_ll(context, 2), yLabelPaint);
				}
				TimeDashLine.drawTimeDashPaint(thresHoldPt, canvas, whiteBorderPint, ca);
			}
		}else  {
			PointF p = new PointF();
			ca.caculatePointF(0, 0, p);
			yLabelPaint.setTextAlign(Paint.Align.LEFT);
			yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		}
	}
	
	/**
	 * Pads months below 10 with a leading zero: 3 gives "03", 11 gives "11" and 0 gives "00".
	 */
	private static String dealMonth(int month){
		String monthStr = "";
		if(month<10){
			monthStr = "0"+month;
			return String.valueOf(monthStr);
		}else {
			monthStr = String.valueOf(month);
		}
		return monthStr;
	}
}
