package com.velverio.market.module.markets.view.kline;

import android.graphics.PointF;

import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;

import java.util.ArrayList;

/**
 * The coordinates of the 5-day intraday chart: the width is split into one equal part per day,
 * the newest day at the right (list index 0), and each part holds that day's minutes.
 */
public class CoordinatorN extends Coordinator {
    /** Minutes of a trading day, which one part of the width holds. */
    public int mDayMinutes = 240;

    /** The point of minute slot index of day listIndex (of days) at value. */
    public void caculatePointF(float index, float value, PointF out, int days, int listIndex, int unitCount, OL_Data day) {
        float dayWidth = mMaxX / Math.max(1, days);
        float left = mOrigin.x + dayWidth * (days - 1 - listIndex);
        float minutes = Math.max(mDayMinutes, unitCount);
        out.set(left + dayWidth * index / minutes, valueToY(value));
    }

    /** The day (list index, newest 0) under x. */
    public int caculateIndexList(float x) {
        int days = Math.max(1, mCount);
        int part = (int) ((x - mOrigin.x) / (mMaxX / days));
        part = Math.max(0, Math.min(days - 1, part));
        return days - 1 - part;
    }

    /** The unit of day listIndex under x. */
    public int caculateIndexOfPoint(int listIndex, float x, ArrayList<OL_Unit> units) {
        int days = Math.max(1, mCount);
        float dayWidth = mMaxX / days;
        float left = mOrigin.x + dayWidth * (days - 1 - listIndex);
        float minutes = Math.max(mDayMinutes, units.size());
        int index = (int) ((x - left) / dayWidth * minutes);
        return Math.max(0, Math.min(units.size() - 1, index));
    }
}
