/*
 * Draws the time-axis text, session dividers and US extended-hours icons for intraday time-share
 * charts. drawOLTradeSession handles one day: it labels the first session's start and the last
 * session's end at the two ends of the axis, and for non-US markets marks each break between
 * consecutive TradeSessions with an "end/begin" label and a dashed vertical line.
 * drawOLTradeSessionN handles several days: it draws a solid divider and a month/day label for
 * each OL_Data in the list, and with the US extended-hours setting on it places pre- and
 * after-hours icons inside five equal day slots. Both take all sizes and positions from the
 * coordinator passed in.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.TradeSession;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.view.chart.ChartUtils;

import java.util.List;
import java.util.Vector;

/**
 * 分时图交易时段的时间刻度绘制
 */

public class OlTradeSession {
    /**
     * 画单日分时的交易时段时间
     *
     * @param pData
     */
    public static void drawOLTradeSession(Canvas canvas, Paint paint, Paint xPaint, OL_Data pData, Coordinator mCoordinator, Context context, Paint dashPain, boolean m_bShowCloseTime, String market, int m_nZSType,  Coordinator xCoordinator) {
        int j;
        String sTime1, sTime2, xsTime;
        PointF pt = new PointF();
        Vector m_tses = pData.m_tses;
        TradeSession ts;
        // Running bar index of the current session break along the x axis.
        int ySub;

        // An empty session list draws nothing, not even the end labels.
        if (m_tses.size() <= 0)
        {
            return;
        }
        paint.setColor(ChartUtils.getTextColor666());
        ySub = 0;
        ts = (TradeSession) (m_tses.get(0));
        sTime1 = JDate.getFormatTime(ts.m_begin, "HH:mm"); // 最早交易时间
        paint.setTextAlign(Paint.Align.LEFT);
        // Text sits just below the axis: origin.y minus ascent (ascent is negative, so this adds
        // the text height) plus 2 dp.
        canvas.drawText(sTime1, mCoordinator.mOrigin.x, mCoordinator.mOrigin.y - paint.ascent() + DensityUtil.dp2Px_ll(context,2), paint);
        ts = (TradeSession) m_tses.get(m_tses.size() - 1); // 最晚交易时间
        sTime1 = JDate.getFormatTime(ts.m_end, "HH:mm");
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned at origin.x + mMaxX so the end label finishes at the end of the axis.
        canvas.drawText(sTime1, mCoordinator.mOrigin.x + mCoordinator.mMaxX, mCoordinator.mOrigin.y - paint.ascent() + DensityUtil.dp2Px_ll(context,2), paint);
        if(!ReportBase.isUS(market)){
            for (j = 1; j < m_tses.size(); j++)
            {
                // Adds the previous session's minute distance minus one, turning its length into
                // the index of its last bar; ySub keeps growing across breaks.
                ySub += JDate.getMinuteDistance(((TradeSession) m_tses.get(j - 1)).m_begin, ((TradeSession) m_tses.get(j - 1)).m_end) - 1;
                paint.setTextAlign(Paint.Align.CENTER);
                // Converts bar index ySub at the lowest y value into canvas coordinates in pt; the
                // label and line go half an interval to the right of that bar.
                mCoordinator.caculatePointF(ySub,mCoordinator.mMinYValue,pt);//计算时段分隔点的位置
                if (m_tses.size() != 0)
                {
                    sTime1 = JDate.getFormatTime(((TradeSession) m_tses.get(j - 1)).m_end, "HH:mm");
                    sTime2 = JDate.getFormatTime(((TradeSession) m_tses.get(j)).m_begin, "HH:mm");
                    xsTime = "/" + sTime2;
                    // With close-time display off, a break whose next session starts at 15:05 is
                    // drawn with an empty label, but its dashed line still appears.
                    if(!m_bShowCloseTime && TextUtils.equals(xsTime,"/15:05")){
                        xsTime = "";
                        sTime1 = "";
                    }
                    canvas.drawText(sTime1 + xsTime, pt.x + (mCoordinator.mIntervalX / 2), mCoordinator.mOrigin.y - paint.ascent() + DensityUtil.dp2Px_ll(context,2), paint);
                }

                Path pathDash = new Path();
                // The dashed divider runs from the top of the canvas (y = 0) down to the axis.
                pathDash.moveTo(pt.x + (mCoordinator.mIntervalX / 2), 0);
                pathDash.lineTo(pt.x + (mCoordinator.mIntervalX / 2), mCoordinator.mOrigin.y);
                canvas.drawPath(pathDash,dashPain);
            }
        }

        // An empty market returns here, after the session labels are drawn; market.charAt(0) below
        // needs at least one character.
        if(TextUtils.isEmpty(market)){
          return;
      }
      int m_nType = market.charAt(0);
      int  m_nPanHouType = StockUtil.getCurrentPanHouType();
      
        // Icons appear only for US stocks when the current pan-hou type is 100; the width is split
        // into 16 units.
        if (m_nType == ReportBase.TTK_MARKET_TYPE_US && m_nPanHouType ==  100)
      {
          // E.g. mMaxX 320 gives x16 = 20, so the pre-market icon is centred at x = 110 and the
          // after-hours icon at x = 250, both with their top at mMaxY.
          float x16 = mCoordinator.mMaxX / 16;

          Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.us_panqian);
              //画盘前：
              canvas.drawBitmap(bitmap, 5.5f * x16- bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());
              //盘后：:
              bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.us_panhou);
              canvas.drawBitmap(bitmap, (12.5f ) * x16 - bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());


      }

    }



    /**
     * 画多日分时的日期和分隔线
     *
     * @param list_trackMininfo
     */
    public static void drawOLTradeSessionN(Canvas canvas, Paint paint, Paint xPaint, List<OL_Data> list_trackMininfo, CoordinatorN mCoordinator, Rect rDraw, String market, Context mContext) {

        float x;
        String sTime1;

        //这里需要画不同天的垂直线，
        if (list_trackMininfo == null) {
            return;
        }

        // Walks the days from last to first; the divider uses index i but the date label uses size
        // - i - 1, e.g. with 5 days entry 0 gets its divider from getLineStartX(0, 5) and its
        // label from getLineStartMidX(4, 5).
        for (int i = list_trackMininfo.size() - 1; i >= 0; i--) {

            x = mCoordinator.getLineStartX(i, list_trackMininfo.size());
            // Solid divider from the axis up mMaxY pixels, drawn with xPaint for every entry, null
            // ones included.
            canvas.drawLine(x, mCoordinator.mOrigin.y, x, mCoordinator.mOrigin.y - mCoordinator.mMaxY, xPaint);//绘制垂直线

            OL_Data oldInfo = list_trackMininfo.get(i);
            // A null day keeps its divider but gets no date; a non-null day must have at least one
            // unit, whose m_date supplies the month/day text.
            if (oldInfo != null) {
                //画每一天上面的日期文字
                sTime1 = JDate.getMonth(oldInfo.m_units.get(0).m_date) + "/" + JDate.getDay(oldInfo.m_units.get(0).m_date);
                paint.setColor(ChartUtils.getTextColor666());
                paint.setTextAlign(Paint.Align.LEFT);
                // Centring uses the width of sTime1 measured with the text paint.
                float textWidth = paint.measureText(sTime1);
                canvas.drawText(sTime1, mCoordinator.getLineStartMidX(list_trackMininfo.size() - i - 1, list_trackMininfo.size()) - textWidth / 2, mCoordinator.mOrigin.y - paint.ascent() + DensityUtil.dp2Px_ll(mContext, 2), paint);
            }
        }

        // An empty market returns here, after dividers and dates are drawn.
        if(TextUtils.isEmpty(market)){
            return;
        }
        int m_nType = market.charAt(0);
        StockUtil.getCurrentPanHouType();
        boolean on_us_setting = JPreferences.getInstance(mContext).getBoolean("flag_select_kline_uspanqian_5fs_status",false);
        // 如果美股
        if (!StockBigChartActivity.isBigChart   && m_nType == ReportBase.TTK_MARKET_TYPE_US && on_us_setting ) {
            // Five day slots of 16 units each; e.g. mMaxX 800 gives x16 = 10, so each day is 160
            // px wide.
            float x16 = mCoordinator.mMaxX / 5 / 16;
            for(int index = 0; index < 5 ;index ++){
                //盘后：:
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panhou);
                // The after-hours icon sits at 12/16 of day slot index; with x16 = 10, slot 2's
                // icon is centred at 320 + 120 = 440.
                canvas.drawBitmap(bitmap, (index * x16 * 16) + 12 * x16 - bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panqian);
                // Index 0 puts pre-market icons at 5.5/16 of days 0 and 1. Index k then uses day
                // k+1 while that day exists, so days 0 to 4 each get one.
                if(index == 0){
                    //画盘前：
                    canvas.drawBitmap(bitmap, (5.5f  * x16) - bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());
                    canvas.drawBitmap(bitmap, (5.5f  * x16) + (16 * x16) - bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());
                }else if(index < 4){
                    canvas.drawBitmap(bitmap, (index * x16* 16) + (21.5f  * x16) - bitmap.getWidth()/2, mCoordinator.mMaxY, new Paint());
                }

            }

        }
    }
}
