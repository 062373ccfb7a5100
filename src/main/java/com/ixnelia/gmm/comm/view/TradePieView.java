/*
 * Draws a pie of three slices from three amounts passed in as strings. setPieValue turns each
 * amount into its share of 360 degrees, builds back-to-back slices from 0 up to exactly 360, swaps
 * in the new list and invalidates. onMeasure sizes the view and fits a square bounds rectangle
 * centred along the longer side. onDraw fills each slice, outlines it with a white separator, and
 * writes the slice's percentage near its middle when the slice is wide enough.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelia.gmm.comm.util.DisplayInfo;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 饼图
 *
 */
public class TradePieView extends View {
	private static final double DEG_TO_RAD = 0.01745; // 角度与弧度换算系数
	private static final double PI_VALUE = 3.1415;// PI
	private static final int DEFAULT_PIE_SIZE = 200; // 默认的PIE VIEW宽度
	private static final int DEFAULT_PIE_SIZE_ALT = 200; // 默认的PIE VIEW高度
	private int measuredWidth; // PIE VIEW宽度
	private int measuredHeight; // PIE VIEW高度
	
	private Paint fillPaint; // 画笔
	private Paint textPaint; // 画笔
	
	/**
	 * This square is recomputed on every measure pass and is read by both drawSlice and
	 * labelPosition, so it is only valid after onMeasure has run.
	 */
	private RectF bounds; // 矩形,作为图表的bounds
	private int strokeColor; // 分界色条颜色
	private float strokeWidth; // 分界色条大小
	private ArrayList<PieSlice> slices = new ArrayList<TradePieView.PieSlice>();

	public TradePieView(Context context) {
		super(context);
		initPaint();
	}

	public TradePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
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
            	// AT_MOST clamps to the 200 px default: a limit of 500 gives 200, and a limit of
            	// 150 gives 150.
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
		
		// The square takes the shorter side and is centred on the longer one; a 300x200 view gives
		// minSize 200, cx 150 and bounds (50, 0, 250, 200).
		if(measuredWidth > measuredHeight) {
			int cx = measuredWidth/2;
			bounds.set(cx-minSize/2, 0, cx+minSize/2, minSize);
		}
		else {
			int cy = measuredHeight/2;
			bounds.set(0, cy-minSize/2, minSize, cy+minSize/2);
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for(PieSlice slice : slices){
			drawSlice(canvas, slice);
		}
	}
	
	private void drawSlice(Canvas canvas, PieSlice slice) {
		// 绘制slice颜色填充
		fillPaint.setColor(slice.color);
		fillPaint.setStyle(Style.FILL);
		// With useCenter true the arc is drawn as a wedge; Android angles run clockwise from the 3
		// o'clock direction.
		canvas.drawArc(bounds, slice.startAngle, slice.endAngle-slice.startAngle, true, fillPaint);
		
		// 绘制分界线
		fillPaint.setColor(strokeColor);
		fillPaint.setStyle(Style.STROKE); // 仅绘制角度的外侧框线
		fillPaint.setStrokeWidth(strokeWidth); // 外侧框线的线宽
		fillPaint.setColor(strokeColor);
		// The same wedge is drawn again as a 2 px white outline, which gives the visible gaps
		// between neighbouring slices.
		canvas.drawArc(bounds, slice.startAngle, slice.endAngle-slice.startAngle, true, fillPaint);
		// Slices under 30 degrees get no label.
		if(slice.endAngle - slice.startAngle < 30) {return;} // 角度不小于30度才绘制文字
		
		float[] position = labelPosition(slice.startAngle, slice.endAngle); 
		String percent = formatPercent(slice.startAngle, slice.endAngle);
		Double percentValue = percentOf(slice.startAngle, slice.endAngle);
		fillPaint.setTextAlign(Align.CENTER);
		
		textPaint.setTextSize(11 * DisplayInfo.screenDensity);
		textPaint.setColor(0xffffffff);
		textPaint.setStrokeWidth(1.0f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);//设置字体样式
		textPaint.setTextAlign(Align.CENTER);
		
		// A fraction above 0.1 means a sweep above 36 degrees, so a 30 degree slice (0.083) stays
		// blank and a 40 degree slice (0.111) is labelled.
		if(percentValue > 0.1) {		
			// ascent minus descent is negative, so text for slices starting past 180 degrees moves
			// up by one line height and text for the others moves down.
			if(slice.startAngle > 180f) {
				// 绘制slice标识文字
				canvas.drawText(percent, position[0], position[1]+(fillPaint.ascent()-fillPaint.descent()), textPaint);
			}
			else {
				// 绘制slice标识文字
				canvas.drawText(percent, position[0], position[1]-(fillPaint.ascent()-fillPaint.descent()), textPaint);
			}
		}
		
	}
	
