package com.fennoto.basebrokers.view.brokerbubblewindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennoto.basebrokes.R;

public class BubbleRelativeLayout extends RelativeLayout {

	/**
	 * These fields are static, so attribute values read by one inflated instance become the
	 * defaults for every later instance and are used by every instance that draws afterwards.
	 */
	public static int bubblePadding = 30;
	public static int halfBaseOfLeg = 30;
	public static float strokeWidth = 2;
	public static float cornerRadius = 10;
	public static int shadowColor = Color.argb(243, 65, 65, 65);
	/**
	 * Derived once here as 30 + 30 = 60; anything that changes bubblePadding or halfBaseOfLeg must
	 * recompute it, as readAttributes does.
	 */
	public static float arrowSpan = bubblePadding + halfBaseOfLeg;

	/** Tag for logging */
	private static final String TAG = "BubbleRelativeLayout";

	private Paint gradientPaint = null;

	/** The width of the popup */
	private float bubbleWidth;

	/** The height of the popup */
	private float bubbleHeight;

	/** Where in the middle of the parent is the arrow pointing at? */
	private float arrowOffset;

	/** On which side of the popup to draw the arrow out of */
	private ArrowPosition arrowSide;

	/**
	 * WE do rendering ourselves. We have to do so in order to get the
	 * transparent, windowless background.
	 */
	private final Path bubblePath = new Path();
	private final Path arrowPath = new Path();
	private final Paint fillPaint;

	public enum ArrowPosition {
		TOP, LEFT, RIGHT, BOTTOM, NONE
		// BOTTOM and TOP are switched, since the popup is actually 'above' the
		// menu item.
	}

	public BubbleRelativeLayout(Context context) {
		this(context, null);
	}

