/*
 * Draws an intraday price chart onto a Canvas, either for one day or for several days placed side
 * by side. Each call clears the caller's unit lists and refills them. For each segment it traces
 * three paths: the average price, the latest price, and a gradient-filled area under the price. It
 * then marks the final point with a circle. For some US stocks it shades fixed bands of the width,
 * and when the crosshair is on it draws a horizontal line at the touched price with a price label
 * on the left and a change-ratio label on the right. The crosshair lookup reads the unit lists
 * filled earlier in the same call, so the drawing loop must run first.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;
import com.evdevan.comm.service.reportService.stockdata.TradeSession;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.view.chart.ChartUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Holds no per-instance state; drawing goes through its two static methods.
 */
public class OLDataLine {
	/**
	 * Gap, in pixels, between label text and the edge of its box; the crosshair line also stops
	 * this far short of each label. Because it is an int, rectHeight / 2 + padding stays integer
	 * arithmetic.
	 */
	private static int padding = 4;

	/**
	 * Draws one day. It walks the real units in olData.m_units, at most vp.mCurRight of them, and
	 * gives each x slot vpi a unit in units. That unit is either the next real unit or a padding
	 * copy that carries the previous price and average forward. units is cleared first, so
	 * units.get(k) is the unit at slot k, which the crosshair reads. yesterdayPrice seeds the
	 * padding values and is the base for the change ratio; mStartPriceEntering is the base for the
	 * end-point color.
	 */
	public static void drawOL_Data(Canvas canvas, float yesterdayPrice, ViewPort vp, Coordinator coord, Coordinator timeCoord, Rect mRectDrawArea,
								   OL_Data olData, Context context, ArrayList<OL_Unit> units, Paint linePaint, Paint backPaint, Paint circlePaint, float mStartPriceEntering, StockChgStyle chgStyle,
								   boolean showCross, PointF touchPoint, String stockCode, Paint paint, Paint crossInforPaint) {
		RectF rect = new RectF();
		PointF point = new PointF();
		PointF backPoint = new PointF();
		Path linePath = new Path();
		Path lineinPath = new Path();
		Path backPath = new Path();
		units.clear();

		OL_Unit lastUnit = null;
		// vpi advances once per loop pass, while i advances only when a real unit is consumed.
		int vpi = 0;
		// 昨收价格
		float lastPrice = yesterdayPrice;

		// lastReal and lastPrice both start at the previous close, so a gap before the first real
		// unit is padded at that level.
		float lastReal = yesterdayPrice;

		boolean firstLine = false;
		boolean firstlineIn = false;
		boolean firstBack = false;

		// Smallest y (highest on screen) among the fill points, used as the top of the gradient;
		// it stays 300 when every point lies lower than that.
		float backLinearY = 300;
		// The loop ends as soon as the real units run out or i reaches mCurRight, so no padding is
		// added after the last real unit.
		for (int i = 0; i < olData.m_units.size() && i < vp.mCurRight; ) {
			lastUnit = olData.m_units.get(i);

			// 当前位置没有数据时,用上一个点的价格补位
			if (lastUnit.m_position > vpi) {
				lastUnit = new OL_Unit();
				lastUnit.m_price = lastReal;
				lastUnit.m_avgPrice = lastPrice;
			} else {
				// A real unit is taken only once vpi reaches its m_position. For example, a unit
				// at position 3 while vpi is 1 produces padding at slots 1 and 2 and is taken at
				// slot 3.
				i++;
			}

			// Padding units are stored too, which keeps the list index equal to the x slot.
			units.add(vpi, lastUnit);
			lastReal = lastUnit.m_price;
			lastPrice = lastUnit.m_avgPrice;
			// 均价为0的点不画
			if (lastPrice == 0) {
				// The slot still counts, so later points keep their x positions; the paths only
				// start at the first slot with a nonzero average.
				vpi++;
				continue;
			}

			// linePath traces the average price and lineinPath the latest price; each opens with
			// moveTo at the first drawn slot.
			coord.caculatePointF(vpi, lastUnit.m_avgPrice, point);
			if (!firstlineIn) {
				linePath.moveTo(point.x, point.y);
				firstlineIn = true;
			} else
				linePath.lineTo(point.x, point.y);

			coord.caculatePointF(vpi, lastUnit.m_price, point);

			if (!firstLine) {
				lineinPath.moveTo(point.x, point.y);
				firstLine = true;
			} else
				lineinPath.lineTo(point.x, point.y);

			// The fill outline starts at the coordinator origin, rises to the first price point,
			// and then follows the price line.
			coord.caculatePointF(vpi, lastUnit.m_price, backPoint);

			if (!firstBack) {
				backPath.moveTo(coord.mOrigin.x, coord.mOrigin.y);// 起始点(x0,y0);
				backPath.lineTo(coord.mOrigin.x, coord.mOrigin.y);
				backPath.lineTo(backPoint.x, backPoint.y);
				firstBack = true;
			} else
				backPath.lineTo(backPoint.x, backPoint.y);
			if (backLinearY > backPoint.y)
				backLinearY = backPoint.y;
			vpi++;
		}
		// Closes the fill by dropping from the last price point to the origin's y and running back
		// along the baseline to the origin.
		backPath.lineTo(backPoint.x, coord.mOrigin.y);
		backPath.lineTo(coord.mOrigin.x, coord.mOrigin.y);
		linePaint.setStrokeWidth(2);
		// 均线条
		linePaint.setColor(0xFFFD9C33);
		canvas.drawPath(linePath, linePaint);
		// 实时线条
		linePaint.setColor(0xFF308FFF);
		canvas.drawPath(lineinPath, linePaint);
		// 阴影
		linePaint.setColor(0xFFFF0000);
		// The gradient runs vertically from backLinearY to the bottom of the area, so the tint is
		// strongest under the highest price.
		LinearGradient backGradient = new LinearGradient(0, backLinearY, 0, coord.mMaxY, 0x20308FFF, 0x00308FFF, Shader.TileMode.CLAMP);
		backPaint.setShader(backGradient);
		canvas.drawPath(backPath, backPaint);
		// 画当前实时的点
		if (lastUnit != null) {
			// point still holds the last price point computed in the loop; the circle's color
			// follows the sign of that price minus mStartPriceEntering through chgStyle.
			circlePaint.setColor(chgStyle.getColor(lastUnit.m_price - mStartPriceEntering));
			canvas.drawCircle(point.x, point.y, DensityUtil.dp2Px_ll(context, 2), circlePaint);
			lastReal = lastUnit.m_price;
		}

		// Without a stock code, neither the shading nor the crosshair is drawn.
		if (TextUtils.isEmpty(stockCode)){
			return;
		}

		char market = stockCode.charAt(0);
		int instruments = StockUtil.getCurrentPanHouType();
		// Shading applies only outside the big-chart activity, for codes accepted by
		// ReportBase.isUSPT_REAL whose first character is the US market type, and only when
		// getCurrentPanHouType returns 100.
		if (ReportBase.isUSPT_REAL(stockCode) && !StockBigChartActivity.isBigChart){
			if (market == ReportBase.TTK_MARKET_TYPE_US && instruments ==100){
				Paint yinyingPaint = new Paint();
				yinyingPaint.setStyle(Paint.Style.FILL);
				yinyingPaint.setAntiAlias(true);
				if (MarketConfig.IS_NIGHT_SKIN){
					yinyingPaint.setColor(context.getResources().getColor(R.color.panhou_kchart_night));//阴影部分颜色
				}else{
					yinyingPaint.setColor(context.getResources().getColor(R.color.panhou_kchart_day));
				}

				// Splits the width into 16 intervals and shades the first 5.5 and the last 3.5,
				// with a dashed line at each inner edge. With mMaxX 800, interval is 50, so the
				// bands are 0–275 and 625–800.
				float interval = coord.mMaxX/16;

				float leftLineX = interval * (5.5f);
				float rightLineX = interval*(12.5f);

				RectF minuteLeftRect = new RectF(0,0,leftLineX,coord.mMaxY);//左边矩形
				RectF minuteRightRect = new RectF(rightLineX,0,interval*16,coord.mMaxY);//右边矩形

				canvas.drawRect(minuteLeftRect,yinyingPaint);
				canvas.drawRect(minuteRightRect,yinyingPaint);


				Paint dashPaint = new Paint();
				dashPaint.setStyle(Paint.Style.STROKE);
				dashPaint.setAntiAlias(true);
				dashPaint.setStrokeWidth(2);
				dashPaint.setColor(Color.parseColor("#4d7aad"));

				///设置画笔的虚线效果
				float[] norMallineIntervals = new float[] { 4, 4 };
				// Dash pattern of 4 on and 4 off, starting at phase 0.
				DashPathEffect effects = new DashPathEffect(norMallineIntervals, 0);
				dashPaint.setPathEffect(effects);

				///画2条虚线
				canvas.drawLine(leftLineX,0,leftLineX,coord.mMaxY,dashPaint);
				canvas.drawLine(rightLineX,0,rightLineX,coord.mMaxY,dashPaint);
			}
		}

		if (showCross) {
			// Absolute slot index: the viewport's left edge plus the slot the coordinator maps the
			// touch to.
			int currentLine = vp.mCurLeft + coord.caculateIndexOfPoint(touchPoint.x, touchPoint.y);
			Vector<TradeSession> mTses = olData.m_tses; // 交易时段

			// Inside the data, the crosshair snaps to that slot's price; otherwise the else branch
			// turns the touch height into a price.
			if (currentLine >= 0 && currentLine < units.size()) {

				OLYTime.drawOLYTime(canvas, currentLine, paint, coord, timeCoord, mRectDrawArea, units, showCross, touchPoint, context, crossInforPaint);

				// 绘制横线

				coord.caculatePointF(currentLine - vp.mCurLeft, units.get(currentLine).m_price, point);
				// str is the left label and chgRatio, measured against yesterdayPrice, the right
				// label; their widths size both boxes and set where the line stops.
				String str = ReportBase.formatPrice(stockCode, units.get(currentLine).m_price);

				float textMeasure = paint.measureText(str);
				String chgRatio = ChartUtils.getChgRatio(units.get(currentLine).m_price, yesterdayPrice);

				float chgTextMeasure = paint.measureText(chgRatio);

				// Label height comes from the bounds of the price text, and both boxes use it.
				Rect rectY = new Rect();
				paint.getTextBounds(str, 0, str.length(), rectY);
				int rectHeight = rectY.height();

				crossInforPaint.setStyle(Style.STROKE);

				// Clamps the line's y to [0, mMaxY] so it stays inside the chart when the price
				// lies off the current scale.
				float ay = point.y;
				if (ay < 0)
					ay = 0;
				if (ay > coord.mMaxY)
					ay = coord.mMaxY;
				canvas.drawLine(coord.mOrigin.x + textMeasure + padding, ay, coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, ay, crossInforPaint);

				crossInforPaint.setStyle(Style.FILL);
				// Subtracting half of ascent + descent from the center gives a baseline that
				// centers the text vertically. For example, ascent -20 and descent 5 put the
				// baseline 7.5 below point.y.
				float bY = point.y - (paint.ascent() + paint.descent()) / 2;
				// rectHeight / 2 is integer division: with rectHeight 15 and padding 4, the box
				// spans point.y - 11 to point.y + 11.
				float rectTop = point.y - rectHeight / 2 - padding;
				float rectBottom = point.y + rectHeight / 2 + padding;

				// A box that would cross the top is pinned to 0 and keeps its height. For example,
				// with rectHeight 20 and point.y 5, rectTop -9 becomes 0, rectBottom becomes 28,
				// and the text is recentered on 14.
				if (rectTop <= 0) {
					rectTop = 0;
					rectBottom = rectHeight + rectTop + padding * 2;
					bY = padding + rectHeight / 2 - (paint.ascent() + paint.descent()) / 2;
				}

				// This check runs after the top check, so a box taller than the chart ends up
				// pinned to the bottom.
				if (rectBottom >= coord.mMaxY) {
					rectBottom = coord.mMaxY;
					rectTop = rectBottom - rectHeight - padding * 2;
					bY = rectTop + rectHeight / 2 + padding - (paint.ascent() + paint.descent()) / 2;
				}

				// The right box hugs the right edge and holds the ratio; the left box hugs the
				// origin and holds the price.
				canvas.drawRect(coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, rectTop, coord.mOrigin.x + coord.mMaxX, rectBottom, crossInforPaint);
				canvas.drawRect(coord.mOrigin.x, rectTop, coord.mOrigin.x + textMeasure + padding, rectBottom, crossInforPaint);

				crossInforPaint.setStyle(Style.STROKE);
				// With right alignment, each x is the text's right end: the price ends at origin.x
				// + textMeasure inside its box, and the ratio ends at the right edge.
				paint.setTextAlign(Align.RIGHT);
				ChartUtils.setInforPaintColor(true, units.get(currentLine).m_price - yesterdayPrice, paint, chgStyle);
				// The change-based color is saved before ChangeSkinUtils overrides it for the
				// text, then restored, so paint keeps the change color after this call.
				int bigChartColor = paint.getColor();
				ChangeSkinUtils.getInstance().setPaintBarColor(paint);
				canvas.drawText(str, coord.mOrigin.x + textMeasure, bY, paint);
				canvas.drawText(chgRatio, coord.mOrigin.x + coord.mMaxX, bY, paint);
				paint.setColor(bigChartColor);

			} else {
				// The touch maps outside the filled slots, so the time label uses the last slot
				// and the price comes from the touch height.
				OLYTime.drawOLYTime(canvas, units.size() - 1, paint, coord, timeCoord, mRectDrawArea, units, showCross, touchPoint, context, crossInforPaint);
				// Converts y to a value linearly: with min 10, max 12 and mMaxY 200 there is 0.01
				// per pixel, so touch y 50 gives 10 + 150 × 0.01 = 11.5.
				float perPixel = (coord.mMaxYValue - coord.mMinYValue) / coord.mMaxY;
				float value = coord.mMinYValue + (coord.mMaxY - touchPoint.y) * perPixel;
				// Touches below the area give the minimum; touches above give min + perPixel ×
				// mMaxY, which equals the maximum.
				if(touchPoint.y > coord.mMaxY) {
					value = coord.mMinYValue;
				} else if(touchPoint.y < 0) {
					value = coord.mMinYValue + perPixel * coord.mMaxY;
				}
				// Only point.y is used after this call, so an out-of-range index does not move the
				// line or labels.
				coord.caculatePointF(currentLine - vp.mCurLeft, value, point);
				paint.setTextAlign(Align.RIGHT);
				ChartUtils.setInforPaintColor(true, value - yesterdayPrice, paint, chgStyle);

				String str = ReportBase.formatPrice(stockCode, value);
				String chgRatio = ChartUtils.getChgRatio(value, yesterdayPrice);

				float textMeasure = paint.measureText(str);

				float chgTextMeasure = paint.measureText(chgRatio);

				float bY = point.y - (paint.ascent() + paint.descent()) / 2;

				Rect rectY = new Rect();
				paint.getTextBounds(str, 0, str.length(), rectY);
				int rectHeight = rectY.height();

				crossInforPaint.setStyle(Style.STROKE);

				float ay = point.y;
				if (ay < 0)
					ay = 0;
				if (ay > coord.mMaxY)
					ay = coord.mMaxY;
				canvas.drawLine(coord.mOrigin.x + textMeasure + padding, ay, coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, ay, crossInforPaint);

				crossInforPaint.setStyle(Style.FILL);

				float rectTop = point.y - rectHeight / 2 - padding;
				float rectBottom = point.y + rectHeight / 2 + padding;

				if (rectTop <= 0) {
					rectTop = 0;
					rectBottom = rectHeight + rectTop + padding * 2;
					bY = padding + rectHeight / 2 - (paint.ascent() + paint.descent()) / 2;
				}

				if (rectBottom >= coord.mMaxY) {
					rectBottom = coord.mMaxY;
					rectTop = rectBottom - rectHeight - padding * 2;
					bY = rectTop + rectHeight / 2 + padding - (paint.ascent() + paint.descent()) / 2;
				}

				canvas.drawRect(coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, rectTop, coord.mOrigin.x + coord.mMaxX, rectBottom, crossInforPaint);
				canvas.drawRect(coord.mOrigin.x, rectTop, coord.mOrigin.x + textMeasure + padding, rectBottom, crossInforPaint);
				crossInforPaint.setStyle(Style.STROKE);
				int bigChartColor = paint.getColor();
				ChangeSkinUtils.getInstance().setPaintBarColor(paint);
				canvas.drawText(str, coord.mOrigin.x + textMeasure, bY, paint);
				canvas.drawText(chgRatio, coord.mOrigin.x + coord.mMaxX, bY, paint);
				paint.setColor(bigChartColor);
			}
		}
	}