	/**
	 * 计算slice所占比率
	 * @param start start angle
	 * @param end end angle
	 * @return
	 */
	private Double percentOf(float start, float end) {
		// Sweep over a full circle; a 90 degree slice gives 0.25.
		return (double)(end-start)/360;
	}
	
	/**
	 * format
	 * @param start start angle
	 * @param end end angle
	 * @return
	 */
	private String formatPercent(float start, float end) {
		// The % suffix makes DecimalFormat multiply by 100, so 0.25 becomes "25.00%".
		return new DecimalFormat("###,###.00%").format((double)(end-start)/360); // 精度为两位
	}
	
	/**
	 * 计算slice中心点位置
	 * @param start start angle
	 * @param end end angle
	 * @return
	 */
	private float[] labelPosition(float start, float end) {
		// The label sits at the slice's middle angle, a quarter of the bounds width from the view
		// centre, which is halfway out along the radius. Cosine gives the x offset and sine the y
		// offset, matching the clockwise angles; a 0–90 slice puts its label down and to the right
		// at 45 degrees.
		double radAngle = toRadians((end+start)/2);
		double ax = Math.sin(radAngle) * bounds.width() / 4f;
		double ay = Math.cos(radAngle) * bounds.width() / 4f;
		return new float[]{getWidth() / 2 + (float)ay, getHeight() / 2 + (float)ax};
	}
	
	/**
	 * 基数，顺时针角度1，顺时针角度2 顺时针角度3，p1,p2,p3操作转化为角度
	 */
	public void setPieValue(int color1, String p1, int color2, String p2,int color3, String p3) {
		// Null, blank or negative-looking inputs count as zero so the sum and the ratios stay
		// parseable.
		if(p1 == null || p1.trim().equals("") || p1.startsWith("-")){
			p1 = "0";
		}
		if(p2 == null || p2.trim().equals("") || p2.startsWith("-")){
			p2 = "0";
		}
		if(p3 == null || p3.trim().equals("") || p3.startsWith("-")){
			p3 = "0";
		}
		String base = NumberUtils.add(NumberUtils.add(p1,p2),p3);
		
		ArrayList<PieSlice> newSlices =  new ArrayList<TradePieView.PieSlice>();
		
		// The angles add up as they go, and the third slice always ends at exactly 360 so that it
		// absorbs rounding. For inputs 1, 1 and 2 the base is 4, the first two sweeps are 90 and
		// 90, and the slices are 0–90, 90–180 and 180–360.
		double sweepAngle1 = angleOf(base,p1);
		double sweepAngle2 = sweepAngle1+angleOf(base,p2);
		newSlices.add(new PieSlice(color1,"",0.0,sweepAngle1));
		newSlices.add(new PieSlice(color2,"",sweepAngle1,sweepAngle2));
		newSlices.add(new PieSlice(color3,"",sweepAngle2,360.0));
		
		// The list is replaced as a whole rather than edited in place, so onDraw iterates either
		// the old list or the new one.
		slices = newSlices;
		invalidate();
	}
	
	private double angleOf(String base,String p) {
		// The ratio is rounded to four decimals before scaling by 360; any exception while parsing
		// the product makes this slice's angle 0.
		String angle = NumberUtils.multiply(NumberUtils.divide(p, base, 4), "360");
		double ret = 0.0;
		try {	
			ret = Double.parseDouble(angle);
		} catch (Exception e) {
			ret = 0.0;
		}
		return ret;
	}
	
	private void initPaint() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true); // 设置抗锯齿
		
		textPaint = new Paint();
		textPaint.setTextSize(11 * DisplayInfo.screenDensity);
		textPaint.setColor(0xffffffff);
		textPaint.setStrokeWidth(1.0f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);//设置字体样式
		textPaint.setTextAlign(Align.CENTER);
		
		bounds = new RectF();
		
		strokeColor = Color.WHITE;
		strokeWidth = 2;
		
	}
	
	/**
	 * 角度转弧度
	 * 
	 * @param degrees
	 * @return
	 */
	private float toRadians(float degrees) {
		// This uses the rounded factor above rather than Math.toRadians, so results differ
		// slightly from exact radians.
		return (float) (degrees * DEG_TO_RAD);
	}
	
	/**
	 * startAngle and endAngle are absolute degrees, and drawSlice takes the sweep as their
	 * difference.
	 */
	class PieSlice {
		public int color;
		public String text;
		public float startAngle; // 起始角度
		public float endAngle; // 完成角度
		
		public PieSlice(int color, String text, double startAngle, double endAngle) {
			this.color = color;
			this.text = text;
			this.startAngle = (float) startAngle;
			this.endAngle = (float) endAngle;
		}
	}

}
