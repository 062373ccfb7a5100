/*
 * Shows how much of a buy or sell order has been filled: a horizontal progress bar with a
 * filled-shares caption drawn on the left and caller-supplied text on the right, both in white.
 * setOrderStyle picks the progress drawable for the order side, and setTradeProgress stores the
 * quantities and text that onDraw later reads, then sets the progress value. initPaint fixes the
 * maximum at 100, so progress reads as a percentage.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.DisplayInfo;
import com.ixnelia.gmm.comm.util.NumberUtils;

/**
 * 委托成交进度条
 *
 */
public class StockTradeProgressBar extends ProgressBar {
	public enum OrderStyle{
		ORDER_BUY_STYLE,//买入
		ORDER_SELL_STYLE //卖出
	};
	
	private Paint textPaint;
	private Rect bounds = new Rect();
	private OrderStyle style = OrderStyle.ORDER_BUY_STYLE;
	private String label = "买入";
	/**
	 * Both quantity strings stay null until setTradeProgress is called, and onDraw formats
	 * filledQuantity on every pass.
	 */
	private String totalQuantity;
	private String filledQuantity;
	private String rightText = "";
	
	public StockTradeProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public StockTradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.getDrawingRect(bounds);
		
		
		textPaint.setTextAlign(Align.LEFT);
		// The caption starts 3 density-scaled pixels inside the left edge; the right text ends the
		// same distance inside the right edge.
		float x = bounds.left+3*DisplayInfo.screenDensity;
		// Ascent is negative and descent positive, so subtracting their average from centerY puts
		// the glyphs' visual middle on the bar's middle; for example, ascent -9 and descent 3 give
		// y = centerY + 3.
		float y = bounds.centerY() - (textPaint.ascent()+textPaint.descent())/2;
		canvas.drawText("已成交"+NumberUtils.format(filledQuantity,0)+"股", x, y, textPaint);
		
		textPaint.setTextAlign(Align.RIGHT);
		x = bounds.right-3*DisplayInfo.screenDensity;
		y = bounds.centerY() - (textPaint.ascent()+textPaint.descent())/2;
		canvas.drawText(rightText, x, y, textPaint);
	}

	private void initPaint(){
		textPaint = new Paint();
		textPaint.setTextSize(10 * DisplayInfo.screenDensity);
		textPaint.setColor(0xffffffff);
		textPaint.setStrokeWidth(1.0f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);//设置字体样式
		textPaint.setTextAlign(Align.LEFT);
		// A maximum of 100 lets setTradeProgress scale the filled ratio by getMax() straight into
		// percent.
		this.setMax(100);
	}
	
	/**
	 * 设置委托类型
	 * @param style
	 */
	public void setOrderStyle(OrderStyle style) {
		this.style = style;
		switch(style)
		{
		case ORDER_BUY_STYLE:
			label = "买入";
			this.setProgressDrawable(this.getResources().getDrawable(R.drawable.broker_trade_delegation_progress_drawable_buy));
			break;
		case ORDER_SELL_STYLE:
			label = "卖出";
			this.setProgressDrawable(this.getResources().getDrawable(R.drawable.broker_trade_delegation_progress_drawable_sell));
			break;
		}
	}
	
	/**
	 * 设置委托数据
	 * @param filledQuantity 已成交数量
	 * @param totalQuantity 总成交数量
	 * @param rightText 右侧显示的文字
	 */
	public void setTradeProgress(String filledQuantity,String totalQuantity,String rightText) {
		this.filledQuantity = filledQuantity;
		this.totalQuantity = totalQuantity;
		this.rightText = rightText;
		
		// The ratio is kept to two decimals and then scaled by the maximum; if divide gives
		// "0.25", multiply by "100" gives 25. The int cast drops any fraction, and any exception
		// while parsing the result sets progress to 0.
		String percentage = NumberUtils.divide(filledQuantity,totalQuantity,2);
		percentage = NumberUtils.multiply(percentage, String.valueOf(getMax()));
		try {
			this.setProgress((int) Double.parseDouble(percentage));
		} catch (Exception e) {
			this.setProgress(0);
		}
	}
	
	
}
