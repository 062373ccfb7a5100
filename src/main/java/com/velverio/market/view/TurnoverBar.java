/*
 * Draws two coloured rectangles split in proportion to the buy and sell amounts passed to setData,
 * then writes each amount's text, vertically centred, at its own end. setData clamps negative
 * amounts to zero and turns null texts into empty ones before asking for a redraw.
 */
package com.velverio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split between the amount bought (red, left) and sold (green, right), with both amounts
 * written on it.
 */
public class TurnoverBar extends View {
    private final Paint buyPaint = new Paint();
    private final Paint sellPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float buy;
    private float sell;
    private String buyText = "";
    private String sellText = "";

    public TurnoverBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        buyPaint.setColor(Color.parseColor("#E53935"));
        sellPaint.setColor(Color.parseColor("#2E7D32"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(float buy, float sell, String buyText, String sellText, boolean animate) {
        this.buy = Math.max(0, buy);
        this.sell = Math.max(0, sell);
        this.buyText = buyText == null ? "" : buyText;
        this.sellText = sellText == null ? "" : sellText;
        invalidate();
    }

    /**
     * Only redraws; the paints keep their colours.
     */
    public void changColor(boolean night) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sum = buy + sell;
        // With buy 30 and sell 10 on a bar 200 wide, the split is at 150; when both are zero the
        // bar is split in the middle.
        float split = sum > 0 ? getWidth() * buy / sum : getWidth() / 2f;
        canvas.drawRect(0, 0, split, getHeight(), buyPaint);
        canvas.drawRect(split, 0, getWidth(), getHeight(), sellPaint);
        // ascent is negative, so this baseline puts the middle of the text on the middle of the
        // bar.
        float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(buyText, 4, y, textPaint);
        canvas.drawText(sellText, getWidth() - textPaint.measureText(sellText) - 4, y, textPaint);
    }
}
