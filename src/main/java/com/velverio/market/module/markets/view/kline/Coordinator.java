package com.velverio.market.module.markets.view.kline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;

/**
 * Maps chart slots and values to the screen: the plot starts at mOrigin (its lower left
 * corner), is mMaxX wide and mMaxY high, holds mCount slots of mIntervalX each, and spans the
 * values mMinYValue to mMaxYValue from bottom to top.
 */
public class Coordinator {
    public PointF mOrigin = new PointF();
    public float mMaxX;
    public float mMaxY;
    public float mIntervalX;
    public float mMinYValue;
    public float mMaxYValue;
    public int mCount;

    /** The plot area (left, top, right, bottom) with count slots. */
    public void setArea(float left, float top, float right, float bottom, int count) {
        mOrigin.set(left, bottom);
        mMaxX = right - left;
        mMaxY = bottom - top;
        mCount = Math.max(1, count);
        mIntervalX = mMaxX / mCount;
    }

    public void setValueRange(float min, float max) {
        if (max <= min) {
            max = min + 1;
        }
        mMinYValue = min;
        mMaxYValue = max;
    }

    public float valueToY(float value) {
        return mOrigin.y - (value - mMinYValue) / (mMaxYValue - mMinYValue) * mMaxY;
    }

    /** The centre of slot index at value. */
    public void caculatePointF(float index, float value, PointF out) {
        out.set(mOrigin.x + index * mIntervalX + mIntervalX / 2, valueToY(value));
    }

    /** The left edge of the plot at the height of y. */
    public void caculatePointFX(float index, float y, PointF out) {
        out.set(mOrigin.x + index * mIntervalX, y);
    }

    /** The slot under x (y is not used), clamped to the slots. */
    public int caculateIndexOfPoint(float x, float y) {
        int index = (int) ((x - mOrigin.x) / mIntervalX);
        return Math.max(0, Math.min(mCount - 1, index));
    }

    /** The candle body (open to close) and wick (low to high) of a bar in slot index. */
    public void caculateCandleRectF(int index, KLine_Unit unit, RectF body, RectF stick) {
        float left = mOrigin.x + index * mIntervalX;
        float high = unit.m_high == 0 ? Math.max(unit.m_open, unit.m_close) : unit.m_high;
        body.set(left + mIntervalX * 0.1f, valueToY(Math.max(unit.m_open, unit.m_close)),
                left + mIntervalX * 0.9f, valueToY(Math.min(unit.m_open, unit.m_close)));
        float mid = left + mIntervalX / 2;
        stick.set(mid - 0.5f, valueToY(high), mid + 0.5f, valueToY(unit.m_low));
    }

    /** The x where part i of count equal parts of the width starts. */
    public float getLineStartX(int i, int count) {
        return mOrigin.x + mMaxX * i / Math.max(1, count);
    }

    /** The middle of part i of count equal parts of the width. */
    public float getLineStartMidX(int i, int count) {
        return mOrigin.x + mMaxX * (i + 0.5f) / Math.max(1, count);
    }

}