	public BubbleRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BubbleRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.fillPaint = new Paint(Paint.DITHER_FLAG);
		// Offset is in pixels. Until setBubbleParams is called, the LEFT arrow sits at max(0.75,
		// arrowSpan) = 60 from the top, within the height limit.
		this.arrowOffset = 0.75f;
		this.arrowSide = ArrowPosition.LEFT;
		readAttributes(context, attrs);
		// A view group skips onDraw unless told otherwise; the bubble is drawn there, with or
		// without a background.
		setWillNotDraw(false);
	}

	@SuppressLint("ResourceAsColor")
	private void readAttributes(Context context, AttributeSet attrs) {
		// Read the XML we defined.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TypedArray typedArray = null;
		if (attrs != null) {
			typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.bubble);
			try {

				// The current static values serve as defaults, so an instance whose XML omits an
				// attribute inherits what the previous instance read.
				bubblePadding = typedArray.getDimensionPixelSize(
						R.styleable.bubble_padding, bubblePadding);
				shadowColor = typedArray.getInt(R.styleable.bubble_shadowColor,
						shadowColor);
				halfBaseOfLeg = typedArray.getDimensionPixelSize(
						R.styleable.bubble_halfBaseOfLeg, halfBaseOfLeg);
				// Must come after both reads so the clamp margin matches the new padding and leg.
				arrowSpan = bubblePadding + halfBaseOfLeg;

				strokeWidth = typedArray.getFloat(
						R.styleable.bubble_bStrokeWidth, strokeWidth);
				cornerRadius = typedArray.getFloat(
						R.styleable.bubble_bCornerRadius, cornerRadius);

			} finally {
				if (typedArray != null) {
					typedArray.recycle();
				}
			}
		}
		// Runs even when attrs is null, so a code-built instance uses the static values.
		fillPaint.setColor(shadowColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeCap(Paint.Cap.BUTT);
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(strokeWidth);
		fillPaint.setStrokeJoin(Paint.Join.MITER);

		// Software layer rendering, available from API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);
		}
		// Try to create a gradient
		gradientPaint = new Paint(fillPaint);
		gradientPaint.setColor(shadowColor);
		gradientPaint.setShader(new LinearGradient(100, 0, 100, 200,
				shadowColor, shadowColor, Shader.TileMode.CLAMP));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, gradientPaint);
		}
		// Now build the arrow path from the padding
		buildArrowPath();
		// Matches the band above the rounded body in onDraw, keeping children below any top arrow.
		setPadding(0, bubblePadding, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both forced sizes must be non-zero; otherwise the size measured by super is kept.
		if (bubbleWidth != 0 && bubbleHeight != 0) {
			// 使用强制测量值来测量
			setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int old_width,
			int old_height) {
		super.onSizeChanged(width, height, old_width, old_height);
		Log.e(TAG, "onSizeChanged :\u3000width = " + width + " height = " + height);

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Construct the Path for the arrow next to the popup's body, sized from
	 * the bubble padding.
	 */
	private void buildArrowPath() {
		this.arrowPath.moveTo(0, 0);
		this.arrowPath.lineTo(BubbleRelativeLayout.bubblePadding * 1.5f,
				-BubbleRelativeLayout.bubblePadding / 1.5f);
		this.arrowPath.lineTo(BubbleRelativeLayout.bubblePadding * 1.5f,
				BubbleRelativeLayout.bubblePadding / 1.5f);
		this.arrowPath.close();
	}

	/**
	 * Sets the parameters of the popup bubble
	 * 
	 * @param side
	 *            from which side of the anchor view to pop out.
	 * @param where
	 *            where to anchor the balloon arrow along that side, in pixels.
	 */
	public void setBubbleParams(final ArrowPosition side, final float where) {
		this.arrowOffset = where;
		this.arrowSide = side;
	}

	/**
	 * Transformation matrix that takes the arrow to the right position. The
	 * arrow is drawn on one side of the popup. It is possible to turn around
	 * from which side the arrow is going out and where it is anchored. For this
	 * we use a matrix that translates and rotates the arrow into position.
	 * 
	 * @param width
	 *            pixel width of the popup.
	 * @param height
	 *            pixel height of the popup.
	 * @return matrix moving the arrow into position.
	 */
	private Matrix arrowMatrix(final float width, final float height) {
		// The offset is clamped to [arrowSpan, size - arrowSpan] so the arrow base clears the
		// corners. With height 200, span 60 and offset 300, y = 140. If the height is below 120,
		// the upper limit wins.
		float x = Math.max(this.arrowOffset, arrowSpan);
		float y = Math.max(this.arrowOffset, arrowSpan);
		y = Math.min(y, height - BubbleRelativeLayout.arrowSpan);
		final Matrix rotMat = new Matrix();
		switch (this.arrowSide) {
		case TOP:
			x = Math.max(x, arrowSpan);
			x = Math.min(x, width - BubbleRelativeLayout.arrowSpan);
			// For a top arrow, the raw offset overrides the clamp whenever it lies more than 20 px
			// left of the right edge.
			if (width - arrowOffset > 20) {
				x = arrowOffset;
			}
			// A 90° turn puts the tip on the canvas top edge with the base 45 px lower, inside the
			// padding band.
			y = 0;
			rotMat.postRotate(90);
			break;
		case RIGHT:
			x = width;
			y = Math.max(y, BubbleRelativeLayout.arrowSpan);
			y = Math.min(y, height - BubbleRelativeLayout.arrowSpan);
			rotMat.postRotate(180);
			break;
		case BOTTOM:
			x = Math.max(x, BubbleRelativeLayout.arrowSpan);
			x = Math.min(x, width - BubbleRelativeLayout.arrowSpan);
			y = height;
			rotMat.postRotate(270);
			break;
		case LEFT:
		default:
			// A left arrow keeps only the vertical clamp from above and needs no rotation.
			x = 0;
			break;
		}
		rotMat.postTranslate(x, y);
		return rotMat;
	}

	/**
	 * Draws the rounded bubble body with its arrow, then a slightly scaled-down
	 * gradient copy on top of it.
	 * 
	 * @param canvas
	 *            Canvas to which we draw right now.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {

		final float width = canvas.getWidth();
		final float height = canvas.getHeight();
		Log.e("TAG", "canvas : width = " + width + " height = " + height
				+ " canvas.width = " + canvas.getWidth());

		// The path is rebuilt from the current size on every draw.
		this.bubblePath.rewind();
		this.bubblePath.addRoundRect(new RectF(0, bubblePadding, width, height),
				cornerRadius, cornerRadius, Path.Direction.CW);

		this.bubblePath.addPath(this.arrowPath, arrowMatrix(width, height));

		// Draw bubble on the canvas
		canvas.drawPath(this.bubblePath, this.fillPaint);
		// Determine scale factor from the stroke width.
		final float scaleX = (width - strokeWidth) / width;
		final float scaleY = (height - strokeWidth) / height;

		// Scale down and keep centered, leaving a thin border around the
		// gradient layer.
		canvas.scale(scaleX, scaleY, width / 2, height / 2);
		canvas.drawPath(this.bubblePath, this.gradientPaint);
	}

	public float getmWidth() {
		return bubbleWidth;
	}

	public void setmWidth(float mWidth) {
		this.bubbleWidth = mWidth;
	}

	public float getmHeight() {
		return bubbleHeight;
	}

	public void setmHeight(float mHeight) {
		this.bubbleHeight = mHeight;
	}

	public float getBubbleRadius() {
		// With padding 30: 30 / 1.5 / 2 = 10.
		return bubblePadding / 1.5f / 2;
	}
}
