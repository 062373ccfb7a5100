package com.velverio.market.module.markets.view.kline;

/**
 * The slots of a chart in view: mCount slots from mCurLeft (inclusive) to mCurRight (exclusive).
 */
public class ViewPort {
    public int mCount;
    public int mCurLeft;
    public int mCurRight;

    public ViewPort(int count) {
        mCount = count;
        mCurRight = count;
    }

    /** Shows the last mCount of total slots, or all from 0 when there are fewer. */
    public void showEnd(int total) {
        mCurRight = total;
        mCurLeft = Math.max(0, mCurRight - mCount);
    }

    /** Moves the window by slots (negative: towards older ones), kept within 0..total. */
    public boolean move(int slots, int total) {
        int left = Math.max(0, Math.min(mCurLeft + slots, Math.max(0, total - mCount)));
        boolean moved = left != mCurLeft;
        mCurLeft = left;
        mCurRight = Math.min(total, left + mCount);
        return moved;
    }
}
