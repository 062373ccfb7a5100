/*
 * Draws a donut-style pie of up to three non-negative values. Each slice has an outer ring and an
 * inner ring in separate colours, plus a dot, a bent leader line and a two-line label (text, then
 * percentage) outside the circle. setPieValue turns the values into clockwise slices starting at
 * the top (-90 degrees), with minimum and maximum sweeps so that small values stay visible.
 * onMeasure lays out the outer and inner rectangles. onDraw paints a background disc, then each
 * slice, then a white centre circle. labelPoint moves a label's angle in 1 degree steps until its
 * box clears the boxes already placed in the current draw pass.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TradePieView2 extends View {
	private static final double PI_APPROX = 3.1415;// PI
	private static final double DEG_TO_RAD = 0.01745; // 角度与弧度换算系数
	private static final int DEFAULT_PIE_SIZE = 200; // 默认的PIE VIEW宽度
	private static final int DEFAULT_PIE_SIZE_ALT = 200; // 默认的PIE VIEW高度
	private int measuredWidth; // PIE VIEW宽度
	private int measuredHeight; // PIE VIEW高度
	
	private Paint fillPaint; // 画笔
	private Paint textPaint; // 画笔
	
	private RectF bounds; // 矩形,作为图表的bounds
	/**
	 * pieRect is the outer ring's square, and innerRect is inset from it by a sixth of its width
	 * on every side.
	 */
	private RectF pieRect; //饼图占有矩形
	private RectF innerRect;//饼图内部区域矩形
	private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	/**
	 * Holds the label boxes placed so far in the current onDraw pass. drawSlice adds to it,
	 * labelPoint reads it, and onDraw clears it after all slices, so drawSlice is meant to run
	 * only inside onDraw.
	 */
	private ArrayList<Rect> labelRects = new ArrayList<Rect>();
	
	/**
	 * drawArc uses startAngle and sweepAngle; endAngle always equals startAngle plus sweepAngle
	 * and serves only to find the label's middle angle. percent is the raw value's share of the
	 * total on a 0–100 scale.
	 */
	class PieSlice{
		public int innerColor;//饼图内部颜色
		public int outerColor;//饼图外部颜色
		public String text;
		public float startAngle; // 起始角度
		public float endAngle; // 完成角度
		public float sweepAngle;//饼图绘制旋转角度
		public float percent = 0.0f;
		
		public PieSlice(int innerColor,int outerColor, String text, float startAngle,float endAngle,float sweepAngle ) {
			this.innerColor = innerColor;
			this.outerColor = outerColor;
			this.text = text;
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.sweepAngle = sweepAngle;
		}
		
		public PieSlice(){
			
		}
	}
	
	public TradePieView2(Context context) {
		super(context);
		initPaints();
	}

	public TradePieView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//compute width and height
		int specModeW = MeasureSpec.getMode(widthMeasureSpec);  
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);  
        switch (specModeW)  
        {  
            case MeasureSpec.EXACTLY:  
                measuredWidth = specSizeW;  
                break;
            case MeasureSpec.AT_MOST:   
            	measuredWidth = Math.min(specSizeW, DEFAULT_PIE_SIZE); 
                break;  
            case MeasureSpec.UNSPECIFIED:  
            default:  
            	measuredWidth = DEFAULT_PIE_SIZE;  
                break;             
        }
          
        int specModeH= MeasureSpec.getMode(heightMeasureSpec);  
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);  
        switch (specModeH)  
        {  
            case MeasureSpec.EXACTLY:  
            	measuredHeight = specSizeH;  
                break;
            case MeasureSpec.AT_MOST:  
            	//未指精确大小，但给了大小限制，也要采用给的大小
            	measuredHeight = Math.min(specSizeH,DEFAULT_PIE_SIZE_ALT);  
                break;  
            case MeasureSpec.UNSPECIFIED:  
            default:  
            	measuredHeight = DEFAULT_PIE_SIZE_ALT;  
                break;             
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        
        int minSize;
        if(measuredWidth > measuredHeight) minSize = measuredHeight;
        else minSize = measuredWidth;
        
        // For minSize 200: pieTop is 40, pieBottom 160 and the radius 60, giving a 120-wide
        // pieRect centred horizontally and measured from the top. rl is then 20, giving an 80-wide
        // innerRect.
        bounds.set(0, 0, measuredWidth, measuredHeight);
        // 饼图上下各留出minSize/5，水平居中
        float pieTop = minSize/5;
        float pieBottom = minSize-pieTop;
        float radius = (pieBottom-pieTop)/2.0f;
        pieRect.set(bounds.centerX()-radius, pieTop, bounds.centerX()+radius, pieBottom);
        int rl = (int) (pieRect.width()/6.0f);
        innerRect.set(pieRect.left+rl, pieRect.top+rl, pieRect.right-rl, pieRect.bottom-rl);
	}
	
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true); // 设置抗锯齿
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(0xff414141);
		// This size is a raw pixel value that drawSlice replaces with the dimension resource
		// before any text is drawn.
		textPaint.setTextSize(28);
		bounds = new RectF();
		pieRect = new RectF();
		innerRect = new RectF();
	}
	
	public void setPieValue(int outerColor1,int innerColor1,String value1,String text1, 
			int outerColor2,int innerColor2,String value2,String text2, 
			int outerColor3,int innerColor3,String value3,String text3) {
		double v1 = NumberUtils.toDouble(value1,0);
		double v2 = NumberUtils.toDouble(value2,0);
		double v3 = NumberUtils.toDouble(value3,0);
		// Negative values are clamped to zero, so a base of zero means every slice is skipped by
		// its v != 0 guard and only the empty disc is drawn.
		if(v1 < 0) {
			v1 = 0;
		}
		if(v2 < 0) {
			v2 = 0;
		}
		if(v3 < 0) {
			v3 = 0;
		}
		
		double base = v1 + v2 + v3;
		
		ArrayList<PieSlice> newSlices =  new ArrayList<TradePieView2.PieSlice>();
		float startAngle = 0;
		float endAngle = 0;
		// When other slices follow, the first slice is capped so that some circle remains for
		// them. The cap is 99% (356.4 degrees) when only the second value is non-zero, and 98%
		// (352.8 degrees) whenever the third value is non-zero; angleOf gives each of the others
		// at least 3.6 degrees.
		if(v1 != 0){
			float sweepAngle = angleOf(base,v1);
			if(v3!=0||v2!=0) {
				if(v3==0&&v2!=0) {
					if(sweepAngle > 360.0*(1-0.01)) {
						sweepAngle = (float) (360.0*(1-0.01));
					}
				}
				else {
					if(sweepAngle > 360.0*(1-0.02)) {
						sweepAngle = (float) (360.0*(1-0.02));
					}
				}
			}
			// startAngle becomes where the next slice begins in the -90-based screen frame, while
			// endAngle tracks the total sweep from 0. For values 1, 1 and 2, a 90 degree first
			// sweep gives startAngle 0 and endAngle 90.
			startAngle = -90+sweepAngle;
			endAngle = 0+sweepAngle;
			PieSlice slice = new PieSlice(innerColor1,outerColor1,"",-90,startAngle,sweepAngle);
			slice.text = text1;
			// The percentage comes from the raw values, not from the clamped sweep, so the label
			// can differ from the drawn size.
			slice.percent = (float) (v1/base*100);
			newSlices.add(slice);
		}
		if(v2 != 0) {
			// The second slice is capped at 99% if it is the last slice and at 98% if a third
			// slice follows.
			float sweepAngle = angleOf(base,v2);
			if(v3==0) {
				if(sweepAngle > 360.0*(1-0.01)) {
					sweepAngle = (float) (360.0*(1-0.01));
				}
			}
			else {
				if(sweepAngle > 360.0*(1-0.02)) {
					sweepAngle = (float) (360.0*(1-0.02));
				}
			}
			float angleTmp = startAngle+sweepAngle;
			// Continuing the example, endAngle becomes 180, and the second slice spans 0 to 90 in
			// screen angles.
			endAngle = endAngle+sweepAngle;
			PieSlice slice = new PieSlice(innerColor2,outerColor2,"",startAngle,angleTmp,sweepAngle);
			slice.text = text2;
			slice.percent = (float) (v2/base*100);
			newSlices.add(slice);
			startAngle = angleTmp;
		}
		
		if(v3 != 0) {
			float sweepAngle = angleOf(base,v3);
			// The third slice is trimmed to whatever remains of 360 after the first two; in the
			// example its sweep of 180 exactly fits the remaining 180.
			float lastAngle = 360-endAngle;
			if(sweepAngle > lastAngle) {
				sweepAngle = lastAngle;
			}
			float endAngleTmp = startAngle+sweepAngle;
			
			PieSlice slice = new PieSlice(innerColor3,outerColor3,"",startAngle,endAngleTmp,sweepAngle);
			slice.text = text3;
			slice.percent = (float) (v3/base*100);
			newSlices.add(slice);
		}
		
		slices = newSlices;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//绘制饼图未填充部分
		fillPaint.setColor(this.getResources().getColor(R.color.pie_color_zero));
		fillPaint.setStyle(Style.FILL);
		canvas.drawArc(pieRect, 0, 360f, true, fillPaint);
		fillPaint.setColor(this.getResources().getColor(R.color.pie_color_dark_zero));
		canvas.drawArc(innerRect, 0, 360f, true, fillPaint);
		
		for(PieSlice slice : slices) {
			drawSlice(canvas,slice);
		}
		
		//清空标签区域，并绘制中心白色圆
		labelRects.clear();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Style.FILL);
		// A disc of radius width/5 covers the centre to form the hole; with a 120-wide pieRect
		// that is 24 px, inside the 40 px inner ring.
		canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), pieRect.width()/5.0f,fillPaint);
	}
	
	
	private void drawSlice(Canvas canvas,PieSlice slice) {
		fillPaint.setColor(slice.outerColor);
		fillPaint.setStyle(Style.FILL);
		canvas.drawArc(pieRect, slice.startAngle, slice.sweepAngle, true,fillPaint);
		
		fillPaint.setColor(slice.innerColor);
		fillPaint.setStyle(Style.FILL);
		canvas.drawArc(innerRect, slice.startAngle, slice.sweepAngle, true,fillPaint);
		
		float angle = (slice.startAngle+slice.endAngle)/2;
		float radAngle = toRadians(angle);
		// The dot sits 20 px outside the outer ring at the slice's middle angle, while the label
		// anchor from labelPoint sits 40 px out and may be rotated.
		float pointX = (float) (pieRect.centerX()+(pieRect.width()/2.0f+20.0f)*Math.cos(radAngle));
		float pointY = (float) (pieRect.centerY()+(pieRect.width()/2.0f+20.0f)*Math.sin(radAngle));
		
		Point labelPoint = labelPoint(angle);
		float labelX = labelPoint.x;
		float labelY = labelPoint.y;
		float secondPointX , secondPointY,thirdPointX;
		secondPointY = labelY;
		// The horizontal part of the leader runs outward, to the left for labels left of centre
		// and to the right otherwise, by the line-width dimension.
		if(labelX < pieRect.centerX()){
			thirdPointX = -this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}else{
			thirdPointX = this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		secondPointX = thirdPointX + labelX;
	
		//画小圆圈
		canvas.drawCircle(pointX, pointY, 3, fillPaint);
		//画直线
		fillPaint.setStyle(Style.STROKE);
		fillPaint.setStrokeWidth(1.0f);
		Path path = new Path();
		path.moveTo(pointX, pointY);
		path.lineTo(labelX, labelY);
		path.lineTo(secondPointX, secondPointY);
		canvas.drawPath(path, fillPaint);
		
		//设置文本与画笔颜色及类型
		if(labelX < pieRect.centerX()){
			textPaint.setTextAlign(Align.LEFT);
		}else{
			textPaint.setTextAlign(Align.RIGHT);
		}
		textPaint.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		textPaint.setColor(0xff414141);
		
		canvas.drawText(slice.text, secondPointX ,secondPointY-this.getResources().getDimension(R.dimen.trade_pie_view_text_size)/3, textPaint);
		textPaint.setColor(slice.outerColor);
		// A default DecimalFormat follows the locale's default number pattern, so a value like
		// 33.333 prints with grouping and several fraction digits.
		DecimalFormat df = new DecimalFormat();
		canvas.drawText(df.format(slice.percent)+"%", secondPointX ,this.getResources().getDimension(R.dimen.trade_pie_view_text_size)+secondPointY, textPaint);
		
		// The recorded box is ordered left to right so that Rect.contains works on it.
		if(labelX < secondPointX) {
			labelRects.add(labelRect(labelX,secondPointY,secondPointX,secondPointY));
		}
		else {
			labelRects.add(labelRect(secondPointX,secondPointY,labelX,secondPointY));
		}
	}
	
	
	/**
	 * 角度转弧度
	 * 
	 * @param degrees
	 * @return
	 */
	private float toRadians(float degrees) {
		return (float) (degrees * DEG_TO_RAD);
	}
	
	/**
	 * 计算标签的point
	 * @param angle 角度
	 * @return
	 */
	private Point labelPoint(float angle){
		Point point = new Point();
		float radAngle = toRadians(angle);
		// The first candidate point is 40 px outside the outer ring at the given angle.
		float pointX = (float) (pieRect.centerX()+(pieRect.width()/2.0f+40.0f)*Math.cos(radAngle));
		float pointY = (float) (pieRect.centerY()+(pieRect.width()/2.0f+40.0f)*Math.sin(radAngle));
		point.x = (int) pointX;
		point.y = (int) pointY;
		float secondPointX , secondPointY,thirdPointX;
		secondPointY = pointY;
		if(pointX < pieRect.centerX()){
			thirdPointX = -this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}else{
			thirdPointX = this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		secondPointX = thirdPointX + pointX;
		Rect tmpRect;
		// tmpRect is the same box drawSlice would record for this point, one text height above and
		// below the line.
		if(pointX < secondPointX) {
			tmpRect = labelRect(pointX,secondPointY,secondPointX,secondPointY);
		}
		else {
			tmpRect = labelRect(secondPointX,secondPointY,pointX,secondPointY);
		}
		
		// The first label is moved 1 degree clockwise, recursively, while it sits within one text
		// height of the top or bottom edge.
		if(labelRects.size() == 0 && isOutOfBounds(point.y)) {
			point = labelPoint(angle + 1);
		}
		for(Rect rc : labelRects) {
			rc.contains(tmpRect);
			isOutOfBounds(point.y);
			// On overlap or an edge hit, the angle is retried 1 degree further. With one earlier
			// label, a point in the upper left moves counter-clockwise and every other point moves
			// clockwise. With two earlier labels, the move is counter-clockwise only when the
			// first box is upper right and this point is upper left; otherwise it is clockwise.
			if(intersects(rc,tmpRect) || isOutOfBounds(point.y)) {
				TradeLogger.error("secondPointX   ", ""+pointX);
				TradeLogger.error("thirdPieRect.centerX()   ", ""+pieRect.centerX());
				TradeLogger.error("mRectList.size()   ", ""+labelRects.size());
				
				if(labelRects.size() == 0) {
					point = labelPoint(angle + 1);
				}
				else if(labelRects.size() == 1) {
					
					if((pointX>pieRect.centerX() && pointY<pieRect.centerY())
							) {
						point = labelPoint(angle + 1);
					}
					else {
						if((pointX<pieRect.centerX()&&pointY<pieRect.centerY())) {
							point = labelPoint(angle - 1);
						}
						else {
							point = labelPoint(angle + 1);
						}
					}
				}
				else {
					if(labelRects.get(0).centerX() > pieRect.centerX()
							&& labelRects.get(0).centerY() < pieRect.centerY()
							&& pointX < pieRect.centerX()
							&& pointY < pieRect.centerY()
							) {
						point = labelPoint(angle - 1);
					}
					else {
						if(labelRects.get(1).centerX() < pieRect.centerX() 
								&& labelRects.get(1).centerY() < pieRect.centerY()
								) {
							point = labelPoint(angle + 1);
						}
						else {
							try {
								point = labelPoint(angle + 1);
							} finally {
							}
						}
					}
				}
			}
		}
		
		return point;
	}
	
	/**
	 * True when y lies within one text line height of the top or of the measured bottom; the line
	 * height comes from the font metrics at the label text size.
	 */
	private boolean isOutOfBounds(int y) {
		boolean bRet = false;
		Paint dynamicPaint = new Paint();
		dynamicPaint.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		FontMetrics dynamicFontMetrics = dynamicPaint.getFontMetrics();
		int textSize = (int) Math.ceil(-dynamicFontMetrics.ascent + dynamicFontMetrics.descent);
		bRet = y < textSize || y> measuredHeight - textSize;
		return bRet;
	}
	
	/**
	 * The box spans horizontally from pointX to secondPointX and vertically from one text height
	 * above secondPointY to one text height below thirdPointY.
	 */
	private Rect labelRect(float pointX,float secondPointY,float secondPointX,float thirdPointY){
		Rect rect = new Rect();
		Paint dynamicPaint = new Paint();
		dynamicPaint.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		FontMetrics dynamicFontMetrics = dynamicPaint.getFontMetrics();
		int textSize = (int) Math.ceil(-dynamicFontMetrics.ascent + dynamicFontMetrics.descent);
		rect.left = (int)pointX;
		rect.top = (int)secondPointY-textSize;
		rect.right = (int)secondPointX;
		rect.bottom = (int)thirdPointY+textSize;
		return rect;
	}
	
	/**
	 * Counts as overlap only when a corner of r2 lies inside r1; Rect.contains treats the right
	 * and bottom edges as outside.
	 */
	private boolean intersects(Rect r1, Rect r2){
		return r1.contains(r2.left, r2.top) ||
				r1.contains(r2.left, r2.bottom) ||
				r1.contains(r2.right, r2.top) ||
				r1.contains(r2.right, r2.bottom);
	}
	
	/**
	 * Each share is raised to at least 1%, so a base of 1000 and a value of 2 give 0.002, raised
	 * to 0.01, which is 3.6 degrees. Callers pass only non-zero values with a non-negative total,
	 * so base is positive here.
	 */
	private float angleOf(double base,double p) {
		double tmp = p/base;
		float ret;
		if(tmp < 0.01) {
			tmp = 0.01;
		}
		ret = (float) (tmp * 360);
		return ret;
	}
	
}
