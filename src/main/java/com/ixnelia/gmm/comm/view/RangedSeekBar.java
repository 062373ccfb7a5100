/*
 * A SeekBar with a range of 0 to 100 split into five nodes, a choice between two five-colour
 * palettes, and an animation class that moves the progress between two values. Every constructor
 * runs initPaints, which sets the max and derives stepSize, and then runs setListeners. onDraw
 * fills the drawing area with a solid rectangle, starting past the thumb offset, before the
 * standard bar is drawn over it.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelia.gmm.comm.util.DisplayInfo;

public class RangedSeekBar extends SeekBar {
	
	public final static int STYLE_DEFAULT = 0;
	public final static int STYLE_ALTERNATE = 1;
	
	public interface SelectedNodeListener {
		public void onNodeSelected(int index);
	}
	
	/**
	 * Number of nodes; each palette holds five colours, one per node.
	 */
	private final static int SEGMENT_COUNT = 5;
	private final static int[] DEFAULT_PALETTE = new int[] {
		0xFFFFB8B3, 0xFFF49992, 0xFFE67269,
		0xFFD84B41, 0xFFCD2B20 
	};
	private final static int[] ALTERNATE_PALETTE = new int[] {
		0xFFBCE1FF, 0xFF99D0FB, 0xFF6AB8F7,
		0xFF3DA2F3, 0xFF1085E4 
	};

	private SelectedNodeListener nodeListener;
	private Rect drawingRect = new Rect();
	private Drawable trackDrawable;
	private int[] activePalette;
	private Paint fillPaint;
	private Paint linePaint;
	private int paletteStyle;
	private int nodeSize;
	private int nodeSpacing;
	/**
	 * Progress distance between neighbouring nodes; initPaints recomputes it as 100 / (5 - 1) =
	 * 25.
	 */
	private int stepSize = 25;
	
	public RangedSeekBar(Context context) {
		super(context);
		initPaints();
		setListeners();
	}

	public RangedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		setListeners();
	}

	public RangedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
		setListeners();
	}

	public void setOnSelectedNodeListener(SelectedNodeListener listener) {
		nodeListener = listener;
	}

	private void setListeners() {
		// SeekBar keeps a single change listener, so a caller's later setOnSeekBarChangeListener
		// replaces this one, whose callbacks do nothing.
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}
	
	private void initPaints() {
		// Six units scaled by DisplayInfo.screenDensity.
		nodeSpacing = (int) (DisplayInfo.screenDensity * 6);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xFFD9D9D9);
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		activePalette = DEFAULT_PALETTE;
		paletteStyle = STYLE_DEFAULT;
		// setMax has to come before the division so that stepSize follows the new max; a later
		// setMax call does not update stepSize.
		setMax(100);
		stepSize = getMax() / (SEGMENT_COUNT - 1);
	}
	
	/**
	 * Any value other than STYLE_ALTERNATE selects the default palette; invalidate requests a
	 * redraw with the new choice.
	 */
	public void setOrderStyle(int style) {
		switch (style) {
		case STYLE_ALTERNATE:
			activePalette = ALTERNATE_PALETTE;
			paletteStyle = STYLE_ALTERNATE;
			break;
		default:
			activePalette = DEFAULT_PALETTE;
			paletteStyle = STYLE_DEFAULT;
			break;
		}
		invalidate();
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);
		// The left edge moves right by the thumb offset, while the other edges stay at the view's
		// drawing rect.
		drawingRect.left += getThumbOffset();
		
		
		Paint pp = new Paint();
		pp.setColor(0xFFCCDD11);
		canvas.drawRect(drawingRect, pp);
			
		// Drawn last, so the track and thumb appear over the rectangle.
		super.onDraw(canvas);
	}

	public void setInfoView_5(TextView[] infoViews){
		
	}
	
	
	/**
	 * A non-static inner class, so it can read the enclosing bar's stepSize to set its duration.
	 */
	class ProgressAnimation extends Animation {
		private SeekBar seekBar;
		private int startProgress;
		private int endProgress;
		
		public ProgressAnimation(RangedSeekBar seekBar,//
				int startProgress, int endProgress) {
			this.seekBar = seekBar;
			this.startProgress = startProgress;
			this.endProgress = endProgress;
			// 20 ms per node crossed: moving from 0 to 100 is 100 / 25 = 4 steps, which gives 80
			// ms.
			setDuration((long) ((Math.abs(startProgress - endProgress)/(double)stepSize)*20));
		}

		@Override
		protected void applyTransformation(//
				float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			float diff = endProgress - startProgress;
			// Linear from start to end as interpolatedTime goes from 0 to 1; the cast truncates,
			// so 0 -> 100 at time 0.333 gives 33.
			float progress = startProgress + diff * interpolatedTime;
			seekBar.setProgress((int) progress);
		}
	}

}
