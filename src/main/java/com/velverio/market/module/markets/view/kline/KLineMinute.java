/*
 * Draws the time-axis marks for one bar of an intraday minute K-line chart: a dashed vertical line
 * plus a date or HH:mm label under the axis. For US stocks with the extended-hours setting on,
 * outside the big-chart screen, it also shades pre- and after-hours bars and places icons where
 * the session changes. The caller passes one DateTrack per bar with its on-screen position, and
 * drawKlineMinuteView decides from the bar's markMinute, treated as an hour-and-minute integer
 * (930 for 9:30), which marks apply. The static lastTrack carries the previous bar's markMinute
 * between calls, so bars must be drawn in time order for the session-change icons to land in the
 * right place.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.view.chart.ChartUtils;

public class KLineMinute {
  /**
   * markMinute of the bar handled by the previous call, shared by every caller in the process; it
   * starts at 0, so the first bar ever drawn never triggers a session-change icon.
   */
  static int lastTrack;
  public static void drawKlineMinuteView(int klineCycle, String market,  DateTrack track, PointF position, Canvas canvas, Paint oPaint
      ,Paint xPaint, Coordinator mCoordinator, Context mContext
      ) {
    try {
      oPaint.setColor(ChartUtils.getTextColor666());
      String Stime = track.markMinute + "";
  
      // Needs at least three characters so the last two can be read as the minute within the hour;
      // e.g. 1030 gives "30", while a value such as 45 is skipped entirely and leaves lastTrack
      // unchanged.
      if (!TextUtils.isEmpty(Stime) && Stime.length() > 2) {
  
          String Mntime = Stime.substring(Stime.length() - 2, Stime.length());
          // A NumberFormatException here jumps to the catch below, which skips every later step
          // including the lastTrack update.
          int intSMntime = Integer.parseInt(Mntime);
  
          market.charAt(0);
  
          //非美股没有盘前盘后，所以每天开始得画虚线
          if (!ReportBase.isUS(market)) {
              String strShow = track.markMonth + "/" + track.markDay;
              //当前计算时间点是正好是最开始的时候
              if (track.markMinute == 930) {
                  TimeDashLine.drawTimeDashPaint(position, canvas, xPaint, mCoordinator);
                  //画出时间
                  canvas.drawText(strShow, position.x - oPaint.measureText(strShow) / 2, position.y - oPaint.ascent() + DensityUtil.dp2Px_ll(mContext, 2), oPaint);
              }
          }
  
          // When true for a US market, the 9:30 date mark below is not drawn, and the shading and
          // icons at the end of the method take over.
          boolean on_us_setting = JPreferences.getInstance(mContext).getBoolean("flag_select_kline_uspanqian_5fs_status",false);
          //是美股，并且在盘前关掉的时候显示时间
          if (ReportBase.isUS(market)  && !on_us_setting) {
              String strShow = track.markMonth + "/" + track.markDay;
              //当前计算时间点是正好是最开始的时候
              if (track.markMinute == 930 ) {
                  TimeDashLine.drawTimeDashPaint(position, canvas, xPaint, mCoordinator);
                  //画出时间
                  canvas.drawText(strShow, position.x - oPaint.measureText(strShow) / 2, position.y - oPaint.ascent() + DensityUtil.dp2Px_ll(mContext, 2), oPaint);
              }
          }
  
  
          String strTime = "" + JDate.formatTime(track.markMinute);
          if (klineCycle == 1) // 1分钟K线
          {
              // Marks every half hour, e.g. 1000 and 1030 but not 1015; 930 and 400 get no time
              // label here.
              if (intSMntime % 30 == 0 && track.markMinute != 930 && track.markMinute != 400) { // 每30分一个点
                  TimeDashLine.drawTimeDashPaint(position, canvas, xPaint, mCoordinator);
                  Log.e("klineChartWidth","markTime = " + strTime);
                  canvas.drawText(strTime, position.x - oPaint.measureText(strTime) / 2, position.y - oPaint.ascent() + DensityUtil.dp2Px_ll(mContext,2), oPaint);
              }
          } else {
              // Cycles 2 to 4 fall through both branches and get no time marks.
              if (klineCycle >=5)	
              {
                  // Whole hours only, using the minute digits from above, e.g. 1100 qualifies and
                  // 1130 does not.
                  if( track.markMinute != 1600 && TextUtils.equals("00", Mntime))//整点画线，1600除外
                  {
                      TimeDashLine.drawTimeDashPaint(position, canvas, xPaint, mCoordinator);
                      float textWidth = oPaint.measureText(strTime);
                      //一个小时所占的宽度
                      float intervalHour ;
                      // Hour width is bar spacing times bars per hour; e.g. a 5-minute cycle with
                      // mIntervalX of 4 px gives 4 × 12 = 48 px, minus a 10 dp margin. For 30- and
                      // 60-minute cycles there are two or one bars per hour and no margin is
                      // taken.
                      if (klineCycle != 30 && klineCycle != 60) {
                          intervalHour = mCoordinator.mIntervalX * (60.0f / klineCycle) - DensityUtil.dp2Px_ll(mContext, 10);
                      } else {
                          intervalHour = mCoordinator.mIntervalX * (60.0f / klineCycle);
                      }
                      // The label is dropped when it is wider than an hour's width, which keeps
                      // neighbouring hour labels from overlapping; the dashed line is still drawn.
                      if (intervalHour > textWidth) {
                        canvas.drawText(strTime, position.x - oPaint.measureText(strTime) / 2, position.y - oPaint.ascent() + DensityUtil.dp2Px_ll(mContext, 2), oPaint);
                      }
                  }
              }
          }
          
          if (!StockBigChartActivity.isBigChart && ReportBase.isUS(market) && on_us_setting) {

              // Bars from 4:00 up to 9:29 and from 16:00 to 20:00 are shaded one bar wide, from x
              // to x + mIntervalX, over the full height 0 to mMaxY.
              if ((track.markMinute >= 400 && track.markMinute < 930) || (track.markMinute >= 1600 && track.markMinute <= 2000)) {
                  //画盘前盘后背景颜色
                  Paint paint_Panhouqian = new Paint();
                  paint_Panhouqian.setStyle(Paint.Style.FILL);
                  paint_Panhouqian.setAntiAlias(true);
                  if (MarketConfig.IS_NIGHT_SKIN) {
                      paint_Panhouqian.setColor(mContext.getResources().getColor(R.color.panhou_kchart_night));
                  } else {
                      paint_Panhouqian.setColor(mContext.getResources().getColor(R.color.panhou_kchart_day));
                  }

                  float w = mCoordinator.mIntervalX;
                  float xx = position.x;

                  canvas.drawRect(new RectF(xx, 0, xx + w, mCoordinator.mMaxY), paint_Panhouqian);
                  Log.v("klineChart", "" + track.markMinute + ",分钟K线宽度 = " + w);
              }

              // Each session-change icon compares the previous bar (lastTrack) with this one and
              // is centred on this bar's x with its top at mMaxY; pre-market to regular uses
              // us_panqian.
              if (lastTrack >= 400 &&
                      lastTrack < 930 &&
                      track.markMinute >= 930 &&
                      track.markMinute <= 1600) {
                  //盘前进入盘中
                  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panqian);
                  canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, mCoordinator.mMaxY, new Paint());
              }

              // Regular to after-hours (past 16:00) uses us_panhou.
              if (lastTrack >= 930 &&
                      lastTrack <= 1600 &&
                      track.markMinute > 1600 &&
                      track.markMinute <= 2000) {
                  //盘中进盘后
                  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panhou);
                  canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, mCoordinator.mMaxY, new Paint());
              }

              if (lastTrack > 1600 &&
                      lastTrack <= 2000 &&
                      track.markMinute >= 930 &&
                      track.markMinute <= 1600) {
                  //盘后进入盘中
                  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panqian);
                  canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, mCoordinator.mMaxY, new Paint());
              }


              // Regular back to pre-market uses us_panhou, the same icon as the
              // regular-to-after-hours change.
              if (lastTrack >= 930 &&
                      lastTrack <= 1600 &&
                      track.markMinute >= 400 &&
                      track.markMinute < 930) {
                  //盘中进入盘前
                  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.us_panhou);
                  canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2, mCoordinator.mMaxY, new Paint());
              }

          }
          // Updated for every bar that passed the length check, whether or not any mark was drawn,
          // so the next call sees this bar as its predecessor.
          lastTrack = track.markMinute;
      }
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }

  }
}