	/**
	 * Draws several days side by side, one OL_Data per day. It walks olDataList from the last
	 * element to the first, so element 0 is drawn last. units receives one list per day in that
	 * order, so units.get(0) belongs to the last element; allUnits receives every unit. A null day
	 * adds an empty list and only shifts xCoord by one day's width. The end marker, the
	 * latest-price line and the crosshair are tied to element 0.
	 */
	public static void drawOL_Data5(Canvas canvas, float yesterdayPrice, ViewPort vp, CoordinatorN coord, Coordinator timeCoord, Rect mRectDrawArea,
									List<OL_Data> olDataList, Context context, ArrayList<OL_Unit> allUnits, List<List<OL_Unit>> units, Paint linePaint, Paint backPaint, Paint circlePaint, float mStartPriceEntering, StockChgStyle chgStyle,
									boolean showCross, PointF touchPoint, String stockCode, Paint paint, Paint crossInforPaint, Paint whiteLinePaint) {

		RectF rect = new RectF();
		PointF point = new PointF();
		PointF backPoint = new PointF();
		Path linePath = new Path();
		Path lineinPath = new Path();
		Path backPath = new Path();
		allUnits.clear();
		units.clear();

		// Where the next day's fill polygon starts: the x of the previous day's last price point,
		// or mMaxX / list size further on for a null day.
		float xCoord = coord.mOrigin.x;
		OL_Unit lastUnit = null;
		// Latest unit that was not a -1 placeholder, so the end marker never lands on a
		// placeholder.
		OL_Unit lastDrawnUnit = null;
		// 昨收价格
		float lastPrice = yesterdayPrice;

		float lastReal = yesterdayPrice;

		// Set to the x of element 0's last price point; the crosshair needs the touch at or left
		// of it, and until then it is 0.
		float firstUnitX = 0;



		// Shared by all days and never reset, so each day's gradient starts at the highest fill
		// point among the days drawn so far.
		float backLinearY = 300;

		boolean isShowUSPanHou = JPreferences.getInstance(context).getBoolean("flag_select_kline_uspanqian_5fs_status", false);
		char market = 0;
		if (!TextUtils.isEmpty(stockCode)){
			market = stockCode.charAt(0);
		}

		// US stocks outside the big chart with the stored flag on get per-day shading and minute
		// placeholders; every other case takes the else branch.
		if (!StockBigChartActivity.isBigChart && market == ReportBase.TTK_MARKET_TYPE_US && isShowUSPanHou){ //美股且开启了盘前盘后5日分时: 画盘前盘后阴影, 并补齐缺失的分钟数据
			Paint yinyingPaint = new Paint();
			yinyingPaint.setStyle(Paint.Style.FILL);
			yinyingPaint.setAntiAlias(true);
			if (MarketConfig.IS_NIGHT_SKIN){
				yinyingPaint.setColor(context.getResources().getColor(R.color.panhou_kchart_night));//阴影部分颜色
			}else{
				yinyingPaint.setColor(context.getResources().getColor(R.color.panhou_kchart_day));
			}

			// Each of the five day columns is 16 intervals wide; in each, the first 5.5 and the
			// span from 12 to 16 are shaded. With mMaxX 800, interval is 10, so day 1 shades
			// 160–215 and 280–320.
			float interval = coord.mMaxX / 5 / 16;
			for (int day = 0; day < 5; day++) {
				float dayLeft = day * interval * 16;
				canvas.drawRect(new RectF(dayLeft, 0, dayLeft + 5.5f * interval, coord.mMaxY), yinyingPaint);//左边矩形
				canvas.drawRect(new RectF(12 * interval + dayLeft, 0, dayLeft + interval * 16, coord.mMaxY), yinyingPaint);//右边矩形
			}

			// A fresh set of paths and a fresh unit list is built for each day, so the days are
			// drawn as separate segments.
			for (int index = olDataList.size() - 1; index >= 0; index--) {
				OL_Data olData = olDataList.get(index);
				linePath = new Path();
				lineinPath = new Path();
				backPath = new Path();
				ArrayList<OL_Unit> unitList = new ArrayList<>();

				boolean firstLine = false;
				boolean firstlineIn = false;
				boolean firstBack = false;

				int vpi = 0;
				if (olData == null) {
					xCoord += coord.mMaxX / olDataList.size();
					// size - index - 1 equals the current size of units because days are visited
					// in descending index, so each list is appended in visiting order.
					units.add(olDataList.size() - index - 1, unitList);
				} else {
					// 补齐缺失的分钟数据, 价格为-1
					ArrayList<OL_Unit> fillUnits = new ArrayList<>();
					// A day counts as complete at 960 units (16 hours × 60 minutes). Below that,
					// every grid minute not already present in a non-empty day gets a placeholder
					// whose position and price are -1.
					if (olData.m_units.size() < 960 && !olData.m_units.isEmpty()){
						//拿到1天的数据 存放数组
						ArrayList<OL_Unit> xyzList = new ArrayList<>();
						// xyzList holds the day's first units, up to vp.mCurRight of them, and is
						// what each grid minute is checked against; firstUnit supplies the date
						// for the placeholders.
						for (int i =0; i< olData.m_units.size() && i < vp.mCurRight; i++){
							xyzList.add(olData.m_units.get(i));
						}

						OL_Unit firstUnit = xyzList.get(0);

						// dateTime steps through 400…459, 500…559 and so on. m_time is dateTime ×
						// 100, giving 40000, 40100 through 195900 over the 960 steps.
						int dateTime = 400;

						int minute = 0;
						for (int i =0; i< 960 ; i++){
							int increaseH = minute;
							OL_Unit unit = new OL_Unit();
							unit.m_time = dateTime * 100;
							unit.m_date = firstUnit.m_date;
							// List.contains decides presence through OL_Unit.equals, compared
							// against a unit that carries only the time and date.
							if (!xyzList.contains(unit)){
								unit.m_position = -1;
								unit.m_price = -1;
								fillUnits.add(unit);
							}
							// increaseH is the minute before this step; at 59 the hour rolls over,
							// so 459 becomes (4 + 1) × 100 = 500.
							if (increaseH == 59){
								minute = 0;
								dateTime = (dateTime/100 + 1) * 100;
							}else{
								minute ++;
								dateTime ++;
							}
						}
					}

					// Placeholders are appended to olData.m_units itself and the list is sorted by
					// m_time, so later calls see the enlarged list.
					if (fillUnits.size() > 0){
						olData.m_units.addAll(fillUnits);
						Collections.sort(olData.m_units, new Comparator<OL_Unit>() {
							@Override
							public int compare(OL_Unit o1, OL_Unit o2) {
								return o1.m_time - o2.m_time;
							}
						});
					}


					// Every unit, placeholders included, goes into allUnits and unitList, but only
					// units whose price is not -1 are drawn and advance vpi, so vpi counts drawn
					// units.
					for (int i = 0; i < olData.m_units.size() && i < vp.mCurRight; i++) {
						lastUnit = olData.m_units.get(i);

						allUnits.add(vpi, lastUnit);
						unitList.add(lastUnit);


						lastReal = lastUnit.m_price;
						lastPrice = lastUnit.m_avgPrice;
						// 价格为-1的补齐数据不画
						if (lastUnit.m_price != -1){
							lastDrawnUnit = lastUnit;
							coord.caculatePointF(vpi, lastUnit.m_avgPrice, point, olDataList.size(),index,olData.m_units.size(),olData);
							if (lastUnit.m_price != -1){
								if (!firstlineIn) {
									// The average path starts at the first point whose coordinates
									// are not NaN; later points are joined without this check.
									if (!Double.isNaN(point.x) && !Double.isNaN(point.y)){
										linePath.moveTo(point.x, point.y);
										firstlineIn = true;
									}
								} else {
									linePath.lineTo(point.x, point.y);
								}
							}

							coord.caculatePointF(vpi, lastUnit.m_price, point, olDataList.size(),index,olData.m_units.size(),olData);
							if (lastUnit.m_price != -1){
								if (!firstLine) {
									lineinPath.moveTo(point.x, point.y);
									firstLine = true;
								} else {
									lineinPath.lineTo(point.x, point.y);
								}
							}

							coord.caculatePointF(vpi, lastUnit.m_price, backPoint, olDataList.size(),index,olData.m_units.size(),olData);

							if (!firstBack) {
								// The fill starts at xCoord on the baseline, where the previously
								// drawn day ended.
								backPath.moveTo(xCoord, coord.mOrigin.y);// 起始点(x0,y0);
								backPath.lineTo(xCoord, coord.mOrigin.y);
								backPath.lineTo(backPoint.x, backPoint.y);
								firstBack = true;
							} else
								backPath.lineTo(backPoint.x, backPoint.y);
							if (backLinearY > backPoint.y)
								backLinearY = backPoint.y;
							vpi++;
						}
					}
					// The end marker uses the last drawn unit rather than a trailing placeholder.
					lastUnit = lastDrawnUnit;

					units.add(olDataList.size() - index - 1, unitList);

					// Closes this day's fill back down to the baseline and left to its start.
					backPath.lineTo(backPoint.x, coord.mOrigin.y);
					backPath.lineTo(xCoord, coord.mOrigin.y);
					linePaint.setStrokeWidth(2);

					// 均线条
					linePaint.setColor(0xFFFD9C33);
					canvas.drawPath(linePath, linePaint);

					// 实时线条
					linePaint.setColor(0xFF308FFF);
					canvas.drawPath(lineinPath, linePaint);

					// 阴影
					linePaint.setColor(0xFFFF0000);
					LinearGradient backGradient = new LinearGradient(0, backLinearY, 0, coord.mMaxY, 0x20308FFF, 0x00308FFF, Shader.TileMode.CLAMP);
					backPaint.setShader(backGradient);
					canvas.drawPath(backPath, backPaint);

					// 画当前实时的点
					if (lastUnit != null) {
						// Only element 0 gets the end circle and the whiteLinePaint line at its
						// latest price; point here is its last price point.
						if (index == 0){
							circlePaint.setColor(chgStyle.getColor(lastUnit.m_price - mStartPriceEntering));
							canvas.drawCircle(point.x, point.y, DensityUtil.dp2Px_ll(context, 2), circlePaint);
							mStartPriceEntering = lastUnit.m_price;

							// 画最新线
							PointF latestPointF = new PointF();
							// The line starts at the point caculatePointFX gives for index 0 at
							// the latest point's y, and ends at the right edge.
							coord.caculatePointFX(0, point.y, latestPointF);
							Path whiteLinePath = new Path();
							whiteLinePath.moveTo(latestPointF.x, latestPointF.y);
							whiteLinePath.lineTo(coord.mOrigin.x + coord.mMaxX, latestPointF.y);
							canvas.drawPath(whiteLinePath, whiteLinePaint);

							firstUnitX = point.x;
						}
						// The next day's fill starts where this day's price line ended.
						xCoord = point.x;

					}

					// firstUnitX is updated just above when index is 0, so the crosshair appears
					// only for touches at or left of element 0's last point.
					if (touchPoint.x <= firstUnitX){
						// 画十字星
						if (showCross && index == 0) {
							// currentSecond supplies the x index for the price point, while the
							// list lookup below supplies the unit.
							int currentSecond = vp.mCurLeft + coord.caculateIndexOfPoint(touchPoint.x, touchPoint.y);
							Vector<TradeSession> mTses = olData.m_tses; // 交易时段
							// caculateIndexList picks which day's list the touch falls in, and
							// caculateIndexOfPoint then picks a unit within that list,
							// placeholders included.
							int curIndexList = coord.caculateIndexList(touchPoint.x);
							ArrayList<OL_Unit> currentUnits = (ArrayList<OL_Unit>) units.get(curIndexList);

							int currentLine = coord.caculateIndexOfPoint(curIndexList, touchPoint.x, currentUnits);

							// Label layout matches the one-day chart: the line is clamped to the
							// area, the boxes are pinned at the top or bottom edge, and the texts
							// are right-aligned.
							if (currentLine >= 0 && currentLine < currentUnits.size()) {
								OLYTime.drawOLYTime(canvas, currentLine, paint, coord, timeCoord, mRectDrawArea, currentUnits, showCross, touchPoint, context, crossInforPaint);
								// 绘制横线

								coord.caculatePointF(currentSecond - vp.mCurLeft, currentUnits.get(currentLine).m_price, point, olDataList.size(), index, olData.m_units.size(), olData);
								String str = ReportBase.formatPrice(stockCode, currentUnits.get(currentLine).m_price);

								float textMeasure = paint.measureText(str);
								String chgRatio = ChartUtils.getChgRatio(currentUnits.get(currentLine).m_price, yesterdayPrice);

								float chgTextMeasure = paint.measureText(chgRatio);

								Rect rectY = new Rect();
								paint.getTextBounds(str, 0, str.length(), rectY);
								int rectHeight = rectY.height();

								crossInforPaint.setStyle(Style.STROKE);

								float ay = point.y;
								if (ay < 0)
									ay = 0;
								if (ay > coord.mMaxY)
									ay = coord.mMaxY;
								canvas.drawLine(coord.mOrigin.x + textMeasure + padding, ay, coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, ay, crossInforPaint);

								crossInforPaint.setStyle(Style.FILL);
								float bY = point.y - (paint.ascent() + paint.descent()) / 2;
								float rectTop = point.y - rectHeight / 2 - padding;
								float rectBottom = point.y + rectHeight / 2 + padding;

								if (rectTop <= 0) {
									rectTop = 0;
									rectBottom = rectHeight + rectTop + padding * 2;
									bY = padding + rectHeight / 2 - (paint.ascent() + paint.descent()) / 2;
								}

								if (rectBottom >= coord.mMaxY) {
									rectBottom = coord.mMaxY;
									rectTop = rectBottom - rectHeight - padding * 2;
									bY = rectTop + rectHeight / 2 + padding - (paint.ascent() + paint.descent()) / 2;
								}

								canvas.drawRect(coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, rectTop, coord.mOrigin.x + coord.mMaxX, rectBottom, crossInforPaint);
								canvas.drawRect(coord.mOrigin.x, rectTop, coord.mOrigin.x + textMeasure + padding, rectBottom, crossInforPaint);

								crossInforPaint.setStyle(Style.STROKE);
								paint.setTextAlign(Align.RIGHT);
								ChartUtils.setInforPaintColor(true, currentUnits.get(currentLine).m_price - yesterdayPrice, paint, chgStyle);
								int bigChartColor = paint.getColor();
								ChangeSkinUtils.getInstance().setPaintBarColor(paint);
								canvas.drawText(str, coord.mOrigin.x + textMeasure, bY, paint);
								canvas.drawText(chgRatio, coord.mOrigin.x + coord.mMaxX, bY, paint);
								paint.setColor(bigChartColor);

							}
						}
					}

				}
			}
		}else{
			//其余情况按时间排序后直接画线
			for (int index = olDataList.size() - 1; index >= 0; index--) {
				// No shading and no placeholders here: each day is sorted by m_time and every unit
				// is drawn, with vpi advancing per unit.
				OL_Data olData = olDataList.get(index);
				linePath = new Path();
				lineinPath = new Path();
				backPath = new Path();
				ArrayList<OL_Unit> unitList = new ArrayList<>();

				boolean firstLine = false;
				boolean firstlineIn = false;
				boolean firstBack = false;

				int vpi = 0;
				if (olData == null) {
					xCoord += coord.mMaxX / olDataList.size();
					units.add(olDataList.size() - index - 1, unitList);
				} else {
					// Sorts the caller's m_units in place, in ascending m_time order.
					Collections.sort(olData.m_units, new Comparator<OL_Unit>() {
						@Override
						public int compare(OL_Unit o1, OL_Unit o2) {
							return o1.m_time - o2.m_time;
						}
					});

					for (int i = 0; i < olData.m_units.size() && i < vp.mCurRight; i++) {
						lastUnit = olData.m_units.get(i);


						allUnits.add(vpi, lastUnit);
						unitList.add(lastUnit);


						lastReal = lastUnit.m_price;
						lastPrice = lastUnit.m_avgPrice;
						// Without placeholders there is no -1 check, so every unit contributes a
						// point to all three paths.
						coord.caculatePointF(vpi, lastUnit.m_avgPrice, point, olDataList.size(),index,olData.m_units.size(),olData);
						{
							if (!firstlineIn) {
								if (!Double.isNaN(point.x) && !Double.isNaN(point.y)){
									linePath.moveTo(point.x, point.y);
									firstlineIn = true;
								}
							} else {
								linePath.lineTo(point.x, point.y);
							}
						}

						coord.caculatePointF(vpi, lastUnit.m_price, point, olDataList.size(),index,olData.m_units.size(),olData);
						{
							if (!firstLine) {
								lineinPath.moveTo(point.x, point.y);
								firstLine = true;
							} else {
								lineinPath.lineTo(point.x, point.y);
							}
						}

						coord.caculatePointF(vpi, lastUnit.m_price, backPoint, olDataList.size(),index,olData.m_units.size(),olData);

						if (!firstBack) {
							backPath.moveTo(xCoord, coord.mOrigin.y);// 起始点(x0,y0);
							backPath.lineTo(xCoord, coord.mOrigin.y);
							backPath.lineTo(backPoint.x, backPoint.y);
							firstBack = true;
						} else
							backPath.lineTo(backPoint.x, backPoint.y);
						if (backLinearY > backPoint.y)
							backLinearY = backPoint.y;
						vpi++;
					}

					// Appended in visiting order, as in the shaded branch.
					units.add(olDataList.size() - index - 1, unitList);

					backPath.lineTo(backPoint.x, coord.mOrigin.y);
					backPath.lineTo(xCoord, coord.mOrigin.y);
					linePaint.setStrokeWidth(2);

					// 均线条
					linePaint.setColor(0xFFFD9C33);
					canvas.drawPath(linePath, linePaint);

					// 实时线条
					linePaint.setColor(0xFF308FFF);
					canvas.drawPath(lineinPath, linePaint);

					// 阴影
					linePaint.setColor(0xFFFF0000);
					// Uses the same shared backLinearY, so the gradient top carries over from the
					// days drawn earlier.
					LinearGradient backGradient = new LinearGradient(0, backLinearY, 0, coord.mMaxY, 0x20308FFF, 0x00308FFF, Shader.TileMode.CLAMP);
					backPaint.setShader(backGradient);
					canvas.drawPath(backPath, backPaint);

					// 画当前实时的点
					if (lastUnit != null) {
						// As in the shaded branch, only element 0 gets the circle and the
						// latest-price line and sets firstUnitX.
						if (index == 0){
							circlePaint.setColor(chgStyle.getColor(lastUnit.m_price - mStartPriceEntering));
							canvas.drawCircle(point.x, point.y, DensityUtil.dp2Px_ll(context, 2), circlePaint);
							mStartPriceEntering = lastUnit.m_price;

							// 画最新线
							PointF latestPointF = new PointF();
							coord.caculatePointFX(0, point.y, latestPointF);
							Path whiteLinePath = new Path();
							whiteLinePath.moveTo(latestPointF.x, latestPointF.y);
							whiteLinePath.lineTo(coord.mOrigin.x + coord.mMaxX, latestPointF.y);
							canvas.drawPath(whiteLinePath, whiteLinePaint);

							firstUnitX = point.x;
						}
						xCoord = point.x;

					}

					// The crosshair is tested only while element 0 is drawn, the last day visited.
					if (touchPoint.x <= firstUnitX){
						// 画十字星
						if (showCross && index == 0) {
							int currentSecond = vp.mCurLeft + coord.caculateIndexOfPoint(touchPoint.x, touchPoint.y);
							Vector<TradeSession> mTses = olData.m_tses; // 交易时段
							int curIndexList = coord.caculateIndexList(touchPoint.x);
							ArrayList<OL_Unit> currentUnits = (ArrayList<OL_Unit>) units.get(curIndexList);

							int currentLine = coord.caculateIndexOfPoint(curIndexList, touchPoint.x, currentUnits);

							// Draws the crosshair only when the index falls inside the chosen
							// day's list; otherwise nothing is drawn.
							if (currentLine >= 0 && currentLine < currentUnits.size()) {
								OLYTime.drawOLYTime(canvas, currentLine, paint, coord, timeCoord, mRectDrawArea, currentUnits, showCross, touchPoint, context, crossInforPaint);
								// 绘制横线

								coord.caculatePointF(currentSecond - vp.mCurLeft, currentUnits.get(currentLine).m_price, point, olDataList.size(), index, olData.m_units.size(), olData);
								String str = ReportBase.formatPrice(stockCode, currentUnits.get(currentLine).m_price);

								float textMeasure = paint.measureText(str);
								String chgRatio = ChartUtils.getChgRatio(currentUnits.get(currentLine).m_price, yesterdayPrice);

								float chgTextMeasure = paint.measureText(chgRatio);

								Rect rectY = new Rect();
								paint.getTextBounds(str, 0, str.length(), rectY);
								int rectHeight = rectY.height();

								crossInforPaint.setStyle(Style.STROKE);

								float ay = point.y;
								if (ay < 0)
									ay = 0;
								if (ay > coord.mMaxY)
									ay = coord.mMaxY;
								canvas.drawLine(coord.mOrigin.x + textMeasure + padding, ay, coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, ay, crossInforPaint);

								crossInforPaint.setStyle(Style.FILL);
								float bY = point.y - (paint.ascent() + paint.descent()) / 2;
								float rectTop = point.y - rectHeight / 2 - padding;
								float rectBottom = point.y + rectHeight / 2 + padding;

								if (rectTop <= 0) {
									rectTop = 0;
									rectBottom = rectHeight + rectTop + padding * 2;
									bY = padding + rectHeight / 2 - (paint.ascent() + paint.descent()) / 2;
								}

								if (rectBottom >= coord.mMaxY) {
									rectBottom = coord.mMaxY;
									rectTop = rectBottom - rectHeight - padding * 2;
									bY = rectTop + rectHeight / 2 + padding - (paint.ascent() + paint.descent()) / 2;
								}

								canvas.drawRect(coord.mOrigin.x + coord.mMaxX - chgTextMeasure - padding, rectTop, coord.mOrigin.x + coord.mMaxX, rectBottom, crossInforPaint);
								canvas.drawRect(coord.mOrigin.x, rectTop, coord.mOrigin.x + textMeasure + padding, rectBottom, crossInforPaint);

								crossInforPaint.setStyle(Style.STROKE);
								paint.setTextAlign(Align.RIGHT);
								ChartUtils.setInforPaintColor(true, currentUnits.get(currentLine).m_price - yesterdayPrice, paint, chgStyle);
								int bigChartColor = paint.getColor();
								ChangeSkinUtils.getInstance().setPaintBarColor(paint);
								canvas.drawText(str, coord.mOrigin.x + textMeasure, bY, paint);
								canvas.drawText(chgRatio, coord.mOrigin.x + coord.mMaxX, bY, paint);
								paint.setColor(bigChartColor);

							}
						}
					}

				}
			}
		}


	}


}
