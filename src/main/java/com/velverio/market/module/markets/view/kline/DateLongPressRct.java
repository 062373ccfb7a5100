/*
 * Draws the info box shown on long-press of a candle: a background drawable, a date line, then
 * rows for open, close, high, low, change amount, change percent, volume, turnover and range. The
 * box is pinned to the top of the plot on the half opposite the pressed candle, and its bounds are
 * written into the caller's longPressRect. Price rows are coloured by comparing them with the
 * previous candle's close. Changes are measured against m_prevclose when it is non-zero, and
 * otherwise against the previous candle's close.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class DateLongPressRct {
	private static String changeAmount;//涨幅额大小
	/**
	 * Static, so it is shared by all callers and keeps the last percent written while m_prevclose
	 * was non-zero.
	 */
	private static String changePercent;  //涨幅大小

    /**
     * curIndex indexes the whole series; nothing is drawn when it is left of the ViewPort's
     * mCurLeft or past the end. yLabelPaint is left right-aligned at 10 dp.
     */
    public static void drawDateLongPressRect(Canvas canvas, int curIndex,
			Vector<KLine_Unit> v, ViewPort vp, Coordinator ca,
			Paint yLabelPaint, Paint infoLabelPaint, Context context,
			Rect longPressRect,
			KLine_Unit t, Drawable drawable, String stockCode, int marketType,
			int dragCursorIndex) {
        
        if (curIndex < vp.mCurLeft || curIndex >= v.size())
			return;
        float infoW = DensityUtil.dp2Px_ll(context,85);
        float infoH = DensityUtil.dp2Px_ll(context,120);
		int left , top, right;
		// Candles in the left half of the window (index below mCurLeft + mCount/2) put the 85x120
		// dp box at the plot's top-right, 1 dp inside. Other candles put it at the top-left. For
		// example, with mCurLeft=40 and mCount=60, index 65 is below 70, so the box goes right.
		if( curIndex < vp.mCurLeft+vp.mCount/2 )
		{
			top = (int) (ca.mOrigin.y - ca.mMaxY ) + (int)DensityUtil.dp2Px_ll(context,1);
			right = (int)( ca.mOrigin.x + ca.mMaxX ) - (int)DensityUtil.dp2Px_ll(context,1);
			longPressRect.set((int)(right-infoW),top , right,(int) (top+infoH));
		}
		else
		{
			top = (int) (ca.mOrigin.y - ca.mMaxY ) + (int)DensityUtil.dp2Px_ll(context,1);
			left = (int) ca.mOrigin.x + (int)DensityUtil.dp2Px_ll(context,1);
			longPressRect.set(left, top, (int)(left+infoW), (int)(top+infoH));
		}
		float padding = DensityUtil.dp2Px_ll(context,3);
		// The first candle has no predecessor, so pre has close 0 and tf is a default-constructed
		// KLine_Unit. Otherwise both refer to the previous candle.
		KLine_Unit pre = new KLine_Unit();
		pre.m_close = 0;
		if (curIndex > 0)
			pre = v.get(curIndex - 1);
		KLine_Unit t1 = v.get(curIndex);
		KLine_Unit tf = new KLine_Unit();
		if (curIndex > 0)
			tf = v.get(curIndex - 1);

		float curLineY = longPressRect.top;
		float startTextY = curLineY + DensityUtil.dp2Px_ll(context,14);
		// The background goes first, so all text lands on top of it.
		drawable.setBounds(longPressRect);
		drawable.draw(canvas);
		yLabelPaint.setTextAlign(Paint.Align.CENTER);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		// The formatted date is parsed back to a Date to get the weekday. A parse failure is
		// logged and leaves the date line undrawn.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String d = JDate.getFormatDate(t1.m_date, "yyyy-MM-dd");
		if (marketType == 0) {
			try {
				canvas.drawText(
						JDate.getFormatDate(t1.m_date, "yyyy-MM-dd")+"  "+ ReportBase.getWeekOfDate(sdf.parse(d)),
						longPressRect.centerX(), startTextY - yLabelPaint.descent(), yLabelPaint);
			} catch (ParseException e) {
				Log.e("ParseException",e.toString());
				e.printStackTrace();
			}

		} else {
            // Other market types show month/day/time from the candle's date and minute, with no
            // weekday.
            canvas.drawText(JDate.getMonth(t1.m_date)+"/"+JDate.getDay(t1.m_date)+"/"+JDate.formatTime(t1.m_minute),
                    longPressRect.centerX(), startTextY - yLabelPaint.descent(), yLabelPaint);
		}
		if (dragCursorIndex == t1.m_date) {
			ReportBase.isHK(stockCode);
		}
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		// Rows are 11 dp apart, starting 14 dp below the box top. Labels sit 6 px in from the left
		// edge; values are right-aligned 3 dp in from the right edge.
		float yLineHeight = DensityUtil.dp2Px_ll(context,11);
		curLineY = startTextY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(context.getString(R.string.base_kai_pan), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		
		// The previous close is the reference for open, close, high and low colours; with no
		// predecessor it is 0.
		int color = JNumber.getTwoNumberCompareColor(context,pre.m_close, t1.m_open);

		yLabelPaint.setColor(color);

        canvas.drawText(ReportBase.formatPrice(stockCode, t1.m_open), longPressRect.right-padding, curLineY- yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.base_shou_pan), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		color = JNumber.getTwoNumberCompareColor(context,pre.m_close,t1.m_close);
		yLabelPaint.setColor(color);

        canvas.drawText(ReportBase.formatPrice(stockCode, t1.m_close), longPressRect.right-padding, curLineY
                - yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.stock_zg), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		color = JNumber.getTwoNumberCompareColor(context, pre.m_close,t1.m_high);
		yLabelPaint.setColor(color);
        canvas.drawText(ReportBase.formatPrice(stockCode, t1.m_high), longPressRect.right-padding, curLineY
                - yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.stock_zd), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		color = JNumber.getTwoNumberCompareColor(context, pre.m_close,t1.m_low);
		yLabelPaint.setColor(color);
        canvas.drawText(ReportBase.formatPrice(stockCode, t1.m_low), longPressRect.right - padding, curLineY
				- yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.zhang_die_e), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		color = JNumber.getTwoNumberCompareColor(context, pre.m_close, t1.m_close);
		yLabelPaint.setColor(color);
        // The change amount is close minus m_prevclose. When m_prevclose is 0, the previous
        // candle's close is used instead; when both are 0 it shows "--".
        String changAmount_temp = (t1.m_prevclose!=0 || tf.m_close!=0) ? ReportBase.formatPrice(stockCode,t1.m_close-(t1.m_prevclose!=0?t1.m_prevclose:tf.m_close)) : "--";
        canvas.drawText(changAmount_temp,
				longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.zhang_die_fu), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		color = JNumber.getTwoNumberCompareColor(context, pre.m_close, t1.m_close);
		yLabelPaint.setColor(color);
		//昨收不为0，走昨收的算法，否则走前一天的算法
		if(t1.m_prevclose!=0){
			changePercent = ReportBase.getFloat_twoDecimal_percent((t1.m_close - t1.m_prevclose) / t1.m_prevclose);
            yLabelPaint.setColor(JNumber.getColorByPrice(changePercent, context));
			LogUtils.d("涨跌额"+changAmount_temp+"涨跌幅"+changePercent);
			canvas.drawText(changePercent+"%", longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);
		}
		else if(tf.m_close!=0){
			String changePersentStr = ReportBase.getFloat_twoDecimal_percent((t1.m_close - tf.m_close) / tf.m_close);
            yLabelPaint.setColor(JNumber.getColorByPrice(changePersentStr, context));
			canvas.drawText(changePersentStr+"%", longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);
		}else {
			canvas.drawText("--%", longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);
		}


		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setColor(context.getResources().getColor(R.color.jyb_base_white));
		canvas.drawText(context.getString(R.string.stock_cjl), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));

		// The volume gets a unit suffix chosen from the stock code by getVolUnit; turnover gets
		// none.
		String shareStr = StockUtil.formatValueWithUnit(t1.m_shares);
		shareStr = getVolUnit(context, stockCode, shareStr);
		canvas.drawText(shareStr, longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);
		
		String turn;
		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(context.getString(R.string.stock_cje), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));

		turn = StockUtil.formatValueWithUnit(t1.m_turnover);
		canvas.drawText(turn, longPressRect.right - padding, curLineY - yLabelPaint.descent(), yLabelPaint);

		curLineY = curLineY + yLineHeight;
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,9));
		yLabelPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(context.getString(R.string.stock_zf), longPressRect.left + 6, curLineY - yLabelPaint.descent(), yLabelPaint);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);
		// The range value is drawn at 10 dp, one size above the other rows.
		yLabelPaint.setTextSize(DensityUtil.dp2Px_ll(context,10));
		// Range is (high - low) over the same reference as the percent row. For example, high 11,
		// low 9.5 and reference 10 give 0.15.
		if(t1.m_prevclose!=0){
			turn = ReportBase.getFloat_twoDecimal_percent((t1.m_high - t1.m_low) / t1.m_prevclose)+"%";
		}else if(tf.m_close!=0){
			turn = ReportBase.getFloat_twoDecimal_percent((t1.m_high - t1.m_low) / tf.m_close)+"%";
		}else{
			turn = "--%";
		}
		
		canvas.drawText(turn, longPressRect.right-padding, curLineY - yLabelPaint.descent(), yLabelPaint);
	}

	/**
	 * Codes that are not SH, SZ or SB, and codes matched by isSHKeChuangStockCode, get
	 * R.string.trade_gu. All other SH, SZ and SB codes get R.string.base_shou.
	 */
	private static String getVolUnit(Context context, String stockCode, String shareStr) {
		if ((!ReportBase.isSH(stockCode) && !ReportBase.isSZ(stockCode) && !ReportBase.isSB(stockCode)) || ReportBase.isSHKeChuangStockCode(stockCode)) {
			shareStr = shareStr + context.getString(R.string.trade_gu);
		} else {
			shareStr = shareStr + context.getString(R.string.base_shou);
		}
		return shareStr;
	}
}
