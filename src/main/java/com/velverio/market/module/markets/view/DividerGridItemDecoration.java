/*
 * Draws solid dividers between RecyclerView grid items. getItemOffsets reserves a strip
 * mDividerMargin pixels wide to the right of and below each item, except header rows, and onDraw
 * paints those strips. Because both use the same margin, the painted rectangles fill the reserved
 * gaps. Drawing walks only the attached child views, not every adapter item.
 */
package com.velverio.market.module.markets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.velverio.market.module.markets.adapter.HeaderNumberedAdapter;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Anti-aliased fill paint shared by both draw passes; its colour is resolved once in the
     * constructor.
     */
    private Paint mPaint;
    /**
     * Divider thickness in pixels, used both as the reserved offset and as the painted width.
     */
    private int mDividerMargin;

    /**
     * color is a colour resource id, not an ARGB value; it is looked up through the context's
     * resources.
     */
    public DividerGridItemDecoration(Context context, int margin, int color) {
        mDividerMargin = margin;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(color));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view); // item position
        // Header rows get zero offsets, so they sit flush against their neighbours.
        if (parent.getChildViewHolder(view) instanceof HeaderNumberedAdapter.HeaderTextViewHolder) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Every span count reserves the same right and bottom gap, including the -1 returned for
        // non-grid managers. Left and top stay zero, so two adjacent items share one divider.
        if (spanCount == 4) {
            outRect.set(0, 0, mDividerMargin, mDividerMargin);
        }else if (spanCount == 3) {
            outRect.set(0, 0, mDividerMargin, mDividerMargin);
        } else {
            outRect.set(0, 0, mDividerMargin, mDividerMargin);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * For each attached child, paints a strip exactly as wide as the child and mDividerMargin
     * high, just under its bottom edge.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int left = child.getLeft();

            final int top = child.getBottom();

            final int right = child.getRight();

            final int bottom = child.getBottom() + mDividerMargin;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * For each attached child, paints a strip mDividerMargin wide just right of the child and as
     * tall as the child.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int top = child.getTop();
            final int bottom = child.getBottom();

            final int left = child.getRight();
            final int right = child.getRight() + mDividerMargin;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
