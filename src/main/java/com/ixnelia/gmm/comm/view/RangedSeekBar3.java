/*
 * A SeekBar that, once the user lets go, moves the progress to the nearer of five nodes, reports
 * that node's index, and draws a grey or blue dot at each node. Only the AttributeSet constructor
 * installs this; the one-argument constructor sets the dot colour but adds no listener and leaves
 * stepSize at 0.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangedSeekBar3 extends SeekBar {
	
	public interface NodeReleaseListener {
		public void onNodeSelected(int index);
	}

	private Rect drawingRect = new Rect();
	private Paint dotPaint;
	private int stepSize = 0;
	private NodeReleaseListener nodeListener;
	
	public RangedSeekBar3(Context context) {
		super(context);
		dotPaint = new Paint();
		dotPaint.setColor(0xFF7F7F7F);
	}

	public RangedSeekBar3(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 25 when max is 100.
		stepSize = getMax() / (5 - 1);
		
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// on release, snap to the nearest node
				int progress = seekBar.getProgress();
				// quotient is the node at or below the progress, and nearest is the node above it.
				int quotient = (progress / stepSize);
				int nearest = (progress / stepSize) + 1;

				int left = progress - (stepSize * quotient);
				int right = (stepSize * nearest) - progress;
				// A tie goes to the lower node. Progress 37 has left 12 and right 13, so it
				// becomes 25 with index 1; progress already on a node, such as 50, has left 0,
				// stays put and still reports index 2.
				if (left > right) {
					setProgress(stepSize * nearest);
					if (nodeListener != null) {
						nodeListener.onNodeSelected(nearest);
					}
				} else {
					setProgress(stepSize * quotient);
					if (nodeListener != null) {
						nodeListener.onNodeSelected(quotient);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		
		dotPaint = new Paint();
		dotPaint.setColor(0xFF7F7F7F);
	}

	public void setListener(NodeReleaseListener listener) {
		nodeListener = listener;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int leftInset = getThumbOffset();
		getDrawingRect(drawingRect);
		int centerV = (drawingRect.top + drawingRect.bottom) / 2;
		int centerH = (drawingRect.left + drawingRect.right) / 2;
		int rightInset = drawingRect.right - leftInset;
		int progress = getProgress();
		
		// The indented drawCircle lines are not part of the if: every dot is drawn and only its
		// colour depends on progress, turning grey from the first threshold the progress does not
		// pass.
		dotPaint.setColor(0xFF308FFF);
		if (progress <= 0) dotPaint.setColor(0xFF7F7F7F);
			// The radius is a fixed 10 pixels, not scaled by density.
			canvas.drawCircle(leftInset, centerV, 10, dotPaint);
		
		if (progress <= 25) dotPaint.setColor(0xFF7F7F7F);
			canvas.drawCircle((leftInset + centerH) / 2, centerV, 10, dotPaint);
		
		if (progress <= 50) dotPaint.setColor(0xFF7F7F7F);
			canvas.drawCircle(centerH, centerV, 10, dotPaint);
		
		if (progress <= 75) dotPaint.setColor(0xFF7F7F7F);
			canvas.drawCircle((rightInset + centerH) / 2, centerV, 10, dotPaint);

		if (progress <= 100) dotPaint.setColor(0xFF7F7F7F);
			canvas.drawCircle(rightInset, centerV, 10, dotPaint);
		
		super.onDraw(canvas);
	}

}
